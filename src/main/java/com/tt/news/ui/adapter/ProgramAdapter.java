/*
 * Rows use the item_program layout, inflated by the base adapter through getItemLayoutId and
 * newViewHolder. The constructor registers the adapter as its own click listener, and
 * newViewHolder hands that listener to each holder, so taps come back to onItemClick with the
 * row's position. Binding shows the relative age of pubDateTime, or the raw pubDate when none can
 * be made.
 */
package com.tt.news.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tt.news.R;
import com.tt.news.base.BaseViewHolder;
import com.tt.news.base.list.BaseAdapter;
import com.tt.news.rss.NewsItem;
import com.tt.news.ui.Navigator;
import com.tt.news.util.TimeUtil;

/**
 * A channel's news rows: title, source and time; a tap opens the item in the browser.
 */
public class ProgramAdapter extends BaseAdapter<ProgramAdapter.ViewHolder, NewsItem>
        implements BaseViewHolder.ItemClickListener<ProgramAdapter.ViewHolder> {
    public ProgramAdapter(Context context) {
        // Must be set before any holder is made, since newViewHolder passes itemClickListener on.
        setItemClickListener(this);
    }

    @Override
    public ViewHolder newViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView, itemClickListener);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_program;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        NewsItem item = getItem(position);
        viewHolder.title.setText(item.title);
        viewHolder.source.setText(item.source);
        String time = TimeUtil.timeAgo(item.pubDateTime);
        // TimeUtil.timeAgo may return null; the feed's own date text is shown instead.
        viewHolder.time.setText(time != null ? time : item.pubDate);
    }

    @Override
    public void onItemClick(ViewHolder viewHolder, View v, int position) {
        NewsItem item = getItem(position);
        // A position with no item opens nothing.
        if (item != null) {
            Navigator.openBrowser(v.getContext(), item.link, 0, item.id);
        }
    }

    @Override
    public void onItemLongClick(ViewHolder viewHolder, View v, int position) {
    }

    /**
     * Looks its three text views up once, so binding only sets text.
     */
    public static class ViewHolder extends BaseViewHolder {
        final TextView title;
        final TextView source;
        final TextView time;

        ViewHolder(View itemView, ItemClickListener clickListener) {
            super(itemView, clickListener);
            title = (TextView) itemView.findViewById(R.id.item_title);
            source = (TextView) itemView.findViewById(R.id.item_source);
            time = (TextView) itemView.findViewById(R.id.item_time);
        }
    }
}
