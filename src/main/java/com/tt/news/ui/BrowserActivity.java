/*
 * In-app browser for one news article. initData sets up a WebView whose client keeps every
 * navigation inside the view and keeps the progress bar and the back/forward buttons in sync. Its
 * chrome client shows the page title when the caller gave none, and, for a new-item id above zero,
 * resets that item's publish time through NewsDao and keeps the returned code. The home, back,
 * forward and refresh buttons drive the WebView. The share menu uses the NewsItem loaded by
 * database id, and finish hands the stored code back to the caller.
 */
package com.tt.news.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.tt.news.R;
import com.tt.news.base.BaseToolbarActivity;
import com.tt.news.dao.NewsDao;
import com.tt.news.rss.NewsItem;
import com.tt.news.util.ShareUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class BrowserActivity extends BaseToolbarActivity implements View.OnClickListener {
    private static final String TAG = BrowserActivity.class.getSimpleName();

    public static final String EXTRA_URL = "com.tt.news.BrowserActivity.URL_IMG";
    public static final String EXTRA_DB_ID = "com.tt.news.BrowserActivity.ACTION_DB_ID";
    public static final String EXTRA_NEW_ITEM_ID = "com.tt.news.BrowserActivity.ACTION_NEW_ITEM_ID";
    public static final String EXTRA_TITLE = "com.tt.news.BrowserActivity.ACTION_TITLE";
    public static final String EXTRA_RESULT = "com.tt.news.BrowserActivity.ACTION_RESULT";
    /**
     * Start page taken from the extras; the home button reloads it.
     */
    private String url;
    /**
     * Row id used to load newsItem for sharing; it is -1 when the extras carry none.
     */
    private long dbId;
    /**
     * Only values above zero turn on the publish-time reset in onReceivedTitle and the result sent
     * from finish.
     */
    private long newItemId;
    private ImageView backButton;
    private ImageView forwardButton;
    private ImageView homeButton;
    private ImageView refreshButton;
    private WebView webView;
    private ProgressBar progressBar;
    private ViewGroup webFrame;
    private NewsItem newsItem;
    /**
     * Last code returned by NewsDao.resetPubDateTime. Its starting value of -1 equals
     * Activity.RESULT_OK, which is what the caller receives if no title ever arrived.
     */
    private int resultCode = -1;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_browser;
    }

    /**
     * Only looks up views here; listeners and WebView settings are attached in initData.
     */
    @Override
    protected void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.webview_progressbar);
        webFrame = (ViewGroup) findViewById(R.id.web_frame_layout);
        webView = (WebView) findViewById(R.id.webview_browser);
        homeButton = (ImageView) findViewById(R.id.imgview_browser_home);
        backButton = (ImageView) findViewById(R.id.imgview_browser_back);
        forwardButton = (ImageView) findViewById(R.id.imgview_browser_forward);
        refreshButton = (ImageView) findViewById(R.id.imgview_browser_refresh);
    }

    @Override
    protected void initToolbar(Toolbar toolbar) {
        // Toolbar title is blanked; the page title goes into titleView instead when the intent
        // carried no EXTRA_TITLE.
        toolbar.setTitle("");
    }

    @Override
    protected void initData(Bundle extras) {
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String openUrl) {
                // Loading the URL here and returning true keeps every link inside this WebView
                // rather than leaving it to the system.
                view.removeAllViews();
                view.loadUrl(openUrl);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                try {
                    // Runs at every page start. The try/catch keeps a throw from these removals
                    // from stopping the progress and button updates below.
                    webView.removeJavascriptInterface("accessibility");
                    webView.removeJavascriptInterface("accessibilityTraversal");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                progressBar.setVisibility(View.VISIBLE);
                // Button states follow the history as it stands when a page starts, and again when
                // it finishes.
                forwardButton.setEnabled(view.canGoForward());
                backButton.setEnabled(view.canGoBack());
            }

            @Override
            public void onPageFinished(WebView view, String openUrl) {
                progressBar.setVisibility(View.GONE);
                forwardButton.setEnabled(view.canGoForward());
                backButton.setEnabled(view.canGoBack());
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page's own title is shown only when the launch intent had an empty or
                // missing EXTRA_TITLE and the page reported one.
                Bundle extras = getIntent().getExtras();
                String intentTitle = extras.getString(EXTRA_TITLE);
                if (TextUtils.isEmpty(intentTitle) && title != null) {
                    if (titleView != null) {
                        titleView.setText(title);
                    }
                }
                super.onReceivedTitle(view, title);
                // Runs for every title received, so resultCode keeps the result of the latest
                // reset.
                if (newItemId > 0) {
                    resultCode = NewsDao.resetPubDateTime(newItemId);
                }

            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String downloadUrl, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                // Downloads are only logged; nothing is fetched or saved.
                Log.v(TAG, "onDownloadStart  ============= url = " + downloadUrl);
            }
        });

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setBlockNetworkImage(false);
        // A wide viewport together with overview mode fits the page width to the screen when it
        // first loads.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        try {
            // Removed once at setup and wrapped in a try/catch, like the per-page removals in
            // onPageStarted.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        } catch (Exception e) {
            e.printStackTrace();
        }

        homeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);

        // extras are the saved state of a recreated activity, else the launch intent's extras. A
        // missing id defaults to -1, which turns off the publish-time reset and the returned result.
        if (extras != null) {
            url = extras.getString(EXTRA_URL);
            // Missing ids default to -1, which leaves newsItem lookup by an id that no row uses
            // and keeps newItemId at or below zero.
            dbId = extras.getLong(EXTRA_DB_ID, -1);
            newItemId = extras.getLong(EXTRA_NEW_ITEM_ID, -1);
            webView.loadUrl(url);
            // When this yields null, the share menu item does nothing, because
            // onOptionsItemSelected checks newsItem first.
            newsItem = NewsDao.findById(dbId);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgview_browser_home:
                // Home reloads the start URL only when the extras supplied one.
                if (url != null) {
                    webView.loadUrl(url);
                }
                break;
            case R.id.imgview_browser_back:
                webView.goBack();
                break;
            case R.id.imgview_browser_forward:
                webView.goForward();
                break;
            case R.id.imgview_browser_refresh:
                webView.reload();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView's children are removed and the view destroyed before super.onDestroy; it
        // must not be used after this.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        // Only screens opened with a positive new-item id report back. The same code serves as the
        // result code and as EXTRA_RESULT on the launch intent, so a reset that returned 1 gives
        // setResult(1, ...) with EXTRA_RESULT = 1.
        if (newItemId > 0) {
            setResult(resultCode, getIntent().putExtra(EXTRA_RESULT, resultCode));
        }
        super.finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_share:
                final Activity activity = this;
                if (newsItem != null) {
                    // Opens a share board with five platforms. Picking one shares the item's
                    // title, description and link to that platform, with ShareUtil.shareListener
                    // as the callback.
                    new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA,
                            SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                            .setShareboardclickCallback(new ShareBoardlistener() {
                                @Override
                                public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                                    UMImage image;
                                    // The item's image link is shared when it is non-empty;
                                    // otherwise the launcher icon is used.
                                    if (!TextUtils.isEmpty(newsItem.imageLink)) {
                                        image = new UMImage(getApplicationContext(), newsItem.imageLink);
                                    } else {
                                        image = new UMImage(getApplicationContext(), R.mipmap.ic_launcher);
                                    }
                                    new ShareAction(activity).withText(newsItem.description)
                                            .withTitle(newsItem.title)
                                            .withMedia(image)
                                            .withTargetUrl(newsItem.link)
                                            .setPlatform(share_media)
                                            .setCallback(ShareUtil.shareListener)
                                            .share();
                                }
                            })
                            .open();
                }
                break;
            default:
                break;
        }
        // Every item, share included, also goes to the superclass handler.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }
}
