/*
 * Shared base for the app's requests: it holds a PNG MIME constant and adds no parameters of its
 * own.
 */
package com.tt.news.request;

import java.util.HashMap;

public abstract class BaseRequest extends com.tt.news.util.network.BaseRequest {

    protected static final String MIME_TYPE_PNG = "image/png";

    @Override
    protected void fillParams(HashMap<String, String> params) {
    }

}
