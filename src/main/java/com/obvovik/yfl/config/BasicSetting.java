/*
 * Keeps the signed-in user's profile and login data in one private shared-preferences file, behind
 * a single lazily created instance. Callers get the instance through getInstance, then pair each
 * storeX with the matching getX. Both sides of a pair use the same key from Consts, so a value
 * written by one is read back by the other. Each store writes one key and commits at once. Each
 * getter falls back to an empty string or zero when the key is absent, so an unset field reads the
 * same as a stored empty string or zero.
 */
package com.obvovik.yfl.config;

import android.content.Context;
import android.content.SharedPreferences;

public class BasicSetting {
    /***配置文件**/
    private SharedPreferences settings;
    /**
     * Shared instance, created on the first getInstance call. Because it is public and non-final,
     * any code can replace it, and setting it to null makes the next getInstance build a fresh
     * one.
     */
    public static BasicSetting basicSetting;


    private BasicSetting(Context context) {
        // Opens the preference file by a fixed name in private mode, which limits access to the
        // calling app, so every instance built here points at the same file.
        settings = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }


    /**
     *  用户信息接口
     * @param context
     * @return
     */
    public static BasicSetting getInstance(Context context) {
        // Only the context passed on the very first call opens the file; later calls return the
        // cached instance and ignore their context argument.
        if (basicSetting == null) {
            basicSetting = new BasicSetting(context);
        }
        return basicSetting;
    }

    public void storeUsername(String userName) {
        // Each call makes a new editor, so each store is its own write: saving five fields writes
        // the file five times. commit() writes synchronously and returns a success flag, which is
        // discarded here.
        SharedPreferences.Editor editor = settings.edit();
        // Under SharedPreferences rules, passing a null userName removes the key rather than
        // storing null, so getUsername then returns the empty-string default.
        editor.putString(Consts.USER_NAME, userName);
        editor.commit();
    }

    public String getUsername() {
        return settings.getString(Consts.USER_NAME, "");
    }


    // 用户昵称（账号）
    public void storeNickname(String nickname) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(Consts.USER_NICKENAME, nickname);
        editor.commit();
    }

    // 用户昵称（账号）
    public String getNickname() {
        return settings.getString(Consts.USER_NICKENAME, "");
    }

    // 用户头像
    public void storeUserAvatur(String avatur) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(Consts.USER_AVATUR, avatur);
        editor.commit();
    }

    // 用户头像
    public String getUserAvatur() {
        return settings.getString(Consts.USER_AVATUR, "");
    }

    // 用户个性签名
    public void storeUserAutograph(String AUTOGRAGH) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(Consts.USER_AUTOGRAGH, AUTOGRAGH);
        editor.commit();
    }

    // 用户个性签名
    public String getUserAutograph() {
        return settings.getString(Consts.USER_AUTOGRAGH, "");
    }

    // 用户所在市id
    public void storeUserCity(int city) {
        SharedPreferences.Editor editor = settings.edit();
        // The city is stored as an int, so reading this key with getString would throw
        // ClassCastException; the getter below uses getInt to match.
        editor.putInt(Consts.USER_CITY, city);
        editor.commit();
    }

    // 用户所在市id
    public int getUserCity() {
        // Returns 0 when no city has been stored, which cannot be told apart from a stored id of
        // 0.
        return settings.getInt(Consts.USER_CITY, 0);
    }

    // 用户所在地区id
    public void storeUserDistrict(int district) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(Consts.USER_DISTRICT, district);
        editor.commit();
    }

    // 用户所在地区id
    public int getUserDistrict() {
        return settings.getInt(Consts.USER_DISTRICT, 0);
    }

    // 用户性别
    public void storeUserGender(int gender) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(Consts.USER_GENDER, gender);
        editor.commit();
    }

    // 用户性别
    public int getUserGender() {
        return settings.getInt(Consts.USER_GENDER, 0);
    }

    // 用户所在省id
    public void storeUserProvince(int province) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(Consts.USER_PROVINCE, province);
        editor.commit();
    }

    // 用户所在省id
    public int getUserProvince() {
        return settings.getInt(Consts.USER_PROVINCE, 0);
    }

    //用户电话号码
    public void storeUserPhone(String mobilePhone) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(Consts.USER_PHONE, mobilePhone);
        editor.commit();
    }

    //用户电话号码
    public String getUserPhone() {
        return settings.getString(Consts.USER_PHONE, "");
    }


    //用户邮箱
    public void storeUserEmail(String email) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(Consts.USER_EMAIL, email);
        editor.commit();
    }

    //用户邮箱
    public String getUserEmail() {
        return settings.getString(Consts.USER_EMAIL, "");
    }

    //登录成功用户accountid
    public void storeAccountid(int accountid) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(Consts.ACCOUNTID, accountid);
        editor.commit();
    }

    //登录成功用户accountid
    public int getAccountid() {
        return settings.getInt(Consts.ACCOUNTID, 0);
    }

    //登录成功用户token
    public void storeUsertoken(String token) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(Consts.USERTOKEN, token);
        editor.commit();
    }

    //登录成功用户token
    public String getUsertoken() {
        // An empty string here means either no token was ever stored or it was removed by storing
        // null.
        return settings.getString(Consts.USERTOKEN, "");
    }

    //登录成功用户accounttype
    public void storeAccountType(int accounttype) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(Consts.ACCOUNTYPE, accounttype);
        editor.commit();
    }

    //登录成功用户accounttype
    public int getAccountType() {
        return settings.getInt(Consts.ACCOUNTYPE, 0);
    }

    public void storeLastLocationTime(long lastLocationTime) {
        SharedPreferences.Editor editor = settings.edit();
        // Stored with putLong, so the full 64-bit value survives; reading this key with getInt
        // would throw ClassCastException.
        editor.putLong(Consts.LAST_LOCATION_TIME, lastLocationTime);
        editor.commit();
    }

    public long getLastLocationTime() {
        return settings.getLong(Consts.LAST_LOCATION_TIME, 0);
    }

}
