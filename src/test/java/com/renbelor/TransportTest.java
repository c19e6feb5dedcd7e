/*
 * Runs the transport screens under Robolectric against the backend store. Covered are publishing
 * cargo and trucks with a picked place, a photo and a voice message; the cargo and truck markets
 * with paging and with truck-type, area and title filters; taking an offer; and the records and
 * truck-owner lists. Every test logs in through home. published seeds rows owned by a second
 * account, carl001, which is created on its first use. placeTheDevice sets the system properties
 * the app reads for the device's position and address and feeds the microphone a tone;
 * forgetTheDevice clears those properties after each test. rows, cell and collect read a list or
 * an area window's grid by building each item's view from its adapter and joining its texts.
 */
package com.renbelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.renbelor.chat.singlechat.ConversationActivity;
import com.renbelor.fatherclass.RefreshFragment;
import com.renbelor.home.activity.HomeActivity;
import com.renbelor.location.activity.DragShowLocationActivity;
import com.renbelor.protocol.activity.ProtocalDetails;
import com.renbelor.yunshu.find.carownerinfor.activity.CarOwnerInforlistActivity;
import com.renbelor.yunshu.find.findcarmarket.activity.AttentionlistActivity;
import com.renbelor.yunshu.find.findcarmarket.activity.EditMarketCarActivity;
import com.renbelor.yunshu.find.findcarmarket.activity.FragmentActivity;
import com.renbelor.yunshu.find.findcarmarket.activity.MarketCarDetailsActivity;
import com.renbelor.yunshu.find.findcarmarket.activity.MartketExactSearchActivity;
import com.renbelor.yunshu.find.findgoodsmarket.activity.EditMarketGoodsActivity;
import com.renbelor.yunshu.find.findgoodsmarket.activity.MarketGoodsDetailActivity;
import com.renbelor.yunshu.home.findcar.activity.EditCarActivity;
import com.renbelor.yunshu.home.findcar.activity.FindCarActivity;
import com.renbelor.yunshu.home.findcar.activity.HomeFindCardetailActivity;
import com.renbelor.yunshu.home.findcar.activity.PostedfindcarListAxtivity;
import com.renbelor.yunshu.home.ownerfindgoods.activity.EditGoodsActivity;
import com.renbelor.yunshu.home.ownerfindgoods.activity.FinndGoodsActivity;
import com.renbelor.yunshu.home.ownerfindgoods.activity.HomeFindGoodsDetailsActivity;
import com.renbelor.yunshu.home.ownerfindgoods.activity.TransRecordsListActivity;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

/** Transport: the cargo and truck markets, publishing cargo and trucks, the records and the truck owners. */
public class TransportTest extends AppTest {
	/**
	 * The forms' start field and the map picker both show the address the location properties
	 * report.
	 */
	private static final String ADDRESS = "上海市浦东新区世纪大道100号";

