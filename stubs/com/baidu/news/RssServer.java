package com.baidu.news;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the RSS server that the channel URLs name (news.baidu.com), which cannot be reached
 * here. It listens on this machine as the HTTP proxy, so the app's real URLs reach it unchanged:
 * a class feed (/n?cmd=4&class=NAME&tn=rss) is the file NAME.xml of its folder, a search feed
 * (/ns?word=WORD...) holds the items of all its files that contain WORD; anything else is 404.
 */
public class RssServer {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final Pattern ITEM = Pattern.compile("<item>.*?</item>", Pattern.DOTALL);

    private final File folder;
    private HttpServer server;

    public RssServer(File folder) {
        this.folder = folder;
    }

    /**
     * Starts on a free port and points the proxy setting (http.proxyHost / http.proxyPort) at it.
     */
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String feed = feed(exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery());
                byte[] body = feed == null ? new byte[0] : feed.getBytes(UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
                exchange.sendResponseHeaders(feed == null ? 404 : 200, body.length == 0 ? -1 : body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        System.setProperty("http.proxyHost", server.getAddress().getAddress().getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    private String feed(String path, String query) throws IOException {
        String cls = parameter(query, "class");
        String word = parameter(query, "word");
        // Only the path and class are read here; cmd, tn and any other parameter are ignored,
        // while on news.baidu.com tn=rss is what asks for the RSS form.
        if ("/n".equals(path) && cls != null) {
            File file = new File(folder, cls + ".xml");
            return file.isFile() ? new String(Files.readAllBytes(file.toPath()), UTF_8) : null;
        } else if ("/ns".equals(path) && word != null) {
            StringBuilder items = new StringBuilder();
            File[] files = folder.listFiles();
            for (File file : files == null ? new File[0] : files) {
                Matcher item = ITEM.matcher(new String(Files.readAllBytes(file.toPath()), UTF_8));
                while (item.find()) {
                    if (item.group().contains(word)) {
                        items.append(item.group()).append('\n');
                    }
                }
            }
            return "<?xml version=\"1.0\"?>\n<rss version=\"2.0\"><channel><title>" + word + "</title>\n"
                    + items + "</channel></rss>\n";
        }
        return null;
    }

    private static String parameter(String query, String name) throws IOException {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
            }
        }
        return null;
    }
}
