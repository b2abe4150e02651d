/*
 * Builds pages lazily: getItem makes a new ProgramFragment from the channel at that position, and
 * FragmentStatePagerAdapter saves and drops pages off screen. setChannels swaps the whole list and
 * asks the pager to rebuild. setPrimaryItem records the page in view, which callers read through
 * currentFragment.
 */
package com.tt.news.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.tt.news.ui.ProgramFragment;
import com.tt.news.ui.drag.ChannelEntity;

import java.util.ArrayList;

/**
 * One ProgramFragment page per channel, titled with the channel's name.
 */
public class ChannelPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Starts empty, so getCount is 0 until setChannels; setChannels keeps the caller's list and
     * getChannels returns that same list.
     */
    private ArrayList<ChannelEntity> channels = new ArrayList<>();
    /**
     * The page shown.
     */
    public ProgramFragment currentFragment;

    public ChannelPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
    }

    public void setChannels(ArrayList<ChannelEntity> channels) {
        this.channels = channels;
        notifyDataSetChanged();
    }

    public ArrayList<ChannelEntity> getChannels() {
        return channels;
    }

    @Override
    public Fragment getItem(int position) {
        ChannelEntity channel = channels.get(position);
        return ProgramFragment.newInstance(position, channel.getId(), channel.getName(), channel.getUrl());
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return channels.get(position).getName();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The cast holds because getItem only makes ProgramFragment pages; the field stays null
        // until the pager first picks a page.
        currentFragment = (ProgramFragment) object;
    }
}
