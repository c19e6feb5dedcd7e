// Stand-in for the Baidu map SDK's PolylineOptions: a line through points, with width and colour.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
	private List<LatLng> points;
	private int width = 5;
	private int color = 0xff000000;

	public PolylineOptions width(int width) {
		this.width = width;
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	public PolylineOptions points(List<LatLng> points) {
		if (points == null || points.size() < 2) {
			throw new IllegalArgumentException("points count can not less than 2");
		}
		// A copy, so later changes to the caller's list do not move a line already built.
		this.points = new ArrayList<LatLng>(points);
		return this;
	}

	@Override
	Overlay create() {
		return new Polyline(points, width, color);
	}

	/** The overlay a polyline becomes on the map. */
	static final class Polyline extends Overlay {
		final List<LatLng> points;
		final int width;
		final int color;

		Polyline(List<LatLng> points, int width, int color) {
			this.points = points;
			this.width = width;
			this.color = color;
		}
	}
}
