// Stand-in for the Baidu search SDK's GeoCoder: answers a reverse geocode from the coordinates it is given. Within
// 0.0001 degree of the configured device point (see com.baidu.location.LocationClient) the address, city and
// district are the configured ones; elsewhere the address is the coordinates "lat,lon" (6 decimals) and city and
// district are empty. Coordinates off the globe give RESULT_NOT_FOUND. Results arrive on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Locale;

public class GeoCoder {
	private static final double SAME_POINT = 0.0001;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile OnGetGeoCoderResultListener listener;
	private volatile boolean destroyed;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** false when this coder was destroyed or no point was given; the result comes later otherwise. */
	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		if (destroyed || option == null || option.location == null) {
			return false;
		}
		final ReverseGeoCodeResult result = lookUp(option.location);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				OnGetGeoCoderResultListener l = listener;
				if (!destroyed && l != null) {
					l.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}

	private static ReverseGeoCodeResult lookUp(LatLng point) {
		ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		if (Math.abs(point.latitude) > 90 || Math.abs(point.longitude) > 180) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
			return result;
		}
		result.location = point;
		BDLocation here = LocationClient.configuredLocation();
		if (Math.abs(here.getLatitude() - point.latitude) <= SAME_POINT
				&& Math.abs(here.getLongitude() - point.longitude) <= SAME_POINT && !here.getAddrStr().isEmpty()) {
			result.address = here.getAddrStr();
			result.addressDetail.city = here.getCity();
			result.addressDetail.district = here.getDistrict();
		} else {
			result.address = String.format(Locale.US, "%.6f,%.6f", point.latitude, point.longitude);
			result.addressDetail.city = "";
			result.addressDetail.district = "";
		}
		return result;
	}
}
