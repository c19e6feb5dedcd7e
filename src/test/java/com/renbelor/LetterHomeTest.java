/*
 * Robolectric tests that drive the home page (MainActivity) through its two grids, the paged
 * open-letter list, the certificates filter, the map search and publishing from the industry
 * picker. Each test seeds accounts and letters with the LetterSupport helpers, then reaches
 * screens by tapping. `next` asserts that the expected activity was started and returns it, so
 * each step's screen feeds the next step. The device location comes from the `renbelor.*` system
 * properties, which a test sets before it starts the screens and `noLocation` clears afterwards.
 */
package com.renbelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.renbelor.bao.activity.BaoDetailsActivity;
import com.renbelor.bao.activity.RenbeLorListActivity;
import com.renbelor.find.activity.FindResultActivity;
import com.renbelor.find.activity.PublishActivity;
import com.renbelor.find.activity.SelectPublishActivity;
import com.renbelor.home.activity.MainActivity;
import com.renbelor.location.activity.BaoMapSearchActivity;
import com.renbelor.newprotocol.activity.NewProtocolActivity;
import com.renbelor.yunshu.find.findcarmarket.activity.FragmentActivity;

import java.util.ArrayList;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The home page (MainActivity) with its grids, the map search and the industry publishing. */
public class LetterHomeTest extends LetterSupport {

	/**
	 * System properties last for the whole JVM, so without this a location set by one test would
	 * carry into every later test, including those that expect no location.
	 */
	@After
	public void noLocation() {
		System.clearProperty("renbelor.latitude");
		System.clearProperty("renbelor.longitude");
		System.clearProperty("renbelor.address");
	}

	/** The home screen that the login opened. */
	private com.renbelor.home.activity.HomeActivity tabs;

	/** The home page, logged in as bob when login is true. */
	private MainActivity home(boolean login) {
		// `tabs` is set only on this path, so the test that waits on `tabs`' pager must call
		// home(true); with false it stays null on the new test instance.
		if (login) {
			tabs = next(typeLogin("bob0001", PASSWORD), com.renbelor.home.activity.HomeActivity.class);
		}
		// MainActivity is started on its own, so with login true it runs in the session that the
		// login just opened.
		return start(MainActivity.class);
	}

	/**
	 * Looks up the fragment by its tag; if no fragment was added under that tag, the call on its
	 * view throws a NullPointerException.
	 */
	private View part(MainActivity home, String tag) {
		return home.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	/** Taps the cell at this position of the home page's grid (tag "grid") or shortcuts' grid (tag "home"). */
	private void cell(MainActivity home, String tag, int position) {
		GridView grid = (GridView) part(home, tag).findViewById(R.id.gridview);
		// Passes a null view with id equal to position, so the grid's item listener can only use
		// the position and id, not the tapped view.
		grid.performItemClick(null, position, position);
	}

	/**
	 * Asserts the "TYPE" extra as a string, which is how FragmentActivity chooses its content, and
	 * returns the screen for further steps.
	 */
	private <T extends Activity> T type(Activity from, Class<T> screen, String type) {
		T next = next(from, screen);
		assertEquals(type, next.getIntent().getStringExtra("TYPE"));
		return next;
	}

	@Test
	public void theHomePageGridsOpenTheirScreens() {
		users();
		MainActivity home = home(false);
		// Both labels must be on screen before any tap.
		assertTrue(texts(home).contains("协议宝地图") && texts(home).contains("买卖协议"));
		// Cell 0 of the shortcuts grid opens the new-protocol screen, and the goods-market link
		// opens FragmentActivity with TYPE "0".
		cell(home, "home", 0);
		next(home, NewProtocolActivity.class);
		part(home, "home").findViewById(R.id.find_goods_market).performClick();
		type(home, FragmentActivity.class, "0");
		// Cells 7 and 8 of the main grid lead to the open-letter list and to FragmentActivity type
		// "11".
		cell(home, "grid", 7);
		next(home, RenbeLorListActivity.class);
		cell(home, "grid", 8);
		type(home, FragmentActivity.class, "11");

		// the logistics menu (FragmentActivity type 9): twelve cells, the car market among them
		FragmentActivity wuliu = start(FragmentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class).putExtra("TYPE", "9"));
		// The menu is started directly with TYPE "9", not through a home tap.
		GridView grid = (GridView) wuliu.findViewById(R.id.gridview);
		assertEquals(12, grid.getAdapter().getCount());
		assertTrue(texts(wuliu).contains("协议物流"));
		// Position 9 of the twelve cells opens FragmentActivity with TYPE "2".
		grid.performItemClick(null, 9, 9);
		type(wuliu, FragmentActivity.class, "2");
	}

