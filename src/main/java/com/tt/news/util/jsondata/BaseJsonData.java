/*
 * Base for a parsed response bean that records how its result was obtained: the request action
 * (refresh unless set), whether it came from the network or the cache (network unless set), the
 * source URL, a title and a cache-hit flag. Subclasses supply the parsing and the validity check.
 */
package com.tt.news.util.jsondata;

import com.tt.news.util.network.RequestAction;

/**
 * json data entity class
 */

public abstract class BaseJsonData<T> {
    private RequestAction requestAction = RequestAction.REQUEST_REFRESH;
    private DATA_TYPE dataType = DATA_TYPE.NETWORK;
    private String url;
    private String title;
    private boolean cacheHit;

    public RequestAction getRequestAction() {
        return requestAction;
    }

    public void setRequestAction(RequestAction requestAction) {
        this.requestAction = requestAction;
    }

    public DATA_TYPE getDataType() {
        return dataType;
    }

    public void setDataType(DATA_TYPE dataType) {
        this.dataType = dataType;
    }

    /**
     * Final, so subclasses cannot change this test; it is true only while the data type is
     * NETWORK.
     */
    public final boolean isNetwork() {
        return this.dataType == DATA_TYPE.NETWORK;
    }

    /**
     * Called by subclass users to turn the loaded data into the typed result T.
     */
    public abstract T parseData();

    public abstract boolean isValid();

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isCacheHit() {
        return cacheHit;
    }

    public void setCacheHit(boolean cacheHit) {
        this.cacheHit = cacheHit;
    }

    public enum DATA_TYPE {
        NETWORK,
        CACHE
    }
}
