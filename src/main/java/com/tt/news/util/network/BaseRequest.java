/*
 * Base for API requests. Each subclass supplies its query parameters through fillParams and its
 * API path. request builds a fresh parameter map, stores the caller's data, the parameters and the
 * API path as the tag in the config, and then hands the config to RequestExecutor as a refresh.
 * The protected helpers pass a config on with either the refresh or the load-more action, in
 * plain, cached or silent form.
 */
package com.tt.news.util.network;

import com.tt.news.util.jsondata.BaseJsonData;

import java.util.HashMap;

public abstract class BaseRequest {

    public <T extends BaseJsonData> void request(RequestConfig<T> requestConfig, Object data) {
        HashMap<String, String> params = buildParams();
        requestConfig.setData(data);
        requestConfig.setParams(params);
        // The API path becomes the config's tag, replacing any tag that was set earlier.
        requestConfig.setTag(getApiPath());
        refresh(requestConfig);
    }

    protected abstract void fillParams(HashMap<String, String> params);

    protected abstract String getApiPath();

    protected final <T extends BaseJsonData> void refresh(RequestConfig<T> requestConfig) {
        RequestExecutor.execute(RequestAction.REQUEST_REFRESH, requestConfig);
    }

    protected final <T extends BaseJsonData> void refreshCached(RequestConfig<T> requestConfig) {
        RequestExecutor.executeCached(RequestAction.REQUEST_REFRESH, requestConfig);
    }

    protected final <T extends BaseJsonData> void loadMore(RequestConfig<T> requestConfig) {
        RequestExecutor.execute(RequestAction.REQUEST_LOADMORE, requestConfig);
    }

    protected final <T extends BaseJsonData> void loadMoreCached(RequestConfig<T> requestConfig) {
        RequestExecutor.executeCached(RequestAction.REQUEST_LOADMORE, requestConfig);
    }

    protected final <T extends BaseJsonData> void refreshSilently(RequestConfig<T> requestConfig) {
        RequestExecutor.executeSilently(RequestAction.REQUEST_REFRESH, requestConfig);
    }

    /**
     * A new map on each call means fillParams never sees entries from an earlier request.
     */
    public final HashMap<String, String> buildParams() {
        HashMap<String, String> params = new HashMap<>();
        fillParams(params);
        return params;
    }
}
