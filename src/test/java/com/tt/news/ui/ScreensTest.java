/*
 * Checks the app's other screens and exits. It covers the splash screen without an ad, pressing
 * back twice to leave the main screen, and how recreating or finishing the main screen affects the
 * database and the process. It also covers the settings rows, the error shown when the market
 * cannot open, and the feedback form. Screens are reached as a user would reach them, through menu
 * items, rows and the intents Navigator starts, and each test reads the result from Robolectric's
 * shadows.
 */
package com.tt.news.ui;

import android.content.ContextWrapper;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Process;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.tt.news.App;
import com.tt.news.Host;
import com.tt.news.R;
import com.tt.news.dao.DatabaseHelper;
import com.tt.news.ui.settings.AboutActivity;
import com.tt.news.ui.settings.ConversationDetailActivity;
import com.tt.news.ui.settings.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Returns the text of the snackbar currently shown in the activity.
     */
    private static String message(android.app.Activity activity) {
        return ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
    }

    /**
     * The main screen with its first channel fresh, so no refresh shows its own message.
     */
    private static MainActivity startMain() {
        Host.settle();
        App.getApp().setChannelUpdateTime(1, System.currentTimeMillis());
        return Host.startMain();
    }

    @Test
    public void splashShowsNoAdIgnoresBackAndClearsGlideOnDestroy() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // With no ad shown, setup logs onAdFailed first under this tag, and the ad container is
        // left animating.
        assertEquals("onAdFailed", ShadowLog.getLogsForTag("RSplashActivity").get(0).msg);
        assertNotNull(splash.get().findViewById(R.id.adsRl).getAnimation());
        // Back is ignored on the splash screen.
        splash.get().onBackPressed();
        assertFalse(splash.get().isFinishing());
        splash.pause().stop().destroy();
        // After destroy, 3000 ms pass and no activity is started, so any pending move on from the
        // splash screen is dropped.
        Host.advance(3000);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        MainActivity main = startMain();
        // The first press only shows the exit message. A second press within two seconds finishes
        // the activity.
        main.onBackPressed();
        Host.settle();
        assertEquals(main.getString(R.string.exit_news_str), message(main));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void rotationKeepsDatabaseAndProcessLeavingEndsThem() {
        Host.settle();
        App.getApp().setChannelUpdateTime(1, System.currentTimeMillis());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The shared database handle is taken before the recreate, to check that it survives.
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        main.recreate();
        // Recreating, as on rotation, keeps the database open and the process alive.
        assertTrue(db.isOpen());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        main.get().finish();
        // Finishing and destroying the main screen closes the database and kills the process.
        main.pause().stop().destroy();
        assertFalse(db.isOpen());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void mainInItsOwnTaskStartsANewTask() {
        Navigator.launchMainWithFlag(RuntimeEnvironment.getApplication(), true);
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // With true, the flags are exactly NEW_TASK and CLEAR_TASK, so the new main screen
        // replaces the whole task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
    }

    @Test
    public void backPressesFarApartOnlyWarn() throws Exception {
        MainActivity main = startMain();
        // The second press comes more than two seconds later, so it only warns again.
        main.onBackPressed();
        // The interval is read from the wall clock.
        Thread.sleep(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
    }

    @Test
    public void settingsRowsOpenTheirScreens() {
        MainActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.menu_item_setting);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();

        // The feedback row opens the conversation screen.
        activity.findViewById(R.id.setting_feedback).performClick();
        assertEquals(ConversationDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.setting_score).performClick();
        // The score row starts a chooser that wraps a market intent for the app's package.
        Intent market = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("market://details?id=com.tt.news", market.getDataString());
        activity.findViewById(R.id.setting_about).performClick();
        Intent about = shadowOf(activity).getNextStartedActivity();
        // The About screen shows the version label.
        AboutActivity aboutActivity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("版本 1.0.2", ((TextView) aboutActivity.findViewById(R.id.about_version)).getText().toString());
    }

    @Test
    public void marketRefusedShowsError() {
        // This context throws SecurityException from startActivity, so openMarket must catch it
        // and show the error toast.
        Navigator.openMarket(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public void startActivity(Intent intent) {
                throw new SecurityException();
            }
        });
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.setting_choose_market_error),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackIsSentIntoTheConversationUnlessEmpty() {
        // Recreating the feedback screen must not kill the process, unlike leaving the main
        // screen.
        Robolectric.buildActivity(ConversationDetailActivity.class).setup().recreate();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // The form's children are, in order, the conversation text, the input and the send button.
        ViewGroup form = (ViewGroup) FeedbackAPI.getFeedbackFragment().getView();
        TextView conversation = (TextView) form.getChildAt(0);
        EditText input = (EditText) form.getChildAt(1);
        // Input made only of spaces sends nothing.
        input.setText("  ");
        form.getChildAt(2).performClick();
        assertEquals("", conversation.getText().toString());
        input.setText("很好用");
        // Real text shows in the conversation, and the input is cleared.
        form.getChildAt(2).performClick();
        assertEquals("很好用", conversation.getText().toString());
        assertEquals("", input.getText().toString());
    }
}
