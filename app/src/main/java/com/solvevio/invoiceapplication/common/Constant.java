/*
 * Central string keys: EXTRA_ names label passed values, and SP_ names are preference keys,
 * several of which SharedPref's typed helpers read and write.
 */
package com.solvevio.invoiceapplication.common;

/**
 * 常量
 */
public class Constant {

    /** url */
    public static final String EXTRA_URL = "url";
    /** 名称 */
    public static final String EXTRA_NAME = "name";
    /** 实体bean */
    public static final String EXTRA_BEAN = "bean";
    /** 购方实体bean */
    public static final String EXTRA_BUY_BEAN = "buy_bean";
    /** 数据 */
    public static final String EXTRA_DATA = "data";
    /** 状态 */
    public static final String EXTRA_STATUS = "status";
    /** 类型 */
    public static final String EXTRA_TYPE = "type";
    /** ywdm */
    public static final String EXTRA_YWDM = "ywdm";
    /** id */
    public static final String EXTRA_ID = "id";
    /** flag */
    public static final String EXTRA_FLAG = "flag";

    /**
     * Boolean login flag; SharedPref.clear() sets it to false while keeping the stored user name
     * and password.
     */
    public static final String SP_LOGIN = "login";
    public static final String SP_TOKEN = "token";
    /**
     * Holds the same string as EXTRA_STATUS, so the two groups cannot be told apart by value
     * alone.
     */
    public static final String SP_STATUS = "status";
    public static final String SP_NAME = "name";
    public static final String SP_HEAD_IMAGE = "headImage";
    public static final String SP_EMAIL = "email";
    public static final String SP_COMPANY_COUNT = "companyCount";
    public static final String SP_COMPANY_ID = "companyId";
    public static final String SP_USER_INFO = "userInfo";
    public static final String SP_CONTACTPHONE = "contact_phone";
    public static final String SP_CONTACTADDRESS = "contact_address";
    public static final String SP_USER_NAME = "user_name";
    /**
     * SharedPref.savePwd stores the password as given; it survives clear() but not
     * ModifyPwdToClear().
     */
    public static final String SP_PASSWORD = "password";
    public static final String SP_REMEMBER = "remember";
    public static final String SP_COMPANY_NAME = "company_name";
    /**
     * SharedPref.saveCityName and getCityName use SP_CITY_NMAE, while the code goes separately
     * under SP_CITY_CODE.
     */
    public final static String SP_CITY_NMAE = "city_name";
    public final static String SP_CITY_CODE = "city_code";

    /**
     * No typed SharedPref helper uses SP_IDCARD or SP_PHONE; they are reached only through the
     * generic getString and putString.
     */
    public static final String SP_IDCARD ="idCard";
    public static final String SP_PHONE = "phone";
    // 获取照片
    public final static int REQUEST_IMAGE_CODE=10001;

}
