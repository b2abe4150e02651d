package com.baidu.mobads;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Stand-in for the Baidu ad SDK's splash ad: there is no ad service, so no ad is shown and the
 * listener is told that the request failed.
 */
public class SplashAd {

    /**
     * The failure is reported inside the constructor, before it returns, unlike the Baidu SDK,
     * which calls back after its ad request.
     */
    public SplashAd(Context context, ViewGroup adContainer, SplashAdListener listener, String adPlaceId, boolean canClick) {
        listener.onAdFailed("no ad service");
    }
}
