/*
 * Robolectric tests of the open letters: the list with its ordering, keyword and exact search
 * across pages, and the version check dialog. They also cover the details, the apply that makes a
 * new agreement and its edit, the owner's rejected apply, the letter and former-letter views, the
 * area pickers and the trade filter. LetterSupport, shared with the home tests, seeds letters as
 * an agreement, partner rows and a promote row, and walks from login to the list. Its `titles`
 * reads the list's rows. `newProcess` resets the app's static state before and after each test, so
 * the once-per-process version check and the fast-tap guard behave as in a fresh start.
 */
package com.renbelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.renbelor.bao.activity.FormerBaoDetailsActivity;
import com.renbelor.bao.activity.LaunchChatActivity;
import com.renbelor.bao.activity.ModifyRenbeLorProtocol;
import com.renbelor.bao.activity.ViewBaodetails;
import com.renbelor.bao.activity.BaoDetailsActivity;
import com.renbelor.bao.activity.RenbeLorListActivity;
import com.renbelor.bao.fragment.RenbeLorCardFragment;
import com.renbelor.bean.SingleXieBean;
import com.renbelor.home.activity.HomeActivity;
import com.renbelor.home.fragment.XieYiCardFragment;
import com.renbelor.newprotocol.activity.SearchbypubnoActivity;
import com.renbelor.protocol.activity.ProtocalDetails;
import com.renbelor.util.dialog.UpdateDialog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Open letters: the list with its search and version check, the details and the apply. */
public class LetterTest extends LetterSupport {

	@Test
	public void theLetterListShowsOpenLettersFindsByKeywordAndOffersTheNewVersion() throws Exception {
		users();
		// Rows show newest first, so "Warehouse space" comes before the earlier steel letter.
		letter("Steel coil supply", "4", "1", "39.9", "116.4");
		letter("Warehouse space", "7", "1", "", "");
		Map<String, String> version = new HashMap<String, String>();
		version.put("no", "1.0.1");
		version.put("description", "Faster map search");
		version.put("url", "http://example.com/renbelor.apk");
		// A version row numbered 1.0.1 should raise UpdateDialog with its number and description.
		backend.store().add("version", version);

		RenbeLorListActivity list = letterList("bob0001", "Warehouse space");
		assertEquals("[Warehouse space, Steel coil supply]", titles(list).toString());
		assertTrue(texts(list).contains("Acme"));
		// The dialog comes up after the list loads, so the test waits for it instead of reading it
		// at once.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
		Dialog update = ShadowDialog.getLatestDialog();
		assertTrue(texts(update).contains("版本 : 1.0.1\nFaster map search"));
		update.findViewById(R.id.update_dialog_cancel).performClick();
		assertFalse(update.isShowing());

		type(list, R.id.search_edit, "coil");
		tap(list, R.id.search_imagebutton);
		waitFor(() -> titles(list).toString().equals("[Steel coil supply]"));

		// a search of more than a page: its next page is searched too
		for (int i = 1; i <= 11; i++) {
			// With these, twelve letters contain "coil", two more than a page.
			letter("Steel coil " + i, "4", "1", "", "");
		}
		tap(list, R.id.search_imagebutton);
		waitFor(() -> titles(list).size() == 10);
		java.util.List<String> shown = nextPage(list);
		// The second page must keep the keyword: all 12 titles contain "coil".
		assertTrue(shown.toString(), shown.stream().allMatch(t -> t.contains("coil")));
		assertEquals(12, shown.size());
	}

	private String texts(Dialog dialog) {
		// Joins the version and info text views, each followed by a newline, so one `contains` can
		// check both lines together.
		StringBuilder all = new StringBuilder();
		for (int id : new int[] { R.id.update_version, R.id.update_info }) {
			all.append(((android.widget.TextView) dialog.findViewById(id)).getText()).append('\n');
		}
		return all.toString();
	}

