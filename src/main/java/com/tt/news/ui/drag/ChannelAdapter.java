/*
 * Lays both channel groups out in one list with two header rows. With m of my channels, position 0
 * is my header, 1 to m my channels, m+1 the other header and the rest other channels; for m=3 and
 * two others that is seven rows, others at 5 and 6. Every index into myChannels or otherChannels
 * is derived from the position by that rule. Taps and moves edit the two lists in place and report
 * a move rather than a full reload, and getVisibleChannels and getHiddenChannels return copies of
 * the current order.
 */
package com.tt.news.ui.drag;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tt.news.R;
import com.tt.news.ui.drag.touch.DragViewHolder;
import com.tt.news.ui.drag.touch.OnItemMoveListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel popup's grid: a "my channels" header, my channels, an "other channels" header and the
 * other channels. A long press drags one of my channels to a new place; a tap moves a channel to the
 * other group (mine only while editing) or, outside editing, picks one of mine.
 */
public abstract class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnItemMoveListener {
    /**
     * View types returned by getItemViewType and checked when binding, tapping and long pressing.
     */
    public static final int TYPE_MY_HEADER = 0;
    public static final int TYPE_MY = 1;
    public static final int TYPE_OTHER_HEADER = 2;
    public static final int TYPE_OTHER = 3;

    private final LayoutInflater inflater;
    private final ItemTouchHelper itemTouchHelper;
    /**
     * Own copies, filled by setData and edited in place by moves and taps.
     */
    private final List<ChannelEntity> myChannels = new ArrayList<>();
    private final List<ChannelEntity> otherChannels = new ArrayList<>();
    /**
     * Toggled by my header's edit button; setData resets it to false.
     */
    private boolean editing;
    private OnItemClickListener onItemClickListener;

    public ChannelAdapter(Context context, ItemTouchHelper itemTouchHelper) {
        this.inflater = LayoutInflater.from(context);
        this.itemTouchHelper = itemTouchHelper;
    }

    /**
     * The header's close button was tapped.
     */
    public abstract void onDismissRequested();

    public abstract RecyclerView getRecyclerView();

    /**
     * Copies both lists, so later edits never touch the caller's lists.
     */
    public void setData(List<ChannelEntity> visible, List<ChannelEntity> hidden) {
        myChannels.clear();
        myChannels.addAll(visible);
        otherChannels.clear();
        otherChannels.addAll(hidden);
        editing = false;
        notifyDataSetChanged();
    }

    public List<ChannelEntity> getVisibleChannels() {
        return new ArrayList<>(myChannels);
    }

    public List<ChannelEntity> getHiddenChannels() {
        return new ArrayList<>(otherChannels);
    }

    public boolean isAnimating(RecyclerView recyclerView) {
        return recyclerView.isAnimating();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // Two extra rows for the headers, so an empty pair of lists still shows both.
        return myChannels.size() + otherChannels.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_MY_HEADER;
        } else if (position <= myChannels.size()) {
            return TYPE_MY;
        } else if (position == myChannels.size() + 1) {
            return TYPE_OTHER_HEADER;
        }
        return TYPE_OTHER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_MY_HEADER || viewType == TYPE_OTHER_HEADER) {
            return new HeaderHolder(inflater.inflate(R.layout.item_channel_header, parent, false));
        }
        return new ChannelHolder(inflater.inflate(R.layout.item_channel, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // The holder class, not the type, picks the branch; both headers share HeaderHolder.
        if (holder instanceof HeaderHolder) {
            HeaderHolder header = (HeaderHolder) holder;
            boolean mine = viewType == TYPE_MY_HEADER;
            header.title.setText(mine ? R.string.channel_my : R.string.channel_other);
            // Only my header shows edit and close buttons.
            header.edit.setVisibility(mine ? View.VISIBLE : View.GONE);
            header.close.setVisibility(mine ? View.VISIBLE : View.GONE);
            header.edit.setText(editing ? R.string.channel_edit_done : R.string.channel_edit);
        } else {
            // Subtract one header for mine, two for others; with m=3, position 5 reads
            // otherChannels[0].
            ChannelEntity channel = viewType == TYPE_MY ? myChannels.get(position - 1)
                    : otherChannels.get(position - myChannels.size() - 2);
            ((ChannelHolder) holder).name.setText(channel.getName());
        }
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Adapter positions include my header, hence the minus one; a drag from 1 to 3 moves
        // myChannels[0] to index 2.
        myChannels.add(toPosition - 1, myChannels.remove(fromPosition - 1));
        notifyItemMoved(fromPosition, toPosition);
    }

    private void onChannelClick(View view, int position) {
        if (getItemViewType(position) == TYPE_OTHER) {
            // A tapped other channel goes to the end of mine; after the add, position
            // myChannels.size() is my last row. With m=3, tapping 5 moves it to 4 and the other
            // header shifts from 4 to 5.
            ChannelEntity channel = otherChannels.remove(position - myChannels.size() - 2);
            myChannels.add(channel);
            notifyItemMoved(position, myChannels.size());
        } else if (editing) {
            // In editing, my channel is hidden with sortIndex -1 and placed first among others;
            // its new row is the one right after the other header. With m=3, tapping 2 leaves m=2,
            // header at 3, channel at 4.
            ChannelEntity channel = myChannels.remove(position - 1);
            channel.setSortIndex(-1);
            otherChannels.add(0, channel);
            notifyItemMoved(position, myChannels.size() + 2);
        } else if (onItemClickListener != null) {
            // Outside editing a tap on my channel only reports its index among mine.
            onItemClickListener.onItemClick(view, position - 1);
        }
    }

    public interface OnItemClickListener {
        /**
         * position is the picked channel's place among my channels.
         */
        void onItemClick(View view, int position);
    }

    class HeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView title;
        final TextView edit;
        final View close;

        HeaderHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.channel_header_title);
            edit = (TextView) itemView.findViewById(R.id.channel_header_edit);
            close = itemView.findViewById(R.id.channel_header_close);
            edit.setOnClickListener(this);
            close.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == close) {
                onDismissRequested();
            } else {
                // Only my header shows the edit label, so only row 0 is rebound.
                editing = !editing;
                notifyItemChanged(0);
            }
        }
    }

    class ChannelHolder extends RecyclerView.ViewHolder implements DragViewHolder,
            View.OnClickListener, View.OnLongClickListener {
        final TextView name;

        ChannelHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.channel_name);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION is returned while the holder is being laid out or removed; such a tap is
            // dropped.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                onChannelClick(v, position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Only my channels can be dragged; returning false leaves the long press unhandled.
            if (getItemViewType() != TYPE_MY) {
                return false;
            }
            itemTouchHelper.startDrag(this);
            return true;
        }

        @Override
        public void onItemSelected() {
            // The selected state lets the row's background mark the dragged item.
            itemView.setSelected(true);
        }

        @Override
        public void onItemCleared() {
            itemView.setSelected(false);
        }
    }
}
