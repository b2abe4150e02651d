package com.tt.news.util;

import android.support.design.widget.Snackbar;
import android.view.View;

public class SnackbarUtil {
	/**
	 * 展示Snackbar
	 * @param view  锚点
	 * @param resId  文本资源ID
	 */
	public static void showSnackbar(View view, int resId) {
		// The text is resolved from the view's resources, so view must not be null.
		showSnackbar(view, view.getResources().getString(resId));
	}
	
	/**
	 * 展示Snackbar
	 * @param view  锚点
	 * @param text  显示文本
	 */
	public static void showSnackbar(View view, String text) {
		// Shown for the short duration, anchored to the given view.
		Snackbar.make(view, text, Snackbar.LENGTH_SHORT).show();
	}
}