	@Test
	public void theSameVersionOffersNoUpdate() throws Exception {
		users();
		letter("Steel coil supply", "4", "1", "", "");
		Map<String, String> version = new HashMap<String, String>();
		// A version row numbered "1" must not raise UpdateDialog.
		version.put("no", "1");
		backend.store().add("version", version);
		letterList("bob0001", "Steel coil supply");
		assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
	}

	@Test
	public void aLetterOpensItsDetailsAndTheApplyMakesTheApplicantsAgreement() {
		users();
		String id = letter("Steel coil supply", "4", "1", "", "");
		Map<String, String> file = new HashMap<String, String>();
		file.put("attachment_name", "coil.pdf");
		file.put("attachment_real_name", "Alice Wang");
		file.put("attachment_size", "2048");
		file.put("user_id", alice.get("user_id"));
		// The row returned by `add` carries its generated id and create_time, which are then
		// copied into the attachment fields that the details read.
		file = backend.store().add("attachment", file);
		file.put("attachment_time", file.get("create_time"));
		file.put("attachment_id", file.get("id"));
		// Links the attachment through the first agree row, which this test takes to be the letter
		// just made.
		backend.store().rows("agree").get(0).put("attachment_list", file.get("id"));
		RenbeLorListActivity list = letterList("bob0001", "Steel coil supply");
		tapRow(list.getWindow().getDecorView(), "Steel coil supply");
		LaunchChatActivity details = next(list, LaunchChatActivity.class);
		waitFor(() -> texts(details).contains("Steel coil supply terms"));
		assertTrue(texts(details).contains("NO:" + id));
		// Shows alice's company and name as the first party, and that no one has signed yet.
		assertTrue(texts(details).contains("甲方: Acme Steel-Alice Wang\t\t无人签约"));
		// the letter's attachment, by its party, opens its details
		assertTrue(texts(details).contains("coil.pdf\n甲方: Alice Wang　　" + file.get("create_time").substring(0, 10)));
		((android.view.ViewGroup) details.findViewById(R.id.xieyi_attach_layout)).getChildAt(0).performClick();
		// Tapping the first attachment row passes its id on as ATTACH_FILE_ID.
		assertEquals(file.get("id"), next(details, com.renbelor.attach.activity.AttachDetailsActivity.class).getIntent().getStringExtra("ATTACH_FILE_ID"));

		tap(details, R.id.apply_protocol_button);
		ProtocalDetails agreement = next(details, ProtocalDetails.class);
		assertEquals("申请成功", toast());
		// The apply stores a new agreement. It points back to the letter through both from_id and
		// assoc_agree_id, and it lists the letter owner and then the applicant in the
		// pipe-delimited parties.
		Map<String, String> made = backend.store().newestFirst("agree").get(0);
		assertEquals(made.get("id"), agreement.getIntent().getStringExtra("PROTOCOL_ID"));
		assertEquals(id + "/" + id + "/Steel coil supply", made.get("from_id") + "/" + made.get("assoc_agree_id") + "/" + made.get("title"));
		assertEquals("|" + alice.get("user_id") + "|" + bob.get("user_id") + "|", made.get("parties"));

		// the applicant changes the new agreement (ModifyRenbeLorProtocol, reached only through its manifest entry)
		ModifyRenbeLorProtocol modify = start(ModifyRenbeLorProtocol.class, new Intent(RuntimeEnvironment.getApplication(),
				ModifyRenbeLorProtocol.class).putExtra("PROTOCOL_ID", made.get("id")));
		// Waits for the stored title to load into the form before typing, so the load cannot
		// overwrite the typed text.
		waitFor(() -> "Steel coil supply".equals(((android.widget.TextView) modify.findViewById(R.id.xieyi_name_edit)).getText().toString()));
		type(modify, R.id.xieyi_name_edit, "Steel coil supply 2027");
		tap(modify, R.id.save_button);
		assertEquals(made.get("id"), next(modify, ProtocalDetails.class).getIntent().getStringExtra("PROTOCOL_ID"));
		assertEquals("修改成功", toast());
		// `made` is the store's own row map, so the save's new title shows here without reading it
		// again.
		assertEquals("Steel coil supply 2027", made.get("title"));
	}

