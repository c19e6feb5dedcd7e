/*
 * Drives the account tab's screens against the backend's store: company details and logo,
 * recommender, shares, card and contact details, linked-account switching and the menu. A test
 * registers users or adds store rows, opens the account tab with accountTab and taps a grid entry
 * with accountItem. It then moves between screens with next, tap and type, and polls with waitFor
 * for asynchronous results. Assertions read both the screens' texts and the store's user maps and
 * rows, which the app changes in place. backToTheFirstServer runs after every test and resets the
 * server constants.
 */
package com.renbelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.renbelor.aboutus.AboutusActivity;
import com.renbelor.aboutus.MenuActivity;
import com.renbelor.account.LoginActivity;
import com.renbelor.account.MyCardActivity;
import com.renbelor.account.RemonndPersonActivity;
import com.renbelor.accountswitch.activity.ActivitySwith;
import com.renbelor.accountswitch.activity.NewRelateActivity;
import com.renbelor.home.activity.HomeActivity;
import com.renbelor.us.ContactInforActivity;
import com.renbelor.us.ModifyContactInforActivity;
import com.renbelor.us.company.CompanyBaseInfor;
import com.renbelor.us.company.ModifyCompInfor;
import com.renbelor.util.IConstant;
import com.renbelor.util.save.SaveUserInfoUtil;
import com.renbelor.view.xlistview.XListView;
import com.renbelor.yunshu.find.findcarmarket.activity.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The account tab's company, card, account-switch and menu screens on the backend stand-in. */
public class CompanyAccountTest extends AppTest {

	/**
	 * Resets DOMAIN to HTTPS_URL and calls changHttpsUrl, so a domain changed during one test does
	 * not carry into the next.
	 */
	@After
	public void backToTheFirstServer() {
		IConstant.DOMAIN = IConstant.HTTPS_URL;
		IConstant.changHttpsUrl();
	}

	/** Logs in and opens the home screen on the account tab. */
	private HomeActivity accountTab() {
		// Pager item 4 is the account tab. Its fragment view may not exist right after the page
		// change, hence the wait.
		HomeActivity home = next(typeLogin(USER, PASSWORD), HomeActivity.class);
		((ViewPager) home.findViewById(R.id.contentViewPager)).setCurrentItem(4);
		waitFor(() -> home.getFragmentPageAdapter().getItem(4).getView() != null);
		return home;
	}

	/** Taps an entry of the account tab's grid and opens the screen that it starts. */
	private <T extends Activity> T accountItem(HomeActivity home, int position, Class<T> screen) {
		// The grid has no entries until its adapter is set. The position also serves as the item
		// id: 0 opens company details, 4 the account switch and 5 the card in the tests below.
		GridView grid = (GridView) home.getFragmentPageAdapter().getItem(4).getView().findViewById(R.id.gridview);
		waitFor(() -> grid.getAdapter() != null);
		grid.performItemClick(null, position, position);
		return next(home, screen);
	}

