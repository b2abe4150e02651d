/*
 * Checks under Robolectric that a fragment which AboutActivity adds with its back-stack flag set
 * is removed by one back press, and that this press does not finish the activity.
 */
package com.tt.news.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.tt.news.ui.settings.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class BaseToolbarActivityTest {

    @Test
    public void fragmentAddedToTheBackStackIsPoppedByBack() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.addFragment(android.R.id.content, new Fragment(), true, "added");
        FragmentManager fm = about.getSupportFragmentManager();
        // Fragment transactions are committed later, so the pending ones are run here. Without
        // this, the back-stack count would still read 0.
        fm.executePendingTransactions();
        assertEquals(1, fm.getBackStackEntryCount());
        about.onBackPressed();
        fm.executePendingTransactions();
        assertNull(fm.findFragmentByTag("added"));
        assertFalse(about.isFinishing());
    }
}