	@Test
	public void theListPagesByTenAndSendsAGuestToLoginForALetter() {
		users();
		// Twelve letters is two more than a page: the first load shows 10 and the load-more shows
		// the last 2.
		for (int i = 1; i <= 12; i++) {
			letter("Letter " + i, "4", "1", "", "");
		}
		MainActivity home = home(false);
		cell(home, "grid", 7);
		RenbeLorListActivity list = next(home, RenbeLorListActivity.class);
		// Rows come newest first, so "Letter 12" heads the first page and "Letter 1" ends the
		// second.
		waitFor(() -> titles(list).size() == 10);
		assertEquals("Letter 12", titles(list).get(0));
		((com.renbelor.bao.fragment.RenbeLorCardFragment) list.getSupportFragmentManager().findFragmentById(R.id.container))
				.onLoadMore();
		waitFor(() -> titles(list).size() == 12);
		assertEquals("Letter 1", titles(list).get(11));
		// home(false) means no login, so tapping a row sends the guest to LoginActivity instead of
		// the letter.
		tapRow(list.getWindow().getDecorView(), "Letter 3");
		next(list, com.renbelor.account.LoginActivity.class);
	}

	@Test
	public void theCertificatesListOnlyCertificates() {
		users();
		// Only the letter in industry "50" should appear under the certificates type "12"; the
		// industry "4" letter must be filtered out.
		letter("Export certificate", "50", "1", "", "");
		letter("Steel coil supply", "4", "1", "", "");
		MainActivity home = home(false);
		cell(home, "grid", 5);
		FragmentActivity certificates = type(home, FragmentActivity.class, "12");
		waitFor(() -> titles(certificates).size() == 1);
		assertEquals("[Export certificate]", titles(certificates).toString());
		TextView trade = (TextView) certificates.findViewById(R.id.sort_trade);
		assertEquals("协议证书", trade.getText().toString());
		// The trade filter is fixed to the certificates label and disabled, so the user cannot
		// switch industry here.
		assertFalse(trade.isEnabled());
	}

