/*
 * Lets a view holder react when GridDragCallback starts and ends its drag.
 */
package com.tt.news.ui.drag.touch;

public interface DragViewHolder {

    /**
     * item被选中时被调用
     */
    void onItemSelected();

    /**
     * 拖动结束后调用
     */
    void onItemCleared();
}