	/** Picks a picture in the photo dialog that a tap on the view opens, as the album would answer. */
	private void pickPicture(Activity screen, int view) throws IOException {
		// Chooses the album in the photo dialog, checks that a pick request went out and answers
		// it with RESULT_OK and the uri of a small temporary file.
		tap(screen, view);
		Dialog choice = ShadowDialog.getLatestDialog();
		choice.findViewById(R.id.choice_aibum).performClick();
		// receiveResult matches the answer to the request through this same intent.
		Intent pick = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picture = File.createTempFile("logo", ".png");
		FileOutputStream out = new FileOutputStream(picture);
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 });
		out.close();
		Shadows.shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
	}

	@Test
	public void companyDetailsAndLogoAreSavedAndShownOnTheNextOpen() throws IOException {
		// The map returned is the one the store keeps, so later reads see what the app changed,
		// such as cavatar.
		Map<String, String> user = backend.store().register(USER, PASSWORD, "13800000001");
		CompanyBaseInfor details = accountItem(accountTab(), 0, CompanyBaseInfor.class);
		waitFor(() -> details.findViewById(R.id.infor_setting_text).hasOnClickListeners());
		tap(details, R.id.infor_setting_text);
		ModifyCompInfor modify = next(details, ModifyCompInfor.class);

		// The logo upload adds an attachment row. cavatar must then end with the download path for
		// that row's id.
		pickPicture(modify, R.id.company_logo_imageview);
		waitFor(() -> "公司标志已更新".equals(toast()));
		String attachment = backend.store().rows("attachment").get(0).get("id");
		assertTrue(user.get("cavatar").endsWith("attachment/download?file_id=" + attachment));

		// Fills the fields and picks the group option before saving. The success toast and the
		// screen finishing show the save went through.
		type(modify, R.id.register_number_text, "91110000ABC");
		type(modify, R.id.register_name_text, "Renbe Logistics Ltd");
		type(modify, R.id.register_short_name_text, "Renbe");
		type(modify, R.id.leader_name_text, "Li Lei");
		type(modify, R.id.telephone_text, "010-88886666");
		tap(modify, R.id.group_radiobutton);
		tap(modify, R.id.save_button);
		waitFor(() -> "保存成功".equals(toast()));
		assertTrue(modify.isFinishing());

		// A fresh details screen must show the saved values, including the group option's text,
		// and the logo must be unchanged.
		CompanyBaseInfor again = start(CompanyBaseInfor.class);
		waitFor(() -> texts(again).contains("Renbe Logistics Ltd"));
		String shown = texts(again);
		assertTrue(shown.contains("91110000ABC") && shown.contains("010-88886666") && shown.contains("团体"));
		assertEquals(user.get("cavatar"), backend.store().user(USER).get("cavatar"));
	}

	/**
	 * Builds a map from alternating keys and values, e.g. row("num", "100", "remark", "x") gives
	 * {num=100, remark=x}. An odd argument count throws ArrayIndexOutOfBoundsException on the last
	 * key.
	 */
	private static Map<String, String> row(String... keyValues) {
		Map<String, String> row = new HashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			row.put(keyValues[i], keyValues[i + 1]);
		}
		return row;
	}

	private String loadedPage(Activity web) {
		// The last url the screen's webview was asked to load, as Robolectric recorded it.
		return Shadows.shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	@Test
	public void recommenderIsConfirmedOnceByARegisteredMobile() {
		backend.store().register(USER, PASSWORD, "13800000001");
		backend.store().register("bob01", "secret34", "13900000002");
		CompanyBaseInfor details = accountItem(accountTab(), 0, CompanyBaseInfor.class);
		tap(details, R.id.recommend_person_text);
		RemonndPersonActivity recommend = next(details, RemonndPersonActivity.class);
		waitFor(() -> recommend.findViewById(R.id.confirm_button).hasOnClickListeners());
		// A seven-digit number is refused locally: the toast is read without waiting. The full
		// number of a registered user is then saved as referrer_mobile.
		type(recommend, R.id.phone_edit, "1390000");
		tap(recommend, R.id.confirm_button);
		assertEquals("请填入正确的手机号码", toast());
		type(recommend, R.id.phone_edit, "13900000002");
		tap(recommend, R.id.confirm_button);
		waitFor(() -> "推荐人已确认".equals(toast()));
		assertEquals("13900000002", backend.store().user(USER).get("referrer_mobile"));

		// Reopened, the screen shows the confirmed number and marks the button as already
		// confirmed, so the recommender is set once.
		RemonndPersonActivity again = start(RemonndPersonActivity.class);
		Button confirm = (Button) again.findViewById(R.id.confirm_button);
		waitFor(() -> "已经确认".contentEquals(confirm.getText()));
		assertEquals("13900000002", ((TextView) again.findViewById(R.id.phone_edit)).getText().toString());
	}

	@Test
	public void sharesShowTheirSumAndRowsAndLinkToTheirExplanation() {
		String uid = backend.store().register(USER, PASSWORD, "13800000001").get("user_id");
		// The user's two rows sum to 100 + 50 = 150 in the total. The row of user "1" must be
		// neither counted nor listed.
		backend.store().add("stock", row("user_id", uid, "num", "100", "remark", "Registration award", "time", "2026-01-02"));
		backend.store().add("stock", row("user_id", uid, "num", "50", "remark", "Referral award", "time", "2026-02-03"));
		backend.store().add("stock", row("user_id", "1", "num", "7", "remark", "Someone else's", "time", "2026-02-03"));
		CompanyBaseInfor details = accountItem(accountTab(), 0, CompanyBaseInfor.class);
		tap(details, R.id.share_stock_text);
		FragmentActivity shares = next(details, FragmentActivity.class);
		waitFor(() -> texts(shares).contains("总股份：150"));
		assertTrue(texts(shares).contains("Referral award"));
		assertTrue(!texts(shares).contains("Someone else's"));

		tap(shares, R.id.stock_explain_textview);
		AboutusActivity explain = next(shares, AboutusActivity.class);
		assertTrue(texts(explain).contains("股份说明"));
		// The explanation page is the backend url plus the article path with the stock key.
		assertEquals(backend.url() + "mobile.contractapp.example/index.php?r=article/item&system_key=stock", loadedPage(explain));
	}

	@Test
	public void myCardLeadsToTheCompanyAndToTheContactDetailsThatAreEdited() throws IOException {
		Map<String, String> user = backend.store().register(USER, PASSWORD, "13800000001");
		// With company number "91110000ABC" and staff number "007", the card shows the account as
		// their concatenation, "91110000ABC007".
		user.putAll(row("company_no", "91110000ABC", "company_name", "Renbe Logistics Ltd", "staff_no", "007",
				"staff_name", "Han Meimei"));
		MyCardActivity card = accountItem(accountTab(), 5, MyCardActivity.class);
		waitFor(() -> texts(card).contains("账号：91110000ABC007"));
		// The company logo leads to company details. On the same card, the staff head image leads
		// to contact details.
		tap(card, R.id.company_logo_image);
		next(card, CompanyBaseInfor.class);
		tap(card, R.id.staff_head_image);
		ContactInforActivity contact = next(card, ContactInforActivity.class);
		waitFor(() -> texts(contact).contains("姓名：Han Meimei"));
		tap(contact, R.id.modify_button);
		ModifyContactInforActivity modify = next(contact, ModifyContactInforActivity.class);
		// The modify form comes prefilled with the login name.
		assertEquals(USER, ((TextView) modify.findViewById(R.id.user_name_text)).getText().toString());

		// Picking an avatar puts a download path in uavatar. Nickname and email reach the user map
		// only on submit.
		pickPicture(modify, R.id.staff_head_image);
		waitFor(() -> "头像已更新".equals(toast()));
		assertTrue(user.get("uavatar").contains("attachment/download?file_id="));
		type(modify, R.id.staff_nickname_text, "Meimei");
		type(modify, R.id.staff_email_text, "meimei@renbe.example");
		tap(modify, R.id.submit_button);
		waitFor(() -> "修改成功".equals(toast()));
		assertEquals("Meimei", user.get("staff_nickname"));
		assertEquals("meimei@renbe.example", user.get("staff_email"));
	}

	@Test
	public void aNewLoginNameAsksForALoginWithIt() {
		backend.store().register(USER, PASSWORD, "13800000001").put("staff_no", "007");
		MyCardActivity card = accountItem(accountTab(), 5, MyCardActivity.class);
		// With only staff number "007" and no company number, the account shows as "007".
		waitFor(() -> texts(card).contains("账号：007"));
		tap(card, R.id.staff_head_image);
		ContactInforActivity contact = next(card, ContactInforActivity.class);
		// Waits until the contact details are saved and shown, so the modify form opens with
		// loaded data.
		waitFor(() -> SaveUserInfoUtil.getContactInfor(contact) != null && texts(contact).contains(USER));
		tap(contact, R.id.modify_button);
		ModifyContactInforActivity modify = next(contact, ModifyContactInforActivity.class);
		// Submitting a new login name renames the store's user, so USER no longer resolves. The
		// device keeps alice02 and returns to the login screen.
		type(modify, R.id.user_name_text, "alice02");
		tap(modify, R.id.submit_button);
		next(modify, LoginActivity.class);
		assertEquals("alice02", SaveUserInfoUtil.getUserName(modify));
		assertTrue(backend.store().user("alice02") != null && backend.store().user(USER) == null);
	}

	@Test
	public void withoutARegistrationNumberTheCardAsksForTheCompanyDetails() {
		// A company name with no registration number: the card shows a tips dialog, and the
		// company form it leads to is prefilled with the name.
		backend.store().register(USER, PASSWORD, "13800000001").put("company_name", "Renbe Logistics Ltd");
		MyCardActivity card = accountItem(accountTab(), 5, MyCardActivity.class);
		// the tips dialog, not the progress dialog of the request before it
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
		tap(card, R.id.company_logo_image);
		ModifyCompInfor modify = next(card, ModifyCompInfor.class);
		waitFor(() -> "Renbe Logistics Ltd".equals(((TextView) modify.findViewById(R.id.register_name_text)).getText().toString()));
		// Only the short name is filled in. Saving is refused at once with the registration number
		// toast.
		type(modify, R.id.register_short_name_text, "R");
		tap(modify, R.id.save_button);
		assertEquals("请输入注册号", toast());
	}

	/** The linked accounts' list adapter of the switch screen, and its first row as it is drawn. */
	private ListAdapter accounts(ActivitySwith accountSwitch) {
		XListView list = (XListView) accountSwitch.findViewById(R.id.list_view);
		// XListView wraps its adapter in a HeaderViewListAdapter. Unwrapping gives the rows alone,
		// so getCount is the number of linked accounts.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	@Test
	public void aLinkedAccountIsAddedAndSwitchedToWithItsPassword() {
		backend.store().register(USER, PASSWORD, "13800000001");
		backend.store().register("bob01", "secret34", "13900000002").put("staff_no", "B42");
		HomeActivity home = accountTab();
		ActivitySwith accountSwitch = accountItem(home, 4, ActivitySwith.class);
		// With no linked accounts, the switch screen shows its empty view.
		waitFor(() -> accountSwitch.findViewById(R.id.no_data_emptyview).getVisibility() == View.VISIBLE);

		tap(accountSwitch, R.id.rightImageButton);
		// The add screen is started by hand with the intent the switch screen asked for. Its
		// result code is fed back through receiveResult so the list reloads.
		Intent add = Shadows.shadowOf(accountSwitch).getNextStartedActivityForResult().intent;
		NewRelateActivity relate = start(NewRelateActivity.class, add);
		type(relate, R.id.username_edit, "bob01");
		type(relate, R.id.password_edit, "secret34");
		type(relate, R.id.acc_remark, "Bob's company");
		tap(relate, R.id.rem_paswd);
		tap(relate, R.id.save_button);
		waitFor(() -> "关联成功".equals(toast()));
		assertTrue(relate.isFinishing());
		Shadows.shadowOf(accountSwitch).receiveResult(add, Shadows.shadowOf(relate).getResultCode(), null);
		waitFor(() -> accounts(accountSwitch).getCount() == 1);

		// The row is built through the adapter's getView. Tapping the name asks for bob's
		// password, and accepting it switches the login to bob01, finishes the switch screen and
		// puts the home pager back on item 0.
		View row = accounts(accountSwitch).getView(0, null, (XListView) accountSwitch.findViewById(R.id.list_view));
		assertEquals("Bob's company", ((TextView) row.findViewById(R.id.acc_name)).getText().toString());
		row.findViewById(R.id.acc_name).performClick();
		android.app.AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) login.findViewById(R.id.password_edit)).setText("secret34");
		login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(accountSwitch::isFinishing);
		assertEquals("bob01", SaveUserInfoUtil.getUserName(home));
		assertEquals(0, ((ViewPager) home.findViewById(R.id.contentViewPager)).getCurrentItem());

		// The card then shows bob's staff number, B42.
		MyCardActivity card = accountItem(home, 5, MyCardActivity.class);
		waitFor(() -> texts(card).contains("B42"));
	}

	@Test
	public void aLinkedAccountIsRefusedAWrongPasswordAndCanBeDeleted() {
		String uid = backend.store().register(USER, PASSWORD, "13800000001").get("user_id");
		backend.store().register("bob01", "secret34", "13900000002");
		// All three flags are "0" here, and the login dialog's password field is filled.
		backend.store().add("relate", row("user_id", uid, "son_username", "bob01", "alias_name", "Bob's company",
				"password_validate", "0", "safe_mobile_validate", "0", "safe_login", "0"));
		ActivitySwith accountSwitch = accountItem(accountTab(), 4, ActivitySwith.class);
		waitFor(() -> accounts(accountSwitch).getCount() == 1);
		View row = accounts(accountSwitch).getView(0, null, (XListView) accountSwitch.findViewById(R.id.list_view));
		row.findViewById(R.id.acc_name).performClick();
		android.app.AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) login.findViewById(R.id.password_edit)).setText("wrong-password");
		login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A wrong password is refused with a toast, and the saved login name stays USER.
		waitFor(() -> "密码错误".equals(toast()));
		assertEquals(USER, SaveUserInfoUtil.getUserName(accountSwitch));

		// Delete removes the relate row from the store and empties the list.
		row.findViewById(R.id.acc_delet).performClick();
		waitFor(() -> accounts(accountSwitch).getCount() == 0);
		assertTrue(backend.store().rows("relate").isEmpty());
	}

	@Test
	public void aLinkedAccountWithMobileLoginAsksForTheSmsCode() {
		String uid = backend.store().register(USER, PASSWORD, "13800000001").get("user_id");
		backend.store().register("bob01", "secret34", "13900000002");
		// Unlike the other relate rows, password_validate and safe_mobile_validate are "1". The
		// dialog hides the password field, and the switch goes through with an SMS code the store
		// issues for USER's mobile, 13800000001, not bob's.
		backend.store().add("relate", row("user_id", uid, "son_username", "bob01", "alias_name", "Bob's company",
				"password_validate", "1", "safe_mobile_validate", "1", "safe_login", "0"));
		HomeActivity home = accountTab();
		ActivitySwith accountSwitch = accountItem(home, 4, ActivitySwith.class);
		waitFor(() -> accounts(accountSwitch).getCount() == 1);
		accounts(accountSwitch).getView(0, null, (XListView) accountSwitch.findViewById(R.id.list_view))
				.findViewById(R.id.acc_name).performClick();
		android.app.AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(View.GONE, login.findViewById(R.id.password_edit).getVisibility());
		((TextView) login.findViewById(R.id.dynamiccode_edit)).setText(backend.store().newSmsCode("13800000001"));
		login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(accountSwitch::isFinishing);
		assertEquals("bob01", SaveUserInfoUtil.getUserName(accountSwitch));

		// bob has no staff number: his avatar opens the contact form, with no contact details saved since the switch
		MyCardActivity card = accountItem(home, 5, MyCardActivity.class);
		// The click listener is set only once the card data has loaded.
		waitFor(() -> card.findViewById(R.id.staff_head_image).hasOnClickListeners());
		tap(card, R.id.staff_head_image);
		next(card, ModifyContactInforActivity.class);
	}

	@Test
	public void twoLinkedAccountsAreDeletedOneAfterTheOther() {
		String uid = backend.store().register(USER, PASSWORD, "13800000001").get("user_id");
		for (String son : new String[] { "bob01", "carol01" }) {
			backend.store().add("relate", row("user_id", uid, "son_username", son, "alias_name", son,
					"password_validate", "0", "safe_mobile_validate", "0", "safe_login", "0"));
		}
		ActivitySwith accountSwitch = accountItem(accountTab(), 4, ActivitySwith.class);
		waitFor(() -> accounts(accountSwitch).getCount() == 2);
		XListView list = (XListView) accountSwitch.findViewById(R.id.list_view);
		// Both row views are built before any delete. The second row's delete is tapped after the
		// list has shrunk to one, and it must still remove its account, leaving no rows in the
		// list or the store.
		View first = accounts(accountSwitch).getView(0, null, list);
		View second = accounts(accountSwitch).getView(1, null, list);
		first.findViewById(R.id.acc_delet).performClick();
		waitFor(() -> accounts(accountSwitch).getCount() == 1);
		second.findViewById(R.id.acc_delet).performClick();
		waitFor(() -> accounts(accountSwitch).getCount() == 0);
		assertTrue(backend.store().rows("relate").isEmpty());
	}

	@Test
	public void theMenuLeadsHomeAndToTheAboutPageWithTheAppsParameters() {
		backend.store().register(USER, PASSWORD, "13800000001");
		HomeActivity home = accountTab();
		View account = home.getFragmentPageAdapter().getItem(4).getView();
		// The account page's right image button opens a new MenuActivity each time.
		account.findViewById(R.id.rightImageButton).performClick();
		MenuActivity menu = next(home, MenuActivity.class);
		// About finishes the menu and opens the about page. Its url is the article index on the
		// backend with version_no and platform_name=android in the query.
		tap(menu, R.id.about_renbelor);
		assertTrue(menu.isFinishing());
		AboutusActivity about = next(menu, AboutusActivity.class);
		assertTrue(texts(about).contains("关于协议宝"));
		String page = loadedPage(about);
		assertTrue(page, page.startsWith(backend.url() + "mobile.contractapp.example/article/index?"));
		assertTrue(page, page.contains("version_no=") && page.contains("platform_name=android"));

		account.findViewById(R.id.rightImageButton).performClick();
		MenuActivity again = next(home, MenuActivity.class);
		// Back home starts HomeActivity with FLAG_ACTIVITY_CLEAR_TOP, which clears the activities
		// above an existing Home.
		tap(again, R.id.back_home);
		Intent toHome = Shadows.shadowOf(again).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());
		assertTrue((toHome.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		account.findViewById(R.id.rightImageButton).performClick();
		MenuActivity help = next(home, MenuActivity.class);
		// Help center finishes the menu. What it starts is not checked here.
		tap(help, R.id.help_center);
		assertTrue(help.isFinishing());
	}
}
