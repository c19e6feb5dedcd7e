/*
 * Robolectric tests of an agreement's money screens and of the user's deposit account. Most tests
 * write users, agreements and money rows straight into the backend store, then log in and walk the
 * UI from the agreements tab to a list and a form. They check both the texts on screen and the
 * rows the form wrote. result() hands a finished form's result back to its list by hand, and the
 * list then reloads. Two-party flows log in first as the agreement's author and then as the other
 * party, who confirms.
 */
package com.renbelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renbelor.ensurecash.activity.CashListActivity;
import com.renbelor.ensurecash.activity.ConfirmSureDetail;
import com.renbelor.ensurecash.activity.ConfirmSureUnlockDetail;
import com.renbelor.ensurecash.activity.ModifyEnsureUnlockActivity;
import com.renbelor.ensurecash.activity.ModifySureMoneyActivity;
import com.renbelor.ensurecash.activity.NewEnsureUnlockActivity;
import com.renbelor.ensurecash.activity.NewEnsureActivity;
import com.renbelor.ensurecash.activity.SureDetail;
import com.renbelor.ensurecash.activity.SureUnlockDetail;
import com.renbelor.ensurecash.activity.UnlockListActivity;
import com.renbelor.guarantee.activity.GuarantDetaisActivity;
import com.renbelor.guarantee.activity.NewGuarantActivity;
import com.renbelor.guarantee.activity.NewUnlockActivity;
import com.renbelor.guarantee.activity.UnlockDetailsActivity;
import com.renbelor.home.activity.HomeActivity;
import com.renbelor.pay2.activity.NewPayActivity;
import com.renbelor.pay2.activity.PaylistActivity;
import com.renbelor.pay2.activity.PaymentDetailsActivity;
import com.renbelor.payment.activity.AliPayActivity;
import com.renbelor.payment.activity.OnlingRechargeChoiceActivity;
import com.renbelor.payment.activity.PayMainActivity;
import com.renbelor.payment.activity.PaymentTypeActivity;
import com.renbelor.payment.activity.UnionPayActivity;
import com.renbelor.payment.activity.WebViewActivity;
import com.renbelor.protocol.activity.ProtocalDetails;
import com.renbelor.util.DateUtil;
import com.renbelor.util.save.SaveUserInfoUtil;
import com.renbelor.view.xlistview.XListView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDatePickerDialog;
import org.robolectric.shadows.ShadowLooper;

/** Money: deposit and recharge, guarantees and their unlocks, payments between parties, ensure-money. */
public class MoneyTest extends AppTest {

	/**
	 * This caches the logged-in user's id so register runs at most once per test. agreement()
	 * overwrites it with the author's id, so that user() then registers nobody new.
	 */
	private String userId;
	/** The agreement row's badge that details() saw on the agreements tab. */
	private String badge;

	/**
	 * The first call registers USER with an empty third field. Later calls return the cached id
	 * without registering again.
	 */
	private String user() {
		if (userId == null) {
			userId = backend.store().register(USER, PASSWORD, "").get("user_id");
		}
		return userId;
	}

	/**
	 * user() is called first so that the login below has an account to match.
	 */
	private HomeActivity home() {
		user();
		return next(typeLogin(USER, PASSWORD), HomeActivity.class);
	}

	/**
	 * Amount and date go in as the given strings. The deposit test expects the screen to sum them
	 * and to date them.
	 */
	private void recharge(String money, String date) {
		Map<String, String> row = new HashMap<String, String>();
		row.put("user_id", user());
		row.put("money_init", money);
		row.put("money_date", date);
		backend.store().add("recharge", row);
	}

	/** alice (Acme Steel) and bob (Bolt Freight); an agreement of alice with both as 甲方 and 乙方, or alice alone. */
	private String agreement(boolean withBob) {
		// users() sets the alice and bob fields. Caching the author's id here keeps user() from
		// registering USER a second time.
		users();
		userId = alice.get("user_id");
		return withBob ? agreement("Freight framework 2027", alice, bob) : agreement("Freight framework 2027", alice);
	}

	/** Logs in as user and opens the agreement from the agreements tab. */
	private ProtocalDetails details(String user) {
		HomeActivity home = next(typeLogin(user, PASSWORD), HomeActivity.class);
		((ViewPager) home.findViewById(R.id.contentViewPager)).setCurrentItem(2);
		waitFor(() -> texts(home).contains("Freight framework 2027"));
		// The badge is read while the tab shows the agreement, before its row is clicked.
		badge = badge(home);
		ListView agreements = (ListView) home.getFragmentPageAdapter().getItem(2).getView().findViewById(R.id.list_view);
		// Position 1, not 0, is the agreement's row in this list.
		agreements.performItemClick(null, 1, 1);
		ProtocalDetails details = next(home, ProtocalDetails.class);
		// "支付" appears once the settings rows have loaded, so later taps find them.
		waitFor(() -> texts(details).contains("支付"));
		return details;
	}

