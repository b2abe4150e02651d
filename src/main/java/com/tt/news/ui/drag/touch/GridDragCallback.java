/*
 * Configures ItemTouchHelper for drag-only reordering. Grid layouts may drag in all four
 * directions, other layouts only up and down, and swiping is switched off. Long-press drag is also
 * off, so a drag starts only through an explicit startDrag call on the helper. Accepted moves are
 * forwarded to the adapter if it implements OnItemMoveListener. Holders implementing
 * DragViewHolder are told when they are selected and when their drag is cleared.
 */
package com.tt.news.ui.drag.touch;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

public class GridDragCallback extends ItemTouchHelper.Callback {

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager || layoutManager instanceof StaggeredGridLayoutManager) {
            // 上下左右
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            // 上下
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }

        // Swipe flags of 0 allow no swipe direction at all.
        return makeMovementFlags(dragFlags, 0x00);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder targetViewHolder) {
        // Checked before the adapter is told, so it never hears of a move between holders whose
        // view types differ.
        if (srcViewHolder.getItemViewType() != targetViewHolder.getItemViewType()) {
            // 不同类型的Item之间不支持拖动
            return false;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // The adapter must swap the data itself; if it does not implement OnItemMoveListener, the
        // move is still reported as accepted but no data changes.
        if (adapter instanceof OnItemMoveListener) {
            ((OnItemMoveListener) adapter).onItemMove(srcViewHolder.getAdapterPosition(), targetViewHolder.getAdapterPosition());
        }
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
        // 不支持侧滑
    }


    /**
     * Item选中状态改变时调用
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder holder, int actionState) {
        // Holders hear of selection only for a non-zero state; the end of a drag reaches them
        // through clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (holder instanceof DragViewHolder) {
                ((DragViewHolder) holder).onItemSelected();
            }
        }

        super.onSelectedChanged(holder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof DragViewHolder) {
            ((DragViewHolder) viewHolder).onItemCleared();
        }

        super.clearView(recyclerView, viewHolder);
    }

    /**
     * 当Item被长按的时候是否可以被拖动
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    /**
     * Item是否支持滑动
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }
}
