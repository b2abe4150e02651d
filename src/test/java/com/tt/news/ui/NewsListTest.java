/*
 * Checks the main screen's news list for the first channel, fed either from rows stored beforehand
 * or from a served feed. Stored rows arrive in pages of 20 as the list scrolls, until a page
 * returns fewer. Each row opens the browser with its link and row id. Page visits are tracked
 * through log lines. A feed that fails to parse, or one that is empty, decides what the list, the
 * empty view and the snackbar show.
 */
package com.tt.news.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.news.RssServer;
import com.tt.news.App;
import com.tt.news.Host;
import com.tt.news.R;
import com.tt.news.dao.NewsDao;
import com.tt.news.rss.NewsItem;
import com.tt.news.ui.adapter.ProgramAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsListTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Stores count items in the first channel, newest first by number, and marks it fresh.
     */
    private static void store(int count, boolean fresh) {
        Host.settle();
        for (int i = 0; i < count; i++) {
            NewsItem item = new NewsItem();
            item.channelId = 1;
            item.title = "News " + i;
            item.source = "Source";
            item.link = "http://n.cn/" + i;
            // Item i is i + 1 minutes old, so News 0 is the newest and reads as one minute ago.
            item.pubDateTime = System.currentTimeMillis() - (i + 1) * 60000L;
            NewsDao.insert(item);
        }
        // A stamp of now keeps the channel from refreshing at start. A stamp of 0 makes it stale,
        // so the served feed is fetched.
        App.getApp().setChannelUpdateTime(1, fresh ? System.currentTimeMillis() : 0);
    }

    private static boolean logged(String message) {
        // Page tracking is checked through the messages logged under this tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The file name matches the first channel's feed. The caller must stop the returned server.
     */
    private RssServer serve(String feed) throws Exception {
        Files.write(new File(folder.getRoot(), "civilnews.xml").toPath(), feed.getBytes(StandardCharsets.UTF_8));
        RssServer rss = new RssServer(folder.getRoot());
        rss.start();
        return rss;
    }

    @Test
    public void storedPagesLoadOnScrollAndRowOpensBrowser() {
        store(25, true);
        MainActivity activity = Host.startMain();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        ProgramAdapter adapter = (ProgramAdapter) list.getAdapter();
        // 25 rows are stored, but only the first page of 20 is shown.
        assertEquals(20, adapter.getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("News 0", ((TextView) row.findViewById(R.id.item_title)).getText().toString());
        assertEquals("Source", ((TextView) row.findViewById(R.id.item_source)).getText().toString());
        assertEquals("1分钟前", ((TextView) row.findViewById(R.id.item_time)).getText().toString());

        // Scrolling far past the end loads the next page. It brings only 5 rows, fewer than 20, so
        // hasMore turns false and a second scroll adds nothing.
        list.scrollBy(0, 100000);
        Host.settle();
        assertEquals(25, adapter.getItemCount());
        assertFalse(adapter.hasMore());
        list.scrollBy(0, 100000);
        Host.settle();
        assertEquals(25, adapter.getItemCount());

        list.scrollToPosition(0);
        Host.settle();
        // A row click starts BrowserActivity with the row's link and its database id.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://n.cn/0", browser.getStringExtra(BrowserActivity.EXTRA_URL));
        assertEquals(adapter.getItem(0).id, browser.getLongExtra(BrowserActivity.EXTRA_DB_ID, -1));
        // Passing the adapter's own list back into setData must keep all 25 rows.
        adapter.setData(adapter.getData());
        assertEquals(25, adapter.getItemCount());
    }

    @Test
    public void shownAndHiddenPagesAreTracked() {
        store(0, true);
        MainActivity activity = Host.startMain();
        // A page name is sy_, then the channel class, an underscore and the channel name.
        assertTrue(logged("onPageStart sy_civilnews_国内"));
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        Host.settle();
        assertTrue(logged("onPageEnd sy_civilnews_国内"));
        assertTrue(logged("onPageStart sy_internews_国际"));
    }

    @Test
    public void loadMoreWithNothingStoredBelowEndsTheList() {
        // Exactly 20 stored rows fill the first page, so more are expected. The next load finds
        // none, which leaves the count at 20 and ends the list.
        store(20, true);
        MainActivity activity = Host.startMain();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        ProgramAdapter adapter = (ProgramAdapter) list.getAdapter();
        assertTrue(adapter.hasMore());
        list.scrollBy(0, 100000);
        Host.settle();
        assertEquals(20, adapter.getItemCount());
        assertFalse(adapter.hasMore());
    }

    @Test
    public void feedThatDoesNotParseKeepsListAndHasMore() throws Exception {
        // A truncated feed is served for a stale channel. The fetch fails, but the stored page of
        // 20 stays, hasMore stays true and the empty view stays hidden.
        RssServer rss = serve("<rss><channel><item><title>broken");
        store(25, false);
        MainActivity activity = Host.startMain();
        Host.advance(500);
        rss.stop();
        ProgramAdapter adapter = (ProgramAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter();
        assertEquals(20, adapter.getItemCount());
        assertTrue(adapter.hasMore());
        assertEquals(View.GONE, activity.findViewById(R.id.common_empty_layout).getVisibility());
        TextView message = (TextView) activity.findViewById(android.support.design.R.id.snackbar_text);
        // The snackbar shows the parser's own error message.
        assertTrue(message.getText().toString().startsWith("END_TAG expected"));
    }

    @Test
    public void emptyChannelShowsEmptyText() throws Exception {
        // A well-formed feed with no items, and nothing stored, shows the empty text on a
        // transparent background with no retry button.
        RssServer rss = serve("<?xml version=\"1.0\"?><rss><channel></channel></rss>");
        MainActivity activity = Host.startMain();
        Host.advance(500);
        rss.stop();
        View empty = activity.findViewById(R.id.common_empty_layout);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(activity.getString(R.string.web_load_empty),
                ((TextView) activity.findViewById(R.id.common_empty_text)).getText().toString());
        assertEquals(0, ((ColorDrawable) empty.getBackground()).getColor());
        assertEquals(View.GONE, activity.findViewById(R.id.common_empty_btn).getVisibility());
    }
}
