/*
 * Request config whose response is parsed into a BaseJsonData subtype. The constructor tag and the
 * params pass straight through to RequestConfig.
 */
package com.tt.news.request;

import com.tt.news.util.jsondata.BaseJsonData;
import com.tt.news.util.network.RequestConfig;

import java.util.HashMap;

public abstract class JsonRequest<T extends BaseJsonData> extends RequestConfig<T> {

    public JsonRequest(Object tag) {
        super(tag);
    }

    @Override
    public void setParams(HashMap<String, String> params) {
        super.setParams(params);
    }
}
