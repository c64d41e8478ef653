/*
 * Small string checks for empty input and for mainland mobile numbers, plus two-decimal formatting
 * handed to DoubleUtil.
 */
package com.solvevio.invoiceapplication.util;

import java.util.regex.Pattern;

/**
 * 字符串校验
 */
public class StrUtils {

    // 手机号: 1 开头, 第二位 3-9, 共 11 位
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * A string made only of spaces counts as not empty here.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    // 保留两位小数, 如 0.3 -> "0.30"
    public static String format2(double value) {
        return DoubleUtil.twoDecimal(value);
    }
}