	@Test
	public void theOwnerCannotApplyToTheirOwnLetter() {
		users();
		letter("Steel coil supply", "4", "1", "", "");
		// USER logs in and applies to this letter; the toast says they are already a party, and
		// the details stay open.
		RenbeLorListActivity list = letterList(USER, "Steel coil supply");
		tapRow(list.getWindow().getDecorView(), "Steel coil supply");
		LaunchChatActivity details = next(list, LaunchChatActivity.class);
		waitFor(() -> texts(details).contains("Steel coil supply terms"));
		tap(details, R.id.apply_protocol_button);
		waitFor(() -> "您已是该协议的协议方".equals(toast()));
		assertFalse(details.isFinishing());

	}

	@Test
	public void theLetterViewOpensTheLetterAndTheFormerLetterShowsWithoutTheApply() {
		users();
		String id = letter("Steel coil supply", "4", "1", "", "");
		// A copy of the letter's agreement with from_id set and is_display "0" acts as an
		// agreement made from the letter.
		Map<String, String> made = new HashMap<String, String>(backend.store().rows("agree").get(0));
		made.put("from_id", id);
		made.put("is_display", "0");
		String madeId = backend.store().add("agree", made).get("id");
		next(typeLogin("bob0001", PASSWORD), HomeActivity.class);

		// both reached only through their manifest entries
		ViewBaodetails view = start(ViewBaodetails.class, new Intent(RuntimeEnvironment.getApplication(), ViewBaodetails.class)
				.putExtra("PROTOCOL_ID", id).putExtra("TITLE", "Steel coil supply"));
		waitFor(() -> texts(view).contains("支付"));
		((ListView) view.findViewById(R.id.list_view)).performItemClick(null, 1, 1);
		BaoDetailsActivity letter = next(view, BaoDetailsActivity.class);
		waitFor(() -> texts(letter).contains("Steel coil supply terms"));

		ViewBaodetails former = start(ViewBaodetails.class, new Intent(RuntimeEnvironment.getApplication(), ViewBaodetails.class)
				.putExtra("PROTOCOL_ID", madeId).putExtra("TITLE", "Steel coil supply"));
		// For the agreement made from the letter, the former-letter row shows, and it opens that
		// letter with the apply button disabled.
		waitFor(() -> former.findViewById(R.id.oldprotocal_layout).getVisibility() == View.VISIBLE);
		tap(former, R.id.oldprotocal_layout);
		FormerBaoDetailsActivity shown = next(former, FormerBaoDetailsActivity.class);
		waitFor(() -> texts(shown).contains("NO:" + id));
		assertFalse(shown.findViewById(R.id.apply_protocol_button).isEnabled());
	}

	/** Taps the cell of this name in the grid (a GridView) of the view. */
	private void tapCell(View root, int grid, String name) {
		// Looks the cell up again after waiting, since it is built anew on each call.
		waitFor(() -> cell(root, grid, name) != null);
		cell(root, grid, name).performClick();
	}

	private View cell(View root, int grid, String name) {
		java.util.List<View> found = new java.util.ArrayList<View>();
		root.findViewsWithText(new java.util.ArrayList<View>(), name, View.FIND_VIEWS_WITH_TEXT);
		// Takes every view with the grid's id in the tree under root, then checks each adapter
		// position.
		collect(root, grid, found);
		for (View g : found) {
			android.widget.GridView cells = (android.widget.GridView) g;
			for (int i = 0; cells.getAdapter() != null && i < cells.getAdapter().getCount(); i++) {
				// Each cell is built by the adapter rather than taken from the screen, so
				// positions that are off screen are found too. performClick on it reaches only
				// listeners set on the cell itself.
				View cell = cells.getAdapter().getView(i, null, cells);
				java.util.ArrayList<View> named = new java.util.ArrayList<View>();
				cell.findViewsWithText(named, name, View.FIND_VIEWS_WITH_TEXT);
				if (!named.isEmpty()) {
					return cell;
				}
			}
		}
		return null;
	}