	/** Logs in as user, opens the agreement and taps its settings row (0 担保, 1 支付). */
	private PaylistActivity agreementRow(String user, int row) {
		ProtocalDetails details = details(user);
		// list_view is looked up inside other_setting_layout, because the id alone could match
		// another list in the activity.
		ListView rows = (ListView) details.findViewById(R.id.other_setting_layout).findViewById(R.id.list_view);
		rows.performItemClick(null, row, row);
		return next(details, PaylistActivity.class);
	}

	/** A guarantee of the agreement that both parties signed, 1000.00 each. */
	private void signedGuarantee(String agreeId) {
		Map<String, String> g = new HashMap<String, String>();
		g.put("agree_id", agreeId);
		g.put("content", "Deposit");
		g.put("money_date", "2027-01-31");
		// The store returns the row with its generated id, which becomes guarantee_id both on the
		// guarantee and on each party row.
		g = backend.store().add("guarantee", g);
		g.put("guarantee_id", g.get("id"));
		for (Map<String, String> p : backend.store().rows("partner")) {
			// Each agreement partner is copied into a new map, so the partner rows themselves are
			// left unchanged. Every party gets 1000.00 put in and left, and is marked as signed.
			Map<String, String> gp = new HashMap<String, String>(p);
			gp.put("guarantee_id", g.get("id"));
			// The real name is copied from the partner row's user_realname key onto
			// user_real_name.
			gp.put("user_real_name", p.get("user_realname"));
			gp.put("money_init", "1000.00");
			gp.put("money_last", "1000.00");
			gp.put("is_sign", "1");
			backend.store().add("gpartner", gp);
		}
	}

	/** From the guarantee list: its first guarantee's details -> unlock -> the unlock list. */
	private PaylistActivity unlocks(PaylistActivity guarantees) {
		// The list's balance line shows only after the guarantee rows have loaded, so it is safe
		// to click after this.
		waitFor(() -> texts(guarantees).contains("余额：1000.00"));
		((XListView) guarantees.findViewById(R.id.list_view)).performItemClick(null, 1, 1);
		GuarantDetaisActivity details = next(guarantees, GuarantDetaisActivity.class);
		// The unlock button becomes visible only once the details have loaded a guarantee that
		// every party signed.
		waitFor(() -> details.findViewById(R.id.unlock_button).getVisibility() == View.VISIBLE);
		tap(details, R.id.unlock_button);
		return next(details, PaylistActivity.class);
	}

	/** Hands the finished child's result back to the screen that started it. */
	private void result(Activity parent, Activity child) {
		// The form finishes asynchronously. Its own intent is passed as the request, together with
		// its result code and result intent, so the list reacts as if Android had delivered the
		// result.
		waitFor(child::isFinishing);
		Shadows.shadowOf(parent).receiveResult(child.getIntent(), Shadows.shadowOf(child).getResultCode(),
				Shadows.shadowOf(child).getResultIntent());
	}

	/** The amount field of the n-th party row, null before the rows are shown. */
	private EditText amount(Activity form, int n) {
		// getChildAt returns null for a row that does not exist yet, so amount() stays null until
		// the party rows are inflated. The tests poll on this.
		View row = ((ViewGroup) form.findViewById(R.id.container_linearlayout)).getChildAt(n);
		return row == null ? null : (EditText) row.findViewById(R.id.monet_edittext);
	}

	/** Home -> the account tab -> "保证金". */
	private PayMainActivity depositAccount() {
		HomeActivity home = home();
		((ViewPager) home.findViewById(R.id.contentViewPager)).setCurrentItem(4);
		// Idling lets the account fragment create its view before its grid is read.
		ShadowLooper.idleMainLooper();
		GridView menu = (GridView) home.getFragmentPageAdapter().getItem(4).getView().findViewById(R.id.gridview);
		// Grid item 3 opens the deposit account screen.
		menu.performItemClick(menu.getChildAt(3), 3, 3);
		return next(home, PayMainActivity.class);
	}

