/*
 * Robolectric tests of the location screens. Every test starts with the device placed through
 * three system properties, and the tests expect those values back as the device's position,
 * address and map centre. The helpers map, markers and touch all act on the view with id bmapView.
 * picked reads the intent that a picker finishes with. The partner tests write an agreement row
 * and one partner row per user straight into the backend store, then reach the map by logging in
 * and opening that agreement. Tests that move the device call place, or set a single property,
 * partway through.
 */
package com.renbelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.trace.LBSTraceClient;
import com.renbelor.baiduhawkeye.activity.BaiduHawkeyeActivity;
import com.renbelor.baiduhawkeye.fragment.TrackUploadFragment;
import com.renbelor.bean.SingleXieBean;
import com.renbelor.home.activity.HomeActivity;
import com.renbelor.home.adapter.RenbeLorAdapter;
import com.renbelor.location.activity.DragShowLocationActivity;
import com.renbelor.location.activity.SelectLocationActivity;
import com.renbelor.location.activity.ShowLocationActivity;
import com.renbelor.protocol.activity.ApplyOpenActivity;
import com.renbelor.protocol.activity.ProtocalDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Location, maps and partner tracking on the Baidu stand-ins: the device stands at People's Square. */
public class LocationTest extends AppTest {
	/**
	 * The same constant is placed as the device address and expected back in toasts, labels and
	 * results, so the tests compare against it rather than against a literal.
	 */
	private static final String ADDRESS = "上海市黄浦区人民大道200号";

	@Before
	public void placeTheDevice() {
		// These coordinate strings match the fix that picker() hands to the publish forms, so a
		// picker opened at the fix resolves to ADDRESS.
		place("31.2304", "121.4737", ADDRESS);
	}

	/**
	 * All values are kept as strings, exactly as given, because the assertions later compare
	 * parsed numbers and raw strings against them.
	 */
	private void place(String latitude, String longitude, String address) {
		System.setProperty("renbelor.latitude", latitude);
		System.setProperty("renbelor.longitude", longitude);
		System.setProperty("renbelor.address", address);
	}

	@After
	public void forgetTheDevice() {
		// System properties belong to the whole JVM, so each one is cleared after every test.
		// Otherwise a value changed mid-test, such as the longitude in the marker test, would leak
		// into the next test.
		System.clearProperty("renbelor.latitude");
		System.clearProperty("renbelor.longitude");
		System.clearProperty("renbelor.address");
	}

	/** The picker intent of the publish forms: the device fix under "SER". */
	private Intent picker(Class<? extends Activity> screen) {
		// The address and district are null, so only the coordinates and title reach the picker.
		// The tests then wait for ADDRESS to appear, which shows the address came from the placed
		// device.
		SingleXieBean fix = new SingleXieBean("31.2304", "121.4737", null, null);
		fix.setTitle("选择位置");
		// The bean goes in through the Serializable overload of putExtra under the key "SER", and
		// picked() reads the result back the same way under "location".
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("SER", fix);
	}

	private BaiduMap map(Activity screen) {
		// The cast assumes that each screen passed in inflates a MapView under bmapView.
		return ((MapView) screen.findViewById(R.id.bmapView)).getMap();
	}

