/*
 * Persists settings and session data in the private SharedPreferences file "config" behind a
 * lazily created singleton. The private constructor fills the static preference and editor fields
 * that every static save/get helper reads, so getInstance() must run once before any static
 * helper, or they throw NullPointerException. Writes go through one shared Editor and are applied
 * with apply(), which updates memory at once and writes to disk in the background. Keys come from
 * Constant, and Serializable objects are stored as Base64 text of their Java serialization.
 */
package com.solvevio.invoiceapplication.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.solvevio.invoiceapplication.AppApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Set;

/**
 * SharedPreferences
 * 用于本地持久化缓存
 */
public class SharedPref implements ICache {

    private static SharedPref instance;
    private static SharedPreferences sharedPreferences;
    /**
     * One Editor is reused by every write, and each write ends with apply(), so no change waits
     * for a later commit.
     */
    private static SharedPreferences.Editor editor;
    /**
     * Same value as Conf.CACHE_SP_NAME, so both name one preference file.
     */
    static final String SP_NAME = "config";

    private SharedPref(Context context) {
        sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * Built from AppApplication.context on the first call; later calls return the same instance.
     */
    public static SharedPref getInstance() {
        if (instance == null) {
            synchronized (SharedPref.class) {
                if (instance == null) {
                    instance = new SharedPref(AppApplication.context);
                }
            }
        }
        return instance;
    }

    /**
     * Applies the removal at once; removing an absent key changes nothing.
     */
    public void remove(String key) {
        editor.remove(key);
        editor.apply();
    }

    public boolean contains(String key) {
        return sharedPreferences.contains(key);
    }

    /**
     * Logs out without wiping: sets the login flag false and empties the token, then writes back
     * the user name and password read first, leaving every other key as it was.
     */
    public void clear() {
        String phone = getUserName();
        String pwd = getPwd();
        getInstance().putBoolean(Constant.SP_LOGIN, false);
        saveToken("");
        saveUserName(phone);
        savePwd(pwd);
    }
    /**
     * Wipes every key, including the password and remember flag, then restores only the user name
     * read before the wipe; getRememberPwd() then falls back to true.
     */
    public void ModifyPwdToClear() {
        String phone = getUserName();
        editor.clear().apply();
        saveUserName(phone);
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.apply();
    }

    public int getInt(String key, int def) {
        return sharedPreferences.getInt(key, def);
    }

    /**
     * A null Long fails on unboxing with NullPointerException; the same holds for a null Boolean
     * in putBoolean.
     */
    public void putLong(String key, Long value) {
        editor.putLong(key, value);
        editor.apply();
    }

    public long getLong(String key, long def) {
        return sharedPreferences.getLong(key, def);
    }

    public void putBoolean(String key, Boolean value) {
        editor.putBoolean(key, value);
        editor.apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return sharedPreferences.getBoolean(key, def);
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }

    public String getString(String key, String def) {
        return sharedPreferences.getString(key, def);
    }

    public void putSet(String key, Set<String> value) {
        editor.putStringSet(key, value);
        editor.apply();
    }

    /**
     * Returns null, not an empty set, when the key is absent.
     */
    public Set<String> getSet(String key) {
        return sharedPreferences.getStringSet(key, null);
    }

    @Override
    public void put(String key, Object value) {

    }

    @Override
    public Object get(String key) {
        return null;
    }

    /**
     * Stores obj as Base64 of its Java serialization. A null or non-Serializable obj throws
     * IllegalArgumentException; an IOException is only printed, and the key stays unchanged.
     */
    public void putBean(String key, Object obj) {

        if (obj instanceof Serializable) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(baos);
                oos.writeObject(obj);
                // Flag 0 is Base64.DEFAULT, which pads the output and inserts line breaks.
                String string64 = new String(Base64.encode(baos.toByteArray(), 0));
                editor.putString(key, string64).apply();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            throw new IllegalArgumentException("the obj must implement Serializble");
        }
    }

