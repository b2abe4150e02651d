/*
 * Holds the single setup call for the MobclickAgent analytics SDK.
 */
package com.tt.umeng;

import com.umeng.analytics.MobclickAgent;

/**
 * Sets up the analytics SDK once per process.
 */
public class UmengAnalytics {

    public static void init() {
        // Pages are tracked by hand (UmengActivity, ProgramFragment), not per activity.
        MobclickAgent.openActivityDurationTrack(false);
    }
}
