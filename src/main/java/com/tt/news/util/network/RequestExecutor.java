/*
 * Three entry points share run, differing only in whether the response reaches config. Fetching
 * and building the bean happen on the background thread, then one post to the main thread delivers
 * response and result in that order. The bean's parseData also runs on the main thread, just
 * before onResult.
 */
package com.tt.news.util.network;

import com.tt.news.util.BaseApplication;
import com.tt.news.util.HttpUtil;
import com.tt.news.util.jsondata.BaseJsonData;
import com.tt.news.util.jsondata.DataCallback;

import java.nio.charset.Charset;

/**
 * Runs a request: the URL (the request's tag) is fetched on BaseApplication.backgroundHandler, the
 * data class's bean is built there, and the response and result are handed back on mainHandler.
 */
public class RequestExecutor {

    public static <T extends BaseJsonData> void execute(RequestAction action, RequestConfig<T> config) {
        run(action, config, true);
    }

    /**
     * There is no response cache: the beans keep what they load themselves (RssNewsData stores its
     * items), so a cached request runs like any other.
     */
    public static <T extends BaseJsonData> void executeCached(RequestAction action, RequestConfig<T> config) {
        run(action, config, true);
    }

    /**
     * Only a result is handed back; the response, and so any failure, is not reported.
     */
    public static <T extends BaseJsonData> void executeSilently(RequestAction action, RequestConfig<T> config) {
        run(action, config, false);
    }

    private static <T extends BaseJsonData> void run(final RequestAction action, final RequestConfig<T> config,
                                                     final boolean reportResponse) {
        BaseApplication.backgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                // A response is built for every outcome, so failures can be reported as well.
                final ResponseInfo<T> response = new ResponseInfo<>();
                response.setRequestAction(action);
                response.setTag(config.getTag());
                // The tag is used as both tag and url.
                response.setUrl(config.getTag());
                T bean = null;
                String body = HttpUtil.fetchText(config.getTag());
                // fetchText gives null on failure; no bean is then made, so onResult never runs
                // and only a reported response shows the error.
                if (body == null) {
                    response.setCode(ResponseInfo.CODE_NETWORK_ERROR);
                } else {
                    response.setCode(ResponseInfo.CODE_SUCCESS);
                    response.setJson(body);
                    try {
                        // The data class needs a public no-argument constructor; failing that, the
                        // exception is thrown on the background thread.
                        bean = config.getDataClass().newInstance();
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                    // The action travels with the bean so BaseFragment.updateData can tell refresh
                    // from load-more.
                    bean.setRequestAction(action);
                    // Only DataCallback beans see the body, as UTF-8 bytes, together with
                    // config.buildRequestBody().
                    if (bean instanceof DataCallback) {
                        ((DataCallback) bean).onDataLoaded(body.getBytes(Charset.forName("UTF-8")), config.buildRequestBody());
                    }
                }
                // A final copy, so the main-thread Runnable can capture it.
                final T result = bean;
                BaseApplication.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (reportResponse) {
                            // Set before onResult, so config already holds the code when the
                            // result arrives.
                            config.setResponse(response);
                        }
                        if (result != null) {
                            config.onResult(result.parseData());
                        }
                    }
                });
            }
        });
    }
}
