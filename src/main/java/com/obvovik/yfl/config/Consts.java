/*
 * Defines the string keys that BasicSetting uses to read and write the saved user file, plus
 * action and name strings listed under a broadcast heading. Each key is a fixed literal, so
 * changing a value orphans data already saved under the old key, while renaming only the field is
 * harmless.
 */
package com.obvovik.yfl.config;

public class Consts {
    /**
     * 登陆保持的账号信息
     **/
    public static final String USER_NAME = "user_name";
    /**
     * Every key in this block and the next is a different string; two equal keys would make their
     * fields overwrite each other in the one preference file.
     */
    public static final String USER_NICKENAME = "user_nickname";
    public static final String USER_AVATUR = "user_avatur";
    public static final String USER_AUTOGRAGH = "user_autograph";
    public static final String USER_CITY = "user_city";
    public static final String USER_DISTRICT = "user_district";
    public static final String USER_GENDER = "user_gender";
    public static final String USER_PROVINCE = "user_province";
    public static final String USER_PHONE = "user_mobilephone";
    public static final String USER_EMAIL = "user_email";


    /**
     * 登陆成功数据保持
     **/
    public static final String ACCOUNTID = "accountid";
    public static final String USERTOKEN = "token";
    public static final String ACCOUNTYPE = "accounttype";


    /**
     * 广播
     **/
    public static final String LAST_LOCATION_TIME = "baidu.last.location.time";
    /**
     * These values reuse fully qualified class names as plain strings, and the string itself
     * carries no link to any class, so moving or renaming a class does not change it.
     */
    public static final String Fragment_CongLin_SELECT = "com.obvovik.yfl.fragment.Fragment_CongLin";// 消息详情
    public static final String Fragment_QiYuan_SEND = "com.obvovik.yfl.fragment.Fragment_QiYuan"; // 消息 更新提示
    public static final String Fragment_XinYuan_LISTUPDATE = "com.obvovik.yfl.fragment.qifu.Fragment_XinYuan.listupdte"; // 消息 更新提示
    public static final String Fragment_FaXun_SELECT = "com.obvovik.yfl.fragment.Fragment_FaXun";    // 资讯详情
    public static final String Fragment_Futian_SELECT = "com.obvovik.yfl.fragment.Fragment_FuTian";   // 福田详情
    public static final String Fragment_XiuXing_SELECT = "com.obvovik.yfl.fragment.Fragment_XiuXing"; // 修行详情


    public static final String GET_BAIDU_LOCATION  = "com.obvovik.yfl.base.BaseApplication";

    public static final String DESCRIPTOR = "com.umeng.share";

    /**
     * Each value here spells out a class path in the ui package; if that class is moved, this
     * string does not follow.
     */
    public static final String ChanXiuDetailActivity = "com.obvovik.yfl.ui.xiuxing.ChanXiuDetailActivity";
    public static final String FaHuiDetailActivity = "com.obvovik.yfl.ui.xiuxing.FaHuiDetailActivity";
    public static final String ChaoShanDetailActivity = "com.obvovik.yfl.ui.xiuxing.ChaoShanDetailActivity";
    public static final String NewsDetailActivity = "com.obvovik.yfl.ui.faxun.NewsDetailActivity";
    public static final String KaishiDetailActivity = "com.obvovik.yfl.ui.common.kaishi.KaishiDetailActivity";

    public static final String FoxueyuanDetailActivity = "com.obvovik.yfl.ui.conglin.FoxueyuanDetailActivity";
    public static final String FaShiDetailActivity = "com.obvovik.yfl.ui.conglin.FaShiDetailActivity";
    public static final String SiyuanDetailActivity = "com.obvovik.yfl.ui.conglin.SiyuanDetailActivity";


    public static final String PersonalInformationActivity = "com.obvovik.yfl.ui.personal.PersonalInformationActivity";

    /**
     * The two login values differ, so a receiver that matches on one will not fire for the other.
     * The second value is not equal to PersonalInformationActivity above, because it names a
     * different package.
     */
    public static final String LOGIN_BROAD_SUCCESS = "com.obvovik.yfl.ui.base.login.LoginActivity";
    public static final String LOGIN_BROAD_EXSIT = "com.obvovik.yfl.ui.base.login.PersonalInformationActivity";

}
