package com.solvevio.invoiceapplication.common;

/**
 * app全局配置
 */
public class Conf {


    /**
     * API环境 true 测试， false 线上
     */
    public static final boolean DEV = true;
    /**
     * Log输出
     */
    public static final boolean LOG = true;
    /**
     * Log TAG
     */
    public static final String LOG_TAG = "invoice";

    /**
     * SharedPreferences名字
     */
    public static final String CACHE_SP_NAME = "config";

    /**
     * 磁盘缓存路径
     */
    public static final String CACHE_DISK_DIR = "cache";

}
