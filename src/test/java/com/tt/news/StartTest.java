/*
 * Runs start-up from the splash screen: it must open MainActivity, whose tabs match the
 * channel_names resource after first-start seeding. Paging to index 2 must make that channel's
 * fragment current in ChannelPagerAdapter. After the database is emptied, a recreated activity
 * must still show the same tabs.
 */
package com.tt.news;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tt.news.dao.ChannelDao;
import com.tt.news.ui.MainActivity;
import com.tt.news.ui.SplashActivity;
import com.tt.news.ui.adapter.ChannelPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Reads the titles from the tab strip's first child, one TextView per tab.
     */
    private static List<String> tabs(MainActivity activity) {
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.viewpagertab)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            titles.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    @Test
    public void splashOpensMainWithSeededChannelsAsTabs() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.advance(3000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        // Lets channel loading from the database finish before tabs are read.
        Host.settle();
        List<String> names = Arrays.asList(main.get().getResources().getStringArray(R.array.channel_names));
        assertEquals(names, tabs(main.get()));
        ViewPager pager = (ViewPager) main.get().findViewById(R.id.pager);
        // Paging makes the pager call setPrimaryItem, which sets currentFragment once settled.
        pager.setCurrentItem(2);
        Host.settle();
        ChannelPagerAdapter adapter = (ChannelPagerAdapter) pager.getAdapter();
        // The fragment's name argument identifies the channel at the picked position.
        assertEquals(names.get(2), adapter.currentFragment.getArguments().getString("ProgramFragment.BUNDLE_FRAGMENT_NAME"));

        // Recreated, the screen takes its channels from the saved state, not the database.
        ChannelDao.deleteAll();
        // recreate saves instance state and rebuilds the activity from it; with the table emptied,
        // matching tabs can only come from that state.
        main.recreate();
        Host.settle();
        assertEquals(names, tabs(main.get()));
    }
}
