package com.tt.news.config;

import android.text.TextUtils;

import java.net.URLEncoder;

/**
 * <pre>
 *     desc   : http://news.baidu.com/ns?word=我的&tn=newsrss&sr=0&cl=2&rn=20&ct=0
 * </pre>
 */
public class UrlBuilder {

    public static final String DIRECTION_UP = "up";
    public static final String DIRECTION_DOWN = "down";
    public static final String DIRECTION_NONE = "0";

    private static final String RSS_CMD = "4";
    private static final String SEARCH_CMD = "1";
    private static final String RSS_URL_FORMAT = "http://news.baidu.com/n?cmd=%1$s&class=%2$s&tn=rss";
    private static final String SEARCH_URL_FORMAT = "http://news.baidu.com/ns?word=%1$s&tn=newsrss&sr=0&cl=2&rn=20&ct=0";

    /**
     * A channel class wins over a keyword. When both are null or empty the result is null.
     */
    public static String buildUrl(final String channelClass, final String channelKeyword) {
        if (!TextUtils.isEmpty(channelClass)) {
            // The channel class goes into the URL as given, without encoding.
            return String.format(RSS_URL_FORMAT, RSS_CMD, channelClass);
        } else if (!TextUtils.isEmpty(channelKeyword)) {
            String url = null;
            try {
                // The one-argument URLEncoder.encode uses the platform default charset and turns
                // spaces into '+'.
                url = String.format(SEARCH_URL_FORMAT, URLEncoder.encode(channelKeyword));
            } catch (IllegalArgumentException e) {
                // If encoding throws IllegalArgumentException, the raw keyword is put into the URL
                // instead.
                url = String.format(SEARCH_URL_FORMAT, channelKeyword);
            }
            return url;
        } else {
            return null;
        }
    }

    public static String buildClassUrl(String channelClass) {
        return buildUrl(channelClass, null);
    }

    public static String buildSearchUrl(String channelKeyword) {
        return buildUrl(null, channelKeyword);
    }

}
