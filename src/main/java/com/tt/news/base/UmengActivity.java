/*
 * Reports sessions on every resume and pause to the Umeng analytics agent. When a subclass names
 * the page, it also reports page start and end. It retries a back press that throws
 * IllegalStateException.
 */
package com.tt.news.base;

import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

public class UmengActivity extends PermissionBaseActivity {

    /**
     * 获取当前页面名称，需要在onPause和onResume方法内使用
     */
    protected String getPageName() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        String pageName = getPageName();
        // Page tracking is skipped for the default null name, but the session call below always
        // runs.
        if (!TextUtils.isEmpty(pageName)) {
            System.out.println("****" + pageName + "_start");
            MobclickAgent.onPageStart(pageName);
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        String pageName = getPageName();
        if (!TextUtils.isEmpty(pageName)) {
            System.out.println("****" + pageName + "_end");
            MobclickAgent.onPageEnd(pageName);
        }
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
        } catch (IllegalStateException e) {
            // onStateNotSaved runs before a single retry, and if the retry also fails, finish is
            // the fallback.
            e.printStackTrace();
            onStateNotSaved();
            // retry after marking the state as not saved
            try {
                super.onBackPressed();
            } catch (Exception e2) {
                e2.printStackTrace();
                try {
                    finish();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        }
    }
}
