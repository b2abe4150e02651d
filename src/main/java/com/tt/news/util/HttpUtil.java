/*
 * Downloads the body of a URL with a GET request and returns it as a UTF-8 string, or null. The
 * connection goes through the system's default HTTP proxy when one is reported. The response is
 * read in chunks into memory and decoded once the stream ends. An empty URL, a status other than
 * 200 or an I/O failure yields null, and the finally block releases whichever streams and
 * connection were opened.
 */
package com.tt.news.util;

import android.net.Proxy;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.net.URL;

public class HttpUtil {
	private static final String TAG = "NetworkUtil";
	/**
	 * Timeouts are in milliseconds: 20 s to connect and 50 s to wait on a read.
	 */
	private static final int CONNECT_TIMEOUT = 20000;
    private static final int READ_TIMEOUT = 50000;
    private static final int BUFFER_SIZE = 8192;
    /**
     * Each loop pass reads at most this many bytes, so a 2000-byte body needs at least four passes
     * (512, 512, 512, 464).
     */
    private static final int BYTE_BUFFER_SIZE = 512;

	/**
     * 获取网络文本内容
     * @param strUrl    网络地址
     * @return          网络内容
     */
    public static String fetchText(final String strUrl) {
        String result = null;
        if (!TextUtils.isEmpty(strUrl)) {
            HttpURLConnection connection = null;
            BufferedInputStream bufferedIn = null;
            ByteArrayOutputStream arrayOut = null;
            BufferedOutputStream bufferedOut = null;
            try {
                // 启动连接
                URL url = new URL(strUrl);
                // When the platform reports a default proxy host, the request goes through it on
                // the reported port; otherwise the connection is direct.
                final String defaultHost = Proxy.getDefaultHost();
                if (!TextUtils.isEmpty(defaultHost)) {
                    int defaultPort = Proxy.getDefaultPort();
                    InetSocketAddress proxyAddress = new InetSocketAddress(defaultHost, defaultPort);
                    final java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, proxyAddress);
                    connection = (HttpURLConnection) url.openConnection(proxy);
                } else {
                    connection = (HttpURLConnection) url.openConnection();
                }
                connection.setConnectTimeout(CONNECT_TIMEOUT);
                connection.setReadTimeout(READ_TIMEOUT);
                connection.setRequestMethod("GET");
                connection.setRequestProperty("Content-Type", "text/html; charset=UTF-8");
                // 状态码不是200时返回空
                int responseCode = connection.getResponseCode();
                // Returning here still runs the finally block, so the connection is released for a
                // 404 as well.
                if (responseCode != HttpURLConnection.HTTP_OK) return null;
                // 含缓冲区的输入流
                bufferedIn = new BufferedInputStream(connection.getInputStream(), BUFFER_SIZE);
                // 字节数组输出流
                arrayOut = new ByteArrayOutputStream();
                // 含缓冲区的输出流
                bufferedOut = new BufferedOutputStream(arrayOut, BUFFER_SIZE);
                // 输入流缓冲字节数组
                final byte[] buffer = new byte[BYTE_BUFFER_SIZE];
                int length;
                // 循环读写中间缓冲结果，直到结束
                while ((length = bufferedIn.read(buffer, 0, BYTE_BUFFER_SIZE)) != -1) {
                    bufferedOut.write(buffer, 0, length);
                }
                // 执行写入流动作
                bufferedOut.flush();
                arrayOut.flush();
                // 取字节数组
                byte[] bufferByte = arrayOut.toByteArray();
                result = new String(bufferByte, "UTF-8");
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (bufferedOut != null) {
                        bufferedOut.close();
                    }
                    if (arrayOut != null) {
                        arrayOut.close();
                    }
                    if (bufferedIn != null) {
                        bufferedIn.close();
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }


}
