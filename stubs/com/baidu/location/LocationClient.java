// Stand-in for the Baidu location SDK's LocationClient (a device): its position is a setting, the system properties
// "renbelor.latitude" and "renbelor.longitude" (degrees, default 0 / 0), "renbelor.address" (default empty) and
// "renbelor.radius" (metres, default 10). City and district are read from the address ("...省|自治区", "...市",
// "...区|县"). start() and requestLocation() deliver a fix to the registered listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private volatile boolean started;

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
		deliver();
	}

	public void stop() {
		started = false;
	}

	/** Asks for one more fix; ignored while the client is stopped. */
	public void requestLocation() {
		if (started) {
			deliver();
		}
	}

	private void deliver() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// A fix that was still on its way when the client stopped is dropped.
				if (!started) {
					return;
				}
				BDLocation fix = configuredLocation();
				if (!option.needAddress) {
					fix = new BDLocation(fix.getLatitude(), fix.getLongitude(), fix.getRadius(), null, null, null);
				}
				for (BDLocationListener listener : listeners) {
					listener.onReceiveLocation(fix);
				}
			}
		});
	}

	/** The device's position as the settings give it now (also read by the geocoder and trace stand-ins). */
	public static BDLocation configuredLocation() {
		double latitude = number("renbelor.latitude", 0);
		double longitude = number("renbelor.longitude", 0);
		float radius = (float) number("renbelor.radius", 10);
		String address = System.getProperty("renbelor.address", "");
		String rest = address;
		int province = Math.max(rest.indexOf('省') + 1, rest.indexOf("自治区") < 0 ? 0 : rest.indexOf("自治区") + 3);
		rest = rest.substring(province);
		int cityEnd = rest.indexOf('市') + 1;
		String city = rest.substring(0, cityEnd);
		rest = rest.substring(cityEnd);
		int districtEnd = rest.indexOf('区') + 1;
		if (districtEnd == 0) {
			districtEnd = rest.indexOf('县') + 1;
		}
		String district = rest.substring(0, districtEnd);
		return new BDLocation(latitude, longitude, radius, address, city, district);
	}

	private static double number(String key, double otherwise) {
		String value = System.getProperty(key);
		if (value == null || value.trim().isEmpty()) {
			return otherwise;
		}
		return Double.parseDouble(value.trim());
	}
}