	@Before
	public void placeTheDevice() {
		// Set before each test, so location look-ups return this point and ADDRESS.
		System.setProperty("renbelor.latitude", "31.2304");
		System.setProperty("renbelor.longitude", "121.4737");
		System.setProperty("renbelor.address", ADDRESS);
		// the microphone: a tone, in real time
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				for (int i = 0; i < size; i++) {
					// Writes a sine wave of amplitude 8000 whose period is 2π·3, about 19 samples.
					data[offset + i] = (short) (8000 * Math.sin(i / 3.0));
				}
				try {
					// Sleeps size/8 milliseconds per read, for example 200 ms for 1600 samples, so
					// the recorded length follows elapsed time.
					Thread.sleep(size / 8);
				} catch (InterruptedException e) {
					// An interrupted read reports zero samples.
					return 0;
				}
				return size;
			}
		});
	}

	@After
	public void forgetTheDevice() {
		// Clearing the properties keeps the next test from seeing this device position.
		System.clearProperty("renbelor.latitude");
		System.clearProperty("renbelor.longitude");
		System.clearProperty("renbelor.address");
	}

	private HomeActivity home() {
		// register takes the phone number as its third argument and returns the user row, into
		// which staff_name is put directly.
		backend.store().register(USER, PASSWORD, "13800000001").put("staff_name", "Alice");
		return next(typeLogin(USER, PASSWORD), HomeActivity.class);
	}

	/** A row that another user published, as the stand-in keeps it. */
	private Map<String, String> published(String table, String title, String... fields) {
		// carl001 is reused when an earlier call in the same test created it, so every published
		// row in a test has the same owner.
		Map<String, String> owner = backend.store().user("carl001");
		if (owner == null) {
			owner = backend.store().register("carl001", PASSWORD, "13900000002");
			owner.put("staff_name", "Carl");
			owner.put("company_name", "Carl Freight");
		}
		Map<String, String> row = new HashMap<String, String>();
		row.put("user_id", owner.get("user_id"));
		row.put("real_name", "Carl");
		row.put("company_name", "Carl Freight");
		// tel and send_tel hold the owner's mobile, 13900000002, which the taker's call button
		// dials.
		row.put("tel", owner.get("mobile"));
		row.put("send_tel", owner.get("mobile"));
		row.put("title", title);
		row.put("description", title);
		row.put("summary", title);
		row.put("truck_type", "1");
		// status and agree_id start at "0". Taking a truck sets its status to "1", and taking
		// cargo sets agree_id to the new agreement's id.
		row.put("status", "0");
		row.put("agree_id", "0");
		row.put("agree_num", "0");
		row.put("send_address", "广州市天河区");
		row.put("receive_address", "北京市海淀区");
		// fields holds name/value pairs that override the defaults, for example "truck_type", "3".
		// It must hold an even number of entries.
		for (int i = 0; i < fields.length; i += 2) {
			row.put(fields[i], fields[i + 1]);
		}
		return backend.store().add(table, row);
	}

	/** Taps the cell of the logistics tab's grid. */
	private void logistics(HomeActivity home, int position) {
		// Page 1 is the logistics tab. As the tests use its grid, cell 0 opens the cargo market, 1
		// followed cargo, 2 the cargo form and 3 the user's posted cargo.
		GridView grid = (GridView) home.getFragmentPageAdapter().getItem(1).getView().findViewById(R.id.gridview);
		grid.performItemClick(null, position, position);
	}

	/** What the rows of the screen's list show, one row a line. */
	private List<String> rows(Activity screen) {
		ListView list = (ListView) screen.findViewById(R.id.list_view);
		List<String> rows = new ArrayList<String>();
		// Header and footer views are skipped, so index 0 is the first data row. Each row view is
		// built fresh from the adapter, so rows that are not on screen count too.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			StringBuilder all = new StringBuilder();
			collect(row, all);
			// Texts are joined with single spaces and trimmed, giving strings such as "高栏车， Cargo
			// 12 …".
			rows.add(all.toString().trim());
		}
		return rows;
	}

	private void collect(View view, StringBuilder all) {
		// Depth-first: each TextView adds its text and a space, then a group's children follow in
		// order.
		if (view instanceof TextView) {
			all.append(((TextView) view).getText()).append(' ');
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				collect(((android.view.ViewGroup) view).getChildAt(i), all);
			}
		}
	}

	private void waitForRows(Activity screen, int n) {
		// The list view may not exist until the screen's fragment is attached, hence the null
		// check before counting.
		waitFor(() -> screen.findViewById(R.id.list_view) != null && rows(screen).size() == n);
	}

	private Fragment fragment(android.support.v4.app.FragmentActivity screen) {
		// The list screens host their list in a fragment in R.id.container; the paging tests call
		// onLoadMore on it.
		return screen.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	@Test
	public void publishingCargoWithPlacePhotoAndVoiceShowsItsDetailsAndRecord() throws Exception {
		HomeActivity home = home();
		logistics(home, 2);
		FindCarActivity form = next(home, FindCarActivity.class);
		TextView start = (TextView) form.findViewById(R.id.start_edittext);
		// The start field fills in from the location properties set before the test.
		waitFor(() -> ADDRESS.equals(start.getText().toString()));
		type(form, R.id.title_edit, "Steel coils, 20 t");
		((Spinner) form.findViewById(R.id.vehicle_type_spinner)).setSelection(1);

		// the end point from the drag-map picker
		tap(form, R.id.end_locationimageview);
		// The map picker is started by hand with the intent the form asked for, and its result
		// code and data are handed back to the form.
		ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
		DragShowLocationActivity picker = start(DragShowLocationActivity.class, pick.intent);
		TextView picked = (TextView) picker.findViewById(R.id.location_textview);
		waitFor(() -> ADDRESS.equals(picked.getText().toString()));
		tap(picker, R.id.confirm_button);
		shadowOf(form).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals(ADDRESS, ((TextView) form.findViewById(R.id.end_edittext)).getText().toString());

		// a photo from the camera: its result carries no data
		tap(form, R.id.staff_head_image);
		// The photo button opens a dialog offering the camera.
		ShadowDialog.getLatestDialog().findViewById(R.id.choice_camera).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
		// The camera intent names an output file. The test writes a 40×30 JPEG there and answers
		// RESULT_OK with no data, so the form has to read the file itself.
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		FileOutputStream out = new FileOutputStream(output.getPath());
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// The photo is uploaded as the first attachment row.
		waitFor(() -> backend.store().rows("attachment").size() == 1);

		// a voice message through the speak button
		View speak = form.findViewById(R.id.speak_textView);
		// Presses and releases the speak view. The release event carries down + 1100 as its time,
		// and about 1.2 seconds of real time pass in between.
		long down = SystemClock.uptimeMillis();
		speak.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The wait is on the wall clock because the microphone source sleeps in real time.
		long end = System.currentTimeMillis() + 1200;
		waitFor(() -> System.currentTimeMillis() > end);
		speak.dispatchTouchEvent(MotionEvent.obtain(down, down + 1100, MotionEvent.ACTION_UP, 10, 10, 0));
		LinearLayout attached = (LinearLayout) form.findViewById(R.id.xieyi_attach_layout);
		// The recorded voice becomes one attachment view in the form.
		waitFor(() -> attached.getChildCount() == 1);

		// Drains the started-activity queue, so next finds the details screen rather than the
		// picker or the camera.
		while (shadowOf(form).getNextStartedActivity() != null) {
			// the picker and the camera, already answered
		}
		tap(form, R.id.publish_button);
		HomeFindCardetailActivity details = next(form, HomeFindCardetailActivity.class);
		waitFor(() -> texts(details).contains("Steel coils, 20 t"));
		assertTrue(texts(details).contains("未接单"));
		assertTrue(texts(details).contains("平板车"));
		assertEquals(ADDRESS, ((TextView) details.findViewById(R.id.start_edittext)).getText().toString());
		Map<String, String> cargo = backend.store().rows("cargo").get(0);
		// Spinner selection 1, shown as 平板车, is stored as truck_type "2".
		assertEquals("2", cargo.get("truck_type"));
		assertEquals("1,4,9", cargo.get("send_area"));
		// The photo is attachment 0 and becomes pid; the voice is attachment 1 and becomes aids.
		assertEquals(backend.store().rows("attachment").get(0).get("id"), cargo.get("pid"));
		assertEquals(backend.store().rows("attachment").get(1).get("id"), cargo.get("aids"));
		waitFor(() -> ((LinearLayout) details.findViewById(R.id.xieyi_attach_layout)).getChildCount() == 1);

		// my posted cargo: the logistics tab's last cell
		logistics(home, 3);
		PostedfindcarListAxtivity posted = next(home, PostedfindcarListAxtivity.class);
		waitForRows(posted, 1);
		assertTrue(rows(posted).get(0).contains("未接单"));

		// its owner edits it from its details, which then open again
		tap(details, R.id.publish_button);
		EditCarActivity edit = next(details, EditCarActivity.class);
		type(edit, R.id.title_edit, "Steel coils, 22 t");
		tap(edit, R.id.publish_button);
		HomeFindCardetailActivity again = next(edit, HomeFindCardetailActivity.class);
		waitFor(() -> texts(again).contains("Steel coils, 22 t"));
	}

	/** Taps the row of the screen's list at this position (the list's first row is its header). */
	private void tapRow(Activity screen, int position) {
		ListView list = (ListView) screen.findViewById(R.id.list_view);
		// position + 1 skips the header, so tapRow(screen, 0) clicks list position 1.
		list.performItemClick(null, position + 1, position + 1);
	}

	/** The transport page, from the left button of the agreements tab's top bar. */
	private FragmentActivity transport(HomeActivity home) {
		// Page 2 is the agreements tab, and its top bar's left button opens the transport page.
		home.getFragmentPageAdapter().getItem(2).getView().findViewById(R.id.leftImageButton).performClick();
		return next(home, FragmentActivity.class);
	}

	@Test
	public void theCargoMarketPagesAndFiltersByTruckTypeAndTheExactSearch() {
		HomeActivity home = home();
		// Twelve cargo rows: every third one (3, 6, 9 and 12) has truck_type "3", and the rest
		// have "1".
		for (int i = 1; i <= 12; i++) {
			published("cargo", "Cargo " + i, "truck_type", i % 3 == 0 ? "3" : "1");
		}
		logistics(home, 0);
		FragmentActivity market = next(home, FragmentActivity.class);
		// The first page holds 10 rows, newest first. Cargo 12 leads and shows 高栏车 for type "3".
		waitForRows(market, 10);
		assertTrue(rows(market).get(0).startsWith("高栏车， Cargo 12"));
		((RefreshFragment) fragment(market)).onLoadMore();
		// Loading more fetches the remaining two rows.
		waitForRows(market, 12);

		pick((Spinner) market.findViewById(R.id.vehicle_type_spinner), 3);
		// Choosing spinner item 3 leaves the four type-3 rows.
		waitForRows(market, 4);

		tap(market, R.id.filter_textview);
		// The exact search is started by hand with the market's request, and its result goes back
		// the same way.
		ShadowActivity.IntentForResult asked = shadowOf(market).getNextStartedActivityForResult();
		MartketExactSearchActivity search = start(MartketExactSearchActivity.class, asked.intent);
		tap(search, R.id.search_button);
		// A search with nothing filled in is refused.
		assertEquals("请输入查找条件", toast());
		type(search, R.id.title_edit, "Cargo 1");
		tap(search, R.id.search_button);
		shadowOf(market).receiveResult(asked.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		// Within the four type-3 rows, the title "Cargo 1" matches only Cargo 12. Cargo 1, 10 and
		// 11 are type 1, so the truck-type filter stays in force alongside the title.
		waitForRows(market, 1);
		assertTrue(rows(market).get(0).contains("Cargo 12"));
	}

	@Test
	public void theAreaChosenInTheMarketsWindowNarrowsTheListAndAnEmptyAreaShowsTheEmptyView() {
		HomeActivity home = home();
		// Only the row with send_area "1,3,7" is expected to remain once 广东省 is chosen.
		published("cargo", "From Guangzhou", "send_area", "1,3,7");
		published("cargo", "From Beijing", "send_area", "1,2");
		logistics(home, 0);
		FragmentActivity market = next(home, FragmentActivity.class);
		waitForRows(market, 2);

		chooseGuangdong(home, market);
		waitForRows(market, 1);
		assertTrue(rows(market).get(0).contains("From Guangzhou"));
		assertEquals("广东省", ((TextView) market.findViewById(R.id.start_textview)).getText().toString());

		// a destination where nothing goes: "107", the empty view
		tap(market, R.id.reach_textview);
		// The area window is a popup, so its content is read from the application's latest popup
		// window.
		View again = shadowOf(home.getApplication()).getLatestPopupWindow().getContentView();
		waitFor(() -> cell(again, "上海市") != null);
		cell(again, "上海市").performClick();
		waitFor(() -> cell(again, "浦东新区") != null);
		// a place without smaller ones is chosen at once
		cell(again, "浦东新区").performClick();
		// No cargo goes to 浦东新区, so the list empties and the empty view shows.
		waitFor(() -> market.findViewById(R.id.no_data_emptyview).getVisibility() == View.VISIBLE);
		assertEquals("浦东新区", ((TextView) market.findViewById(R.id.reach_textview)).getText().toString());
	}

	/** Chooses the whole of 广东省 as the list's start place, in its area window. */
	private void chooseGuangdong(HomeActivity home, Activity list) {
		// Opens the start window, picks the province, and waits for its cities to load; whole_area
		// then takes the province itself.
		tap(list, R.id.start_textview);
		View window = shadowOf(home.getApplication()).getLatestPopupWindow().getContentView();
		waitFor(() -> cell(window, "广东省") != null);
		cell(window, "广东省").performClick();
		waitFor(() -> cell(window, "广州市") != null);
		window.findViewById(R.id.whole_area).performClick();
	}

	/** The cell of the area window's grid that shows this name, or null. */
	private View cell(View window, String name) {
		GridView grid = (GridView) window.findViewById(R.id.gridview);
		// A missing grid or adapter yields null, so callers can poll with waitFor until the window
		// fills.
		for (int i = 0; grid != null && grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			StringBuilder all = new StringBuilder();
			collect(cell, all);
			// The match is on a cell's whole joined text, so a name that is only part of a cell's
			// text does not count.
			if (all.toString().trim().equals(name)) {
				return cell;
			}
		}
		return null;
	}

	@Test
	public void takingMarketCargoMakesAnAgreementAndTheTakerSetsTheServiceSide() {
		HomeActivity home = home();
		Map<String, String> cargo = published("cargo", "Timber to Ningbo");
		logistics(home, 0);
		FragmentActivity market = next(home, FragmentActivity.class);
		waitForRows(market, 1);
		tapRow(market, 0);
		MarketGoodsDetailActivity details = next(market, MarketGoodsDetailActivity.class);
		waitFor(() -> texts(details).contains("Timber to Ningbo"));
		// The details show the cargo's id after "NO:".
		assertTrue(texts(details).contains("NO:" + cargo.get("id")));
		assertEquals("接单", ((TextView) details.findViewById(R.id.online_protocol)).getText().toString());
		tap(details, R.id.online_protocol);
		// Taking the cargo opens a new details screen and finishes the old one.
		MarketGoodsDetailActivity taken = next(details, MarketGoodsDetailActivity.class);
		assertTrue(details.isFinishing());
		Map<String, String> agreement = backend.store().rows("agree").get(0);
		// Taking creates one agreement and two partner rows, and the cargo's agree_id points at
		// that agreement.
		assertEquals(agreement.get("id"), cargo.get("agree_id"));
		assertEquals(2, backend.store().rows("partner").size());

		// the taker: the agreement link, the publisher's phone, and the service side's form
		waitFor(() -> details.findViewById(R.id.edit_textview) != null
				&& taken.findViewById(R.id.edit_textview).getVisibility() == View.VISIBLE);
		tap(taken, R.id.online_protocol);
		// The agreement link passes the agreement's id as PROTOCOL_ID.
		assertEquals(agreement.get("id"), next(taken, ProtocalDetails.class).getIntent().getStringExtra("PROTOCOL_ID"));
		tap(taken, R.id.call_telephone);
		// The call button dials the publisher's tel.
		assertEquals("tel:13900000002", shadowOf(taken).getNextStartedActivity().getData().toString());
		View message = taken.findViewById(R.id.message_textview);
		// The message button gets its listener only after its data loads.
		waitFor(message::hasOnClickListeners);
		message.performClick();
		next(taken, ConversationActivity.class);
		tap(taken, R.id.edit_textview);
		EditMarketGoodsActivity edit = next(taken, EditMarketGoodsActivity.class);
		((CheckBox) edit.findViewById(R.id.checkbox__attention_agree)).setChecked(true);
		type(edit, R.id.remark_attention_edittext, "Loading on Monday");
		tap(edit, R.id.submit_button);
		waitFor(() -> edit.isFinishing());
		// The taker's form writes service_is_sign and service_remark into the stored cargo row.
		assertEquals("1", cargo.get("service_is_sign"));
		assertEquals("Loading on Monday", cargo.get("service_remark"));

		// followed cargo: what the user took
		logistics(home, 1);
		FragmentActivity followed = next(home, FragmentActivity.class);
		waitForRows(followed, 1);
		assertTrue(rows(followed).get(0).contains("Timber to Ningbo"));
	}

	@Test
	public void thePublisherOfMarketCargoEditsItThroughTheOwnersForm() {
		HomeActivity home = home();
		// Overriding user_id makes USER the publisher of this row.
		Map<String, String> mine = published("cargo", "Glass to Hefei", "user_id", backend.store().user(USER).get("user_id"));
		logistics(home, 0);
		FragmentActivity market = next(home, FragmentActivity.class);
		waitForRows(market, 1);
		tapRow(market, 0);
		MarketGoodsDetailActivity details = next(market, MarketGoodsDetailActivity.class);
		waitFor(() -> texts(details).contains("我是发布人"));
		tap(details, R.id.edit_button);
		// Market cargo is edited in EditCarActivity, the same form used to edit cargo after
		// publishing it.
		EditCarActivity edit = next(details, EditCarActivity.class);
		assertEquals("Glass to Hefei", ((TextView) edit.findViewById(R.id.title_edit)).getText().toString());
		type(edit, R.id.title_edit, "Glass to Hefei, fragile");
		tap(edit, R.id.publish_button);
		waitFor(() -> "修改成功!".equals(toast()));
		// The save updates the stored row itself.
		assertEquals("Glass to Hefei, fragile", mine.get("title"));
		MarketGoodsDetailActivity again = next(edit, MarketGoodsDetailActivity.class);
		waitFor(() -> texts(again).contains("Glass to Hefei, fragile"));
	}

	@Test
	public void aTruckPublishedFromTheTransportPageIsEditedAndListedInTheRecords() {
		HomeActivity home = home();
		FragmentActivity transport = transport(home);
		tap(transport, R.id.carower_find_goods);
		FinndGoodsActivity form = next(transport, FinndGoodsActivity.class);
		// The form's start field fills in from the location properties.
		waitFor(() -> ADDRESS.equals(((TextView) form.findViewById(R.id.start_edittext)).getText().toString()));
		type(form, R.id.title_edit, "Empty 9.6 m box truck");
		type(form, R.id.end_edittext, "杭州市西湖区");
		tap(form, R.id.publish_button);
		HomeFindGoodsDetailsActivity details = next(form, HomeFindGoodsDetailsActivity.class);
		waitFor(() -> texts(details).contains("标题：Empty 9.6 m box truck"));
		// With the type spinner left at its default, the truck shows as 厢式车.
		assertTrue(texts(details).contains("厢式车"));
		Map<String, String> truck = backend.store().rows("truck").get(0);
		// The typed destination is stored as receive_address.
		assertEquals("杭州市西湖区", truck.get("receive_address"));

		tap(details, R.id.publish_button);
		EditGoodsActivity edit = next(details, EditGoodsActivity.class);
		assertEquals("Empty 9.6 m box truck", ((TextView) edit.findViewById(R.id.title_edit)).getText().toString());
		assertEquals("杭州市西湖区", ((TextView) edit.findViewById(R.id.end_edittext)).getText().toString());
		type(edit, R.id.title_edit, "Empty 9.6 m box truck, Friday");
		((CheckBox) edit.findViewById(R.id.checkbox_agree)).setChecked(true);
		type(edit, R.id.remark_edittext, "Tolls included");
		tap(edit, R.id.publish_button);
		HomeFindGoodsDetailsActivity again = next(edit, HomeFindGoodsDetailsActivity.class);
		waitFor(() -> texts(again).contains("标题：Empty 9.6 m box truck, Friday"));
		// The edit form stores the checked box as user_is_sign "1", together with the remark.
		assertEquals("1", truck.get("user_is_sign"));
		assertEquals("Tolls included", truck.get("remark"));

		// the records, from the form's top bar
		tap(transport, R.id.carower_find_goods);
		FinndGoodsActivity another = next(transport, FinndGoodsActivity.class);
		tap(another, R.id.righttext);
		TransRecordsListActivity records = next(another, TransRecordsListActivity.class);
		waitForRows(records, 1);
		assertTrue(rows(records).get(0).contains("Empty 9.6 m box truck, Friday"));
		tapRow(records, 0);
		next(records, HomeFindGoodsDetailsActivity.class);
	}

	@Test
	public void theRecordsListComesBackFromItsFirstPageWhenTheScreenReturns() {
		home();
		for (int i = 1; i <= 12; i++) {
			// Twelve trucks, all published by USER.
			published("truck", "Truck " + i, "user_id", backend.store().user(USER).get("user_id"));
		}
		// The records screen is built directly with status "all" rather than reached through the
		// form, and its controller is kept in screens.
		ActivityController<TransRecordsListActivity> screen = Robolectric.buildActivity(TransRecordsListActivity.class,
				new Intent().putExtra("status", "all")).setup();
		screens.add(screen);
		TransRecordsListActivity records = screen.get();
		waitForRows(records, 10);
		((RefreshFragment) fragment(records)).onLoadMore();
		waitForRows(records, 12);
		// Pausing and resuming reloads from the first page: 10 rows with Truck 12 first, not the
		// 12 that were loaded.
		screen.pause().resume();
		// Lets the reload's request be answered before counting.
		waitFor(() -> true);
		assertEquals(10, rows(records).size());
		assertTrue(rows(records).get(0).contains("Truck 12"));
	}

	@Test
	public void takingATruckInTheTruckMarketFollowsItAndTheTakerSetsTheServiceSide() {
		HomeActivity home = home();
		Map<String, String> truck = published("truck", "Refrigerated truck to Wuhan", "truck_type", "5");
		FragmentActivity transport = transport(home);
		tap(transport, R.id.find_car_market);
		FragmentActivity market = next(transport, FragmentActivity.class);
		waitForRows(market, 1);
		// truck_type "5" shows as 冷藏车.
		assertTrue(rows(market).get(0).contains("冷藏车， Refrigerated truck to Wuhan"));
		tapRow(market, 0);
		MarketCarDetailsActivity details = next(market, MarketCarDetailsActivity.class);
		waitFor(() -> "接单".equals(((TextView) details.findViewById(R.id.online_protocol)).getText().toString()));
		tap(details, R.id.online_protocol);
		MarketCarDetailsActivity taken = next(details, MarketCarDetailsActivity.class);
		// Taking the truck finishes the old details screen and sets the truck's status to "1".
		assertTrue(details.isFinishing());
		assertEquals("1", truck.get("status"));
		waitFor(() -> taken.findViewById(R.id.edit_textview).getVisibility() == View.VISIBLE);
		tap(taken, R.id.edit_textview);
		EditMarketCarActivity edit = next(taken, EditMarketCarActivity.class);
		((CheckBox) edit.findViewById(R.id.checkbox__attention_agree)).setChecked(true);
		tap(edit, R.id.submit_button);
		waitFor(() -> edit.isFinishing());
		assertEquals("1", truck.get("service_is_sign"));

		// followed trucks, from the market's top bar
		tap(market, R.id.righttext);
		AttentionlistActivity followed = next(market, AttentionlistActivity.class);
		waitForRows(followed, 1);
		assertTrue(rows(followed).get(0).contains("Refrigerated truck to Wuhan"));
	}

	@Test
	public void theTruckOwnersListShowsTheOpenTrucksWithTheirOwners() {
		HomeActivity home = home();
		published("truck", "Flatbed in Pudong", "send_area_names", "中国,上海市,浦东新区");
		// This truck has status "1", so it is left out and three of the four rows are listed.
		published("truck", "Already taken", "status", "1");
		published("truck", "Van from Guangzhou", "send_area", "1,3,7");
		published("truck", "Box truck from Guangzhou", "send_area", "1,3,7");
		FragmentActivity transport = transport(home);
		tap(transport, R.id.recommend_carowners);
		CarOwnerInforlistActivity owners = next(transport, CarOwnerInforlistActivity.class);
		waitForRows(owners, 3);
		// Row 2 holds the oldest open truck. It shows the last name of its send_area_names after
		// the title, together with the owner's name.
		assertTrue(rows(owners).get(2).contains("Flatbed in Pudong 浦东新区"));
		assertTrue(rows(owners).get(2).contains("Carl"));

		// the chosen start place, then the search screen's title, narrow the list
		chooseGuangdong(home, owners);
		// Only the two trucks with send_area "1,3,7" remain under 广东省.
		waitForRows(owners, 2);
		// the destination's window closed without a choice changes nothing
		tap(owners, R.id.reach_textview);
		// Dismisses the destination window without making a pick.
		shadowOf(home.getApplication()).getLatestPopupWindow().dismiss();
		waitFor(() -> true);
		assertEquals(2, rows(owners).size());
		tap(owners, R.id.filter_textview);
		ShadowActivity.IntentForResult asked = shadowOf(owners).getNextStartedActivityForResult();
		MartketExactSearchActivity search = start(MartketExactSearchActivity.class, asked.intent);
		type(search, R.id.title_edit, "Van");
		tap(search, R.id.search_button);
		shadowOf(owners).receiveResult(asked.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		// The title "Van" narrows the two Guangzhou trucks to one.
		waitForRows(owners, 1);
		assertTrue(rows(owners).get(0).contains("Van from Guangzhou"));
	}

	@Test
	public void aTruckWhosePlacesHaveNoCityOrDistrictIsListedAmongTheTruckOwners() {
		HomeActivity home = home();
		// The city and district parts of both place names are empty, yet the row must still be
		// listed.
		published("truck", "Truck somewhere", "send_area_names", "中国,,", "receive_area_names", "中国,,");
		FragmentActivity transport = transport(home);
		tap(transport, R.id.recommend_carowners);
		CarOwnerInforlistActivity owners = next(transport, CarOwnerInforlistActivity.class);
		waitForRows(owners, 1);
		assertTrue(rows(owners).get(0).contains("Truck somewhere"));
	}
}
