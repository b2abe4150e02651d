/*
 * Settings screen with three rows: feedback, rating, and about. initViews registers this activity
 * as the click listener of each row. onClick dispatches on the view id to Navigator, which opens
 * the feedback conversation, the app market page, or the about screen. As in AboutActivity, the
 * toolbar title is blanked and the title view shows setting_title.
 */
package com.tt.news.ui.settings;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.tt.news.R;
import com.tt.news.base.BaseToolbarActivity;
import com.tt.news.ui.Navigator;

public class SettingActivity extends BaseToolbarActivity implements View.OnClickListener {

    private static final String TAG = SettingActivity.class.getSimpleName();

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews() {
        findViewById(R.id.setting_feedback).setOnClickListener(this);
        findViewById(R.id.setting_score).setOnClickListener(this);
        findViewById(R.id.setting_about).setOnClickListener(this);

    }

    @Override
    protected void initToolbar(Toolbar toolbar) {
        toolbar.setTitle("");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initTitleView(TextView textView) {
        textView.setText(R.string.setting_title);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the three ids registered in initViews are handled; any other id falls through and
        // does nothing.
        switch (id) {
            case R.id.setting_feedback:
                Navigator.openConversationDetail(view.getContext());
                break;
            case R.id.setting_score:
                Navigator.openMarket(view.getContext());
                break;
            case R.id.setting_about:
                Navigator.openAbout(view.getContext());
                break;
        }
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }
}