	@Test
	public void guaranteeIsSavedThenConfirmedByItsAuthorAndByTheOtherParty() {
		String agreeId = agreement(true);
		PaylistActivity list = agreementRow(USER, 0);
		waitFor(() -> texts(list).contains("暂无数据，点击刷新"));
		tap(list, R.id.rightImageButton);
		NewGuarantActivity add = next(list, NewGuarantActivity.class);
		assertTrue(texts(add).contains("甲方: Acme Steel-Alice Wang") && texts(add).contains("乙方: Bolt Freight-Bob Li"));
		// no amount; the user's own row has no remove button, and two parties must stay
		tap(add, R.id.save_button);
		assertEquals("请输入金额", toast());
		ViewGroup parties = (ViewGroup) add.findViewById(R.id.container_linearlayout);
		// The logged-in user's own row hides its remove button. Removing the only other party is
		// refused, because two parties must remain.
		assertEquals(View.GONE, parties.getChildAt(0).findViewById(R.id.close_imageview).getVisibility());
		parties.getChildAt(1).findViewById(R.id.close_imageview).performClick();
		assertEquals("至少有两个协议方", toast());
		// A lone "." counts as no amount, the same as an empty field.
		amount(add, 0).setText(".");
		tap(add, R.id.save_button);
		assertEquals("请输入金额", toast());
		amount(add, 0).setText("1000");
		// "300.5" is stored and listed with two decimals, as 300.50.
		amount(add, 1).setText("300.5");
		type(add, R.id.content_edittext, "Deposit for the first shipment");
		tap(add, R.id.save_button);
		result(list, add);
		// Once the form has been handed back, the reloaded list shows the author's row with its
		// amount and as unconfirmed.
		waitFor(() -> texts(list).contains("甲方: Acme Steel-Alice Wang\n\n¥  1000.00\n未确认"));
		assertEquals(agreeId, backend.store().rows("guarantee").get(0).get("agree_id"));

		// saved, signed by nobody: editable; alice raises her amount and confirms
		XListView rows = (XListView) list.findViewById(R.id.list_view);
		rows.performItemClick(null, 1, 1);
		GuarantDetaisActivity saved = next(list, GuarantDetaisActivity.class);
		waitFor(() -> amount(saved, 1) != null);
		// While nobody has signed, the amounts are focusable and saving is enabled.
		assertTrue(amount(saved, 0).isFocusable() && saved.findViewById(R.id.save_button).isEnabled());
		amount(saved, 0).setText("1200");
		// Confirming both saves the raised amount and signs it. The list then shows 1200.00 as
		// confirmed, with a balance of 1200.00.
		tap(saved, R.id.confirm_button);
		result(list, saved);
		waitFor(() -> texts(list).contains("甲方: Acme Steel-Alice Wang\n\n¥  1200.00\n已确认\n\n余额：1200.00"));
		assertTrue(texts(list).contains("乙方: Bolt Freight-Bob Li\n\n¥  300.50\n未确认"));

		// alice signed, bob not yet: the amounts are locked and saving is off
		rows.performItemClick(null, 1, 1);
		GuarantDetaisActivity mine = next(list, GuarantDetaisActivity.class);
		waitFor(() -> amount(mine, 1) != null);
		// After the author signs, the amount fields lose focusability and saving is disabled.
		assertFalse(amount(mine, 0).isFocusable() || mine.findViewById(R.id.save_button).isEnabled());

		// bob confirms in his view: now every party signed and the unlock is offered
		PaylistActivity bobs = agreementRow("bob0001", 0);
		waitFor(() -> texts(bobs).contains("300.50"));
		((XListView) bobs.findViewById(R.id.list_view)).performItemClick(null, 1, 1);
		GuarantDetaisActivity his = next(bobs, GuarantDetaisActivity.class);
		waitFor(() -> amount(his, 1) != null);
		tap(his, R.id.confirm_button);
		result(bobs, his);
		waitFor(() -> texts(bobs).contains("乙方: Bolt Freight-Bob Li\n\n¥  300.50\n已确认\n\n余额：300.50"));
		((XListView) bobs.findViewById(R.id.list_view)).performItemClick(null, 1, 1);
		GuarantDetaisActivity signed = next(bobs, GuarantDetaisActivity.class);
		// Only once every party has signed does the unlock button appear.
		waitFor(() -> signed.findViewById(R.id.unlock_button).getVisibility() == View.VISIBLE);
	}

