/*
 * Debug screen for NewsDao queries on channel 0. It logs the newest item, then looks up each
 * listed item again by channel and link and logs whether that lookup came back null.
 */
package com.tt.news.test;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.tt.news.dao.NewsDao;
import com.tt.news.rss.NewsItem;

import java.util.ArrayList;

public class TestDb extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int channelId = 0;
        ArrayList<NewsItem> items = NewsDao.listByChannelId(channelId, null, null);
        NewsItem newest = NewsDao.findFirstByChannelId(channelId, null);
        Log.v("tester", newest.toString());
        int size = items.size();
        for (int i = 0; i < size; i++) {
            NewsItem item = items.get(i);
            // Round-trips each listed item through the channel-and-link lookup, to check that the
            // two queries agree.
            NewsItem newItem = NewsDao.findByChannelAndLink(item.channelId, item.link);
            boolean isEmpty = newItem == null;
            Log.v("tester", i + " newItem is empty ? " + isEmpty);
        }
    }
}
