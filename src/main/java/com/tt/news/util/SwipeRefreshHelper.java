/*
 * Connects a SwipeRefreshLayout to a callback and tints its spinner from the current theme. setup
 * registers this object as the refresh listener, so a pull gesture runs RefreshCallback.refresh.
 * setRefreshing turns the spinner on after a short delay and off at once.
 */
package com.tt.news.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;

import com.tt.news.R;

/**
* SwipeRefreshLayout的辅助处理
*/
public class SwipeRefreshHelper implements SwipeRefreshLayout.OnRefreshListener {
private RefreshCallback callback;
/**
 * This is the last requested state, read by the delayed task when it runs.
 */
private boolean refreshing;

/**
* 刷新回调
*/
public interface RefreshCallback {
	void refresh();
}

private SwipeRefreshLayout refreshLayout;

/**
* 构造方法
* @param activity  环境
* @param refreshLayout  下拉刷新
* @param callback   下拉回调
*/
public SwipeRefreshHelper(Activity activity, SwipeRefreshLayout refreshLayout, RefreshCallback callback) {
	setup(activity, refreshLayout, callback);
}

/**
* 设置下拉菊花控件
* @param activity  环境
* @param refreshLayout  下拉刷新
* @param callback   下拉回调
*/
public void setup(Activity activity, SwipeRefreshLayout refreshLayout, RefreshCallback callback) {
	this.callback = callback;
	this.refreshLayout = refreshLayout;
	this.refreshLayout.setOnRefreshListener(this);
	// 从主题读取刷新指示器颜色
	TypedArray ta = obtainThemeAttributes(activity, R.attr.swipeToRefreshStyle, R.styleable.RefreshIndicator);
	// Index 0 is RefreshIndicator's first attribute, with colorAccent as the fallback. The same
	// color fills all four scheme slots.
	int refreshColor = ta.getColor(0, activity.getResources().getColor(R.color.colorAccent));
	ta.recycle();
	this.refreshLayout.setColorSchemeColors(refreshColor, refreshColor, refreshColor, refreshColor);
}

public void setRefreshing(boolean refreshing) {
	this.refreshing = refreshing;
	if (this.refreshing) {
	    // 延迟50毫秒后按当时的状态设置
	    refreshLayout.postDelayed(new Runnable() {
	        @Override
	        public void run() {
	            refreshLayout.setRefreshing(SwipeRefreshHelper.this.refreshing);
	        }
	    }, 50);
	} else {
	    refreshLayout.setRefreshing(false);
	}
}

public boolean isRefreshing() {
	// This reads the layout itself, so it stays false during the 50 ms delay after
	// setRefreshing(true).
	return refreshLayout.isRefreshing();
}

@Override
public void onRefresh() {
	callback.refresh();
}

public void setEnabled(boolean enabled) {
	refreshLayout.setEnabled(enabled);
}

/**
* 从样式文件获取指定属性的取值
* @param context  环境
* @param attr  属性
* @param attrs  属性集合
* @return 样式集合
*/
public static TypedArray obtainThemeAttributes(Context context, int attr, int[] attrs) {
	TypedValue typedValue = new TypedValue();
	context.getTheme().resolveAttribute(attr, typedValue, true);
	// attr is resolved to a style resource, and attrs are then read from that style.
	return context.obtainStyledAttributes(typedValue.resourceId, attrs);
}
}
