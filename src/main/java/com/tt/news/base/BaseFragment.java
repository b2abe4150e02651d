/*
 * Inflates a subclass layout, passes it initial data and offers shared UI helpers such as
 * double-tap detection, menu icons and snackbar messages. onCreateView inflates the layout and
 * calls initViews, and onActivityCreated later calls initData. Both steps are skipped while the
 * host activity is finishing.
 */
package com.tt.news.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tt.news.R;
import com.tt.news.util.SnackbarUtil;
import com.tt.news.util.network.ResponseInfo;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;

public abstract class BaseFragment extends LazyFragment {

    /**
     * Final so every subclass goes through the finishing check. A finishing activity yields a null
     * view and no initViews call, while a null activity counts as not finishing.
     */
    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = null;
        if (getActivity() == null || !getActivity().isFinishing()) {
            viewGroup = (ViewGroup) inflater.inflate(getLayoutId(), container, false);
            initViews(viewGroup);
        }
        return viewGroup;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null && getActivity().isFinishing()) return;
        // Saved state takes precedence over the launch intent's extras, and with neither of them
        // initData gets null.
        if (savedInstanceState != null) {
            initData(savedInstanceState);
        } else if (getActivity() == null || getActivity().getIntent() == null) {
            initData(null);
        } else {
            Intent intent = getActivity().getIntent();
            initData(intent.getExtras());
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(View parentView);

    protected abstract void initData(Bundle intentExtras);

    //for double click
    private int clickCount;
    private long firstClickTime;
    private long secondClickTime;
    private int firstClickViewId;
    private int secondClickViewId;

    protected void onDoubleClick() {
    }

    /**
     * Counts ACTION_DOWN presses in pairs across every view it is attached to, since the counters
     * live on the fragment. The second press fires onDoubleClick only if it comes under 1000 ms
     * after the first and on a view with the same id, and the pair resets either way. Example:
     * presses at 0 and 600 ms fire it, but presses at 0 and 1500 ms do not. Returning false leaves
     * normal click handling in place.
     */
    protected View.OnTouchListener doubleClickListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                clickCount++;
                if (clickCount == 1) {
                    firstClickTime = System.currentTimeMillis();
                    firstClickViewId = v.getId();
                } else if (clickCount == 2) {
                    secondClickTime = System.currentTimeMillis();
                    secondClickViewId = v.getId();
                    if (secondClickTime - firstClickTime < 1000
                            && firstClickViewId == secondClickViewId) {
                        onDoubleClick();
                    }
                    clickCount = 0;
                    firstClickTime = 0;
                    secondClickTime = 0;
                }
            }
            return false;
        }
    };

    //show menu icons
    public static void showMenuIcons(Menu menu) {
        // Only menus whose class is named MenuBuilder are touched. The hidden setter is called by
        // reflection, and any failure is just printed.
        if (menu != null && menu.getClass().getSimpleName().equals("MenuBuilder")) {
            try {
                Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", boolean.class);
                m.setAccessible(true);
                m.invoke(menu, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setStatusBarColor(color);
        }
    }

    protected void showMessage(int resId) {
        showSnackbar(getString(resId));
    }

    protected void showSnackbar(String msg) {
        // Anchored to the root view, which is null if onCreateView skipped inflation.
        SnackbarUtil.showSnackbar(getView(), msg);
    }

    protected void handleErrorCode(final int code) {
        // Codes other than these three show nothing.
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
