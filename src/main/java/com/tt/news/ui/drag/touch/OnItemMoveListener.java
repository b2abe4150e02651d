package com.tt.news.ui.drag.touch;

/**
 * Implemented by the adapter; GridDragCallback calls it only when both holders' view types match.
 */
public interface OnItemMoveListener {

    /**
     * 数据交换
     *
     * @param fromPosition 起始位置
     * @param toPosition   移动到的位置
     */
    void onItemMove(int fromPosition, int toPosition);
}
