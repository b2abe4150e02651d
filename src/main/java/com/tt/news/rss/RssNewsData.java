/*
 * Result object for RSS news requests, where the url field doubles as a status flag and "0" means
 * success. onDataLoaded decodes the feed bytes as UTF-8 and hands them to RssParser for the
 * channel. It then loads the channel's first stored page from NewsDao. createRequest instead
 * builds a load-more request from a page that is already stored.
 */
package com.tt.news.rss;

import com.tt.news.dao.NewsDao;
import com.tt.news.util.RssParser;
import com.tt.news.util.jsondata.BaseJsonData;
import com.tt.news.util.jsondata.DataCallback;
import com.tt.news.util.network.RequestAction;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class RssNewsData extends BaseJsonData implements DataCallback<Integer> {

    private ArrayList<NewsItem> items;

    @Override
    public Object parseData() {
        return asRssNews();
    }

    public ArrayList<NewsItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<NewsItem> items) {
        this.items = items;
    }

    @Override
    public boolean isValid() {
        // Valid only while the url holds the success marker "0".
        return "0".equals(getUrl());
    }

    public RssNewsData asRssNews(){
        return this;
    }

    @Override
    public void onDataLoaded(byte[] result, Integer channelId) {
        String xml = null;
        try {
            xml = new String(result, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        System.out.println("DataRssNews channelId = "+channelId+" , body ="+xml);

        try {
            RssParser.parseFeed(xml, channelId);
            // Reached only if parsing did not throw, and the items always come from page 0 of the
            // channel.
            setUrl("0");
            setItems(NewsDao.listByChannelPage(channelId, 0));
        } catch (Exception e) {
            // On failure isValid turns false and the title carries the exception message.
            setUrl("");
            setTitle(e.getMessage());
            e.printStackTrace();
        }

    }

    public static final RssNewsData createRequest(int channelId, int page){
        RssNewsData request = new RssNewsData();
        request.setRequestAction(RequestAction.REQUEST_LOADMORE);
        request.setUrl("0");
        request.setItems(NewsDao.listByChannelPage(channelId, page));
        return request;
    }
}
