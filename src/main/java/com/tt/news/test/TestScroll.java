/*
 * Debug screen that inflates the test scroll layout and, each time it resumes, scrolls the root
 * view's content to (100, 100).
 */
package com.tt.news.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.tt.news.R;

/**
 * Description: 滚动例子
 */
public class TestScroll extends Activity {

    Button titleButton;
    View contentView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = getLayoutInflater();
        contentView = layoutInflater.inflate(R.layout.test_scroll_view, null);
        setContentView(contentView);
        titleButton = (Button) findViewById(R.id.textview_title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // scrollTo sets an absolute offset, so repeated resumes leave the content at the same
        // position instead of adding to it.
        contentView.scrollTo(100, 100);
    }
}
