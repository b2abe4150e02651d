/*
 * Serves RSS files from a temporary folder through a local server and checks how the main screen
 * loads the first channel's feed. It covers ordering, storing without duplicates on a pull, and an
 * empty view with a retry button when nothing can be fetched. The URL builder, the feed parser and
 * RssNewsData are also checked on their own, and the last two are fed the same two-item feed.
 */
package com.tt.news.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.news.RssServer;
import com.tt.news.App;
import com.tt.news.Host;
import com.tt.news.R;
import com.tt.news.config.UrlBuilder;
import com.tt.news.dao.NewsDao;
import com.tt.news.rss.NewsItem;
import com.tt.news.rss.RssNewsData;
import com.tt.news.util.RssParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChannelRefreshTest {
    /**
     * Older comes first in the file and uses the ISO form, while Newer uses the RFC 822 form.
     * Showing Newer first proves the list sorts by the parsed date.
     */
    private static final String FEED = "<?xml version=\"1.0\"?><rss><channel>"
            + "<item><title>Older</title><link>http://n.cn/1</link><pubDate>2026-12-15T08:00:00.000</pubDate></item>"
            + "<item><title>Newer</title><link>http://n.cn/2</link><pubDate>Wed, 16 Dec 2026 08:00:00 GMT</pubDate></item>"
            + "</channel></rss>";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private RssServer rss;

    @Before
    public void serve() throws Exception {
        // Each test gets a fresh folder and server, stopped afterwards, so when no file is written
        // the feed cannot be fetched.
        rss = new RssServer(folder.getRoot());
        rss.start();
    }

    @After
    public void stop() {
        rss.stop();
    }

    private void writeFeed() throws Exception {
        // The file name matches the class used in the class-feed URL checked further down.
        Files.write(new File(folder.getRoot(), "civilnews.xml").toPath(), FEED.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Reads only the rows laid out at the moment, with each title followed by a semicolon.
     */
    private static String titles(View root) {
        RecyclerView list = (RecyclerView) root.findViewById(R.id.recycler_view);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.append(((TextView) list.getChildAt(i).findViewById(R.id.item_title)).getText()).append(';');
        }
        return titles.toString();
    }

    @Test
    public void staleChannelShowsFeedNewestFirstAndPullStoresNoDuplicates() throws Exception {
        writeFeed();
        MainActivity activity = Host.startMain();
        // The feed load is expected to have finished once the clock has moved 500 ms on.
        Host.advance(500);
        View page = activity.findViewById(R.id.swipe_refresh_layout);
        assertEquals("Newer;Older;", titles(page));
        // A load that succeeds stamps the channel's update time with the current time.
        assertTrue(System.currentTimeMillis() - App.getApp().getChannelUpdateTime(1) < 60000);

        // The listener field is private, so it is read by reflection and fired the way a pull
        // would fire it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(page)).onRefresh();
        Host.settle();
        // Loading the same feed again still leaves two rows, so items already stored are not added
        // a second time.
        assertEquals(2, NewsDao.listByChannelId(1, null, null).size());
        assertEquals("Newer;Older;", titles(page));
    }

    @Test
    public void unreachableFeedShowsRetryThatLoadsOnceServed() throws Exception {
        // No file is written, so the first load fails.
        MainActivity activity = Host.startMain();
        Host.advance(500);
        View empty = activity.findViewById(R.id.common_empty_layout);
        TextView text = (TextView) activity.findViewById(R.id.common_empty_text);
        View retry = activity.findViewById(R.id.common_empty_btn);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(activity.getString(R.string.web_load_fail), text.getText().toString());
        assertEquals(View.VISIBLE, retry.getVisibility());
        TextView message = (TextView) activity.findViewById(android.support.design.R.id.snackbar_text);
        // The snackbar is shown together with the empty view.
        assertEquals(activity.getString(R.string.no_network_message), message.getText().toString());

        writeFeed();
        // Once the file is in place, retry loads it and hides the empty view.
        retry.performClick();
        Host.settle();
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals("Newer;Older;", titles(activity.findViewById(R.id.swipe_refresh_layout)));
    }

    @Test
    public void urlIsClassFeedWithUrlElseSearchByName() {
        // A class gives the class-feed URL. An empty class falls back to a search by the channel
        // name, URL-encoded as UTF-8. Null for both gives null.
        assertEquals("http://news.baidu.com/n?cmd=4&class=civilnews&tn=rss", UrlBuilder.buildUrl("civilnews", "国内"));
        assertEquals("http://news.baidu.com/ns?word=%E9%AB%98%E9%93%81&tn=newsrss&sr=0&cl=2&rn=20&ct=0",
                UrlBuilder.buildUrl("", "高铁"));
        assertNull(UrlBuilder.buildUrl(null, null));
    }

    @Test
    public void parserReadsBothDateFormsAndKeepsAnItemWithNeither() throws Exception {
        Host.settle();
        // A third item whose date cannot be read is added before the closing channel tag.
        List<NewsItem> items = RssParser.parseFeed(FEED.replace("</channel>",
                "<item><title>Undated</title><link>http://n.cn/3</link><pubDate>soon</pubDate></item></channel>"), 9);
        // The ISO form is read in the local time zone, the RFC 822 form in its own.
        assertEquals(new GregorianCalendar(2026, Calendar.DECEMBER, 15, 8, 0).getTimeInMillis(), items.get(0).pubDateTime);
        // The RFC 822 stamp names its own zone, so it maps to one fixed instant wherever the test
        // runs.
        assertEquals(1797408000000L, items.get(1).pubDateTime);
        assertEquals("Undated", items.get(2).title);
        // A date that cannot be read keeps the item, with a time of 0.
        assertEquals(0L, items.get(2).pubDateTime);
    }

    @Test
    public void loadedFeedIsValidUnlessItFailsToParse() {
        Host.settle();
        RssNewsData data = new RssNewsData();
        // Two parsed items make the data valid.
        data.onDataLoaded(FEED.getBytes(StandardCharsets.UTF_8), 9);
        assertTrue(data.isValid());
        assertEquals(2, data.getItems().size());
        // Truncated XML fails to parse and marks the same object invalid.
        data.onDataLoaded("<rss><channel><item><title>broken".getBytes(StandardCharsets.UTF_8), 9);
        assertFalse(data.isValid());
    }
}