	@Test
	public void unlockMovesAnAmountToTheOtherPartyOnceBothSigned() {
		signedGuarantee(agreement(true));
		PaylistActivity list = unlocks(agreementRow(USER, 0));
		waitFor(() -> texts(list).contains("暂无数据，点击刷新"));
		tap(list, R.id.rightImageButton);
		NewUnlockActivity add = next(list, NewUnlockActivity.class);
		// The new unlock form pre-fills the first party's row with that party's balance of
		// 1000.00.
		waitFor(() -> amount(add, 1) != null && "1000.00".equals(amount(add, 0).getText().toString()));
		amount(add, 0).setText("400");
		// The second row is cleared, so only the first party releases an amount.
		amount(add, 1).setText("");
		((ViewGroup) add.findViewById(R.id.container_linearlayout)).getChildAt(0).findViewById(R.id.turn_imageview).performClick();
		assertTrue(texts(add).contains("乙方: Bolt Freight-Bob Li"));
		tap(add, R.id.confirm_button);
		result(list, add);
		// The author's 400.00 shows as confirmed. The other row shows 0.00 and unconfirmed,
		// because the other party has not confirmed yet.
		waitFor(() -> texts(list).contains("甲方: Acme Steel\n\n¥  400.00\n已确认"));
		assertTrue(texts(list).contains("¥  0.00\n未确认"));

		// bob confirms the unlock: alice's 400.00 leave the guarantee for bob
		PaylistActivity bobs = unlocks(agreementRow("bob0001", 0));
		waitFor(() -> texts(bobs).contains("400.00"));
		((XListView) bobs.findViewById(R.id.list_view)).performItemClick(null, 1, 1);
		UnlockDetailsActivity details = next(bobs, UnlockDetailsActivity.class);
		waitFor(() -> amount(details, 1) != null);
		// On the other party's details, saving is disabled; he can only confirm.
		assertFalse(details.findViewById(R.id.save_button).isEnabled());
		tap(details, R.id.confirm_button);
		result(bobs, details);
		// Confirming moves the unlocked amount out of the author's guarantee, leaving 1000.00 -
		// 400.00 = 600.00.
		waitFor(() -> "600.00".equals(backend.store().rows("gpartner").get(0).get("money_last")));
		// to_party "1" marks the second party as the receiver.
		assertEquals("1", backend.store().rows("gupartner").get(0).get("to_party"));
		// The receiver's own guarantee balance stays at 1000.00.
		assertEquals("1000.00", backend.store().rows("gpartner").get(1).get("money_last"));
	}

	@Test
	public void paymentToTheOtherPartyShowsAsPaidAndAsReceived() {
		String agreeId = agreement(true);
		PaylistActivity list = agreementRow(USER, 1);
		waitFor(() -> texts(list).contains("暂无数据，点击刷新"));
		tap(list, R.id.rightImageButton);
		NewPayActivity pay = next(list, NewPayActivity.class);
		assertTrue(texts(pay).contains("bob0001"));
		// Paying with an empty amount is refused with a toast before any request is made.
		tap(pay, R.id.pay_button);
		assertEquals("金额为空", toast());
		type(pay, R.id.money_edittext, "250");
		type(pay, R.id.remark_edittext, "Freight advance");
		tap(pay, R.id.pay_button);
		result(list, pay);
		// The payer's list shows the payee's company with a minus sign.
		waitFor(() -> texts(list).contains("收款方：Bolt Freight\n\n状态：付款\n- 250.00"));
		tap(list, R.id.infor_textview);
		PaymentDetailsActivity details = next(list, PaymentDetailsActivity.class);
		waitFor(() -> texts(details).contains("付款金额：   - 250.00"));
		assertTrue(texts(details).contains("备       注：Freight advance") && texts(details).contains("协议编号：" + agreeId));

		// bob opens the agreement through a link that hands over its id alone (not the agreements tab)
		HomeActivity home = next(typeLogin("bob0001", PASSWORD), HomeActivity.class);
		// The details are opened from PROTOCOL_ID alone, so they must load the agreement by its id
		// rather than from a row handed over by the agreements tab.
		ProtocalDetails his = start(ProtocalDetails.class, new Intent(home, ProtocalDetails.class).putExtra("PROTOCOL_ID", agreeId));
		waitFor(() -> texts(his).contains("支付"));
		((ListView) his.findViewById(R.id.other_setting_layout).findViewById(R.id.list_view)).performItemClick(null, 1, 1);
		PaylistActivity received = next(his, PaylistActivity.class);
		waitFor(() -> texts(received).contains("付款方：Acme Steel\n\n状态：收款\n+ 250.00"));
	}

	/** The agreement's ensure-money list, then its first row's details. */
	private SureDetail ensureDetails(String user) {
		ProtocalDetails details = details(user);
		tap(details, R.id.sure_cash_layout);
		CashListActivity list = next(details, CashListActivity.class);
		// The list is polled until the seeded record's content shows, then its first row is
		// clicked.
		waitFor(() -> texts(list).contains("Ensure for 2027"));
		((XListView) list.findViewById(R.id.list_view)).performItemClick(null, 1, 1);
		return next(list, SureDetail.class);
	}

