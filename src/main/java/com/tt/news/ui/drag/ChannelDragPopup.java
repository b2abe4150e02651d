/*
 * Shows a full-screen popup holding a four-column grid of channels that can be reordered by
 * dragging, and writes any new order back through ChannelDao when the popup closes. show builds
 * the popup once. On every call it reloads the visible and hidden lists, stores the visible ids as
 * a comma string in channelIds, and hands both lists to the adapter. An item click, a dismiss
 * request from the adapter, or onDismiss leads to saveChannels, which compares the adapter's
 * current visible ids with that snapshot. Only a difference writes to the database, and the
 * listener learns whether anything changed and which position was clicked.
 */
package com.tt.news.ui.drag;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tt.news.R;
import com.tt.news.dao.ChannelDao;
import com.tt.news.ui.drag.touch.GridDragCallback;

import java.util.List;

public class ChannelDragPopup {

    private RecyclerView recyclerView;
    private ChannelAdapter adapter;
    private PopupWindow popupWindow;
    /**
     * Visible channel ids as they stood when show last ran, e.g. "3,1,7"; saveChannels compares
     * the current order against this string.
     */
    private String channelIds = "";
    private OnChannelChangeListener listener;

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void setListener(OnChannelChangeListener listener) {
        this.listener = listener;
    }

    public void show(Context context, View anchor) {
        // The views and popup are built only on the first call; later calls reuse them and only
        // refresh the data below.
        if (popupWindow == null) {
            View root = View.inflate(context, R.layout.layout_popup_drag, null);
            initView(context, root);
            popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }

        List<ChannelEntity> visibleList = ChannelDao.findVisible();
        // Passing true also renumbers each visible entity's sortIndex as 0..n-1, so the snapshot
        // and the sort indexes start out in step.
        channelIds = buildIdString(visibleList, true);
        final List<ChannelEntity> hiddenList = ChannelDao.findHidden();
        adapter.setData(visibleList, hiddenList);

        popupWindow.showAsDropDown(anchor);
    }

    private void initView(Context context, View root) {
        recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);

        // Four columns; the span lookup below returns the same 4 for full-width rows.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(layoutManager);

        GridDragCallback callback = new GridDragCallback();
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // A dismiss request from the adapter saves with position -1, meaning no channel was
        // picked.
        adapter = new ChannelAdapter(context, itemTouchHelper) {
            @Override
            public void onDismissRequested() {
                commitAndDismiss(-1);
            }

            @Override
            public RecyclerView getRecyclerView() {
                return recyclerView;
            }
        };
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = adapter.getItemViewType(position);
                // channel items take one cell, other rows span the whole width
                return (viewType == ChannelAdapter.TYPE_MY || viewType == ChannelAdapter.TYPE_OTHER)
                        ? 1 : 4;
            }
        });
        recyclerView.setAdapter(adapter);
        // Clicking a channel saves, closes, and passes the clicked adapter position on to the
        // listener.
        adapter.setOnItemClickListener(new ChannelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                commitAndDismiss(position);
            }
        });
    }

    public void onDismiss() {
        // Nothing is saved or dismissed here while the adapter reports an animation running in the
        // grid; adapter is null until show has run once.
        if (adapter != null && !adapter.isAnimating(recyclerView)) {
            commitAndDismiss(-1);
        }
    }

    private void commitAndDismiss(int position) {
        // popupWindow exists only after show, so this path must not run before the first show.
        saveChannels(position);
        popupWindow.dismiss();
    }

    /**
     * If the visible order matches the snapshot, nothing is written. The listener then hears only
     * about a click (position > -1), with isChanged false, and a plain close reports nothing.
     * Otherwise the hidden channels are appended after the visible ones, the combined list goes to
     * ChannelDao.updateAll, and the listener gets isChanged true, even when position is -1.
     */
    private void saveChannels(int position) {
        List<ChannelEntity> visibleList = adapter.getVisibleChannels();
        // This renumbers sortIndex on the adapter's visible entities in their current order before
        // they are saved.
        String afterIds = buildIdString(visibleList, true);
        System.out.println("updateDataStatue beforeIsd = " + channelIds + " , afterIds = " + afterIds);
        if (channelIds.equals(afterIds)) {
            if (position > -1 && listener != null) {
                listener.onChannelChanged(false, position);
            }
            return;
        }
        List<ChannelEntity> hiddenList = adapter.getHiddenChannels();
        visibleList.addAll(hiddenList);
        ChannelDao.updateAll(visibleList);

        if (listener != null) {
            listener.onChannelChanged(true, position);
        }
    }

    /**
     * Joins ids with commas and drops the trailing one, so ids 5, 2, 9 give "5,2,9" and an empty
     * list gives "". With updateSortIndex true, each entity's sortIndex is set to its position in
     * the list.
     */
    private String buildIdString(List<ChannelEntity> list, boolean updateSortIndex) {
        StringBuilder builder = new StringBuilder();
        int i = 0;
        for (ChannelEntity item : list) {
            if (updateSortIndex) {
                item.setSortIndex(i++);
            }
            builder.append(item.getId() + ",");
        }
        int length = builder.length();
        String result = "";
        if (length > 0) {
            result = builder.substring(0, length - 1);
        }
        builder.delete(0, length);
        return result;
    }

    public interface OnChannelChangeListener {
        /**
         * selectedIndex is the clicked position, or -1 when the popup closed without a click.
         */
        void onChannelChanged(boolean isChanged, int selectedIndex);
    }

}