	private List<Marker> markers(Activity screen) {
		List<Marker> markers = new ArrayList<Marker>();
		// Only Marker overlays are collected, so the marker counts the tests assert ignore any
		// other overlay types on the map.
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
		// All events share one down time. Event times advance by i times 20 with i stepping by 2,
		// so consecutive points are 40 ms apart; for example, five points get offsets 0, 40, 80,
		// 120 and 160 ms.
		long down = SystemClock.uptimeMillis();
		for (int i = 0; i < xy.length; i += 2) {
			// The first pair is DOWN, the last pair is UP and any pairs between are MOVE. Two
			// identical pairs make a tap at one spot. A single pair gives only a DOWN, and an
			// odd-length array fails at xy[i + 1].
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, action, xy[i], xy[i + 1], 0));
		}
		// The main looper is idled for one second so that handlers the gesture posted with a delay
		// have run before the caller asserts.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	private SingleXieBean picked(Activity screen) {
		// Checking RESULT_OK first makes a cancelled pick fail here, rather than as a null result
		// intent on the next line.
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
		// The row is built straight from the adapter at position 0, with no convertView and a
		// throwaway parent, so its click handler runs with home as the context.
		View row = new RenbeLorAdapter(home, letters).getView(0, null, new FrameLayout(home));
		// Clicking the row's location image must start ShowLocationActivity from home, which
		// next() then picks up.
		row.findViewById(R.id.loca_imageview).performClick();
		ShowLocationActivity show = next(home, ShowLocationActivity.class);

		// The screen toasts the address of the letter's place once the map has loaded.
		waitFor(() -> ADDRESS.equals(toast()));
		assertEquals(1, markers(show).size());
		// The marker sits on the letter's latitude and the camera targets its longitude, both
		// within 1e-5 degrees.
		assertEquals(31.2304, markers(show).get(0).getPosition().latitude, 1e-5);
		assertEquals(121.4737, map(show).getMapStatus().target.longitude, 1e-5);

		// Only the longitude moves, so the my-location button must read the position afresh. Both
		// the location data and the map centre then have to show 121.5.
		System.setProperty("renbelor.longitude", "121.5");
		tap(show, R.id.my_location);
		// The location data is set asynchronously after the tap, so the test polls for it before
		// reading it.
		waitFor(() -> map(show).getLocationData() != null);
		assertEquals(121.5, map(show).getLocationData().longitude, 1e-9);
		assertEquals(121.5, map(show).getMapStatus().target.longitude, 1e-9);
	}

	@Test
	public void draggingThePickerReturnsTheNewCentreAsTheLocation() {
		DragShowLocationActivity drag = start(DragShowLocationActivity.class, picker(DragShowLocationActivity.class));
		TextView address = (TextView) drag.findViewById(R.id.location_textview);
		// The label shows ADDRESS once the picker has resolved the fix it was opened with.
		waitFor(() -> ADDRESS.equals(address.getText().toString()));

		double before = map(drag).getMapStatus().target.longitude;
		// The finger moves 200 px leftward, from x 400 to x 200. The last point is repeated so
		// that the final MOVE and the UP land on the same spot. Moving the finger left drags the
		// map east, so the centre longitude has to grow by more than 0.1 degrees.
		touch(drag, 400, 400, 350, 400, 300, 400, 200, 400, 200, 400);
		double after = map(drag).getMapStatus().target.longitude;
		assertTrue(after > before + 0.1);
		// After the pan, the label must change away from ADDRESS to the address of the new centre.
		waitFor(() -> !ADDRESS.equals(address.getText().toString()));

		tap(drag, R.id.confirm_button);
		SingleXieBean location = picked(drag);
		// The returned longitude is exactly String.valueOf of the new centre, not a rounded form.
		assertEquals(String.valueOf(after), location.getArea_lon());
		assertEquals(address.getText().toString(), location.getAddress());
		// Here the new address ends with the centre longitude printed to six decimals, for example
		// 121.573700 for a centre of 121.5737.
		assertTrue(location.getAddress().endsWith(String.format("%.6f", after)));
	}

	@Test
	public void tappingThePickerReturnsTheAddressAndDistrictThere() {
		SelectLocationActivity select = start(SelectLocationActivity.class, picker(SelectLocationActivity.class));
		waitFor(() -> ADDRESS.equals(toast()));
		MapView view = (MapView) select.findViewById(R.id.bmapView);
		// Under Robolectric the view may not be laid out, giving a width of 0, so the display
		// width is used instead. For example, a 480 px display gives x = 240, the centre of the
		// map.
		int x = (view.getWidth() > 0 ? view.getWidth() : select.getResources().getDisplayMetrics().widthPixels) / 2;
		int y = (view.getHeight() > 0 ? view.getHeight() : select.getResources().getDisplayMetrics().heightPixels) / 2;
		// Two identical points produce DOWN then UP, which is a tap at the map centre.
		touch(select, x, y, x, y);
		TextView address = (TextView) select.findViewById(R.id.location_textview);
		// The centre coincides with the device fix, so the tapped point resolves back to ADDRESS.
		waitFor(() -> ADDRESS.equals(address.getText().toString()));
		// The tap leaves exactly one marker, at the tapped point.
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
		// No address has been resolved yet, so confirming finishes the screen with RESULT_CANCELED
		// instead of returning a location.
		tap(select, R.id.confirm_button);
		assertTrue(select.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(select).getResultCode());
	}

	/** "Freight framework 2027" by alice (Alice Wang) with bob (Bob Li, who shares his location); returns bob. */
	private Map<String, String> agreementOfAliceAndBob() {
		// staff_name is set on the maps that register returns, so that party() can copy it into
		// each partner row's real name and company name.
		Map<String, String> alice = backend.store().register(USER, PASSWORD, "");
		Map<String, String> bob = backend.store().register("bob0001", PASSWORD, "");
		alice.put("staff_name", "Alice Wang");
		bob.put("staff_name", "Bob Li");
		Map<String, String> a = new HashMap<String, String>();
		a.put("user_id", alice.get("user_id"));
		a.put("title", "Freight framework 2027");
		a.put("from_id", "0");
		a.put("assoc_agree_id", "0");
		a.put("attachment_list", "");
		a.put("is_display", "0");
		// Each user id is wrapped in pipe delimiters, in party order.
		a.put("parties", "|" + alice.get("user_id") + "|" + bob.get("user_id") + "|");
		String id = backend.store().add("agree", a).get("id");
		// The author sits at place 0 and does not share a location; the other user sits at place 1
		// and shares it.
		party(id, alice, 0, "0");
		party(id, bob, 1, "1");
		return bob;
	}

	/** A party of the agreement, as the details list it. */
	private void party(String agreeId, Map<String, String> user, int place, String shares) {
		Map<String, String> p = new HashMap<String, String>();
		p.put("agree_id", agreeId);
		p.put("agree_party", String.valueOf(place));
		p.put("user_id", user.get("user_id"));
		p.put("user_real_name", user.get("staff_name"));
		p.put("share_location", shares);
		p.put("user_username", user.get("staff_username"));
		p.put("company_name", user.get("staff_name") + " Co");
		// Every flag key gets "0" and every time key gets an empty string, so no key of the
		// partner row is left unset.
		for (String k : new String[] { "is_sign", "is_display" }) {
			p.put(k, "0");
		}
		for (String k : new String[] { "company_id", "new_time", "view_time", "update_time", "sign_time", "open_time" }) {
			p.put(k, "");
		}
		backend.store().add("partner", p);
	}

	/** Logs in and opens the agreement from the agreements tab. */
	private ProtocalDetails details(String user) {
		HomeActivity home = next(typeLogin(user, PASSWORD), HomeActivity.class);
		((ViewPager) home.findViewById(R.id.contentViewPager)).setCurrentItem(2);
		waitFor(() -> texts(home).contains("Freight framework 2027"));
		ListView list = (ListView) home.getFragmentPageAdapter().getItem(2).getView()
				.findViewById(R.id.list_view);
		// Only rows holding a SingleXieBean are clicked, and any other rows are skipped. With the
		// single seeded agreement this is one click, and next() then takes the ProtocalDetails
		// that it started.
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) instanceof SingleXieBean) {
				list.performItemClick(null, i, i);
			}
		}
		return next(home, ProtocalDetails.class);
	}

	/** Logs in, opens the agreement and taps its location row. */
	private Intent locationRow(String user) {
		ProtocalDetails details = details(user);
		// The details load asynchronously, so the test waits until the location row exists and has
		// a click listener.
		waitFor(() -> details.findViewById(R.id.location_layout) != null
				&& details.findViewById(R.id.location_layout).hasOnClickListeners());
		tap(details, R.id.location_layout);
		Intent[] started = new Intent[1];
		// getNextStartedActivity consumes the intent it returns, so the lambda stores it in a
		// one-element array as soon as it is non-null.
		waitFor(() -> (started[0] = Shadows.shadowOf(details).getNextStartedActivity()) != null);
		return started[0];
	}

	@Test
	public void aSharingPartnersUploadedPointIsWhatTheOtherPartnerSees() {
		Map<String, String> bob = agreementOfAliceAndBob();

		// bob, at the Bund, opens the partners' map: his trace uploads his point; then he stops it
		place("31.2400", "121.4900", "上海市黄浦区中山东一路1号");
		// The activity is built from the intent that the location row started, and setup() runs
		// its lifecycle through to resumed.
		ActivityController<BaiduHawkeyeActivity> bobs = Robolectric.buildActivity(BaiduHawkeyeActivity.class,
				locationRow("bob0001")).setup();
		TrackUploadFragment upload = (TrackUploadFragment) bobs.get().getSupportFragmentManager()
				.findFragmentById(R.id.fragment_content);
		// The wait ends only when tracing has started and at least one point is stored under the
		// service id and the sharing user's id.
		waitFor(() -> upload.isTraceStart && !LBSTraceClient.uploadedPoints(BaiduHawkeyeActivity.serviceId,
				bob.get("user_id")).isEmpty());
		// the screen going off keeps the device awake for the trace (PowerReceiver), and coming on lets it sleep
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		ShadowLooper.idleMainLooper();
		// The wake lock is static, so it is checked directly on the fragment class after each
		// broadcast has been idled through.
		assertTrue(TrackUploadFragment.wakeLock.isHeld());
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		ShadowLooper.idleMainLooper();
		assertTrue(!TrackUploadFragment.wakeLock.isHeld());
		// Tracing is stopped before the activity is torn down, and the test waits until the
		// fragment reports it stopped.
		tap(bobs.get(), R.id.btn_stopTrace);
		waitFor(() -> !upload.isTraceStart);
		bobs.pause().stop().destroy();

		// alice, at People's Square, sees bob's marker there and, tapped, his name and the address of his point
		place("31.2304", "121.4737", ADDRESS);
		BaiduHawkeyeActivity hawkeye = start(BaiduHawkeyeActivity.class, locationRow(USER));
		// the markers are drawn on the trace answer's thread, then made tappable
		waitFor(() -> markers(hawkeye).size() == 2 && map(hawkeye).performMarkerClick(markers(hawkeye).get(1)));
		Marker his = markers(hawkeye).get(1);
		assertEquals(31.24, his.getPosition().latitude, 1e-9);
		assertEquals(121.49, his.getPosition().longitude, 1e-9);
		assertEquals(121.4737, markers(hawkeye).get(0).getPosition().longitude, 1e-9);
		TextView label = (TextView) hawkeye.findViewById(R.id.location_textView);
		// The label joins the partner's name with his point printed to six decimals, not with a
		// resolved street address.
		waitFor(() -> "Bob Li - 地址：31.240000,121.490000".equals(label.getText().toString()));
		assertTrue(texts(hawkeye).contains("Bob Li"));
		assertTrue(map(hawkeye).performMarkerClick(markers(hawkeye).get(0)));
		// The author's own marker labels itself with the placed ADDRESS.
		waitFor(() -> ("我的位置 - 地址：" + ADDRESS).equals(label.getText().toString()));
	}

	@Test
	public void theOpenFormSendsTheDevicesFix() {
		agreementOfAliceAndBob();
		ProtocalDetails details = details(USER);
		waitFor(() -> details.findViewById(R.id.release_textView).hasOnClickListeners());
		tap(details, R.id.release_textView);
		ApplyOpenActivity open = next(details, ApplyOpenActivity.class);
		tap(open, R.id.select_trade);
		Intent trade = Shadows.shadowOf(open).getNextStartedActivity();
		// The trade picker's answer is delivered by hand, as a name and an id, through the intent
		// that the form started.
		Shadows.shadowOf(open).receiveResult(trade, Activity.RESULT_OK,
				new Intent().putExtra("ADDRESS_NAME", "物流").putExtra("ADDRESS_ID", "7"));
		type(open, R.id.day_number_edit, "30");
		((CheckBox) open.findViewById(R.id.check_user_protocol)).setChecked(true);
		tap(open, R.id.confirm_button);
		// The form posts asynchronously, so the test waits until a promote row exists.
		waitFor(() -> !backend.store().rows("promote").isEmpty());
		Map<String, String> promote = backend.store().rows("promote").get(0);
		// The open form sends the device's coordinates as the exact strings that were placed,
		// along with its address.
		assertEquals("31.2304", promote.get("lat"));
		assertEquals("121.4737", promote.get("lon"));
		assertEquals(ADDRESS, promote.get("address"));
	}
}