	@Test
	public void ensureMoneyIsAddedModifiedAndConfirmedByTheOtherParty() {
		agreement(true);
		ProtocalDetails details = details(USER);
		assertTrue(texts(details).contains("协议保证金"));
		tap(details, R.id.sure_cash_layout);
		CashListActivity list = next(details, CashListActivity.class);
		waitFor(() -> texts(list).contains("暂无数据，点击刷新"));
		tap(list, R.id.rightImageButton);
		NewEnsureActivity add = next(list, NewEnsureActivity.class);
		ViewGroup rows = (ViewGroup) add.findViewById(R.id.sure_cash_layout);
		// The form builds one amount row per party, two here, before any field is filled.
		waitFor(() -> rows.getChildCount() == 2 && texts(add).contains("乙方: Bolt Freight"));
		((EditText) rows.getChildAt(0).findViewById(R.id.outflow_edittext)).setText("1000");
		type(add, R.id.xieyi_content_edit, "Ensure for 2027");
		// a file that the attachment choices uploaded, handed back to the form
		Map<String, String> file = backend.store().add("attachment", new HashMap<String, String>());
		file.put("attachment_id", file.get("id"));
		file.put("attachment_name", "plan.pdf");
		file.put("attachment_size", "2048");
		file.put("attachment_time", file.get("create_time"));
		tap(add, R.id.add_attach_text);
		// The upload result is delivered as JSON under UPLOAD_RESULT, through the intent that the
		// attachment choice started.
		Shadows.shadowOf(add).receiveResult(Shadows.shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("UPLOAD_RESULT", new Gson().toJson(file)));
		tap(add, R.id.save_button);
		result(list, add);
		waitFor(() -> texts(list).contains("1000.00") && texts(list).contains("Ensure for 2027"));
		Map<String, String> money = backend.store().rows("agreemoney").get(0);
		// Saving signs the author's own party row at once.
		assertEquals("1", backend.store().rows("moneyparty").get(0).get("is_sign"));

		// alice raises bob's share before he confirms; her timetable row shows when she created it
		backend.store().rows("moneyparty").get(0).put("my_create_time", "2026-12-01 09:30");
		((XListView) list.findViewById(R.id.list_view)).performItemClick(null, 1, 1);
		SureDetail mine = next(list, SureDetail.class);
		waitFor(() -> texts(mine).contains("Ensure for 2027") && texts(mine).contains("乙方: Bolt Freight"));
		assertTrue(texts(mine).contains("2026-12-01 09:30"));
		assertTrue(texts(mine).contains("plan.pdf"));
		tap(mine, R.id.apply_modify_button);
		ModifySureMoneyActivity modify = next(mine, ModifySureMoneyActivity.class);
		ViewGroup amounts = (ViewGroup) modify.findViewById(R.id.sure_cash_layout);
		waitFor(() -> amounts.getChildCount() == 2);
		((EditText) amounts.getChildAt(1).findViewById(R.id.outflow_edittext)).setText("250");
		tap(modify, R.id.save_button);
		// The second party's amount is raised to 250 and stored with two decimals.
		waitFor(() -> "250.00".equals(backend.store().rows("moneyparty").get(1).get("money_out")));
		// The record keeps the attachment's id in attachment_list.
		assertEquals(file.get("id"), money.get("attachment_list"));

		// bob confirms in his view; alice can no longer modify
		SureDetail his = ensureDetails("bob0001");
		// his row counted the agreement that he had not opened and the ensure-money that waits for him
		assertEquals("2", badge);
		waitFor(() -> texts(his).contains("250.00"));
		tap(his, R.id.apply_confirm_button);
		ConfirmSureDetail confirm = next(his, ConfirmSureDetail.class);
		waitFor(() -> texts(confirm).contains("Ensure for 2027"));
		tap(confirm, R.id.apply_confirm_button);
		waitFor(() -> "确认成功".equals(toast()));
		assertEquals("1", backend.store().rows("moneyparty").get(1).get("is_sign"));
		tap(mine, R.id.apply_modify_button);
		// Once every party has confirmed, a modify attempt is refused with a toast.
		waitFor(() -> "各方已确认，不能修改".equals(toast()));
		// The second party's row is linked to the same record through money_id.
		assertEquals(money.get("id"), backend.store().rows("moneyparty").get(1).get("money_id"));
	}

