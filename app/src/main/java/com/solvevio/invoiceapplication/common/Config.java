/*
 * Holds licence and user-group settings as public static fields that are not final, so any code
 * can reassign them at runtime.
 */
package com.solvevio.invoiceapplication.common;

/**
 * 人脸识别鉴权配置
 */
public class Config {

    //鉴权认证License 相关信息
    public static String apiKey = "YOUR_API_KEY";
    public static String secretKey = "YOUR_SECRET_KEY";
    public static String licenseID = "YOUR_LICENSE_ID";
    public static String licenseFileName = "idl-license.face-android";

    // 用户组ID
    public static String groupID = "test_group";

}
