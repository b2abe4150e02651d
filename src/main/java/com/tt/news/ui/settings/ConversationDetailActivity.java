/*
 * Hosts the FeedbackAPI feedback screen with the toolbar hidden. initData registers this activity
 * with FeedbackAPI, then puts the SDK's feedback fragment into the content container. onDestroy
 * clears the fragment and the activity from FeedbackAPI. When the activity is finishing rather
 * than being recreated, onDestroy also kills the app's own process.
 */
package com.tt.news.ui.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.tt.news.R;
import com.tt.news.base.BaseToolbarActivity;
import com.tt.news.util.LogUtils;

public class ConversationDetailActivity extends BaseToolbarActivity {

    private static final String TAG = ConversationDetailActivity.class.getSimpleName();

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initToolbar(Toolbar toolbar) {
        toolbar.setVisibility(View.GONE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The activity must be set in FeedbackAPI's static field before the fragment is fetched;
        // cleanActivity in onDestroy clears it again.
        FeedbackAPI.activity = this;

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Fragment fragment = FeedbackAPI.getFeedbackFragment();
        ft.replace(R.id.content, fragment);
        ft.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These clears run on every destroy, including recreation, and the new instance's initData
        // sets everything up again.
        FeedbackAPI.cleanFeedbackFragment();
        FeedbackAPI.cleanActivity();
        if (isFinishing()) {
            int myPid = android.os.Process.myPid();
            LogUtils.debug(TAG, "exit.myPid = " + myPid);
            // Closing this screen kills the process it runs in, so all cleanup must come before
            // this call. A screen destroyed to be recreated keeps its process.
            android.os.Process.killProcess(myPid);
        }
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }
}
