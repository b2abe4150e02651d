/*
 * Turns an RSS XML string into news items for one channel and stores each new item through
 * NewsDao. parseFeed walks the document with a pull parser. It opens an item at each item start
 * tag and fills it from the child tags. At the item end tag it inserts the item and collects it.
 * An item is dropped when its title matches one in the caller's list, and replaced by the stored
 * copy when the database already holds its link. Pull-parser, encoding and I/O errors are printed
 * and rethrown, and other exceptions pass through as they are.
 */
package com.tt.news.util;

import android.annotation.SuppressLint;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import com.tt.news.dao.NewsDao;
import com.tt.news.rss.NewsItem;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class RssParser {
	@SuppressLint("SimpleDateFormat")
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
	
	/**
	 * A null list turns off the title check, so only the link lookup can stop an item from being
	 * inserted.
	 */
	public static ArrayList<NewsItem> parseFeed(String newsXML, int channelId) throws Exception {
        return parseFeed(null, newsXML, channelId);
    }
	
	/**
     * 解析rss的xml, 已在newsList中的项会被跳过, 数据库中已有的项直接使用
     * @param newsXML 新闻xml
     * @throws Exception
     */
    public static ArrayList<NewsItem> parseFeed(ArrayList<NewsItem> newsList, String newsXML, int channelId) throws Exception {
        XmlPullParser parser;
        try {
            ArrayList<NewsItem> newsItems = null;
            NewsItem newsItem = null;
            String tagName;
            parser = XmlPullParserFactory.newInstance().newPullParser();
            // The text is re-encoded as UTF-8 and parsed with that encoding, so every character
            // is kept.
            parser.setInput(new ByteArrayInputStream(newsXML.getBytes("UTF-8")), "UTF-8");
            // A fresh parser reports START_DOCUMENT first, so newsItems exists before anything is
            // added to it.
            int eventType = parser.getEventType();
            // 直到文件尾
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for text events; the constant-first equals calls below just
                // return false for it.
                tagName = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        newsItems = new ArrayList<NewsItem>();
                        break;
                    case XmlPullParser.START_TAG:
                        // 标签
                        if ("item".equals(tagName)) {
                            newsItem = new NewsItem();
                            newsItem.channelId = channelId;
                            break;
                        }
                        // Child tags outside any item, such as the channel's own title and link,
                        // are ignored here. So are the tags of an item already dropped.
                        if (null == newsItem) break;
                        if ("title".equals(tagName)) {
                            newsItem.title = parser.nextText();
                            // 已在列表中的项跳过
                            if (newsList != null && newsList.indexOf(newsItem) > -1) {
                                newsItem = null;
                            }
                        } else if ("link".equals(tagName)) {
                            newsItem.link = parser.nextText();
                            // 数据库中已有则直接使用
                            final NewsItem found = NewsDao.findByChannelAndLink(channelId, newsItem.link);
                            // The stored copy takes the parsed item's place in feed order and is
                            // not inserted again.
                            if (found != null) {
                                newsItems.add(found);
                                newsItem = null;
                            }
                        } else if ("source".equals(tagName)) {
                            newsItem.source = parser.nextText();
                        } else if ("author".equals(tagName)) {
                            newsItem.author = parser.nextText();
                        } else if ("pubDate".equals(tagName)) {
                            newsItem.pubDate = parser.nextText();
                            try {
                                // The first format expects a T between date and time and
                                // milliseconds after a dot; getTime gives epoch milliseconds.
                                newsItem.pubDateTime = DATE_FORMAT.parse(newsItem.pubDate).getTime();
                            } catch (Exception e) {
                                // This fallback handles other date formats. If Date.parse also
                                // fails, the item keeps no time.
                                try {
                                    newsItem.pubDateTime = Date.parse(newsItem.pubDate);
                                } catch (IllegalArgumentException e2) {
                                    e2.printStackTrace();
                                }
                                e.printStackTrace();
                            }
                        } else if ("description".equals(tagName)) {
                            newsItem.setDescription(parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // 标签段落结束
                        if ("item".equals(tagName) && newsItem != null) {
                            // Only items that pass both checks reach here. The id returned by
                            // insert is set before the item is added.
                            newsItem.id = NewsDao.insert(newsItem);
                            newsItems.add(newsItem);
                            newsItem = null;
                        }
                        break;
                    default:
                        break;
                }
                // After nextText the parser sits on the element's end tag, so this call steps past
                // it.
                eventType = parser.next();
            }
            return newsItems;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            throw e;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }
}
