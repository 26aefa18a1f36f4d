/*
 * Sets up process-wide services when the app starts: the image loader with its default
 * configuration, and a Baidu LocationClient with one listener. Each non-null fix the client
 * delivers is kept in memory and written as strings to the baidu_location preferences. Its time is
 * stored through BasicSetting, and a broadcast then announces it so screens can refresh.
 */
package com.obvovik.yfl.base;

import android.app.Application;
import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obvovik.yfl.config.BasicSetting;
import com.obvovik.yfl.config.Consts;
import com.obvovik.yfl.utils.DateUtils;

/**
 * 应用：初始化图片加载，持有百度定位客户端，保存每次定位的结果
 */
public class BaseApplication extends Application {

	/** 定位结果的保存位置，Utils.getLocationPlace/getLocationAlt/getLocationLong 从这里读 */
	public static final String LOCATION_SETTING = "baidu_location";
	public static final String LOCATION_PLACE = "place";
	public static final String LOCATION_LATITUDE = "latitude";
	public static final String LOCATION_LONGITUDE = "longitude";

	private static BaseApplication instance;
	public LocationClient mLocationClient;
	private BDLocation location;

	@Override
	public void onCreate() {
		super.onCreate();
		// Stored before the other setup so getInstance() returns this object once onCreate has
		// begun; it is null until then.
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(new MyLocationListener());
	}

	public static BaseApplication getInstance() {
		return instance;
	}

	/** 最近一次定位结果，还没有定位时为 null */
	public BDLocation getLocation() {
		return location;
	}

	/**
	 * 保存地址、经纬度和定位时间，再广播 Consts.GET_BAIDU_LOCATION
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			if (bdLocation == null)
				return;
			location = bdLocation;
			// Latitude and longitude are saved as text through String.valueOf, so 31.2 becomes
			// "31.2", and a missing address is stored as the empty string. commit writes
			// synchronously, before the broadcast below is sent.
			getSharedPreferences(LOCATION_SETTING, MODE_PRIVATE).edit()
					.putString(LOCATION_PLACE, bdLocation.getAddrStr() == null ? "" : bdLocation.getAddrStr())
					.putString(LOCATION_LATITUDE, String.valueOf(bdLocation.getLatitude()))
					.putString(LOCATION_LONGITUDE, String.valueOf(bdLocation.getLongitude())).commit();
			BasicSetting.getInstance(BaseApplication.this).storeLastLocationTime(DateUtils.getCurrentUnixTimeInLong());
			// Sent last, so receivers that read the preferences or getLocation() see this fix.
			sendBroadcast(new Intent(Consts.GET_BAIDU_LOCATION));
		}
	}
}
