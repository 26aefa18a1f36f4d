/*
 * Holds fixed values for picture picking and local storage: selection limits, distinct request
 * codes for activity results, an action string, and folder names meant to be joined into paths.
 */
package com.obvovik.yfl.config;

public class Config {
    /** 多图上传 ***/
    public static final int BIMP_MAX_COUNT = 9; // 最大9张图片
    public static final int BIMP_SINGLE_COUNT = 1; // 单选模式
    /**
     * The codes 1, 2 and 3 are distinct, so one result handler can tell these three requests
     * apart; the login code of 100 lies outside that range.
     */
    public static final int REQUEST_CODE_TAKE_PICTURE = 1;
    public static final int REQUEST_CODE_PHOTO_CROP = 2;
    public static final int REQUEST_CODE_PHOTO_SELECT = 3;
    public static final String IMAGE_SELECTED_ACTION_FROM_MEDIA_CHOOSER = "lNc_imageSelectedAction";

    /** 公共路径 **/
    public final static String YIFOLI_DATA_PATH = "/yifoli/";
    /**
     * Sub-folders carry only a trailing slash so they append to the root: "/yifoli/" + "photo/" +
     * "user/" gives "/yifoli/photo/user/".
     */
    public final static String YIFOLI_DATA_CAMERA_PATH = "camera/";
    public final static String YIFOLI_DATA_RECORDING_PATH = "sound/";
    public final static String YIFOLI_DATA_PHOTO_PATH = "photo/";
    public final static String YIFOLI_DATA_TEMP_PATH = "temp/";
    public final static String YIFOLI_DATA_MYQRCODE = "qrcode/";
    public final static String YIFOLI_UPLOAD_FILE_PATH = "upload/";
    public final static String YIFOLI_DOWNLOAD_FILE_PATH = "download/";

    // photo文件夹子目录
    public final static String YIFOLI_DATA_PHOTO_THIRD_USER = "thirduser/";
    public final static String YIFOLI_DATA_PHOTO_USER = "user/";

    // 跳转登录界面结果
    public static final int REQUEST_GO_LOGIN = 100;


}
