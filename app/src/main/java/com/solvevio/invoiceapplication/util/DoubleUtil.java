/*
 * Formats amounts with exactly two decimals and unit prices or counts with up to eight, rounding
 * half up; both go through one DecimalFormat helper.
 */
package com.solvevio.invoiceapplication.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 金额、单价、数量的小数位处理 (四舍五入)
 */
public class DoubleUtil {

    // 金额: 两位小数, 如 12.5 -> "12.50"
    public static String twoDecimal(double value) {
        return format("0.00", value);
    }

    // 单价、数量: 最多八位小数, 如 3.0 -> "3"
    public static String EightDecimal(double value) {
        return format("0.########", value);
    }

    private static String format(String pattern, double value) {
        // Chinese locale symbols keep the decimal separator a dot whatever the device locale is.
        DecimalFormat df = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.CHINA));
        // HALF_UP rounds an exact half upwards: 0.125 in twoDecimal gives "0.13".
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(value);
    }
}
