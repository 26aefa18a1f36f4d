/*
 * Wraps the location client shared through BaseApplication: the constructor configures it, start
 * and stop control it, and listeners registered here get its updates. Reads go through
 * BaseApplication.getLocation, so they return whatever the application last stored.
 */
package com.obvovik.yfl.utils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.obvovik.yfl.base.BaseApplication;

public class LocationUtils {

	private LocationClient locationClient;

	public LocationUtils() {
		// Every instance shares this one client, so each new LocationUtils reapplies these options
		// to it.
		locationClient = BaseApplication.getInstance().mLocationClient;
		InitLocation();
	}
	
	// 获取位置信息
	public BDLocation getLocation()
	{
		return BaseApplication.getInstance().getLocation();
	}

	public void setRegisterLocationListener(BDLocationListener listener) {
		locationClient.registerLocationListener(listener);
	}
	
	// 获取定位结果类型，无位置时为 0
	public int getLocType()
	{
		// Returns 0 when the stored location is null.
		return (BaseApplication.getInstance().getLocation()!=null)?BaseApplication.getInstance().getLocation().getLocType():0;
	}

	public void start() {
		locationClient.start();
	}

	public void stop() {
		locationClient.stop();
	}

	private void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("gcj02");// 国测局经纬度坐标系 : gcj02 ; 百度墨卡托坐标系 : bd09 ; 
		option.setScanSpan(1000);// 设置发起定位请求的间隔时间为1000ms
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		locationClient.setLocOption(option);
	} 
}
