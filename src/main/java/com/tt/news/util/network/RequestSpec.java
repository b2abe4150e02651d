/*
 * Contract between a request and its executor: it supplies the tag, payload, parameters and result
 * class, and receives the response and the result.
 */
package com.tt.news.util.network;

import com.tt.news.util.jsondata.BaseJsonData;

import java.util.HashMap;

public interface RequestSpec<T extends BaseJsonData> {
    void setResponse(ResponseInfo<T> response);

    String getTag();

    void onResult(Object result);

    Object getData();

    HashMap<String, String> getParams();

    Class<T> getDataClass();
}
