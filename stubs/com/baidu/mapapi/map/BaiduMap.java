// Stand-in for the Baidu map SDK's BaiduMap (a renderer): keeps the centre, zoom, overlays, info window and
// location data that the app sets, and calls back the listeners it registers. Nothing is drawn but the info
// window's view. A new map is centred on Beijing (39.915, 116.404) at zoom 12; zoom stays within 3..21.
// Screen points map to coordinates linearly around the view's centre, at 360 / (256 * 2^zoom) degrees a pixel.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaiduMap {
	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	public interface OnMapDoubleClickListener {
		void onMapDoubleClick(LatLng point);
	}

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	private static final float MIN_ZOOM = 3f;
	private static final float MAX_ZOOM = 21f;
	/** A tap this close (in pixels) to a marker's point hits the marker. */
	private static final float MARKER_HIT_RADIUS = 40f;

	private final MapView view;
	private LatLng target = new LatLng(39.915, 116.404);
	private float zoom = 12f;
	private final List<Overlay> overlays = new CopyOnWriteArrayList<Overlay>();
	private volatile InfoWindow infoWindow;
	private boolean myLocationEnabled;
	private MyLocationData locationData;
	private boolean loaded;
	private boolean dragging;

	private OnMapStatusChangeListener statusListener;
	private OnMarkerClickListener markerClickListener;
	private OnMapClickListener mapClickListener;
	private OnMapLongClickListener longClickListener;
	private OnMapDoubleClickListener doubleClickListener;
	private OnMapTouchListener touchListener;
	private OnMapLoadedCallback loadedCallback;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public MapStatus getMapStatus() {
		synchronized (this) {
			return new MapStatus(target, zoom, 0f, 0f, new Point(view.centreX(), view.centreY()));
		}
	}

	/** Applies the update and tells the status listener: start (old status), change and finish (new status). */
	public void setMapStatus(MapStatusUpdate update) {
		MapStatus before = getMapStatus();
		synchronized (this) {
			if (update.target != null) {
				target = update.target;
			}
			if (!Float.isNaN(update.zoom)) {
				zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
			}
		}
		MapStatus after = getMapStatus();
		OnMapStatusChangeListener listener = statusListener;
		if (listener != null) {
			listener.onMapStatusChangeStart(before);
			listener.onMapStatusChange(after);
			listener.onMapStatusChangeFinish(after);
		}
	}

	/** Nothing is animated: the status is set at once. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public Projection getProjection() {
		return new Projection(this);
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.create();
		overlays.add(overlay);
		return overlay;
	}

	/** Removes every overlay and the info window. */
	public void clear() {
		overlays.clear();
		hideInfoWindow();
	}

	/** The overlays now on the map, oldest first (for tests: what the user would see drawn). */
	public List<Overlay> getOverlays() {
		return new ArrayList<Overlay>(overlays);
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
		view.syncInfoWindow();
	}

	public void hideInfoWindow() {
		infoWindow = null;
		view.syncInfoWindow();
	}

	InfoWindow getInfoWindow() {
		return infoWindow;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
	}

	public MyLocationData getLocationData() {
		return locationData;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		longClickListener = listener;
	}

	public void setOnMapDoubleClickListener(OnMapDoubleClickListener listener) {
		doubleClickListener = listener;
	}

	public void setOnMapTouchListener(OnMapTouchListener listener) {
		touchListener = listener;
	}

	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		loadedCallback = callback;
	}

	/** A tap on the marker (for tests); false when it is not on the map or nobody handles it. */
	public boolean performMarkerClick(Marker marker) {
		OnMarkerClickListener listener = markerClickListener;
		return listener != null && overlays.contains(marker) && listener.onMarkerClick(marker);
	}

	/** A tap on the map at the point (for tests). */
	public void performMapClick(LatLng point) {
		OnMapClickListener listener = mapClickListener;
		if (listener != null) {
			listener.onMapClick(point);
		}
	}

	// ---- called by MapView ----

	void loaded() {
		if (!loaded) {
			loaded = true;
			if (loadedCallback != null) {
				loadedCallback.onMapLoaded();
			}
		}
	}

	void touched(MotionEvent event) {
		if (touchListener != null) {
			touchListener.onTouch(event);
		}
	}

	void tap(float x, float y) {
		Marker hit = markerAt(x, y);
		if (hit != null && markerClickListener != null) {
			markerClickListener.onMarkerClick(hit);
		} else {
			performMapClick(fromScreen(x, y));
		}
	}

	void longPress(float x, float y) {
		if (longClickListener != null) {
			longClickListener.onMapLongClick(fromScreen(x, y));
		}
	}

	void doubleTap(float x, float y) {
		if (doubleClickListener != null) {
			doubleClickListener.onMapDoubleClick(fromScreen(x, y));
		}
		setMapStatus(MapStatusUpdateFactory.zoomTo(getMapStatus().zoom + 1));
	}

	/** A drag step: the finger moved by (-dx, -dy) pixels, so the centre moves by (dx, dy). */
	void dragBy(float dx, float dy) {
		MapStatus before = null;
		synchronized (this) {
			if (!dragging) {
				dragging = true;
				before = getMapStatus();
			}
			double dpp = degreesPerPixel();
			target = new LatLng(target.latitude - dy * dpp, target.longitude + dx * dpp);
		}
		OnMapStatusChangeListener listener = statusListener;
		if (listener != null) {
			if (before != null) {
				listener.onMapStatusChangeStart(before);
			}
			listener.onMapStatusChange(getMapStatus());
		}
	}

	void dragEnd() {
		boolean wasDragging;
		synchronized (this) {
			wasDragging = dragging;
			dragging = false;
		}
		if (wasDragging && statusListener != null) {
			statusListener.onMapStatusChangeFinish(getMapStatus());
		}
	}

	synchronized LatLng fromScreen(float x, float y) {
		double dpp = degreesPerPixel();
		return new LatLng(target.latitude - (y - view.centreY()) * dpp, target.longitude + (x - view.centreX()) * dpp);
	}

	synchronized float[] toScreen(LatLng point) {
		double dpp = degreesPerPixel();
		return new float[] { (float) (view.centreX() + (point.longitude - target.longitude) / dpp),
				(float) (view.centreY() - (point.latitude - target.latitude) / dpp) };
	}

	private Marker markerAt(float x, float y) {
		Marker hit = null;
		for (Overlay overlay : overlays) {
			if (overlay instanceof Marker) {
				float[] p = toScreen(((Marker) overlay).getPosition());
				if (Math.hypot(p[0] - x, p[1] - y) <= MARKER_HIT_RADIUS) {
					// the latest one is drawn on top
					hit = (Marker) overlay;
				}
			}
		}
		return hit;
	}

	private double degreesPerPixel() {
		return 360.0 / (256.0 * Math.pow(2, zoom));
	}
}
