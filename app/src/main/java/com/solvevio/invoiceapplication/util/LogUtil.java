/*
 * Sends debug and error messages to Logcat under one fixed tag, and drops them whenever the
 * build's LOG_DEBUG flag is false.
 */
package com.solvevio.invoiceapplication.util;

import android.util.Log;

import com.solvevio.invoiceapplication.BuildConfig;

/**
 * 日志: 只在 BuildConfig.LOG_DEBUG 打开时输出
 */
public class LogUtil {

    private static final String TAG = "invoice";

    public static void d(String msg) {
        if (BuildConfig.LOG_DEBUG) Log.d(TAG, msg);
    }

    public static void e(String msg) {
        if (BuildConfig.LOG_DEBUG) Log.e(TAG, msg);
    }
}
