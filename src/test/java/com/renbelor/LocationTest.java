package com.renbelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.renbelor.bean.SingleXieBean;
import com.renbelor.home.activity.HomeActivity;
import com.renbelor.home.adapter.RenbeLorAdapter;
import com.renbelor.location.activity.DragShowLocationActivity;
import com.renbelor.location.activity.SelectLocationActivity;
import com.renbelor.location.activity.ShowLocationActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Location, maps and partner tracking on the Baidu stand-ins: the device stands at People's Square. */
public class LocationTest extends AppTest {
	private static final String ADDRESS = "上海市黄浦区人民大道200号";

	@Before
	public void placeTheDevice() {
		System.setProperty("renbelor.latitude", "31.2304");
		System.setProperty("renbelor.longitude", "121.4737");
		System.setProperty("renbelor.address", ADDRESS);
	}

	@After
	public void forgetTheDevice() {
		System.clearProperty("renbelor.latitude");
		System.clearProperty("renbelor.longitude");
		System.clearProperty("renbelor.address");
	}

	/** The picker intent of the publish forms: the device fix under "SER". */
	private Intent picker(Class<? extends Activity> screen) {
		SingleXieBean fix = new SingleXieBean("31.2304", "121.4737", null, null);
		fix.setTitle("选择位置");
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("SER", fix);
	}

	private BaiduMap map(Activity screen) {
		return ((MapView) screen.findViewById(R.id.bmapView)).getMap();
	}

	private List<Marker> markers(Activity screen) {
		List<Marker> markers = new ArrayList<Marker>();
		for (Overlay overlay : map(screen).getOverlays()) {
			if (overlay instanceof Marker) {
				markers.add((Marker) overlay);
			}
		}
		return markers;
	}

	/** A finger on the map view: down at the first point, moved through the others, up at the last. */
	private void touch(Activity screen, float... xy) {
		View view = screen.findViewById(R.id.bmapView);
		long down = SystemClock.uptimeMillis();
		for (int i = 0; i < xy.length; i += 2) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, action, xy[i], xy[i + 1], 0));
		}
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	private SingleXieBean picked(Activity screen) {
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
		return (SingleXieBean) Shadows.shadowOf(screen).getResultIntent().getSerializableExtra("location");
	}

	@Test
	public void aLettersMarkerShowsItsPlaceAndMyLocation() {
		backend.store().register(USER, PASSWORD, "");
		HomeActivity home = next(typeLogin(USER, PASSWORD), HomeActivity.class);
		List<SingleXieBean> letters = new ArrayList<SingleXieBean>();
		SingleXieBean letter = new SingleXieBean("31.2304", "121.4737", ADDRESS, "黄浦区");
		letter.setAgree_rank("3");
		letters.add(letter);
		View row = new RenbeLorAdapter(home, letters).getView(0, null, new FrameLayout(home));
		row.findViewById(R.id.loca_imageview).performClick();
		ShowLocationActivity show = next(home, ShowLocationActivity.class);

		waitFor(() -> ADDRESS.equals(toast()));
		assertEquals(1, markers(show).size());
		assertEquals(31.2304, markers(show).get(0).getPosition().latitude, 1e-5);
		assertEquals(121.4737, map(show).getMapStatus().target.longitude, 1e-5);

		System.setProperty("renbelor.longitude", "121.5");
		tap(show, R.id.my_location);
		waitFor(() -> map(show).getLocationData() != null);
		assertEquals(121.5, map(show).getLocationData().longitude, 1e-9);
		assertEquals(121.5, map(show).getMapStatus().target.longitude, 1e-9);
	}

	@Test
	public void draggingThePickerReturnsTheNewCentreAsTheLocation() {
		DragShowLocationActivity drag = start(DragShowLocationActivity.class, picker(DragShowLocationActivity.class));
		TextView address = (TextView) drag.findViewById(R.id.location_textview);
		waitFor(() -> ADDRESS.equals(address.getText().toString()));

		double before = map(drag).getMapStatus().target.longitude;
		touch(drag, 400, 400, 350, 400, 300, 400, 200, 400, 200, 400);
		double after = map(drag).getMapStatus().target.longitude;
		assertTrue(after > before + 0.1);
		waitFor(() -> !ADDRESS.equals(address.getText().toString()));

		tap(drag, R.id.confirm_button);
		SingleXieBean location = picked(drag);
		assertEquals(String.valueOf(after), location.getArea_lon());
		assertEquals(address.getText().toString(), location.getAddress());
		assertTrue(location.getAddress().endsWith(String.format("%.6f", after)));
	}

	@Test
	public void tappingThePickerReturnsTheAddressAndDistrictThere() {
		SelectLocationActivity select = start(SelectLocationActivity.class, picker(SelectLocationActivity.class));
		waitFor(() -> ADDRESS.equals(toast()));
		MapView view = (MapView) select.findViewById(R.id.bmapView);
		int x = (view.getWidth() > 0 ? view.getWidth() : select.getResources().getDisplayMetrics().widthPixels) / 2;
		int y = (view.getHeight() > 0 ? view.getHeight() : select.getResources().getDisplayMetrics().heightPixels) / 2;
		touch(select, x, y, x, y);
		TextView address = (TextView) select.findViewById(R.id.location_textview);
		waitFor(() -> ADDRESS.equals(address.getText().toString()));
		assertEquals(1, markers(select).size());

		tap(select, R.id.confirm_button);
		SingleXieBean location = picked(select);
		assertEquals(ADDRESS, location.getAddress());
		assertEquals("黄浦区", location.getDistrict());
		assertEquals(31.2304, Double.parseDouble(location.getArea_lat()), 1e-5);
	}

	@Test
	public void confirmingBeforeAnyAddressCancelsThePick() {
		SelectLocationActivity select = start(SelectLocationActivity.class, picker(SelectLocationActivity.class));
		tap(select, R.id.confirm_button);
		assertTrue(select.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(select).getResultCode());
	}
}
