/*
 * Maps the administrative-division code at the start of an ID number to its province-level name,
 * using only the code's first two digits; the table is built once when the class loads.
 */
package com.solvevio.invoiceapplication.util;

import android.util.SparseArray;

/**
 * 身份证号前六位 (行政区划代码) 对应的籍贯, 按前两位取省级名称
 */
public class NativePlace {

    private static final SparseArray<String> PROVINCES = new SparseArray<>();

    static {
        String[] names = {"11北京市", "12天津市", "13河北省", "14山西省", "15内蒙古自治区",
                "21辽宁省", "22吉林省", "23黑龙江省", "31上海市", "32江苏省", "33浙江省", "34安徽省",
                "35福建省", "36江西省", "37山东省", "41河南省", "42湖北省", "43湖南省", "44广东省",
                "45广西壮族自治区", "46海南省", "50重庆市", "51四川省", "52贵州省", "53云南省",
                "54西藏自治区", "61陕西省", "62甘肃省", "63青海省", "64宁夏回族自治区",
                "65新疆维吾尔自治区", "71台湾省", "81香港特别行政区", "82澳门特别行政区"};
        for (String name : names) {
            // Each entry packs the two-digit key and the name, e.g. "11北京市" gives key 11 and value
            // 北京市.
            PROVINCES.put(Integer.parseInt(name.substring(0, 2)), name.substring(2));
        }
    }

    // 未知的代码返回 ""
    public static String getNativePlace(int code) {
        // Integer division keeps the first two of six digits, e.g. 110105 / 10000 = 11; a code of
        // another length gives another key, e.g. 1101 / 10000 = 0, which is not in the table.
        return PROVINCES.get(code / 10000, "");
    }
}
