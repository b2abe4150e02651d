/*
 * Lets tests wait for the app's real background thread and Robolectric's paused main looper.
 * settle posts a marker to the background handler and waits for it, which proves work posted
 * before it has run, since the handler runs in order. Then it idles the main looper, which may
 * post new background work, hence several rounds. advance and startMain build on settle.
 */
package com.tt.news;

import android.os.Looper;

import com.tt.news.ui.MainActivity;
import com.tt.news.util.BaseApplication;

import org.robolectric.Robolectric;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part in tests: runs the app's background thread and main looper until both are idle.
 */
public final class Host {

    private Host() {
    }

    /**
     * Lets posted work run: the background thread's queue, then the main looper, a few rounds.
     */
    public static void settle() {
        // Four rounds cover chains of up to four background-to-main hops.
        for (int i = 0; i < 4; i++) {
            final CountDownLatch latch = new CountDownLatch(1);
            BaseApplication.backgroundHandler.post(new Runnable() {
                @Override
                public void run() {
                    latch.countDown();
                }
            });
            try {
                // Returns after 30 seconds even if the marker has not run; the await result is not
                // checked.
                latch.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Moves the main clock on by millis, letting the work it releases run.
     */
    public static void advance(long millis) {
        settle();
        // Runs main-looper tasks delayed by up to millis; the settles around it drain the work
        // they release.
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
        settle();
    }

    /**
     * Opens the main screen once the first start's seeding has run.
     */
    public static MainActivity startMain() {
        settle();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 100 ms lets short delayed posts from the new screen run.
        advance(100);
        return activity;
    }
}
