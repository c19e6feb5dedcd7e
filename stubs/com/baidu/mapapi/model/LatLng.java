// Stand-in for the Baidu map SDK's LatLng: a point in degrees (and in millionths of a degree).
package com.baidu.mapapi.model;

public class LatLng {
	public final double latitude;
	public final double longitude;
	public final int latitudeE6;
	public final int longitudeE6;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.latitudeE6 = (int) Math.round(latitude * 1e6);
		this.longitudeE6 = (int) Math.round(longitude * 1e6);
	}

	@Override
	public String toString() {
		return "latitude: " + latitude + ", longitude: " + longitude;
	}
}