	private void collect(View view, int id, java.util.List<View> found) {
		// The view itself counts, and children are searched even below a match.
		if (view.getId() == id) {
			found.add(view);
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				collect(((android.view.ViewGroup) view).getChildAt(i), id, found);
			}
		}
	}

	@Test
	public void theAreaWindowStepsIntoAnAreaAndBackAndHandsTheChoiceToTheMarket() {
		users();
		HomeActivity home = next(typeLogin("bob0001", PASSWORD), HomeActivity.class);
		android.widget.TextView start = (android.widget.TextView) home.findViewById(R.id.start_textview);
		// The area link gets its listener only after loading, so tapping earlier would do nothing.
		waitFor(() -> start.hasOnClickListeners());
		start.performClick();
		View window = Shadows.shadowOf(home.getApplication()).getLatestPopupWindow().getContentView();
		waitFor(() -> cell(window, R.id.gridview, "上海市") != null);
		tapCell(window, R.id.gridview, "广东省");
		// The back link shows once a province has been entered.
		waitFor(() -> window.findViewById(R.id.return_last).getVisibility() == View.VISIBLE);
		tapCell(window, R.id.gridview, "广州市");
		waitFor(() -> cell(window, R.id.gridview, "天河区") != null);
		// Back from the districts returns to the province's cities, and the header names the
		// province.
		window.findViewById(R.id.return_last).performClick();
		waitFor(() -> cell(window, R.id.gridview, "广州市") != null);
		assertEquals("广东省", ((android.widget.TextView) window.findViewById(R.id.whole_area_name)).getText().toString());
		window.findViewById(R.id.whole_area).performClick();
		waitFor(() -> "广东省".equals(start.getText().toString()));
		// Picking the whole province sets the label and stores the id link "1,3" in the
		// application's address.
		assertEquals("1,3", ((com.renbelor.whole.RenbeLorApplication) home.getApplication()).getAddress().getId_link());

		// the whole country reads 出发
		start.performClick();
		View again = Shadows.shadowOf(home.getApplication()).getLatestPopupWindow().getContentView();
		waitFor(() -> cell(again, R.id.gridview, "北京市") != null);
		// At the top level, picking the whole area resets the label to "出发".
		again.findViewById(R.id.whole_area).performClick();
		waitFor(() -> "出发".equals(start.getText().toString()));
	}

	/** Sets the area of the letter of this id. */
	private void area(String letter, String area) {
		// Changes every promote row of that letter in place, since the store hands out its own row
		// maps.
		for (Map<String, String> p : backend.store().rows("promote")) {
			if (p.get("agree_id").equals(letter)) {
				p.put("area_id", area);
			}
		}
	}

	@Test
	public void theAreaGridAndTheTwoPaneListFilterTheLetters() {
		users();
		// Area 10 is expected under the first district that the pickers show, and area 2 is
		// elsewhere.
		area(letter("Tianhe warehouse", "7", "1", "", ""), "10");
		area(letter("Beijing warehouse", "7", "1", "", ""), "2");
		RenbeLorListActivity list = letterList("bob0001", "Beijing warehouse");
		tap(list, R.id.area_search);
		com.renbelor.addtrad.activity.AddressGridActivity grid = next(list, com.renbelor.addtrad.activity.AddressGridActivity.class);
		waitFor(() -> texts(grid).contains("中国"));
		tapCell(grid.getWindow().getDecorView(), R.id.gridview, "广东省");
		com.renbelor.addtrad.activity.AddressListActivity panes = next(grid, com.renbelor.addtrad.activity.AddressListActivity.class);
		// Choosing a province replaces the grid with the two-pane list.
		assertTrue(grid.isFinishing());
		ListView left = (ListView) panes.findViewById(R.id.list_view), right = (ListView) panes.findViewById(R.id.sublist_view);
		// The left pane holds the province's cities and the right one the first city's districts,
		// two of them.
		waitFor(() -> right.getAdapter() != null && right.getCount() == 2);
		assertEquals("广州市 深圳市 | 天河区 越秀区", left.getItemAtPosition(0) + " " + left.getItemAtPosition(1) + " | "
				+ right.getItemAtPosition(0) + " " + right.getItemAtPosition(1));
		right.performItemClick(null, 0, 0);
		// Tapping the first district filters the list down to the area-10 letter and shows the
		// district as its label.
		waitFor(() -> titles(list).toString().equals("[Tianhe warehouse]"));
		assertEquals("天河区", ((android.widget.TextView) list.findViewById(R.id.area_search)).getText().toString());
	}

	@Test
	public void theTradeTreeAndTheExactSearchFilterTheLetters() {
		users();
		letter("Steel coil supply", "4", "1", "", "");
		letter("Steel coil wanted", "4", "0", "", "");
		letter("Food packing", "9", "1", "", "");
		RenbeLorListActivity list = letterList("bob0001", "Food packing");
		tap(list, R.id.sort_trade);
		// Peeked before `next` so the result can be sent back to the list. No data goes with it,
		// so the filter the list applies comes from the picker's choice, not from the result
		// intent.
		android.content.Intent picking = Shadows.shadowOf(list).peekNextStartedActivityForResult().intent;
		com.renbelor.addtrad.activity.RradActivity trades = next(list, com.renbelor.addtrad.activity.RradActivity.class);
		waitFor(() -> texts(trades).contains("钢铁"));
		java.util.ArrayList<View> steel = new java.util.ArrayList<View>();
		trades.getWindow().getDecorView().findViewsWithText(steel, "钢铁", View.FIND_VIEWS_WITH_TEXT);
		steel.get(0).performClick();
		assertTrue(trades.isFinishing());
		Shadows.shadowOf(list).receiveResult(picking, Activity.RESULT_OK, null);
		// Both industry-4 letters remain and the industry-9 one is gone.
		waitFor(() -> titles(list).size() == 2 && !titles(list).contains("Food packing"));
		assertEquals("钢铁", ((android.widget.TextView) list.findViewById(R.id.sort_trade)).getText().toString());

		tap(list, R.id.exact_search);
		picking = Shadows.shadowOf(list).peekNextStartedActivityForResult().intent;
		com.renbelor.bao.activity.ExactSearchActivity exact = next(list, com.renbelor.bao.activity.ExactSearchActivity.class);
		tap(exact, R.id.search_button);
		// Searching with nothing set only shows a toast and keeps the screen open.
		assertEquals("请输入查找条件", toast());
		tap(exact, R.id.require_radiobutton);
		type(exact, R.id.title_edit, "coil");
		tap(exact, R.id.search_button);
		assertTrue(exact.isFinishing());
		Shadows.shadowOf(list).receiveResult(picking, Activity.RESULT_OK, null);
		// The need radio with "coil" leaves only the need among the two coil letters.
		waitFor(() -> titles(list).toString().equals("[Steel coil wanted]"));

		// an exact search of more than a page: its next page is searched alike
		for (int i = 1; i <= 11; i++) {
			letter("Steel coil wanted " + i, "4", "0", "", "");
		}
		tap(list, R.id.exact_search);
		picking = Shadows.shadowOf(list).peekNextStartedActivityForResult().intent;
		exact = next(list, com.renbelor.bao.activity.ExactSearchActivity.class);
		tap(exact, R.id.require_radiobutton);
		type(exact, R.id.title_edit, "coil");
		tap(exact, R.id.search_button);
		Shadows.shadowOf(list).receiveResult(picking, Activity.RESULT_OK, null);
		waitFor(() -> titles(list).size() == 10);
		java.util.List<String> shown = nextPage(list);
		// The second page keeps both filters: all 12 titles are needs.
		assertTrue(shown.toString(), shown.stream().allMatch(t -> t.contains("wanted")));
		assertEquals(12, shown.size());
	}

	/** Loads the next page of the list, as scrolling to its end does; the titles once it came. */
	private java.util.List<String> nextPage(RenbeLorListActivity list) {
		((RenbeLorCardFragment) list.getSupportFragmentManager().findFragmentById(R.id.container)).onLoadMore();
		// The condition holds at once, so the titles reflect whatever the load had delivered by
		// then; the callers' size check confirms that the second page came.
		waitFor(() -> true);
		return titles(list);
	}
}

