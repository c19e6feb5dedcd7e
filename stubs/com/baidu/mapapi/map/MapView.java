// Stand-in for the Baidu map SDK's MapView: a plain FrameLayout holding a BaiduMap. Taps, long presses, double
// taps and drags on it reach the map's listeners; a shown InfoWindow's view is added as a child and its click
// calls the window's listener. The map counts as loaded once the view is attached to a window.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);
	private final GestureDetector detector;
	private boolean zoomControlsShown = true;
	private View infoView;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new GestureDetector(context, new Gestures());
	}

	public BaiduMap getMap() {
		return map;
	}

	public void showZoomControls(boolean show) {
		zoomControlsShown = show;
	}

	public boolean isZoomControlsShown() {
		return zoomControlsShown;
	}

	/** Nothing renders, so there is nothing to resume. */
	public void onResume() {
	}

	/** Nothing renders, so there is nothing to pause. */
	public void onPause() {
	}

	public void onDestroy() {
		map.clear();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		post(new Runnable() {
			@Override
			public void run() {
				map.loaded();
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		map.touched(event);
		detector.onTouchEvent(event);
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			map.dragEnd();
		}
		return true;
	}

	int centreX() {
		int w = getWidth();
		return (w > 0 ? w : getResources().getDisplayMetrics().widthPixels) / 2;
	}

	int centreY() {
		int h = getHeight();
		return (h > 0 ? h : getResources().getDisplayMetrics().heightPixels) / 2;
	}

	/** Puts the map's current info window (or none) on screen; views change on the main thread only. */
	void syncInfoWindow() {
		Runnable sync = new Runnable() {
			@Override
			public void run() {
				final InfoWindow window = map.getInfoWindow();
				View view = window == null || window.descriptor == null ? null : window.descriptor.view;
				if (view == infoView) {
					return;
				}
				if (infoView != null) {
					removeView(infoView);
					infoView = null;
				}
				if (view == null) {
					return;
				}
				if (view.getParent() instanceof ViewGroup) {
					((ViewGroup) view.getParent()).removeView(view);
				}
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (window.listener != null) {
							window.listener.onInfoWindowClick();
						}
					}
				});
				// The window's bottom centre sits on the point, lifted by the negative y offset.
				float[] p = map.toScreen(window.position);
				LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						Gravity.TOP | Gravity.LEFT);
				view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
				lp.leftMargin = (int) p[0] - view.getMeasuredWidth() / 2;
				lp.topMargin = (int) p[1] - view.getMeasuredHeight() + window.yOffset;
				addView(view, lp);
				infoView = view;
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			sync.run();
		} else {
			new Handler(Looper.getMainLooper()).post(sync);
		}
	}

	private class Gestures extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			map.tap(e.getX(), e.getY());
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			map.doubleTap(e.getX(), e.getY());
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			map.longPress(e.getX(), e.getY());
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			map.dragBy(distanceX, distanceY);
			return true;
		}
	}
}
