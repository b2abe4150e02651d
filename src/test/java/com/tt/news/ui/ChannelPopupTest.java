/*
 * Opens the channel popup from the main screen's add button and edits channels through its grid.
 * Adapter position 0 is the header of my channels, which holds the edit and close buttons. My
 * channels follow from position 1, then a second header, then the other channels. Closing the
 * popup must write the new order to the database and to the pager's tabs, and reopening must show
 * it. A back press with no edits must write nothing, and tapping one of my channels must select
 * its page.
 */
package com.tt.news.ui;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tt.news.Host;
import com.tt.news.R;
import com.tt.news.dao.ChannelDao;
import com.tt.news.ui.drag.ChannelEntity;
import com.tt.news.ui.drag.touch.GridDragCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChannelPopupTest {
    private MainActivity activity;
    private PopupWindow popup;
    private RecyclerView grid;

    @Before
    public void openPopup() {
        activity = Host.startMain();
        open();
    }

    /**
     * The popup is found as the latest one shown. Pending work runs again after the grid is found,
     * because the helpers look up view holders by position straight after.
     */
    private void open() {
        activity.findViewById(R.id.iv_tab_add).performClick();
        Host.settle();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        grid = (RecyclerView) popup.getContentView().findViewById(R.id.recycler_view);
        Host.settle();
    }

    /**
     * The position is an adapter position and must already be bound, or
     * findViewHolderForAdapterPosition returns null.
     */
    private void tap(int position) {
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        Host.settle();
    }

    private void tapHeader(int viewId) {
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(viewId).performClick();
        Host.settle();
    }

    private String name(int position) {
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.channel_name))
                .getText().toString();
    }

    private static List<String> names(List<ChannelEntity> channels) {
        List<String> names = new ArrayList<>();
        for (ChannelEntity channel : channels) {
            names.add(channel.getName());
        }
        return names;
    }

    /**
     * Tab titles as the pager's adapter reports them, in page order.
     */
    private List<String> tabs() {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            tabs.add(pager.getAdapter().getPageTitle(i).toString());
        }
        return tabs;
    }

    @Test
    public void moveInMoveOutReorderAndClose() {
        List<String> expected = names(ChannelDao.findVisible());
        // The two extra rows are the headers, so with n channels of mine the first other channel
        // sits at n + 2.
        assertEquals(expected.size() + ChannelDao.findHidden().size() + 2, grid.getAdapter().getItemCount());
        // Another channel joins mine at the end.
        String joined = name(expected.size() + 2);
        // Outside edit mode, tapping another channel moves it to the end of mine.
        tap(expected.size() + 2);
        expected.add(joined);
        // While editing, the first of mine goes to the others.
        tapHeader(R.id.channel_header_edit);
        // In edit mode, tapping the first of my channels moves it to the others.
        tap(1);
        expected.remove(0);
        // A drag puts the (new) first after the second.
        new GridDragCallback().onMove(grid, grid.findViewHolderForAdapterPosition(1), grid.findViewHolderForAdapterPosition(2));
        expected.add(1, expected.remove(0));
        tapHeader(R.id.channel_header_close);

        assertFalse(popup.isShowing());
        assertEquals(expected, names(ChannelDao.findVisible()));
        assertEquals(expected, tabs());
        // After reopening, the grid lists the saved order starting at position 1.
        open();
        for (int i = 0; i < expected.size(); i++) {
            assertEquals(expected.get(i), name(i + 1));
        }
    }

    @Test
    public void unchangedBackClosesWithoutWriting() {
        // The row is renamed in the database while the popup is open. Since nothing was edited,
        // the back press must close the popup without writing its older copy back.
        ChannelEntity first = ChannelDao.findVisible().get(0);
        first.setName("renamed");
        ChannelDao.update(first);
        activity.onBackPressed();
        Host.settle();
        assertFalse(popup.isShowing());
        assertEquals("renamed", ChannelDao.findVisible().get(0).getName());
    }

    @Test
    public void tapOnMyChannelPicksItsPage() {
        // Position 3 is the third of my channels, so the pager moves to page 2.
        tap(3);
        assertFalse(popup.isShowing());
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertTrue(tabs().size() > 2);
    }
}
