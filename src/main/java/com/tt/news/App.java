/*
 * Application class that initializes analytics and feedback, then, only in the process whose name
 * equals the package name, caches the WebView user agent and posts database setup to a background
 * handler. On first launch that task seeds default channel rows. One SharedPreferences file holds
 * both the seeding flag and the per-channel update timestamps.
 */
package com.tt.news;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.webkit.WebView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.tt.news.dao.ChannelDao;
import com.tt.news.dao.DatabaseHelper;
import com.tt.news.util.BaseApplication;
import com.tt.umeng.UmengAnalytics;

public class App extends BaseApplication {
    private static final String NEED_INIT_DATA_KEY = "need_init_data";
    private static final String CHANNEL_UPDATE_TIMES_PREF = "channel_update_times";

    /**
     * Static, so the user agent is read from a WebView at most once per process.
     */
    private static String mUserAgent;

    /**
     * On the first call the WebView, including one passed in, is destroyed after its user agent is
     * read, so pass only a throwaway view. Once the cache is filled the argument is ignored.
     */
    public String getUserAgent(WebView webView) {
        if (mUserAgent == null) {
            if (webView == null)
                webView = new WebView(this);

            mUserAgent = webView.getSettings().getUserAgentString();
            webView.destroy();
        }
        System.out.println("abc mUserAgent = " + mUserAgent);
        return mUserAgent;
    }

    private static App sApp;

    public static App getApp() {
        return sApp;
    }

    /**
     * Assigned inside the background task posted in onCreate, so the update-time accessors below
     * need that task to have run first.
     */
    private SharedPreferences prefs;

    @Override
    public void onCreate() {
        super.onCreate();
        sApp = this;
        UmengAnalytics.init();
        FeedbackAPI.init(this, "23556830");
        // 只在主进程中初始化
        if (getPackageName().equals(getCurrentProcessName(this))) {
            getUserAgent(null);

            backgroundHandler.post(new Runnable() {
                @Override
                public void run() {
                    prefs = getSharedPreferences(CHANNEL_UPDATE_TIMES_PREF, MODE_PRIVATE);
                    // 初始化数据库
                    DatabaseHelper.init(getApplicationContext());
                    // Defaults to true, so a fresh install or cleared data seeds once. The flag is
                    // set to false only after both inserts return.
                    boolean needInit = prefs.getBoolean(NEED_INIT_DATA_KEY, true);
                    System.out.println("App init needInit = " + needInit);
                    // 第一次启动，初始化默认数据
                    if (needInit) {
                        Resources resources = getInstance().getResources();
                        // The first array gets sort indices 0..n-1 and shows as visible channels.
                        // The second keeps the column default of -1 and lands in the hidden list.
                        ChannelDao.insertDefaults(resources.getStringArray(R.array.channel_names), resources.getStringArray(R.array.channel_urls), true);
                        ChannelDao.insertDefaults(resources.getStringArray(R.array.others_channel_names), resources.getStringArray(R.array.other_channel_urls), false);

                        prefs.edit().putBoolean(NEED_INIT_DATA_KEY, false).commit();
                    }
                }
            });
        }
    }

    public long getChannelUpdateTime(int channelId) {
        // The key is the pref name plus the channel id, e.g. channel 5 reads
        // "channel_update_times_5". It returns 0 if nothing was stored.
        return prefs.getLong(CHANNEL_UPDATE_TIMES_PREF + "_" + channelId, 0);
    }

    public void setChannelUpdateTime(int channelId, long updateTime) {
        prefs.edit().putLong(CHANNEL_UPDATE_TIMES_PREF + "_" + channelId, updateTime).commit();
    }
}