/** Shared by the letter tests: the users, letters in the stand-in, the way to the list and its rows. */
abstract class LetterSupport extends AppTest {

	/** An open letter of alice: an open agreement with alice as 甲方 and its promote row; its id. */
	protected String letter(String title, String industry, String isSell, String lat, String lon) {
		// The letter is an agreement of alice's, reused by id. The rows for it are then set so it
		// shows as open: is_display "3" on the agreement and "1" on each of its partner rows.
		String id = agreement(title, alice);
		Map<String, String> a = row(id);
		a.put("industry_cat_id", industry);
		a.put("business_cat_id", "0");
		a.put("is_display", "3");
		backend.store().rows("partner").stream().filter(p -> p.get("agree_id").equals(id))
				.forEach(p -> p.put("is_display", "1"));
		Map<String, String> promote = new HashMap<String, String>();
		promote.put("agree_id", id);
		promote.put("is_sell", isSell);
		promote.put("industry_cat", industry);
		promote.put("area_id", "");
		promote.put("lat", lat);
		promote.put("lon", lon);
		promote.put("address", "");
		// Empty lat and lon give a letter with no map position, and an empty area_id gives one
		// with no area.
		backend.store().add("promote", promote);
		return id;
	}

	/** Login -> agreements tab -> "+" -> 按公开号 -> the list button: the open-letter list, once it shows text. */
	protected RenbeLorListActivity letterList(String user, String shown) {
		HomeActivity home = next(typeLogin(user, PASSWORD), HomeActivity.class);
		((ViewPager) home.findViewById(R.id.contentViewPager)).setCurrentItem(2);
		View tab = ((XieYiCardFragment) home.getFragmentPageAdapter().getItem(2)).getView();
		waitFor(() -> tab.findViewById(R.id.topBarView) != null);
		((com.renbelor.view.TopBarView) tab.findViewById(R.id.topBarView)).getRightImageButton().performClick();
		Shadows.shadowOf(home.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.account_textview)
				.performClick();
		SearchbypubnoActivity byNumber = next(home, SearchbypubnoActivity.class);
		tap(byNumber, R.id.imageButton);
		RenbeLorListActivity list = next(byNumber, RenbeLorListActivity.class);
		// Waiting for a known title makes sure the first page has loaded before the list is
		// returned.
		waitFor(() -> texts(list).contains(shown));
		return list;
	}

