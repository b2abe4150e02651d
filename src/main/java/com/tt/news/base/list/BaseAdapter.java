/*
 * Adds a load-more flag to BaseRecyclerAdapter, kept beside the list's data.
 */
package com.tt.news.base.list;

import com.tt.news.base.BaseRecyclerAdapter;
import com.tt.news.base.BaseViewHolder;

/**
 * Adapter of a list page: its data and whether more can be loaded below it.
 */
public abstract class BaseAdapter<VH extends BaseViewHolder, T> extends BaseRecyclerAdapter<VH, T> {
    /**
     * False until set; BaseFragment's scroll listener reads it before paging, and updateData
     * rewrites it after every reply.
     */
    private boolean hasMore;

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
