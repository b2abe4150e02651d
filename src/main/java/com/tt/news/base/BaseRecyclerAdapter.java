/*
 * Adapter that keeps its items in a List and builds view holders from a layout id chosen per view
 * type. onCreateViewHolder inflates getItemLayoutId(viewType) and hands the view to newViewHolder.
 * Item count and lookups read the list, which may be null and then counts as empty.
 */
package com.tt.news.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} backed by a {@link List} of data.
 *
 * @param <VH> View holder type.
 * @param <T>  List item type.
 */
public abstract class BaseRecyclerAdapter<VH extends BaseViewHolder, T> extends RecyclerView.Adapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public abstract VH newViewHolder(View itemView, int viewType);

    public abstract int getItemLayoutId(int viewType);

    protected BaseViewHolder.ItemClickListener itemClickListener;

    private List<T> dataList;

    /**
     * Get data at <code>position</code>.
     *
     * @param position data position
     * @return item at <code>position</code>
     */
    public final T getItem(int position) {
        // An out-of-range position or a missing list gives null instead of throwing.
        return dataList != null && position > -1 && position < dataList.size() ?
                dataList.get(position) : null;
    }

    public final void setData(List<T> data) {
        // The caller's list is held directly, so later add and clear calls change that same list.
        this.dataList = data;
        notifyDataSetChanged();
    }

    public final List<T> getData() {
        return dataList;
    }

    public final void addData(List<T> data) {
        addData(false, data);
    }

    /**
     * A null batch only refreshes, and with no list yet the batch itself becomes the list.
     * Example: [a, b] plus [c] gives [c, a, b] with onTop and [a, b, c] without it.
     */
    public final void addData(boolean onTop, List<T> data) {
        if (data == null) {
            notifyDataSetChanged();
        } else if (dataList == null) {
            setData(data);
        } else {
            if (onTop) {
                dataList.addAll(0, data);
            } else {
                dataList.addAll(data);
            }
            notifyDataSetChanged();
        }
    }

    protected boolean removeItem(T t) {
        boolean result = false;
        if (dataList != null) {
            result = dataList.remove(t);
        }
        return result;
    }

    /**
     * Neither removeItem nor removeItemAt notifies the adapter.
     */
    protected void removeItemAt(int position) {
        if (dataList != null) {
            dataList.remove(position);
        }
    }

    /**
     * Nulls the list after clearing it and does not notify, so countItems then returns 0.
     */
    public final void clearData() {
        if (dataList != null) {
            dataList.clear();
            dataList = null;
        }
    }

    public int countItems() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemCount() {
        return countItems();
    }

    public VH inflateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                getItemLayoutId(viewType), parent, false), viewType);
    }

    public void setItemClickListener(BaseViewHolder.ItemClickListener clickListener) {
        itemClickListener = clickListener;
    }

    /**
     * Takes two positions because the index of the shown row may differ from the index in the data
     * list.
     */
    public void removeItemAndNotify(int adapterPosition, int dataPosition) {
        removeItemAt(dataPosition);
        notifyItemRemoved(adapterPosition);
    }
}
