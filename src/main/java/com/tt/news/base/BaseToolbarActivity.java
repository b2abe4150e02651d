/*
 * Puts a subclass content layout under a shared toolbar screen and wires that toolbar in as the
 * action bar. onCreate sets the base layout and inflates the content into its FrameLayout. It then
 * calls initViews, initData, initToolbar, initTitleView and onToolbarReady in that order, and adds
 * a home button that finishes the activity. Subclasses then use the fragment helpers, a lazily
 * built progress dialog and snackbar messages anchored to the content area.
 */
package com.tt.news.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tt.news.R;
import com.tt.news.util.SnackbarUtil;
import com.tt.news.util.network.ResponseInfo;

import java.net.HttpURLConnection;

public abstract class BaseToolbarActivity extends BaseActivity {

    protected Toolbar toolbar;
    protected FrameLayout contentLayout;
    protected TextView titleView;
    protected CoordinatorLayout baseLayout;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first, because every findViewById below looks in this layout, which subclasses
        // may swap through getLayoutResId.
        setContentView(getLayoutResId());

        contentLayout = (FrameLayout) findViewById(R.id.layout_content);

        int contentLayoutId = getContentLayoutId();
        // A content id of 0 adds no view and leaves the frame empty.
        if (contentLayoutId != 0) {
            View contentView = LayoutInflater.from(this).inflate(contentLayoutId, null);
            contentLayout.addView(contentView);
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        baseLayout = (CoordinatorLayout) findViewById(R.id.layout_base);
        titleView = (TextView) findViewById(R.id.tv_center_title);

        // Views are set up before data arrives. initData gets the saved bundle after recreation
        // and otherwise the launch intent's extras, which may be null.
        initViews();
        if (savedInstanceState != null) {
            initData(savedInstanceState);
        } else {
            Intent intent = getIntent();
            initData(intent.getExtras());
        }

        // initToolbar and initTitleView run before setSupportActionBar and onToolbarReady runs
        // after it, so only onToolbarReady can rely on getSupportActionBar.
        initToolbar(toolbar);
        initTitleView(titleView);
        setSupportActionBar(toolbar);

        onToolbarReady(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // show the home button, handled in onOptionsItemSelected
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        int id = item.getItemId();
        // The home button closes this screen.
        if (id == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    protected int getLayoutResId() {
        return R.layout.activity_layout_base;
    }

    protected abstract void initData(Bundle extras);

    protected abstract void initViews();

    protected abstract int getContentLayoutId();

    /**
     * Called before the toolbar becomes the action bar, so it works on the Toolbar object
     * directly.
     */
    protected abstract void initToolbar(Toolbar toolbar);

    protected void initTitleView(TextView titleView) {
    }

    protected void onToolbarReady(Toolbar toolbar) {
    }

    /**
     * Every add overload ends here. Custom animations apply only when both ids are nonzero. A null
     * tag adds the fragment untagged and makes an unnamed back stack entry. The transaction is
     * committed rather than run at once, and commit throws IllegalStateException once the activity
     * state has been saved.
     */
    protected void addFragment(int containerViewId, Fragment fragment, boolean addToBackStack, String tag, int enterAnim, int exitAnim) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (enterAnim != 0 && exitAnim != 0) {
            transaction.setCustomAnimations(enterAnim, exitAnim);
        }
        if (tag == null) {
            transaction.add(containerViewId, fragment);
        } else {
            transaction.add(containerViewId, fragment, tag);
        }
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    protected void addFragment(int containerViewId, Fragment fragment, boolean addToBackStack, String tag) {
        addFragment(containerViewId, fragment, addToBackStack, tag, 0, 0);
    }

    /**
     * Adds with animations but with no tag and no back stack entry.
     */
    protected void addFragment(int containerViewId, Fragment fragment, int enterAnim, int exitAnim){
        addFragment(containerViewId, fragment, false, null, enterAnim, exitAnim);
    }

    protected void addFragment(int containerViewId, Fragment fragment, boolean addToBackStack) {
        addFragment(containerViewId, fragment, addToBackStack, null);
    }

    protected void addFragment(int containerViewId, Fragment fragment, String tag) {
        addFragment(containerViewId, fragment, false, tag);
    }

    public void addFragment(int containerViewId, Fragment fragment) {
        addFragment(containerViewId, fragment, false);
    }

    protected Fragment findFragment(int containerViewId) {
        return getSupportFragmentManager().findFragmentById(containerViewId);
    }

    protected void removeFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.remove(fragment);
        transaction.commit();
    }

    protected void hideFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(fragment);
        transaction.commit();
    }

    protected void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.show(fragment);
        transaction.commit();
    }

    protected void replaceContent(Fragment fragment) {
        // Replaces whatever fragments sit in the shared content frame.
        replaceFragment(R.id.layout_content, fragment);
    }

    protected void replaceFragment(int containerViewId, Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(containerViewId, fragment);
        transaction.commit();
    }

    protected void setToolbarHidden(boolean hidden) {
        // GONE rather than INVISIBLE, so the toolbar and divider give up their space. Views that
        // are missing are skipped.
        int visibility = hidden ? View.GONE : View.VISIBLE;
        if (toolbar != null) {
            toolbar.setVisibility(visibility);
        }
        View dividerLine = findViewById(R.id.divider_line);
        if (dividerLine != null) {
            dividerLine.setVisibility(visibility);
        }
    }

    protected void showProgress() {
        // One dialog is created lazily and reused, and show is skipped while it is already
        // visible.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(BaseToolbarActivity.this);
        }
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    protected void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showMessage(int resId) {
        showSnackbar(getString(resId));
    }

    public void showSnackbar(String msg) {
        // Anchored to the content frame found in onCreate.
        SnackbarUtil.showSnackbar(contentLayout, msg);
    }

    public void showErrorByCode(int code) {
        // Maps codes to messages the same way as the fragment helper, and other codes show
        // nothing.
        switch (code) {
            case ResponseInfo.CODE_NETWORK_ERROR:
                showMessage(R.string.no_network_message);
                break;
            case ResponseInfo.CODE_PARSE_ERROR:
                showMessage(R.string.error_network_message);
                break;
            case HttpURLConnection.HTTP_OK:
                showMessage(R.string.error_200_network_message);
                break;
        }
    }
}
