/*
 * Carries the outcome of one request: status code, message, raw JSON, URL, tag and the action that
 * issued it (refresh unless set).
 */
package com.tt.news.util.network;

import com.tt.news.util.jsondata.BaseJsonData;

public class ResponseInfo<T extends BaseJsonData> {
    /**
     * 200 marks success. The negative codes mark local failures, kept apart from HTTP status
     * values: network error, parse error and timeout.
     */
    public static final int CODE_SUCCESS = 200;
    public static final int CODE_NETWORK_ERROR = -21000;
    public static final int CODE_PARSE_ERROR = -21001;
    public static final int CODE_TIMEOUT = -21002;
    /**
     * Stays 0 until setCode is called, which matches none of the constants above.
     */
    private int code;
    private String message;
    /**
     * Holds the raw response text as received, before any parsing.
     */
    private String json;
    private String url;
    private String tag;
    private RequestAction requestAction = RequestAction.REQUEST_REFRESH;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public RequestAction getRequestAction() {
        return requestAction;
    }

    public void setRequestAction(RequestAction requestAction) {
        this.requestAction = requestAction;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
