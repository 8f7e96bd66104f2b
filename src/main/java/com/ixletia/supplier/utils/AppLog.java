/*
 * Thin static wrappers over android.util.Log; each passes the message through String.valueOf, so a
 * null message is logged as "null".
 */
package com.ixletia.supplier.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class AppLog {

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logExceptionMsg(Throwable e) {
        Log.e("AppLog", String.valueOf(e.getMessage()), e);
    }
}