	@Test
	public void theMapShowsTheLettersInItsBoundsAndAMarkerOpensTheLetter() {
		users();
		// Puts the device near the two Beijing letters, so the map's bounds take in those two and
		// leave out the Shanghai one, giving two overlays.
		System.setProperty("renbelor.latitude", "39.915");
		System.setProperty("renbelor.longitude", "116.404");
		letter("Beijing steel yard", "4", "1", "39.9", "116.4");
		letter("Beijing coil wanted", "4", "0", "39.91", "116.41");
		letter("Shanghai dock", "7", "1", "31.2", "121.5");
		MainActivity home = home(true);
		cell(home, "grid", 2);
		BaoMapSearchActivity map = next(home, BaoMapSearchActivity.class);
		assertTrue(texts(map).contains("协议宝地图"));
		BaiduMap baidu = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		waitFor(() -> baidu.getOverlays().size() == 2);

		// the exact search for needs leaves the need's marker when the map shows again
		tap(map, R.id.exact_search);
		com.renbelor.bao.activity.ExactSearchActivity exact = next(map, com.renbelor.bao.activity.ExactSearchActivity.class);
		// Choosing the need radio searches needs only; of the two Beijing letters only "Beijing
		// coil wanted" has is_sell "0".
		tap(exact, R.id.require_radiobutton);
		tap(exact, R.id.search_button);
		// The activity's own Instrumentation is read by reflection and used to pause and resume
		// the map, so that its resume step runs again and applies the exact search's choice.
		android.app.Instrumentation host = org.robolectric.util.ReflectionHelpers.getField(map, "mInstrumentation");
		host.callActivityOnPause(map);
		host.callActivityOnResume(map);
		waitFor(() -> baidu.getOverlays().size() == 1);
		// The one marker left is the need, at latitude 39.91.
		assertEquals(39.91, ((Marker) baidu.getOverlays().get(0)).getPosition().latitude, 1e-6);
		// a keyword shows only what it finds
		type(map, R.id.search_edit, "steel");
		tap(map, R.id.search_imagebutton);
		// "steel" matches only "Beijing steel yard", so the wait holds once the single marker sits
		// at 39.9.
		waitFor(() -> baidu.getOverlays().size() == 1 && ((Marker) baidu.getOverlays().get(0)).getPosition().latitude == 39.9);
		assertTrue(baidu.performMarkerClick((Marker) baidu.getOverlays().get(0)));
		ArrayList<View> window = new ArrayList<View>();
		// The marker click opens an info window inside the map view; its title view is found by
		// text and tapped to open the letter.
		map.findViewById(R.id.bmapView).findViewsWithText(window, "Beijing steel yard", View.FIND_VIEWS_WITH_TEXT);
		window.get(0).performClick();
		BaoDetailsActivity details = next(map, BaoDetailsActivity.class);
		waitFor(() -> texts(details).contains("Beijing steel yard terms"));
		// Opening the details finishes the map.
		assertTrue(map.isFinishing());

		// the payment hint variant, and its list mode
		cell(home, "grid", 3);
		BaoMapSearchActivity hinted = next(home, BaoMapSearchActivity.class);
		boolean hint = false;
		// Checks every shown dialog and ORs the result, so the hint is found even when it is not
		// the latest dialog.
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			hint |= d.isShowing() && d instanceof AlertDialog
					&& String.valueOf(Shadows.shadowOf((AlertDialog) d).getMessage()).startsWith("找到要付款的朋友");
		}
		assertTrue(hint);
		// The list-mode button switches this map to the open-letter list.
		tap(hinted, R.id.map_search);
		next(hinted, RenbeLorListActivity.class);
	}

	/** Waits for the location to fill the form's address, then publishes. */
	private void publish(Activity form) {
		// Waits until the location has filled the address, then saves. The form finishing marks
		// the publish as done, so callers can then read the stored promote row.
		waitFor(() -> ((TextView) form.findViewById(R.id.address_edit)).getText().length() > 0);
		tap(form, R.id.save_button);
		waitFor(form::isFinishing);
	}

	private void located() {
		// With these values the published promote row is expected to carry area_id 10, lat 23.13
		// and lon 113.32.
		System.setProperty("renbelor.latitude", "23.13");
		System.setProperty("renbelor.longitude", "113.32");
		System.setProperty("renbelor.address", "广东省广州市天河区天河路1号");
	}

	@Test
	public void aNeedIsPublishedFromItsIndustrysResultsWhichThenListIt() {
		users();
		located();
		MainActivity home = home(true);
		part(home, "home").findViewById(R.id.righttext).performClick();
		SelectPublishActivity find = next(home, SelectPublishActivity.class);
		waitFor(() -> texts(find).contains("钢铁"));
		// A top-level industry (parent_id "0") is added after the picker first loaded. Switching
		// to tab 1 reloads the list, so the new industry can show.
		Map<String, String> estate = new java.util.HashMap<String, String>();
		estate.put("parent_id", "0");
		estate.put("name", "房地产");
		backend.store().add("industry", estate);
		((ViewGroup) find.findViewById(R.id.tabBarView)).getChildAt(1).performClick();
		android.support.v4.app.FragmentManager tabs = find.getSupportFragmentManager().findFragmentById(R.id.container)
				.getChildFragmentManager();
		// Waits for both the need fragment and its loaded industries, since the tab switch and the
		// load finish separately.
		waitFor(() -> tabs.findFragmentById(R.id.id_findcontent) instanceof com.renbelor.find.fragment.NeedFragment
				&& texts(find).contains("钢铁"));
		// a top-level industry opens its results too
		ArrayList<View> steel = new ArrayList<View>();
		find.getWindow().getDecorView().findViewsWithText(steel, "制造", View.FIND_VIEWS_WITH_TEXT);
		steel.get(0).performClick();
		// A result screen's heading is the industry name followed by "需求", for a two-character
		// name and, below, for a three-character one.
		assertTrue(texts(next(find, FindResultActivity.class)).contains("制造需求"));
		// and one whose name is not of two characters
		steel.clear();
		find.getWindow().getDecorView().findViewsWithText(steel, "房地产", View.FIND_VIEWS_WITH_TEXT);
		steel.get(0).performClick();
		assertTrue(texts(next(find, FindResultActivity.class)).contains("房地产需求"));
		steel.clear();
		find.getWindow().getDecorView().findViewsWithText(steel, "钢铁", View.FIND_VIEWS_WITH_TEXT);
		steel.get(0).performClick();
		FindResultActivity results = next(find, FindResultActivity.class);
		// The empty view shows because no letter exists yet in this industry.
		waitFor(() -> results.findViewById(R.id.no_data_emptyview).getVisibility() == View.VISIBLE);
		assertTrue(texts(results).contains("钢铁制造需求"));

		((com.renbelor.view.TopBarView) results.findViewById(R.id.topBarView)).getRightImageButton().performClick();
		// The started intent is taken before `next` so it can be fed back through receiveResult
		// once the form has published.
		Intent publishing = Shadows.shadowOf(results).peekNextStartedActivityForResult().intent;
		PublishActivity form = next(results, PublishActivity.class);
		assertEquals("钢铁", ((TextView) form.findViewById(R.id.xieyi_name_edit)).getText().toString());
		publish(form);
		Map<String, String> promote = backend.store().newestFirst("promote").get(0);
		// is_sell "0" marks a need and industry_cat 4 the chosen industry; area and coordinates
		// come from `located`.
		assertEquals("0/4/10/23.13/113.32", promote.get("is_sell") + "/" + promote.get("industry_cat") + "/"
				+ promote.get("area_id") + "/" + promote.get("lat") + "/" + promote.get("lon"));
		Shadows.shadowOf(results).receiveResult(publishing, Activity.RESULT_OK, null);
		// Returning RESULT_OK makes the results reload, and the new need (named after the
		// industry) now shows.
		waitFor(() -> titles(results).toString().equals("[钢铁]"));

		// the exact search from the results is preset with their need and industry
		tap(results, R.id.exact_search);
		com.renbelor.bao.activity.ExactSearchActivity exact = next(results, com.renbelor.bao.activity.ExactSearchActivity.class);
		assertEquals(R.id.require_radiobutton, ((android.widget.RadioGroup) exact.findViewById(R.id.choice_group)).getCheckedRadioButtonId());
		assertEquals("钢铁", ((TextView) exact.findViewById(R.id.select_trade)).getText().toString());
		// Finished without searching, so the results keep their filters for the map step.
		exact.finish();

		// the results' map: the industry's needs within the map around the device, list mode back to the letters
		tap(results, R.id.map_search);
		com.renbelor.location.activity.MapSearchActivity map = next(results, com.renbelor.location.activity.MapSearchActivity.class);
		assertTrue(results.isFinishing() && texts(map).contains("钢铁制造需求"));
		BaiduMap baidu = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		// The one marker is the need just published at the device location, latitude 23.13.
		waitFor(() -> baidu.getOverlays().size() == 1);
		assertEquals(23.13, ((Marker) baidu.getOverlays().get(0)).getPosition().latitude, 1e-6);
		tap(map, R.id.map_search);
		next(map, RenbeLorListActivity.class);
	}

	@Test
	public void theSupplyGridAndTheHomeLinkOpenThePublishForm() {
		users();
		located();
		MainActivity home = home(true);
		part(home, "home").findViewById(R.id.righttext).performClick();
		SelectPublishActivity find = next(home, SelectPublishActivity.class);
		// A one-element array holds the found grid because a lambda cannot assign a local
		// variable.
		GridView[] steel = new GridView[1];
		waitFor(() -> (steel[0] = grid(find, "钢铁")) != null);
		// Cell 0 of the grid headed by that industry opens the publish form and closes the picker.
		steel[0].performItemClick(null, 0, 0);
		PublishActivity form = next(find, PublishActivity.class);
		assertTrue(find.isFinishing());
		publish(form);
		// NEW_PUBLISH turns the home screen to its page 3
		waitFor(() -> tabs.getContentViewPager().getCurrentItem() == 3);
		// is_sell "1" marks a supply, in industry 4.
		assertEquals("1/4", backend.store().newestFirst("promote").get(0).get("is_sell") + "/"
				+ backend.store().newestFirst("promote").get(0).get("industry_cat"));

		// the home page's publish link: no industry chosen, "需求其他"; a second publish comes after
		// the fast-click guard's two seconds
		part(home, "home").findViewById(R.id.publish_textView).performClick();
		PublishActivity other = next(home, PublishActivity.class);
		assertEquals("需求其他", ((TextView) other.findViewById(R.id.xieyi_name_edit)).getText().toString());
		try {
			// The two-second pause lets the second save pass the fast-click guard; without it the
			// save tap could be dropped and `publish` would wait in vain for the form to finish.
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		publish(other);
		// With no industry chosen, the home link's publish is stored under industry_cat 47.
		assertEquals("47", backend.store().newestFirst("promote").get(0).get("industry_cat"));
	}

	/** The grid of the supply grid that holds this industry first. */
	private GridView grid(Activity screen, String first) {
		// Walks the whole window for grids and picks the first one whose adapter's item 0 prints
		// as `first`. An empty or adapter-less grid is skipped, and null is returned if none
		// match, so it can be polled by waitFor.
		ArrayList<View> grids = new ArrayList<View>();
		collectGrids(screen.getWindow().getDecorView(), grids);
		for (View g : grids) {
			GridView grid = (GridView) g;
			if (grid.getAdapter() != null && grid.getAdapter().getCount() > 0
					&& first.equals(grid.getAdapter().getItem(0).toString())) {
				return grid;
			}
		}
		return null;
	}

	private void collectGrids(View view, ArrayList<View> grids) {
		// A GridView is collected but not descended into, so grids nested inside grids are not
		// found.
		if (view instanceof GridView) {
			grids.add(view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectGrids(((ViewGroup) view).getChildAt(i), grids);
			}
		}
	}
}