    /**
     * Returns null when the key is absent or empty, and also when decoding or deserialization
     * fails, so null cannot tell missing data from corrupt data.
     */
    public Object getBean(String key) {
        Object obj = null;
        try {
            String base64 = sharedPreferences.getString(key, "");
            if (base64.equals("")) {
                return null;
            }
            byte[] base64Bytes = Base64.decode(base64.getBytes(), Base64.NO_PADDING);
            ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
            ObjectInputStream ois = new ObjectInputStream(bais);
            obj = ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }


    /**
     * The static helpers below need getInstance() to have run first; the string getters return ""
     * when the key is absent.
     */
    public static void saveToken(String token) {
        editor.putString(Constant.SP_TOKEN, token);
        editor.apply();
    }

    public static String getToken() {
        return sharedPreferences.getString(Constant.SP_TOKEN, "");
    }
    
    public static void saveName(String name) {
        editor.putString(Constant.SP_NAME, name);
        editor.apply();
    }

    public static String getName() {
        return sharedPreferences.getString(Constant.SP_NAME, "");
    }	

    public static void saveHeadImage(String headImage) {
        editor.putString(Constant.SP_HEAD_IMAGE, headImage);
        editor.apply();
    }

    public static String getHeadImage() {
        return sharedPreferences.getString(Constant.SP_HEAD_IMAGE, "");
    }

    public static void saveEmail(String email) {
        editor.putString(Constant.SP_EMAIL, email);
        editor.apply();
    }

    public static String getEmail() {
        return sharedPreferences.getString(Constant.SP_EMAIL, "");
    }

    public static void saveCompanyCount(String headImage) {
        editor.putString(Constant.SP_COMPANY_COUNT, headImage);
        editor.apply();
    }

    public static String getCompanyCount() {
        return sharedPreferences.getString(Constant.SP_COMPANY_COUNT, "");
    }

    public static void saveCompanyID(String headImage) {
        editor.putString(Constant.SP_COMPANY_ID, headImage);
        editor.apply();
    }

    public static String getCompanyID() {
        return sharedPreferences.getString(Constant.SP_COMPANY_ID, "");
    }

    public static void saveStatus(String status) {
        editor.putString(Constant.SP_STATUS, status);
        editor.apply();
    }

    public static String getStatus() {
        return sharedPreferences.getString(Constant.SP_STATUS, "");
    }
    
    /**
     * Returns the user-info text as saved, or "" when none; AndroidSaveWeb parses it with Gson as
     * a ContentBean.
     */
    public static String getUserInfo() {
        String status = sharedPreferences.getString(Constant.SP_USER_INFO, "");
        return status;
    }
    
    public static void saveUserInfo(String userInfo) {
        editor.putString(Constant.SP_USER_INFO, userInfo);
        editor.apply();
    }

    public static String getContactPhone() {
        return sharedPreferences.getString(Constant.SP_CONTACTPHONE, "");
    }

    public static void saveContactPhone(String userInfo) {
        editor.putString(Constant.SP_CONTACTPHONE, userInfo);
        editor.apply();
    }

    public static String getContactAddress() {
        return sharedPreferences.getString(Constant.SP_CONTACTADDRESS, "");
    }

    public static void saveContactAddress(String userInfo) {
        editor.putString(Constant.SP_CONTACTADDRESS, userInfo);
        editor.apply();
    }

    public static void saveUserName(String userName) {
        editor.putString(Constant.SP_USER_NAME, userName);
        editor.apply();
    }

    public static String getUserName() {
        return sharedPreferences.getString(Constant.SP_USER_NAME, "");
    }

    public static void savePwd(String pwd) {
        editor.putString(Constant.SP_PASSWORD, pwd);
        editor.apply();
    }

    public static String getPwd() {
        return sharedPreferences.getString(Constant.SP_PASSWORD, "");
    }
    /**
     * Pairs with getRememberPwd(), which defaults to true when nothing has been saved.
     */
    public static void saveRememberPwd(boolean isChoose) {
        editor.putBoolean(Constant.SP_REMEMBER, isChoose);
        editor.apply();
    }

    /**
     * Unlike the string getters, a missing value reads as true, so remember-password stays on
     * until it is set false.
     */
    public static boolean getRememberPwd() {
        return sharedPreferences.getBoolean(Constant.SP_REMEMBER, true);
    }
    public static void saveCityName(String cityName) {
        editor.putString(Constant.SP_CITY_NMAE, cityName);
        editor.apply();
    }

    public static String getCityName() {
        String cityName  = sharedPreferences.getString(Constant.SP_CITY_NMAE, "");
        return cityName ;
    }
    public static void saveCityCode(String cityName) {
        editor.putString(Constant.SP_CITY_CODE, cityName);
        editor.apply();
    }

    /**
     * Reads SP_CITY_CODE, which is stored apart from the name under SP_CITY_NMAE.
     */
    public static String getCityCode() {
        String cityName  = sharedPreferences.getString(Constant.SP_CITY_CODE, "");
        return cityName ;
    }
}
