package com.solvevio.invoiceapplication.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具: 服务期限的日期为 yyyy-MM-dd, 选择的月份为 yyyy-MM
 */
public class DateUtil {

    public enum DatePattern {
        ONLY_MINUTE("yyyy-MM-dd HH:mm"),
        ONLY_DAY("yyyy-MM-dd"),
        ONLY_MONTH("yyyy-MM");

        private final String value;

        DatePattern(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public static String getNowDate(DatePattern pattern) {
        // A new formatter on each call, because SimpleDateFormat is not thread-safe. Locale.CHINA
        // keeps the digits ASCII whatever the device language.
        return new SimpleDateFormat(pattern.getValue(), Locale.CHINA).format(new Date());
    }

    /**
     * Compares the months of two dates: -1 if date2 is in an earlier month than date1, 0 for the
     * same month, 1 for a later one. A date that cannot be read counts as the same month.
     */
    public static int judgeDate(String date1, String date2) {
        // Only year and month are read, so "2020-03-01" and "2020-03-31" are the same month.
        // parse(String) stops after "yyyy-MM" and ignores the rest of a longer date.
        SimpleDateFormat sdf = new SimpleDateFormat(DatePattern.ONLY_MONTH.getValue(), Locale.CHINA);
        try {
            return Integer.signum(sdf.parse(date2).compareTo(sdf.parse(date1)));
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The date month months after date, e.g. ("2020-12-31", 1) gives "2021-01-31"; "" if date
     * cannot be read.
     */
    public static String getDateAfterMonth(String date, int month) {
        SimpleDateFormat sdf = new SimpleDateFormat(DatePattern.ONLY_DAY.getValue(), Locale.CHINA);
        try {
            Calendar calendar = Calendar.getInstance();
            // Parsing is lenient, so "2020-02-30" is read as 2020-03-01.
            calendar.setTime(sdf.parse(date));
            // Calendar clamps to the end of a shorter month: ("2020-01-31", 1) gives "2020-02-29".
            calendar.add(Calendar.MONTH, month);
            return sdf.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Whole months a service period covers, counting both end days:
     * "2020-01-01" to "2020-03-31" is 3. 0 if a date cannot be read.
     */
    public static int getMonthDiff(String startDate, String endDate) {
        SimpleDateFormat sdf = new SimpleDateFormat(DatePattern.ONLY_DAY.getValue(), Locale.CHINA);
        try {
            Calendar start = Calendar.getInstance();
            start.setTime(sdf.parse(startDate));
            Calendar end = Calendar.getInstance();
            end.setTime(sdf.parse(endDate));
            // Moving the end one day later makes the last day count: 2020-03-31 becomes
            // 2020-04-01, and April minus January is 3.
            end.add(Calendar.DAY_OF_MONTH, 1);
            int months = (end.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12
                    + end.get(Calendar.MONTH) - start.get(Calendar.MONTH);
            // A partly covered last month is dropped. 2020-01-15 to 2020-03-10 becomes end 03-11,
            // which is 2 months; 11 < 15, so the result is 1.
            if (end.get(Calendar.DAY_OF_MONTH) < start.get(Calendar.DAY_OF_MONTH)) {
                months--;
            }
            return months;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
