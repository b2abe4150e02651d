/*
 * Drives BrowserActivity through the intent Navigator builds and checks how its web view, toolbar
 * and share menu react. The page title, the back button and the home button follow the web view's
 * callbacks. Sharing uses the news row whose id came with the intent: its title, description and
 * link become the text of a send intent wrapped in a chooser. Without a stored row, the share menu
 * does nothing.
 */
package com.tt.news.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.tt.news.Host;
import com.tt.news.R;
import com.tt.news.dao.NewsDao;
import com.tt.news.rss.NewsItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowserShareTest {

    /**
     * The intent Navigator starts is taken from the application and used to build the activity, so
     * the extras tested are the ones Navigator sets. A dbId of -1 is used for the case with no
     * stored row.
     */
    private static BrowserActivity open(long dbId) {
        Navigator.openBrowser(RuntimeEnvironment.getApplication(), "http://n.cn/1", 0, dbId);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        Host.settle();
        return activity;
    }

    @Test
    public void storedItemIsReadAndShared() {
        Host.settle();
        NewsItem item = new NewsItem();
        item.channelId = 1;
        item.title = "Title";
        item.description = "Text";
        item.link = "http://n.cn/1";
        // insert returns the new row id, which goes into the intent as its db id.
        BrowserActivity activity = open(NewsDao.insert(item));
        WebView webView = (WebView) activity.findViewById(R.id.webview_browser);
        ShadowWebView web = shadowOf(webView);
        assertEquals("http://n.cn/1", web.getLastLoadedUrl());
        // The title reported by the chrome client replaces the toolbar's centre title.
        web.getWebChromeClient().onReceivedTitle(webView, "Page");
        assertEquals("Page", ((TextView) activity.findViewById(R.id.tv_center_title)).getText().toString());
        // The back button's enabled state is read from canGoBack each time a page finishes
        // loading.
        web.setCanGoBack(false);
        web.getWebViewClient().onPageFinished(webView, "http://n.cn/1");
        assertFalse(activity.findViewById(R.id.imgview_browser_back).isEnabled());
        web.setCanGoBack(true);
        web.getWebViewClient().onPageFinished(webView, "http://n.cn/2");
        assertTrue(activity.findViewById(R.id.imgview_browser_back).isEnabled());
        // Home loads the URL the activity was opened with again.
        activity.findViewById(R.id.imgview_browser_home).performClick();
        assertEquals("http://n.cn/1", web.getLastLoadedUrl());

        shadowOf(activity).clickMenuItem(R.id.menu_item_share);
        AlertDialog board = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The share board lists five targets, and the test picks the second one.
        assertEquals(5, board.getListView().getCount());
        assertEquals("朋友圈", board.getListView().getItemAtPosition(1));
        shadowOf(board).clickOnItem(1);
        // Settling lets the share complete before the started activity and the toast are read.
        Host.settle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The text is the title, description and link joined by newlines. The stream is the
        // launcher icon as an android.resource URI.
        assertEquals("Title\nText\nhttp://n.cn/1", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.parse("android.resource://com.tt.news/" + R.mipmap.ic_launcher),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("分享成功啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutStoredItemShareDoesNothing() {
        BrowserActivity activity = open(-1);
        shadowOf(activity).clickMenuItem(R.id.menu_item_share);
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
