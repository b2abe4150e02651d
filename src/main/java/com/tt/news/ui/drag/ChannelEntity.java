/*
 * Carries one channel as a mutable bean that can travel in a Bundle or Intent. writeToParcel and
 * the Parcel constructor must keep the same field order (id, name, sortIndex, url, keyWord); a
 * change to one without the other reads fields into the wrong places.
 */
package com.tt.news.ui.drag;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One channel: a sortIndex of 0 or more places it among my channels, a negative one hides it.
 */
public class ChannelEntity implements Parcelable {
    private int id;
    private String name;
    /**
     * ChannelAdapter sets it to -1 when a channel moves to the other group.
     */
    private int sortIndex;
    private String url;
    private String keyWord;

    public ChannelEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    protected ChannelEntity(Parcel in) {
        id = in.readInt();
        name = in.readString();
        sortIndex = in.readInt();
        url = in.readString();
        keyWord = in.readString();
    }

    /**
     * The Parcelable protocol finds this static field by name to rebuild instances and arrays.
     */
    public static final Creator<ChannelEntity> CREATOR = new Creator<ChannelEntity>() {
        @Override
        public ChannelEntity createFromParcel(Parcel in) {
            return new ChannelEntity(in);
        }

        @Override
        public ChannelEntity[] newArray(int size) {
            return new ChannelEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(sortIndex);
        dest.writeString(url);
        dest.writeString(keyWord);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
