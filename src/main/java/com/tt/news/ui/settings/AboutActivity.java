/*
 * Shows the about screen through the hooks of BaseToolbarActivity. initViews fills the version
 * text by formatting the about_version string with the version name from DeviceUtils. The
 * toolbar's own title is set empty, while the separate title view shows the about-us text.
 */
package com.tt.news.ui.settings;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.tt.news.R;
import com.tt.news.base.BaseToolbarActivity;
import com.tt.news.util.DeviceUtils;

public class AboutActivity extends BaseToolbarActivity {

    private static final String TAG = AboutActivity.class.getSimpleName();

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initViews() {
        TextView version = (TextView) findViewById(R.id.about_version);
        version.setText(getString(R.string.about_version, DeviceUtils.getVersionName(this)));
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
        textView.setText(R.string.setting_about_us);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }
}
