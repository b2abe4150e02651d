/*
 * Mutable holder for one request: its tag, query parameters, headers, path, payload data and a
 * cacheable flag. It implements the getter half of RequestSpec. Subclasses supply response
 * handling, the result class and buildRequestBody. BaseRequest.request overwrites the data,
 * parameters and tag before execution.
 */
package com.tt.news.util.network;

import com.tt.news.util.jsondata.BaseJsonData;

import java.util.HashMap;

public abstract class RequestConfig<T extends BaseJsonData> implements RequestSpec<T> {
    private String tag;
    private HashMap<String, String> params;
    private HashMap<String, String> headers;
    private String path;
    private Object data;
    /**
     * Requests are cacheable unless setCacheable(false) is called.
     */
    private boolean cacheable = true;

    /**
     * The constructor's data may later be replaced when BaseRequest.request calls setData.
     */
    public RequestConfig(Object param) {
        this.data = param;
    }

    public void setData(Object param) {
        this.data = param;
    }

    @Override
    public Object getData() {
        return data;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String getTag() {
        return tag;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    /**
     * Writes the same field as setParams.
     */
    public void setRequestParams(HashMap<String, String> params) {
        this.params = params;
    }

    @Override
    public HashMap<String, String> getParams() {
        return this.params;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(HashMap<String, String> headers) {
        this.headers = headers;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
    }

    public boolean isCacheable() {
        return cacheable;
    }

    /**
     * Always false here; a subclass can override it to ask for a loading indicator.
     */
    public boolean isShowLoading() {
        return false;
    }

    public abstract Object buildRequestBody();
}