	/**
	 * An ensure-money record "Ensure for 2027" of the agreement in the stand-in, with a party row for each user in
	 * turn (甲方, 乙方 ...): the amount put in and left, the amount taken, and the others' sign flag (甲方 signed).
	 */
	private void ensureMoney(String agreeId, String out, String in, String othersSigned, String... users) {
		Map<String, String> money = new HashMap<String, String>();
		money.put("agree_id", agreeId);
		// type is fixed at "1" and parent is left empty for every record that this helper writes.
		money.put("type", "1");
		money.put("parent", "");
		money.put("content_self", "Ensure for 2027");
		String moneyId = backend.store().add("agreemoney", money).get("id");
		// One party row is written per user, in the order given, and its index becomes
		// agree_party, so index 0 is 甲方.
		for (int place = 0; place < users.length; place++) {
			Map<String, String> p = new HashMap<String, String>();
			p.put("money_id", moneyId);
			p.put("agree_party", String.valueOf(place));
			p.put("user_id", users[place]);
			// money_out and money_last are equal, so each party's balance starts as the full
			// amount put in.
			p.put("money_out", out);
			p.put("money_last", out);
			p.put("money_in", in);
			p.put("money_date", "2027-06-30");
			// The first party is always marked as signed; the others take othersSigned.
			p.put("is_sign", place == 0 ? "1" : othersSigned);
			for (String k : new String[] { "my_create_time", "my_view_time", "my_update_time", "my_sign_time", "my_unlock_time" }) {
				p.put(k, "");
			}
			backend.store().add("moneyparty", p);
		}
	}

	/** On an ensure-money form of four parties, 乙方 and then 丁方 closed: their amount rows go with them. */
	private void closeSecondAndFourth(Activity form) {
		ViewGroup parties = (ViewGroup) form.findViewById(R.id.xieyi_fang_layout);
		ViewGroup amounts = (ViewGroup) form.findViewById(R.id.sure_cash_layout);
		waitFor(() -> parties.getChildCount() == 4 && amounts.getChildCount() == 4);
		// Closing child 1 removes 乙方. 丁方 then moves from index 3 to index 2, so closing index 2
		// removes it.
		parties.getChildAt(1).findViewById(R.id.close_imagebutton).performClick();
		parties.getChildAt(2).findViewById(R.id.close_imagebutton).performClick();
		// Each close also drops that party's amount row, leaving two rows. The second of them must
		// belong to 丙方.
		assertEquals(2, amounts.getChildCount());
		String third = ((TextView) amounts.getChildAt(1).findViewById(R.id.fang_name_text)).getText().toString();
		assertTrue(third, third.startsWith("丙方"));
	}

	@Test
	public void ensureMoneyFormsOfFourPartiesDropTheClosedOnes() {
		users();
		userId = alice.get("user_id");
		Map<String, String> carl = company(backend.store().register("carl0001", PASSWORD, "13700000003"), "Coil Works", "Carl Wu");
		Map<String, String> dave = company(backend.store().register("dave0001", PASSWORD, "13600000004"), "Dock Lines", "Dave Ma");
		String agreeId = agreement("Freight framework 2027", alice, bob, carl, dave);
		// The other three parties have not signed, so the record is still open to changes by the
		// author.
		ensureMoney(agreeId, "100.00", "100.00", "0", userId, bob.get("user_id"), carl.get("user_id"), dave.get("user_id"));
		ProtocalDetails details = details(USER);
		tap(details, R.id.sure_cash_layout);
		CashListActivity list = next(details, CashListActivity.class);
		waitFor(() -> texts(list).contains("Ensure for 2027"));
		tap(list, R.id.rightImageButton);
		// The new-record form is checked first, then the modify form of the existing record, which
		// must drop closed parties the same way.
		closeSecondAndFourth(next(list, NewEnsureActivity.class));

		((XListView) list.findViewById(R.id.list_view)).performItemClick(null, 1, 1);
		SureDetail mine = next(list, SureDetail.class);
		waitFor(() -> texts(mine).contains("Ensure for 2027"));
		tap(mine, R.id.apply_modify_button);
		closeSecondAndFourth(next(mine, ModifySureMoneyActivity.class));
	}

	/** From the ensure-money details: its unlocks, with the first row opened when there is one. */
	private Activity ensureUnlocks(SureDetail details, boolean open) {
		// The unlock button shows only once the details have loaded, so the test waits before
		// tapping it.
		waitFor(() -> details.findViewById(R.id.apply_unlock_button).getVisibility() == View.VISIBLE);
		tap(details, R.id.apply_unlock_button);
		UnlockListActivity list = next(details, UnlockListActivity.class);
		// With open false, the caller receives the list itself, whose rows may still be loading.
		if (!open) {
			return list;
		}
		waitFor(() -> texts(list).contains("Unlock at delivery"));
		((XListView) list.findViewById(R.id.list_view)).performItemClick(null, 1, 1);
		return next(list, SureUnlockDetail.class);
	}

