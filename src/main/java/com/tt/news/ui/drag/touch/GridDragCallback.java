package com.tt.news.ui.drag.touch;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class GridDragCallback extends android.support.v7.widget.a.a.a_2 {

    @Override
    public int a(RecyclerView recyclerView, RecyclerView.v viewHolder) {
        int dragFlags;
        RecyclerView.h layoutManager = recyclerView.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager || layoutManager instanceof StaggeredGridLayoutManager) {
            // 上下左右
            dragFlags = 15;
        } else {
            // 上下
            dragFlags = 3;
        }

        return b(dragFlags, 0x00);
    }

    @Override
    public boolean b(RecyclerView recyclerView, RecyclerView.v srcViewHolder, RecyclerView.v targetViewHolder) {
        // Checked before the adapter is told, so it never hears of a move between holders whose
        // i() values differ.
        if (srcViewHolder.i() != targetViewHolder.i()) {
            // 不同类型的Item之间不支持拖动
            return false;
        }
        RecyclerView.a adapter = recyclerView.getAdapter();
        // true is returned even when the adapter does not implement OnItemMoveListener; the data
        // order then stays as it was.
        if (adapter instanceof OnItemMoveListener) {
            OnItemMoveListener moveListener = (OnItemMoveListener) recyclerView.getAdapter();
            moveListener.onItemMove(srcViewHolder.f(), targetViewHolder.f());
        }
        return true;
    }

    @Override
    public void a(RecyclerView.v holder, int direction) {
        // 不支持侧滑
    }


    /**
     * Item选中状态改变时调用
     */
    @Override
    public void b(RecyclerView.v holder, int actionState) {
        // Holders hear of selection only for a non-zero state; the end of a drag reaches them
        // through c.
        if (actionState != 0) {
            if (holder instanceof DragViewHolder) {
                DragViewHolder itemViewHolder = (DragViewHolder) holder;
                itemViewHolder.onItemSelected();
            }
        }

        super.b(holder, actionState);
    }

    @Override
    public void c(RecyclerView recyclerView, RecyclerView.v viewHolder) {
        if (viewHolder instanceof DragViewHolder) {
            DragViewHolder holder = (DragViewHolder) viewHolder;
            holder.onItemCleared();
        }

        super.c(recyclerView, viewHolder);
    }

    /**
     * 当Item被长按的时候是否可以被拖动
     */
    @Override
    public boolean b() {
        return false;
    }

    /**
     * Item是否支持滑动
     */
    @Override
    public boolean c() {
        return false;
    }
}
