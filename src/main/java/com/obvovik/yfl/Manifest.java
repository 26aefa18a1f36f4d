/*
 * Holds the permission name string for the Baidu location service.
 */
package com.obvovik.yfl;

public final class Manifest {
  public static final class permission {
    /** 获取百度地图的权限 */
    public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
  }
}