	@Test
	public void ensureMoneyUnlockTakesAnAmountOutForTheOtherPartyOnceConfirmed() {
		String agreeId = agreement(true);
		// All parties have signed, with 1000.00 put in and nothing taken, which lets the unlock
		// flow start.
		ensureMoney(agreeId, "1000.00", "0.00", "1", userId, bob.get("user_id"));
		UnlockListActivity list = (UnlockListActivity) ensureUnlocks(ensureDetails(USER), false);
		waitFor(() -> texts(list).contains("暂无数据，点击刷新"));
		tap(list, R.id.rightImageButton);
		NewEnsureUnlockActivity add = next(list, NewEnsureUnlockActivity.class);
		// The new unlock pre-fills the amount to take with the full 1000.00 balance.
		waitFor(() -> "1000.00".equals(((TextView) add.findViewById(R.id.money_in_edit)).getText().toString()));
		type(add, R.id.money_in_edit, "400");
		// Transferring 450 out of 400 taken is refused. 300 fits, so the next save goes through.
		type(add, R.id.trans_money_edit, "450");
		tap(add, R.id.apply_save_button);
		assertEquals("获取资金额度不能大于取资额度", toast());
		type(add, R.id.trans_money_edit, "300");
		type(add, R.id.xieyi_content_edit, "Unlock at delivery");
		tap(add, R.id.apply_save_button);
		result(list, add);
		waitFor(() -> texts(list).contains("Unlock at delivery"));

		// alice raises the amount taken out, bob confirms: 500.00 leave alice's balance, 300.00 reach bob
		SureUnlockDetail mine = (SureUnlockDetail) ensureUnlocks(ensureDetails(USER), true);
		// The summary text states both the amount taken and the share transferred to 乙方.
		waitFor(() -> texts(mine).contains("甲方取资 400.00 元，其中 300.00 元转给乙方"));
		tap(mine, R.id.apply_modify_button);
		ModifyEnsureUnlockActivity modify = next(mine, ModifyEnsureUnlockActivity.class);
		waitFor(() -> "400.00".equals(((TextView) modify.findViewById(R.id.money_in_edit)).getText().toString()));
		// The amount taken is raised to 500, while the transfer stays at 300.
		type(modify, R.id.money_in_edit, "500");
		tap(modify, R.id.apply_save_button);
		waitFor(() -> "修改成功".equals(toast()));
		SureUnlockDetail his = (SureUnlockDetail) ensureUnlocks(ensureDetails("bob0001"), true);
		waitFor(() -> texts(his).contains("甲方取资 500.00 元，其中 300.00 元转给乙方"));
		tap(his, R.id.apply_confirm_button);
		ConfirmSureUnlockDetail confirm = next(his, ConfirmSureUnlockDetail.class);
		tap(confirm, R.id.apply_onceconfirm_button);
		waitFor(() -> "确认成功".equals(toast()));
		// After the other party confirms, the author's balance is 1000.00 - 500.00 = 500.00, and
		// the receiver's money_in is the transferred 300.00.
		assertEquals("500.00", backend.store().rows("moneyparty").get(0).get("money_last"));
		assertEquals("300.00", backend.store().rows("moneyparty").get(1).get("money_in"));
	}

	@Test
	public void guaranteeOfAnAgreementWithOnePartyIsRefused() {
		// The agreement has the author as its only party.
		agreement(false);
		HomeActivity home = next(typeLogin(USER, PASSWORD), HomeActivity.class);
		((ViewPager) home.findViewById(R.id.contentViewPager)).setCurrentItem(2);
		waitFor(() -> texts(home).contains("Freight framework 2027"));
		((ListView) home.getFragmentPageAdapter().getItem(2).getView().findViewById(R.id.list_view)).performItemClick(null, 1, 1);
		ProtocalDetails details = next(home, ProtocalDetails.class);
		waitFor(() -> texts(details).contains("支付"));
		((ListView) details.findViewById(R.id.other_setting_layout).findViewById(R.id.list_view)).performItemClick(null, 0, 0);
		assertEquals("只有一个协议方，请添加协议方", toast());
	}

	@Test
	public void depositAccountShowsTheBalanceTheBalanceOnAChosenDateAndTheRecharges() {
		recharge("500", "2026-01-05");
		// A second recharge dated today, with an odd amount, checks that amounts are summed and
		// printed with two decimals: 500 + 200.5 = 700.50.
		recharge("200.5", DateUtil.getDate());
		PayMainActivity pay = depositAccount();
		waitFor(() -> texts(pay).contains("700.50") && texts(pay).contains("可提现：700.50 元"));
		assertEquals(DateUtil.getDate(), ((TextView) pay.findViewById(R.id.date_edittext)).getText().toString());
		// Each recharge row lists the raw amount, the running balance after it and its date, so
		// the earlier row shows 500.00.
		waitFor(() -> texts(pay).contains("200.5\n700.50\n" + DateUtil.getDate()));
		assertTrue(texts(pay).contains("500\n500.00\n2026-01-05"));

		tap(pay, R.id.date_edittext);
		DatePickerDialog picker = (DatePickerDialog) ShadowDatePickerDialog.getLatestDialog();
		// DatePicker months are zero-based, so index 0 is the first month.
		picker.updateDate(2026, 0, 10);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("2026-01-10", ((TextView) pay.findViewById(R.id.date_edittext)).getText().toString());
		// Only the earlier recharge falls on or before the chosen date, so the withdrawable amount
		// drops to 500.00.
		waitFor(() -> texts(pay).contains("可提现：500.00 元"));
	}