	/** The titles of the rows that the list holds. */
	protected java.util.List<String> titles(Activity screen) {
		android.widget.Adapter rows = ((ListView) screen.findViewById(R.id.list_view)).getAdapter();
		java.util.List<String> titles = new java.util.ArrayList<String>();
		// Only SingleXieBean items count as rows; other adapter items are skipped. A screen
		// without `list_view` throws.
		for (int i = 0; i < rows.getCount(); i++) {
			if (rows.getItem(i) instanceof SingleXieBean) {
				titles.add(((SingleXieBean) rows.getItem(i)).getTitle());
			}
		}
		return titles;
	}

	/**
	 * Each test starts as a new process would: the version check (once a process), the results' last
	 * filters that preset the exact search, and the fast-tap guard's last tap are the app's statics.
	 */
	@org.junit.Before
	public void newProcess() throws Exception {
		// The statics are set by reflection on a null target. False lets the version check show
		// again, an empty map drops the previous results' filters, and 0 makes the first tap pass
		// the fast-tap guard.
		Field shown = RenbeLorCardFragment.class.getDeclaredField("isShowUpdateDialog");
		shown.setAccessible(true);
		shown.set(null, false);
		com.renbelor.find.fragment.ResultFragment.Map.clear();
		Field tapped = com.renbelor.util.Disablefastclick.class.getDeclaredField("lastClickTime");
		tapped.setAccessible(true);
		tapped.set(null, 0L);
	}

	/** And leaves them so for the tests that follow. */
	@org.junit.After
	public void leaveAsANewProcess() throws Exception {
		newProcess();
	}
}
