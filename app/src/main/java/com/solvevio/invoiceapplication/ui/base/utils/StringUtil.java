package com.solvevio.invoiceapplication.ui.base.utils;

/**
 * 字符串工具
 */
public class StringUtil {

    public static boolean isEmpty(String str) {
        // Whitespace does not count as empty here, so callers trim first.
        return str == null || str.length() == 0;
    }

    /**
     * Puts a space after every group of size characters, e.g. a bank account in groups of 4.
     */
    public static String insertSpace(String str, int size) {
        if (isEmpty(str)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            // size must be positive. Example with size 4: "6222021234" becomes "6222 0212 34",
            // with no trailing space.
            if (i > 0 && i % size == 0) {
                sb.append(' ');
            }
            sb.append(str.charAt(i));
        }
        return sb.toString();
    }
}