	@Test
	public void rechargeByAlipayComputesTheCreditedAmountAndOpensTheUnpaidBillingPage() {
		PayMainActivity pay = depositAccount();
		waitFor(() -> pay.findViewById(R.id.recharge_textview).hasOnClickListeners());
		tap(pay, R.id.recharge_textview);
		PaymentTypeActivity type = next(pay, PaymentTypeActivity.class);
		tap(type, R.id.online_recharge_layout);
		OnlingRechargeChoiceActivity choice = next(type, OnlingRechargeChoiceActivity.class);
		tap(choice, R.id.online_alipay_layout);
		AliPayActivity alipay = next(choice, AliPayActivity.class);
		// The fee rate is loaded asynchronously, so the test waits for it before typing.
		waitFor(() -> texts(alipay).contains("手续费：0.6%"));
		type(alipay, R.id.money_amount_edittext, "100");
		// With a 0.6% fee, 100 credits 100 × (1 - 0.006) = 99.4.
		assertTrue(texts(alipay).contains("实际入账：99.4元"));
		tap(alipay, R.id.confirm_button);
		WebViewActivity page = next(alipay, WebViewActivity.class);
		String url = Shadows.shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
		// The billing page URL must point at the backend's pay/wap path, with type 2 and the typed
		// amount.
		assertTrue(url, url.startsWith(backend.url()) && url.contains("pay/wap?") && url.contains("type=2")
				&& url.contains("money=100"));
		assertTrue(alipay.isFinishing());
		// the billing page answers unpaid: nothing is credited
		assertTrue(backend.store().rows("recharge").isEmpty());
	}

	@Test
	public void rechargeFormChecksTheAmountLimitsAndTheAgreement() {
		user();
		typeLogin(USER, PASSWORD);
		waitFor(() -> "登录成功".equals(toast()));
		UnionPayActivity union = start(UnionPayActivity.class);
		// The limits and the fee arrive after login, so the test waits for them before testing the
		// checks.
		waitFor(() -> texts(union).contains("手续费：无手续费"));
		tap(union, R.id.confirm_button);
		assertEquals("请输入充值金额", toast());
		type(union, R.id.money_amount_edittext, "0.5");
		tap(union, R.id.confirm_button);
		// The checks run in order: amount missing, below 1, above 50000, then the unchecked
		// agreement. Each failure keeps the form open.
		assertEquals("充值金额至少1元", toast());
		type(union, R.id.money_amount_edittext, "50001");
		tap(union, R.id.confirm_button);
		assertEquals("充值金额不能高于50000元", toast());
		type(union, R.id.money_amount_edittext, "800");
		// With no fee, the credited amount equals the typed amount, shown as 800.0.
		assertTrue(texts(union).contains("实际入账：800.0元"));
		((CheckBox) union.findViewById(R.id.check_user_protocol)).setChecked(false);
		tap(union, R.id.confirm_button);
		assertEquals("请阅读并确认用户协议", toast());
		assertFalse(union.isFinishing());
	}

	@Test
	public void rechargeFormWithoutTheLimitsAsksToTryAgain() {
		// a user logged in before; the session has ended, so the fee rate and the limits never come
		Context app = RuntimeEnvironment.getApplication();
		// The saved name and session id make the form start as if someone were logged in, even
		// though the backend knows no such session.
		SaveUserInfoUtil.saveUserName(app, USER);
		SaveUserInfoUtil.saveUserSid(app, "sid-of-an-earlier-start");
		UnionPayActivity union = start(UnionPayActivity.class);
		// The test waits until the screen has started another activity, so the failed limit
		// request has run its course before the tap.
		waitFor(() -> Shadows.shadowOf(union).peekNextStartedActivity() != null);
		type(union, R.id.money_amount_edittext, "100");
		tap(union, R.id.confirm_button);
		// Without limits, confirming is refused with a retry toast instead of proceeding.
		assertEquals("正在获取充值限额，请稍后再试", toast());
		assertFalse(union.isFinishing());
	}
}
