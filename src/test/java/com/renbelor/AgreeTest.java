/*
 * Exercises the agreement screens end to end against the test backend. This covers the agreements
 * tab on page 2 of the home pager, with its paging, sort spinner and refresh broadcast, as well as
 * the details screen, creating an agreement and its parties, editing under an edit lock, signing,
 * applying to open an agreement, exact search and associated agreements. Each test seeds users and
 * agreements in backend.store(), drives the screens with tap, type and next, waits for replies
 * with waitFor, and checks toasts, shown text and the store's partner, lock, promote and agreement
 * rows. Partner rows are keyed by agreement id and place: place 0 is the first party and place 1
 * the second.
 */
package com.renbelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.renbelor.addtrad.activity.AddressSelectActivity;
import com.renbelor.addtrad.activity.TradeSelectActivity;
import com.renbelor.bean.ProtocolStatus;
import com.renbelor.bean.SingleXieBean;
import com.renbelor.home.activity.HomeActivity;
import com.renbelor.home.fragment.XieYiCardFragment;
import com.renbelor.newprotocol.activity.AddByEmailActivity;
import com.renbelor.newprotocol.activity.AddByPhoneActivity;
import com.renbelor.newprotocol.activity.AddByRegisterNumActivity;
import com.renbelor.newprotocol.activity.AddProtocolActivity;
import com.renbelor.newprotocol.activity.AddResultActivity;
import com.renbelor.newprotocol.activity.ConfirmAddActivity;
import com.renbelor.newprotocol.activity.InforModifyActity;
import com.renbelor.newprotocol.activity.NewProtocolActivity;
import com.renbelor.newprotocol.activity.SearchbypubnoActivity;
import com.renbelor.protocol.activity.ApplyOpenActivity;
import com.renbelor.protocol.activity.ConfirmProtocalDetails;
import com.renbelor.protocol.activity.ConfirmSignedActivity;
import com.renbelor.protocol.activity.ModifyProtocol;
import com.renbelor.protocol.activity.ProtocalDetails;
import com.renbelor.protocol.activity.ViewProtocalActivity;
import com.renbelor.protocol.activity.XieyiExactSearchActivity;
import com.renbelor.protocol.activity.XieyisearchActivity;
import com.renbelor.yunshu.find.findcarmarket.activity.FragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class AgreeTest extends AppTest {

	/**
	 * Scans the partner rows for the one at this place of this agreement. It returns null when
	 * nothing matches, which the edit tests use to detect a removed party.
	 */
	private Map<String, String> party(String agreeId, String place) {
		for (Map<String, String> p : backend.store().rows("partner")) {
			if (p.get("agree_id").equals(agreeId) && p.get("agree_party").equals(place)) {
				return p;
			}
		}
		return null;
	}

	/** Logs in as user and opens the agreements tab once it shows this text. */
	private HomeActivity agreementsTab(String user, String shown) {
		// The wait ends once the given text appears anywhere on the home screen, which means the
		// tab's list has loaded.
		HomeActivity home = next(typeLogin(user, PASSWORD), HomeActivity.class);
		((ViewPager) home.findViewById(R.id.contentViewPager)).setCurrentItem(2);
		waitFor(() -> texts(home).contains(shown));
		return home;
	}

	private XieYiCardFragment tab(HomeActivity home) {
		// Adapter item 2 is the fragment on the agreements page; the tests call its view and
		// onLoadMore directly.
		return (XieYiCardFragment) home.getFragmentPageAdapter().getItem(2);
	}

	/** From the agreements tab to the details of the agreement of this title, loaded. */
	private ProtocalDetails details(String user, String title) {
		HomeActivity home = agreementsTab(user, title);
		tapRow(tab(home).getView(), title);
		ProtocalDetails details = next(home, ProtocalDetails.class);
		// The details count as loaded in either of two cases: the sign button is wired, or the
		// guarantee text is shown and the modify button is wired.
		waitFor(() -> details.findViewById(R.id.sign_textView).hasOnClickListeners()
				|| texts(details).contains("担保") && details.findViewById(R.id.modify_textview).hasOnClickListeners());
		return details;
	}

	@Test
	public void aRowOpensTheDetailsWithPartiesStatusAndSettings() {
		users();
		String id = agreement("Freight framework 2027", alice, bob);
		HomeActivity home = agreementsTab(USER, "Freight framework 2027");
		tapRow(tab(home).getView(), "Freight framework 2027");
		// Built with its own controller from the intent the home screen started, rather than with
		// next, so the test can pause, stop and destroy it later.
		ActivityController<ProtocalDetails> c = Robolectric.buildActivity(ProtocalDetails.class,
				Shadows.shadowOf(home).getNextStartedActivity()).setup();
		ProtocalDetails details = c.get();
		waitFor(() -> texts(details).contains("乙方: Bolt Freight-Bob Li") && texts(details).contains("协议方")
				&& texts(details).contains("担保"));
		String shown = texts(details);
		assertTrue(shown, shown.contains("NO:" + id) && shown.contains("甲方: Acme Steel-Alice Wang")
				&& shown.contains("Freight framework 2027 terms") && shown.contains("支付"));
		// the status grid: alice has viewed it, bob not yet
		assertTrue(shown.contains("Acme Steel") && shown.contains("Bolt Freight"));
		// A view time on the first partner row shows that opening the details recorded the view.
		assertTrue(!backend.store().rows("partner").get(0).get("view_time").isEmpty());
		// and no one has changed it: the 修改 column is empty
		waitFor(() -> details.findViewById(R.id.status_gridview) != null
				&& ((ListView) details.findViewById(R.id.status_gridview)).getCount() == 3);
		// Position 0 is skipped, so the loop checks positions 1 and 2 of the three-item list: one
		// per party, and neither has a change time yet.
		ListView grid = (ListView) details.findViewById(R.id.status_gridview);
		for (int i = 1; i < grid.getCount(); i++) {
			assertEquals("", ((ProtocolStatus) grid.getItemAtPosition(i)).getSingleStatus().getUpdate_time());
		}

		// the location share switch is posted when the screen stops
		Switch share = (Switch) details.findViewById(R.id.switcher_button);
		// The switch starts off. Turning it on reaches the backend only when the screen is paused
		// and stopped, and the wait checks this on the first partner row.
		assertTrue(!share.isChecked());
		share.setChecked(true);
		c.pause().stop();
		waitFor(() -> "1".equals(backend.store().rows("partner").get(0).get("share_location")));
		c.destroy();
	}

	@Test
	public void theListPagesSortsAndRefreshesOnANewAgreement() {
		users();
		// Eleven agreements plus the one below make twelve: the first page shows 10, and loading
		// more brings the list to 12.
		for (int i = 1; i <= 11; i++) {
			agreement("Lot " + i, alice, bob);
		}
		// This agreement's owner is set to the second user, so the own-agreements sort must leave
		// it out. That leaves 11, of which the first page shows 10.
		row(agreement("Bob's offer", alice, bob)).put("user_id", bob.get("user_id"));
		HomeActivity home = agreementsTab(USER, "Bob's offer");
		ListView rows = (ListView) tab(home).getView().findViewById(R.id.list_view);
		assertEquals(10, titles(rows).size());
		tab(home).onLoadMore();
		waitFor(() -> titles(rows).size() == 12);

		// 原创协议: only the agreements alice made
		pick((Spinner) tab(home).getView().findViewById(R.id.sort_spinner), 1);
		waitFor(() -> !titles(rows).contains("Bob's offer"));
		assertEquals(10, titles(rows).size());

		// an agreement made elsewhere shows after the NEW_PROTOCOL broadcast
		agreement("Lot 12", alice, bob);
		// The broadcast makes the tab reload, and the newest agreement comes first.
		home.sendBroadcast(new Intent("NEW_PROTOCOL"));
		waitFor(() -> "Lot 12".equals(titles(rows).get(0)));

		// 我的关注: none, "107", and the list shows only its empty view
		pick((Spinner) tab(home).getView().findViewById(R.id.sort_spinner), 2);
		waitFor(() -> titles(rows).isEmpty());
		assertEquals(View.VISIBLE, tab(home).getView().findViewById(R.id.no_data_emptyview).getVisibility());
	}

	/** Taps the party row at this place of the agreement form and opens the add-party screen. */
	private AddProtocolActivity addParty(Activity form, int place) {
		((ViewGroup) form.findViewById(R.id.xieyi_content_layout)).getChildAt(place).performClick();
		// An empty row opens the add-party screen. A filled row opens the change screen instead,
		// as the next test shows.
		return next(form, AddProtocolActivity.class);
	}

	/** Finds the party by mobile from the add-party screen and confirms it. */
	private void byPhone(AddProtocolActivity add, String mobile) {
		tap(add, R.id.by_phone_text);
		AddByPhoneActivity phone = next(add, AddByPhoneActivity.class);
		type(phone, R.id.phone_number_edit, mobile);
		tap(phone, R.id.add_button);
		ConfirmAddActivity confirm = next(phone, ConfirmAddActivity.class);
		// Confirming returns to the form with the found company in that row.
		tap(confirm, R.id.confirm_add_button);
	}

	private String partyText(Activity form, int place) {
		View row = ((ViewGroup) form.findViewById(R.id.xieyi_content_layout)).getChildAt(place);
		// Returns the company name shown at that place; it is empty while no party fills the row.
		return ((TextView) row.findViewById(R.id.protacol_company_text)).getText().toString();
	}

	@Test
	public void thePlusMenuCreatesAnAgreementWithItsParties() {
		users();
		HomeActivity home = next(typeLogin(USER, PASSWORD), HomeActivity.class);
		((ViewPager) home.findViewById(R.id.contentViewPager)).setCurrentItem(2);
		View tab = tab(home).getView();
		// The empty view appears once the tab has loaded, because this user has no agreements yet.
		waitFor(() -> tab.findViewById(R.id.no_data_emptyview).getVisibility() == View.VISIBLE);
		((com.renbelor.view.TopBarView) tab.findViewById(R.id.topBarView)).getRightImageButton().performClick();
		// The plus button opens a popup window, and its items are reached through the application
		// shadow's latest popup.
		Shadows.shadowOf(home.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.new_protocol)
				.performClick();
		NewProtocolActivity form = next(home, NewProtocolActivity.class);
		type(form, R.id.xieyi_name_edit, "Steel supply 2027");
		type(form, R.id.xieyi_content_edit, "500 t of coil a month");

		// 甲方: the user's own company; 乙方: found by mobile
		tap(addParty(form, 0), R.id.by_us_text);
		// The own-company option fills place 0 with the logged-in user's company.
		waitFor(() -> "Acme Steel".equals(partyText(form, 0)));
		// The mobile belongs to an account seeded by users(), and the second row then shows that
		// account's company.
		byPhone(addParty(form, 1), "13900000002");
		waitFor(() -> "Bolt Freight".equals(partyText(form, 1)));
		// 乙方 tapped again: carl, of the same company, by his staff number takes bob's place
		carl();
		((ViewGroup) form.findViewById(R.id.xieyi_content_layout)).getChildAt(1).performClick();
		// The third account is created just before its staff number is looked up. Tapping the
		// now-filled second row opens the change screen.
		InforModifyActity change = next(form, InforModifyActity.class);
		type(change, R.id.staff_no_text, "s-carl");
		tap(change, R.id.confirm_add_button);
		waitFor(change::isFinishing);

		// Saving opens the new agreement's details, which must show the replaced second party and
		// the content typed above.
		tap(form, R.id.save_button);
		ProtocalDetails details = next(form, ProtocalDetails.class);
		waitFor(() -> texts(details).contains("乙方: Bolt Freight-Carl Ma"));
		assertTrue(texts(details).contains("甲方: Acme Steel-Alice Wang") && texts(details).contains("500 t of coil a month"));
		// the tab took the NEW_PROTOCOL broadcast
		waitFor(() -> texts(home).contains("Steel supply 2027"));

		// the menu's other entry: an agreement by its public number
		((com.renbelor.view.TopBarView) tab.findViewById(R.id.topBarView)).getRightImageButton().performClick();
		Shadows.shadowOf(home.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.account_textview)
				.performClick();
		// The second popup item opens search by public number, which refuses an empty number at
		// once.
		SearchbypubnoActivity byNumber = next(home, SearchbypubnoActivity.class);
		tap(byNumber, R.id.publish_button);
		assertEquals("请输入公开号！", toast());
	}

	@Test
	public void aPartyByAccountNeedsTheImageCodeAfterAMissAndIsNotAddedTwice() {
		users();
		HomeActivity home = next(typeLogin(USER, PASSWORD), HomeActivity.class);
		// Here the form is started directly after login, without going through the tab menu.
		NewProtocolActivity form = start(NewProtocolActivity.class);
		AddProtocolActivity add = addParty(form, 1);
		tap(add, R.id.by_register_text);
		AddByRegisterNumActivity account = next(add, AddByRegisterNumActivity.class);
		// The user's own account number is refused on the device, so the toast is checked without
		// waiting.
		type(account, R.id.register_number_edit, alice.get("user_id"));
		tap(account, R.id.add_button);
		assertEquals("不能输入自己的帐号", toast());
		// An unknown number is refused by the server, which is why the test waits.
		type(account, R.id.register_number_edit, "999999");
		tap(account, R.id.add_button);
		waitFor(() -> "该帐号不存在".equals(toast()));

		type(account, R.id.register_number_edit, bob.get("user_id"));
		tap(account, R.id.add_button);
		// A valid number is first answered with the image-code block. The wait also needs an image
		// code to have been issued before it is typed.
		waitFor(() -> account.findViewById(R.id.verify_view_include).getVisibility() == View.VISIBLE
				&& backend.store().lastImgCode() != null);
		type(account, R.id.verify_code_edit, backend.store().lastImgCode());
		tap(account, R.id.add_button);
		tap(next(account, ConfirmAddActivity.class), R.id.confirm_add_button);
		waitFor(() -> "Bolt Freight".equals(partyText(form, 1)));

		// the same company at another place is refused
		tap(form, R.id.add_xieyifang_image);
		// The add image adds a third row. Offering the same company there is refused, and the row
		// stays empty.
		byPhone(addParty(form, 2), "13900000002");
		assertEquals("该协议方已添加", toast());
		assertEquals("", partyText(form, 2));

		// by e-mail: reached only through its manifest entry, it leads to the result screen
		AddByEmailActivity byEmail = start(AddByEmailActivity.class);
		// Even with nothing typed, the add button leads to the result screen.
		tap(byEmail, R.id.add_button);
		next(byEmail, AddResultActivity.class);
	}

	@Test
	public void exactSearchListsTheMatchesAndOpensOne() {
		users();
		agreement("Cement contract", alice, bob);
		agreement("Steel contract", alice, bob);
		HomeActivity home = agreementsTab(USER, "Steel contract");
		tab(home).getView().findViewById(R.id.xieyi_exact_search).performClick();
		XieyiExactSearchActivity search = next(home, XieyiExactSearchActivity.class);
		tap(search, R.id.search_button);
		// An empty search is refused before any request is sent.
		assertEquals("请输入查找条件", toast());
		Spinner industries = (Spinner) search.findViewById(R.id.publish_industry_spinner);
		// The industry spinner fills asynchronously and ends up with ten entries, the
		// all-industries entry first.
		waitFor(() -> industries.getAdapter() != null && industries.getAdapter().getCount() == 10);
		assertEquals("全部行业", industries.getAdapter().getItem(0));

		type(search, R.id.key_word_edit, "Cement");
		tap(search, R.id.search_button);
		XieyisearchActivity results = next(search, XieyisearchActivity.class);
		ListView rows = (ListView) results.findViewById(R.id.list_view);
		waitFor(() -> titles(rows).contains("Cement contract"));
		// Only the keyword match is listed, not the other agreement.
		assertEquals(1, titles(rows).size());
		// The row is tapped inside the results container.
		tapRow(results.findViewById(R.id.container), "Cement contract");
		ProtocalDetails details = next(results, ProtocalDetails.class);
		waitFor(() -> texts(details).contains("Cement contract terms"));
	}

	/** carl, staff s-carl of bob's company. */
	private Map<String, String> carl() {
		// Registers a third account and copies the second user's company id, number and name onto
		// it. It then counts as staff of that company, with the staff number s-carl that the
		// change screen looks up.
		Map<String, String> carl = backend.store().register("carl0001", PASSWORD, "13700000003");
		for (String k : new String[] { "company_id", "company_no", "company_name" }) {
			carl.put(k, bob.get(k));
		}
		carl.put("staff_name", "Carl Ma");
		carl.put("staff_no", "s-carl");
		return carl;
	}

	@Test
	public void editChangesTheTitleAndThePartiesUnderTheEditLock() {
		users();
		Map<String, String> carl = carl();
		String id = agreement("Draft terms", alice, bob);
		Map<String, String> bobsLock = new HashMap<String, String>();
		bobsLock.put("lock_type", "agree_edit");
		bobsLock.put("lock_id", id);
		bobsLock.put("username", "bob0001");
		// The lock expires one minute from now, in milliseconds: a clock of 1000000 gives 1060000.
		bobsLock.put("until", String.valueOf(System.currentTimeMillis() + 60000));
		// The test keeps the value add returns and changes it later to end the lock.
		bobsLock = backend.store().add("lock", bobsLock);

		// while bob holds the edit lock, alice is refused
		ProtocalDetails details = details(USER, "Draft terms");
		tap(details, R.id.modify_textview);
		waitFor(() -> "其他用户正在操作，请稍后再试".equals(toast()));
		// An until of 0 lies in the past, so the lock no longer blocks and the next tap opens the
		// editor.
		bobsLock.put("until", "0");
		tap(details, R.id.modify_textview);
		ModifyProtocol edit = next(details, ModifyProtocol.class);
		waitFor(() -> "Draft terms".equals(((TextView) edit.findViewById(R.id.xieyi_name_edit)).getText().toString()));
		// Opening the editor makes the current user take an edit lock of its own.
		waitFor(() -> backend.store().rows("lock").stream().anyMatch(l -> USER.equals(l.get("username"))));

		// 乙方 becomes carl, of the same company, by his staff number
		((ViewGroup) edit.findViewById(R.id.xieyi_content_layout)).getChildAt(1).performClick();
		InforModifyActity change = next(edit, InforModifyActity.class);
		type(change, R.id.staff_no_text, "s-carl");
		tap(change, R.id.confirm_add_button);
		// A change of staff number is saved at once: the second party's row now names the third
		// account.
		waitFor(() -> carl.get("user_id").equals(party(id, "1").get("user_id")));

		// with the server out of reach the removal fails and 乙方 stays
		System.setProperty("renbelor.server", "http://127.0.0.1:1/");
		tap(edit, R.id.reduce_xieyifang_image);
		waitFor(() -> !partyText(edit, 1).isEmpty());
		System.setProperty("renbelor.server", backend.url());
		assertEquals(carl.get("user_id"), party(id, "1").get("user_id"));

		// 乙方 removed, then bob added again in its place
		tap(edit, R.id.reduce_xieyifang_image);
		// This time the removal reaches the server: the partner row is gone and the form row is
		// empty.
		waitFor(() -> party(id, "1") == null && "".equals(partyText(edit, 1)));
		AddProtocolActivity add = addParty(edit, 1);
		byPhone(add, "13900000002");
		waitFor(() -> party(id, "1") != null && bob.get("user_id").equals(party(id, "1").get("user_id")));

		type(edit, R.id.xieyi_name_edit, "Final terms");
		tap(edit, R.id.save_button);
		waitFor(() -> edit.isFinishing());
		// Saving closes the editor and stores the new title. Only the editor's partner row gets a
		// change time.
		assertEquals("Final terms", row(id).get("title"));
		// the editor's row took the 修改 time; bob, added again, changed nothing
		assertTrue(!party(id, "0").get("update_time").isEmpty() && party(id, "1").get("update_time").isEmpty());
	}

	@Test
	public void aPartyAddedAgainOnTheEditScreenIsTheOneRemovedNext() {
		users();
		String id = agreement("Draft terms", alice, bob);
		ProtocalDetails details = details(USER, "Draft terms");
		tap(details, R.id.modify_textview);
		ModifyProtocol edit = next(details, ModifyProtocol.class);
		// Before the edit starts, the second row shows company and staff name joined by a dash.
		waitFor(() -> "Bolt Freight-Bob Li".equals(partyText(edit, 1)));
		tap(edit, R.id.reduce_xieyifang_image);
		waitFor(() -> party(id, "1") == null && "".equals(partyText(edit, 1)));
		byPhone(addParty(edit, 1), "13900000002");
		waitFor(() -> party(id, "1") != null && "Bolt Freight".equals(partyText(edit, 1)));

		// removed again: bob goes, alice's own 甲方 stays
		tap(edit, R.id.reduce_xieyifang_image);
		// Only the first party's row remains, so the second removal took the party that was added
		// again.
		waitFor(() -> backend.store().rows("partner").size() == 1);
		assertTrue(party(id, "0") != null);
		assertTrue(party(id, "1") == null);
	}

	@Test
	public void signingAfterTheConfirmDialogSignsOnce() {
		users();
		String id = agreement("Sign me", alice, bob);
		ProtocalDetails details = details(USER, "Sign me");
		tap(details, R.id.sign_textView);
		ConfirmProtocalDetails confirm = next(details, ConfirmProtocalDetails.class);
		// The confirm screen hides its three-button row.
		assertEquals(View.GONE, confirm.findViewById(R.id.three_button_layout).getVisibility());
		waitFor(() -> texts(confirm).contains("乙方: Bolt Freight-Bob Li"));
		tap(confirm, R.id.confirm_sign_button);
		// Signing asks for confirmation, and only the positive button sends it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "签署成功".equals(toast()));
		assertTrue(confirm.isFinishing());
		// Only the signer's row is marked as signed; the other party's row stays at 0.
		assertEquals("1", party(id, "0").get("is_sign"));
		assertEquals("0", party(id, "1").get("is_sign"));

		// Back on the details screen, a second sign tap is refused because this user has already
		// signed.
		tap(details, R.id.sign_textView);
		waitFor(() -> "您已签署该协议".equals(toast()));
	}

	@Test
	public void signingWithTheSignPasswordAndDynamicCode() {
		users();
		String id = agreement("Sign with password", alice, bob);
		// A secret row for the first user sets the sign password that this screen checks.
		Map<String, String> secret = new HashMap<String, String>();
		secret.put("user_id", alice.get("user_id"));
		secret.put("kind", "is_signPwd");
		secret.put("password", "sign1234");
		backend.store().add("secret", secret);
		next(typeLogin(USER, PASSWORD), HomeActivity.class);
		// reached only through its manifest entry (DetailsActivity, which opens it, is never started)
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmSignedActivity.class);
		// The agreement is passed in the PROTOCOL_ID extra.
		ConfirmSignedActivity sign = start(ConfirmSignedActivity.class, intent.putExtra("PROTOCOL_ID", id));
		tap(sign, R.id.get_verifycode_textview);
		waitFor(() -> toast() != null && toast().startsWith("动态码已发送"));
		type(sign, R.id.phone_or_eamil_edit, "wrong-password");
		// The dynamic code is read for 13800000001, the mobile the test expects it to be sent to.
		type(sign, R.id.dynamic_password_edit, backend.store().smsCode("13800000001"));
		tap(sign, R.id.save_button);
		waitFor(() -> "签约密码错误".equals(toast()));
		// A wrong sign password is refused, and the screen stays open.
		assertTrue(!sign.isFinishing());
		// after the refusal a new dynamic code leaves the screen open for the retry
		tap(sign, R.id.get_verifycode_textview);
		waitFor(() -> toast().startsWith("动态码已发送"));
		assertTrue(!sign.isFinishing());
		type(sign, R.id.dynamic_password_edit, backend.store().smsCode("13800000001"));
		type(sign, R.id.phone_or_eamil_edit, "sign1234");
		tap(sign, R.id.save_button);
		// With a new code and the right password, signing succeeds and the screen closes.
		waitFor(() -> "签署成功".equals(toast()) && sign.isFinishing());
		assertEquals("1", party(id, "0").get("is_sign"));
		// Signing leaves a lock row of type agree_sign.
		waitFor(() -> backend.store().rows("lock").stream().anyMatch(l -> "agree_sign".equals(l.get("lock_type"))));
	}

	@Test
	public void theAgreementViewShowsItsRowsAndNeedsTwoPartiesForAGuarantee() {
		users();
		// The agreement has only one party, so a guarantee cannot be started.
		String id = agreement("Solo agreement", alice);
		next(typeLogin(USER, PASSWORD), HomeActivity.class);
		// reached only through its manifest entry
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewProtocalActivity.class);
		ViewProtocalActivity view = start(ViewProtocalActivity.class,
				intent.putExtra("PROTOCOL_ID", id).putExtra("TITLE", "Solo agreement"));
		waitFor(() -> texts(view).contains("担保") && texts(view).contains("支付"));
		assertTrue(texts(view).contains("Solo agreement") && texts(view).contains("NO:" + id));
		ListView rows = (ListView) view.findViewById(R.id.list_view);
		// Row 0 needs a second party, and the refusal toast appears at once.
		rows.performItemClick(null, 0, 0);
		assertEquals("只有一个协议方，请添加协议方", toast());
	}

	/** Picks the row of this name in the picker that the screen started, and hands its result back. */
	private void pick(ApplyOpenActivity open, Class<? extends Activity> picker, String... names) {
		// Peeked before next so that, at the end, the result can be handed back against the same
		// intent.
		Intent started = Shadows.shadowOf(open).peekNextStartedActivityForResult().intent;
		Activity screen = next(open, picker);
		ListView rows = (ListView) screen.findViewById(R.id.list_view);
		for (int n = 0; n < names.length; n++) {
			String name = names[n];
			int level = n;
			// Waits until this level has loaded: more than 2 + level items, a named Address at
			// position 1, and the wanted name among them.
			waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 2 + level
					&& ((com.renbelor.bean.Address) rows.getItemAtPosition(1)).getName() != null
					&& names(rows).contains(name));
			// names() leaves out the row at position 0, so one is added to turn its index into a
			// list position: a name at index 0 sits at position 1.
			int i = names(rows).indexOf(name) + 1;
			View row = rows.getAdapter().getView(i, null, rows);
			// On every level except the last, the icon is tapped to open the next level; on the
			// last, the name is tapped to choose it.
			row.findViewById(n == names.length - 1 ? R.id.name : R.id.icon).performClick();
		}
		// Hands the picker's result intent to the opening screen with RESULT_OK.
		Shadows.shadowOf(open).receiveResult(started, Activity.RESULT_OK, Shadows.shadowOf(screen).getResultIntent());
	}

	private List<String> names(ListView rows) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < rows.getCount(); i++) {
			// Only Address items are collected; rows of any other type are skipped.
			if (rows.getItemAtPosition(i) instanceof com.renbelor.bean.Address) {
				names.add(((com.renbelor.bean.Address) rows.getItemAtPosition(i)).getName());
			}
		}
		return names;
	}

	@Test
	public void openingPostsSupplyTradeAreaDaysAndTheLocation() {
		// The location comes from these properties, which are cleared in finally so later tests
		// start without them.
		System.setProperty("renbelor.latitude", "39.9");
		System.setProperty("renbelor.longitude", "116.4");
		try {
			users();
			String id = agreement("Open me", alice, bob);
			ProtocalDetails details = details(USER, "Open me");
			tap(details, R.id.release_textView);
			ApplyOpenActivity open = next(details, ApplyOpenActivity.class);
			assertTrue(texts(open).contains("申请方：Acme Steel"));
			tap(open, R.id.select_trade);
			// Trade and area are each picked two levels deep.
			pick(open, TradeSelectActivity.class, "制造", "钢铁");
			tap(open, R.id.select_area);
			pick(open, AddressSelectActivity.class, "中国", "北京市");
			assertTrue(texts(open).contains("钢铁") && texts(open).contains("北京市"));

			tap(open, R.id.confirm_button);
			// Confirming before the terms are accepted is refused at once.
			assertEquals("请同意用户服务条款", toast());
			((CheckBox) open.findViewById(R.id.check_user_protocol)).setChecked(true);
			type(open, R.id.day_number_edit, "30");
			tap(open, R.id.confirm_button);
			waitFor(() -> "已申请公开，待其他协议方同意".equals(toast()));
			Map<String, String> promote = backend.store().rows("promote").get(0);
			// Six stored fields are joined with slashes and compared in one assertion. The 30 is
			// the typed day count, and the last two are the properties set above.
			assertEquals("1/4/2/30/39.9/116.4", promote.get("is_sell") + "/" + promote.get("industry_cat") + "/"
					+ promote.get("area_id") + "/" + promote.get("day_num") + "/" + promote.get("lat") + "/" + promote.get("lon"));
			// Requesting to open the agreement also changes its display field.
			assertEquals("2", row(id).get("is_display"));
		} finally {
			System.clearProperty("renbelor.latitude");
			System.clearProperty("renbelor.longitude");
		}
	}

	@Test
	public void anAgreementMadeFromTheDetailsIsListedAsAssociated() {
		users();
		String id = agreement("Master deal", alice, bob);
		ProtocalDetails details = details(USER, "Master deal");
		// The add-associated button is wired only after loading, so the wait guards the tap.
		waitFor(() -> details.findViewById(R.id.addassic_textview).hasOnClickListeners());
		tap(details, R.id.addassic_textview);
		NewProtocolActivity form = next(details, NewProtocolActivity.class);
		type(form, R.id.xieyi_name_edit, "Annex A");
		tap(form, R.id.save_button);
		ProtocalDetails annex = next(form, ProtocalDetails.class);
		// The new agreement's details name the agreement it was made from by its id, and tapping
		// that entry opens the original's details.
		waitFor(() -> texts(annex).contains("ID: " + id));
		tap(annex, R.id.fromid_layout);
		ProtocalDetails master = next(annex, ProtocalDetails.class);
		waitFor(() -> texts(master).contains("Master deal terms"));

		tap(details, R.id.assic_layout);
		// The original's associated list shows the new agreement but not the original itself.
		FragmentActivity list = next(details, FragmentActivity.class);
		waitFor(() -> texts(list).contains("Annex A"));
		assertTrue(!texts(list).contains("Master deal"));
	}

	private List<String> titles(ListView rows) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < rows.getCount(); i++) {
			// Only SingleXieBean items count, so rows of any other type add no title.
			if (rows.getItemAtPosition(i) instanceof SingleXieBean) {
				titles.add(((SingleXieBean) rows.getItemAtPosition(i)).getTitle());
			}
		}
		return titles;
	}
}
