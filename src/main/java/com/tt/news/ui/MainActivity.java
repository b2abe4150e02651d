/*
 * Entry screen that shows news channels as tabbed pages. initData takes the channel list from
 * saved state, else from the launch extras, else from ChannelDao's visible channels, and binds it
 * through a ChannelPagerAdapter to the ViewPager and the tab strip. onSaveInstanceState writes the
 * adapter's list back under the same key. The add button opens a ChannelDragPopup, whose listener
 * rebuilds or repositions the pages when it reports a change. Back must be pressed twice within
 * two seconds to leave, and leaving for good closes the database and kills the process.
 */
package com.tt.news.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.tt.news.R;
import com.tt.news.base.BaseToolbarActivity;
import com.tt.news.dao.ChannelDao;
import com.tt.news.dao.DatabaseHelper;
import com.tt.news.ui.adapter.ChannelPagerAdapter;
import com.tt.news.ui.drag.ChannelDragPopup;
import com.tt.news.ui.drag.ChannelEntity;

import java.util.ArrayList;

/**
 * <pre>
 *     desc   : 入口页面，新闻栏目列表
 * </pre>
 */
public class MainActivity extends BaseToolbarActivity implements View.OnClickListener {
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Bundle key used both for saved state and for launch extras carrying the channel list.
     */
    private static final String CHANNEL_LIST_KEY = "TAG_PROGRAM";
    private SmartTabLayout tabLayout;
    private ViewPager viewPager;
    private ChannelDragPopup channelPopup;
    private ChannelPagerAdapter pagerAdapter;
    /**
     * Time of the last back press that only showed the exit hint. It starts at -1, so the first
     * press always just shows the hint.
     */
    private long lastBackPressTime = -1;
    private static final long EXIT_INTERVAL_MS = 2000;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_main;
    }


    @Override
    protected void initViews() {
        findViewById(R.id.iv_tab_add).setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.pager);
        tabLayout = (SmartTabLayout) findViewById(R.id.viewpagertab);
    }

    @Override
    protected void initToolbar(Toolbar toolbar) {
        toolbar.setTitle("");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ArrayList<ChannelEntity> entities = null;
        // Saved state comes first, so a recreated screen keeps the list it had rather than
        // rereading the launch extras.
        if (savedInstanceState != null) {
            entities = savedInstanceState.getParcelableArrayList(CHANNEL_LIST_KEY);
        } else {
            final Intent intent = getIntent();
            if (intent != null) {
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    entities = extras.getParcelableArrayList(CHANNEL_LIST_KEY);
                }
            }
        }

        // Falls back to the database only when neither bundle held a list.
        if (entities == null) {
            entities = ChannelDao.findVisible();
        }

        // 增加appapter
        if (pagerAdapter == null) {
            // The adapter is created once and reused, so a second initData call only swaps its
            // channel list.
            pagerAdapter = new ChannelPagerAdapter(getSupportFragmentManager(), getApplicationContext());
        }
        pagerAdapter.setChannels(entities);
        // Setting the adapter again after setChannels makes the pager rebuild its pages, and
        // re-attaching the tab strip refreshes the tabs.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
    }

    @Override
    protected void onToolbarReady(Toolbar toolbar) {
        // The entry screen has no navigation icon and no navigation click handling.
        toolbar.setNavigationIcon(null);
        toolbar.setNavigationOnClickListener(null);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the adapter's current list, including any reordering from the popup, under the
        // same key initData reads.
        if (pagerAdapter != null) {
            ArrayList<ChannelEntity> entities = pagerAdapter.getChannels();
            outState.putParcelableArrayList(CHANNEL_LIST_KEY, entities);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        if (pagerAdapter != null) {
            pagerAdapter = null;
        }

        if (viewPager != null) {
            viewPager.destroyDrawingCache();
            viewPager = null;
        }

        // Detaching the listener stops the popup from calling back into this destroyed screen.
        if (channelPopup != null) {
            channelPopup.setListener(null);
        }

        // When the screen is left for good, the shared database is closed here because the
        // process is killed right after; a screen destroyed to be recreated keeps both.
        if (isFinishing()) {
            DatabaseHelper.getInstance().close();
        }
        super.onDestroy();

        if (isFinishing()) {
            // 关闭此UI中的所有进程
            int myPid = android.os.Process.myPid();
            Log.d("NewsMainTabActivity", "exit.myPid = " + myPid);
            android.os.Process.killProcess(myPid);
        }
    }

    @Override
    public void onBackPressed() {
        // An open channel popup takes the back press first and is dismissed; only when no popup is
        // open does the double-press exit apply.
        PopupWindow popupWindow = channelPopup == null ? null : channelPopup.getPopupWindow();
        if (popupWindow != null && popupWindow.isShowing()) {
            channelPopup.onDismiss();
        } else {
            long thisTimeMillis = System.currentTimeMillis();
            // Example: the first press at 10,000 ms is 10,001 ms after -1, so it only shows the
            // hint and stores 10,000. A second press at 11,500 ms is 1,500 ms later, under 2,000,
            // so it exits.
            if (thisTimeMillis - lastBackPressTime < EXIT_INTERVAL_MS) {
                super.onBackPressed();
            } else {
                lastBackPressTime = thisTimeMillis;
                showMessage(R.string.exit_news_str);
            }
        }
    }

    /**
     * Lets a page ask for a refresh; only the page the adapter holds as current is refreshed, so
     * off-screen pages are left as they are.
     */
    public void refreshIfCurrent(ProgramFragment fragment) {
        if (fragment != null && pagerAdapter != null && fragment == pagerAdapter.currentFragment) {
            fragment.refreshIfNeeded();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_tab_add:
                // The popup and its listener are created on the first tap and reused on later
                // taps.
                if (channelPopup == null) {
                    channelPopup = new ChannelDragPopup();
                    channelPopup.setListener(channelListener);
                }
                channelPopup.show(view.getContext(), toolbar);
                break;

            default:
                break;

        }

    }

    private ChannelDragPopup.OnChannelChangeListener channelListener = new ChannelDragPopup.OnChannelChangeListener() {

        @Override//频道列表隐藏时
        public void onChannelChanged(boolean changeData, int selectedIndex) {
            // When changeData is true, the visible channel set changed: the list is reread from
            // ChannelDao and rebound. When it is false, only the selected page may move.
            if (changeData) {
                ArrayList<ChannelEntity> visibleChannels = ChannelDao.findVisible();
                System.out.println("windowClose subscribes changeData size = " + (visibleChannels == null ? "null" : visibleChannels.size()));
                // A selectedIndex of -1 keeps the current page. The index is then clamped to the
                // new list, so page 5 with 4 channels left becomes page 3.
                int currentItem = selectedIndex > -1 ? selectedIndex : viewPager.getCurrentItem();
                int size = visibleChannels.size();
                currentItem = size > currentItem ? currentItem : size - 1;

                // The adapter is set again and the tab strip re-attached so that the pager and
                // tabs rebuild for the new list before the page is selected.
                pagerAdapter.setChannels(visibleChannels);
                viewPager.setAdapter(pagerAdapter);
                tabLayout.setViewPager(viewPager);
                viewPager.setCurrentItem(currentItem);
            } else {
                if (selectedIndex > -1) {
                    int pageSize = pagerAdapter.getCount();
                    // The index is clamped to the last page the same way, and the pager moves only
                    // when the index differs from the current page.
                    selectedIndex = pageSize > selectedIndex ? selectedIndex : pageSize - 1;
                    if (viewPager.getCurrentItem() != selectedIndex) {
                        viewPager.setCurrentItem(selectedIndex);
                    }
                }
            }

        }
    };

    @Override
    protected void initTitleView(TextView view) {
        // The title text comes from the app name rather than the toolbar title, which initToolbar
        // blanks.
        view.setText(R.string.app_name);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_setting:
                Navigator.openSettings(this);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }
}
