/*
 * Runs an RSS load through the shared request machinery, with no API path. load gives the callback
 * the base params and a tag. It then refreshes when the direction is "up" in any letter case, and
 * loads more otherwise. TaskCallback supplies the work as doInBackground, whose result becomes the
 * request body, and it reports non-success responses to onFailure.
 */
package com.tt.news.request;

import com.tt.news.config.UrlBuilder;
import com.tt.news.rss.RssNewsData;
import com.tt.news.util.network.ResponseInfo;

import java.util.HashMap;

public class TaskRunner extends BaseRequest {

    public void load(TaskCallback callback, String tag, String direction) {
        callback.setParams(buildParams());
        callback.setTag(tag);
        // equalsIgnoreCase on the constant is false for null or DIRECTION_NONE, so both of those
        // take the loadMore path.
        if (UrlBuilder.DIRECTION_UP.equalsIgnoreCase(direction)) {
            refresh(callback);
        } else {
            loadMore(callback);
        }
    }

    public static abstract class TaskCallback extends JsonRequest<RssNewsData> {

        public TaskCallback(Object tag) {
            super(tag);
        }

        @Override
        public Class<RssNewsData> getDataClass() {
            return RssNewsData.class;
        }

        /**
         * Runs on the background thread; its result is handed to the loaded RssNewsData.
         */
        public abstract Object doInBackground();

        @Override
        public Object buildRequestBody() {
            return doInBackground();
        }

        @Override
        public void setResponse(ResponseInfo<RssNewsData> response) {
            // A success response triggers no callback here; only a non-success code reaches
            // onFailure.
            if (response.getCode() != ResponseInfo.CODE_SUCCESS) {
                onFailure(response);
            }
        }

        public abstract void onFailure(ResponseInfo<RssNewsData> info);
    }

    @Override
    protected String getApiPath() {
        return null;
    }

    @Override
    protected void fillParams(HashMap<String, String> params) {

    }

}
