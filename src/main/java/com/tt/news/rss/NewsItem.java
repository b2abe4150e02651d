/*
 * A plain record with public fields read and written directly; only description also has a setter.
 */
package com.tt.news.rss;

/**
 * One news item of a channel's RSS feed, as NewsDao stores it.
 */
public class NewsItem {
    /**
     * Passed with link to Navigator.openBrowser when its row is tapped.
     */
    public long id;
    public String title;
    public String link;
    public String source;
    public String author;
    public String pubDate;
    public String description;
    public String imageLink;
    public String imageDownloadUrl;
    public int channelId;
    public int readStatus;
    /**
     * pubDate in milliseconds; the lists are sorted by it, newest first.
     */
    public long pubDateTime;
    public long createDate;
    public String keyword;

    public void setDescription(String description) {
        this.description = description;
    }
}
