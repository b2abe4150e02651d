package com.tt.news;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.tt.news.ui.MainActivity;
import com.tt.news.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensMainWithChannels() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.advance(3000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Host.settle();
        ViewPager pager = main.findViewById(R.id.pager);
        assertEquals(8, pager.getAdapter().getCount());
    }
}
