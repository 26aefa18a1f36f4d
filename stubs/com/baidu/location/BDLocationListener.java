/*
 * Stand-in for the Baidu location SDK (a device service that can't be had here): the listener a
 * LocationClient reports its fix to.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
