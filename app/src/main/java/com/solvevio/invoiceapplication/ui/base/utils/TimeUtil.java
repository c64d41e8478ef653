/*
 * Formats a Date as dash-separated year-month or year-month-day text, in the device's time zone.
 */
package com.solvevio.invoiceapplication.ui.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期转字符串 (EN: 以 "-" 分隔)
 */
public class TimeUtil {

    // 例: 2021-07
    public static String getDateStringByENYM(Date date) {
        // A new formatter per call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(date);
    }

    // 例: 2021-07-21
    public static String getDateStringByENYMD(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
