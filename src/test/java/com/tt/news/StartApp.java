/*
 * Serves feed files from a folder through RssServer, opens the splash screen and lets its delayed
 * start run. The intent it starts is built into MainActivity, the clock is moved on so channels
 * and news load, and the tab titles and the first list's row titles are printed. The server is
 * stopped at the end.
 */
package com.tt.news;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.news.RssServer;
import com.tt.news.ui.MainActivity;
import com.tt.news.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric, with the RSS stand-in as the news server, and prints
 * what the main screen shows. Run by the README's start command; not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        RssServer rss = new RssServer(new File("stubs/com/baidu/news/feeds"));
        rss.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moving the clock 3 s runs the splash's delayed work; the intent it starts is then
        // recorded for getNextStartedActivity.
        Host.advance(3000);
        Intent main = shadowOf(splash).getNextStartedActivity();
        // Robolectric only records a started activity; the intent must be built into a new
        // controller here.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Host.advance(1000);
        // The tab strip's first child holds one TextView per tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.viewpagertab)).getChildAt(0);
        StringBuilder screen = new StringBuilder("Tabs:");
        for (int i = 0; i < tabs.getChildCount(); i++) {
            screen.append(' ').append(((TextView) tabs.getChildAt(i)).getText());
        }
        // findViewById returns the first recycler_view in the tree; only its laid-out rows are
        // printed.
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        screen.append("\nNews of the first tab:");
        for (int i = 0; i < list.getChildCount(); i++) {
            screen.append("\n  ").append(((TextView) list.getChildAt(i).findViewById(R.id.item_title)).getText());
        }
        System.out.println(screen);
        rss.stop();
    }
}
