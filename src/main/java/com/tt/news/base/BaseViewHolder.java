/*
 * Forwards taps and long presses on the whole item view to an optional listener, passing the
 * holder itself and its current adapter position.
 */
package com.tt.news.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * {@link RecyclerView.ViewHolder} with common item click handling.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener, View.OnLongClickListener {
    private ItemClickListener clickListener;

    public BaseViewHolder(View itemView, ItemClickListener itemClickListener) {
        this(itemView, itemClickListener, false);
    }

    public BaseViewHolder(View itemView, ItemClickListener itemClickListener, boolean alwaysCallback) {
        super(itemView);
        // Listeners are registered only when there is a listener to call or alwaysCallback is set.
        // With alwaysCallback but no listener, taps are taken and nothing happens.
        if (itemClickListener != null || alwaysCallback) {
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }
        clickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // The position can be RecyclerView.NO_POSITION while a layout is pending.
            clickListener.onItemClick(this, v, getAdapterPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press is consumed only when a listener exists; otherwise false reports it as
        // unhandled.
        if (clickListener != null) {
            clickListener.onItemLongClick(this, v, getAdapterPosition());
            return true;
        }
        return false;
    }

    public interface ItemClickListener<T extends BaseViewHolder> {

        public void onItemClick(T viewHolder, View v, int position);

        public abstract void onItemLongClick(T viewHolder, View v, int position);
    }
}
