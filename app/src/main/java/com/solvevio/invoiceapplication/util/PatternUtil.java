/*
 * Checks that amount, unit price and quantity inputs are plain non-negative decimals, and returns
 * false for null instead of throwing.
 */
package com.solvevio.invoiceapplication.util;

import java.util.regex.Pattern;

/**
 * 输入格式校验
 */
public class PatternUtil {

    // 金额: 非负数, 最多两位小数
    private static final Pattern NUMBER = Pattern.compile("^\\d+(\\.\\d{1,2})?$");
    // 单价、数量: 非负数, 最多八位小数
    private static final Pattern COUNT = Pattern.compile("^\\d+(\\.\\d{1,8})?$");

    /**
     * Signs, spaces and a bare trailing dot are rejected: "12." and "-1" fail, while "12.3"
     * passes.
     */
    public static boolean isNumber(String str) {
        return str != null && NUMBER.matcher(str).matches();
    }

    public static boolean isCount(String str) {
        return str != null && COUNT.matcher(str).matches();
    }
}
