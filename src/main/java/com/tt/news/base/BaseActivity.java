/*
 * Adds one abstract hook to UmengActivity, which every concrete activity must implement.
 */
package com.tt.news.base;

/**
 * Base of every screen: page tracking comes from UmengActivity, and each screen names itself for
 * the log.
 */
public abstract class BaseActivity extends UmengActivity {

    protected abstract String getLogTag();
}
