/*
 * Application class whose onCreate stores the instance in a static field and creates two shared
 * handlers. mainHandler posts to the main looper. backgroundHandler posts to a HandlerThread
 * started at background priority. All three statics stay null until onCreate has run.
 * getCurrentProcessName finds this process's name among the running app processes by matching its
 * pid.
 */
package com.tt.news.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.support.multidex.MultiDexApplication;

public class BaseApplication extends MultiDexApplication {

    public static Handler mainHandler;
    public static Handler backgroundHandler;
    private static BaseApplication instance;
    private static final String TAG = BaseApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mainHandler = new Handler(Looper.getMainLooper());
        // The thread takes this class's simple name, and its looper must exist, so start() has to
        // run before getLooper().
        HandlerThread handlerThread = new HandlerThread(TAG, Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        backgroundHandler = new Handler(handlerThread.getLooper());
    }


    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * 获取当前进程名
     *
     * @param context 上下文
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns null when no running-process entry has this pid.
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

}
