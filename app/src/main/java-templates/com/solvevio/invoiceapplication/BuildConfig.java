package com.solvevio.invoiceapplication;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String APPLICATION_ID = "com.solvevio.invoiceapplication";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 31;
    public static final String VERSION_NAME = "1.2.7";
    public static final String Base_API_URL = "${Base_API_URL}";
    public static final String Base_API_URL_3TABLE = "${Base_API_URL_3TABLE}";
    public static final boolean LOG_DEBUG = false;
    public static final String This_Date = "20210721";
}
