/*
 * Static logging switches and level-gated wrappers around android.util.Log and System.out. A
 * message is written when level is at most the method's threshold. debug passes only at
 * LEVEL_VERBOSE; the info variants pass at VERBOSE or DEBUG; the error variants pass at any of the
 * three defined levels. A level above LEVEL_ERROR silences all Log output. print and println
 * ignore level and depend only on printEnabled. showThreadName prefixes the thread name in
 * brackets, e.g. "[main]hello".
 */
package com.tt.news.util;

import android.util.Log;

public class LogUtils {
    /**
     * Starts at 0 (LEVEL_VERBOSE), so every Log call passes until setLevel raises it.
     */
    public static int level = 0;
    public static boolean logEnabled = false;
    // 打开打印，true：可以打印日志
    public static boolean printEnabled = false;
    // 打印/日志时，是否添加当前线程名
    public static boolean showThreadName = false;
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_ERROR = 2;

    public static void setLevel(int level) {
        LogUtils.level = level;
    }

    public static void setSwitches(boolean enableLogging, boolean enablePrinting) {
        LogUtils.logEnabled = enableLogging;
        LogUtils.printEnabled = enablePrinting;
    }

    public static void info(String tag, String info) {
        if (level <= LEVEL_DEBUG) {
            Log.i(tag, showThreadName ? "[" + currentThreadName() + "]" + info : info);
        }
    }

    public static void infoWithTag(Object cls, String tag, String format) {
        if (level <= LEVEL_DEBUG) {
            // Ignores showThreadName and prefixes the simple name of cls's runtime class in
            // brackets instead.
            Log.i(tag, "[" + cls.getClass().getSimpleName() + "]" + format);
        }
    }

    public static void infoFormat(String tag, String format, Object... args) {
        if (level <= LEVEL_DEBUG) {
            // Formatting happens only after the level check, so filtered calls skip String.format;
            // a pattern that does not fit args throws here.
            format = String.format(format, args);
            Log.i(tag, showThreadName ? "[" + currentThreadName() + "]" + format : format);
        }
    }

    public static void debug(String tag, String info) {
        if (level <= LEVEL_VERBOSE) {
            Log.i(tag, showThreadName ? "[" + currentThreadName() + "]" + info : info);
        }
    }

    public static void error(String tag, String info) {
        if (level <= LEVEL_ERROR) {
            Log.e(tag, showThreadName ? "[" + currentThreadName() + "]" + info : info);
        }
    }

    public static void errorWithException(String tag, String error, Throwable throwable) {
        if (level <= LEVEL_ERROR) {
            Log.e(tag, showThreadName ? "[" + currentThreadName() + "]" + error : error, throwable);
        }
    }

    public static void print(Object info) {
        if (!printEnabled) {
            return;
        }
        System.out.print(showThreadName ? "[" + currentThreadName() + "]" + info : info);
    }

    public static void println(Object info) {
        if (!printEnabled) {
            return;
        }
        System.out.println(showThreadName ? "[" + currentThreadName() + "]" + info : info);
    }

    private static String currentThreadName() {
        Thread thread = Thread.currentThread();
        return (thread == null) ? "" : thread.getName();
    }

}
