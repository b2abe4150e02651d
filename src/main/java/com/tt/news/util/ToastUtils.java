/*
 * Shows toasts through one Toast kept in a static field. The first call creates it, and later
 * calls replace its text and duration and show it again, so one Toast object is reused throughout.
 * A null context returns null without showing anything. The resource-id overloads resolve the
 * string before delegating, and every default overload uses Duration.SHORT.
 */
package com.tt.news.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    static Toast toast;

    /**
     * Toast时长枚举
     */
    public enum Duration {
        SHORT,
        LONG
    }

    /**
     * 私有构造器
     */
    private ToastUtils() {
        // Throws even when called through reflection, so no instance can be made.
        throw new AssertionError();
    }

    public static Toast showResId(Context context, int resId) {
        return showResIdWithDuration(context, resId, Duration.SHORT);
    }

    /**
     * 根据资源ID显示Toast文本
     */
    public static Toast showResIdWithDuration(Context context, int resId, Duration duration) {
        if (context == null) {
            return null;
        }

        return showWithDuration(context, context.getString(resId), duration);
    }

    public static Toast show(Context context, String text) {
        return showWithDuration(context, text, Duration.SHORT);
    }

    /**
     * 显示Toast文本
     */
    public static Toast showWithDuration(Context context, String text, Duration duration) {
        if (context == null) {
            return null;
        }

        if (toast == null) {
            // Created only on the first call; on later calls the context passed in serves only for
            // the null check.
            toast = Toast.makeText(context, text, duration == Duration.SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        }
        toast.setText(text);
        toast.setDuration(duration == Duration.SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        toast.show();
        return toast;
    }
}
