// Stand-in for the Baidu map SDK's MapStatus: centre, zoom, rotation, overlook and the centre's screen point.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
	public final LatLng target;
	public final float zoom;
	public final float rotate;
	public final float overlook;
	public final Point targetScreen;

	MapStatus(LatLng target, float zoom, float rotate, float overlook, Point targetScreen) {
		this.target = target;
		this.zoom = zoom;
		this.rotate = rotate;
		this.overlook = overlook;
		this.targetScreen = targetScreen;
	}

	/** Fields left unset (null / NaN) keep the map's current value when the status is applied. */
	public static final class Builder {
		private LatLng target;

		public Builder target(LatLng target) {
			this.target = target;
			return this;
		}

		public MapStatus build() {
			return new MapStatus(target, Float.NaN, Float.NaN, Float.NaN, null);
		}
	}
}
