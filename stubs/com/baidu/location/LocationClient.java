/*
 * Stand-in for the Baidu location SDK (a device service that can't be had here). It reports one
 * fix to the registered listeners on the main thread after start() or requestLocation(). The
 * place is a setting: system properties baidu.latitude, baidu.longitude and baidu.addr, by
 * default 30.2467, 120.1485, 浙江省杭州市西湖区.
 */
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = currentLocation();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		requestLocation();
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}

	/** Asks for a fix; it arrives on the main thread if the client is started by then. */
	public void requestLocation() {
		handler.removeCallbacks(report);
		handler.post(report);
	}

	private BDLocation currentLocation() {
		double latitude = Double.parseDouble(System.getProperty("baidu.latitude", "30.2467"));
		double longitude = Double.parseDouble(System.getProperty("baidu.longitude", "120.1485"));
		String addr = option.isNeedAddress ? System.getProperty("baidu.addr", "浙江省杭州市西湖区") : null;
		return new BDLocation(latitude, longitude, addr);
	}
}
