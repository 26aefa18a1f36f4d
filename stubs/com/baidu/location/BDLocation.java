/*
 * Stand-in for the Baidu location SDK (a device service that can't be had here): one location fix
 * as LocationClient reports it.
 */
package com.baidu.location;

public class BDLocation {

	/** getLocType() of a fix; 0 is never reported (the app reads 0 as "no location"). */
	public static final int TYPE_FIX = 1;

	private final double latitude;
	private final double longitude;
	private final String addrStr;

	BDLocation(double latitude, double longitude, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
	}

	public int getLocType() {
		return TYPE_FIX;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** The address, or null when the option did not ask for one. */
	public String getAddrStr() {
		return addrStr;
	}
}
