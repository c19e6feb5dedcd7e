/*
 * Drives the staff screens under Robolectric against the backend store. Each test seeds users and
 * staff rows through backend.store(), logs in, and reaches a screen through grid. It then checks
 * both what the screens show and what the stored rows hold. The maps that master and staff return
 * are read and changed directly: keys put into them reach the screens, and saves made in the app
 * show up in them. returnResult stands in for result delivery, handing a child screen's result
 * code back to the screen that started it so that screen reloads.
 */
package com.renbelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.renbelor.home.activity.HomeActivity;
import com.renbelor.share.activity.ShareListActivity;
import com.renbelor.staffmanage.activity.ModifyStaffInfor;
import com.renbelor.staffmanage.activity.NewStaffActivity;
import com.renbelor.staffmanage.activity.PermissionSetActivity;
import com.renbelor.staffmanage.activity.ShareSetListActivity;
import com.renbelor.staffmanage.activity.StaffInforActivity;
import com.renbelor.staffmanage.activity.StaffListActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** Staff, permissions and sharing, from the account tab's grid. */
public class StaffTest extends AppTest {

	/** Logs in the company's master (with a registration number) and opens the account tab's grid item. */
	private Activity grid(String user, int item, Class<? extends Activity> screen) {
		// typeLogin fills and submits the login form, and next waits for the home screen it opens.
		// Pager page 4 is the account tab, and its view exists only once the pager has created
		// that fragment, so the wait must come before any findViewById on it.
		HomeActivity home = next(typeLogin(user, PASSWORD), HomeActivity.class);
		waitFor(() -> home.getFragmentPageAdapter().getItem(4).getView() != null);
		AdapterView<?> grid = (AdapterView<?>) home.getFragmentPageAdapter().getItem(4).getView().findViewById(R.id.gridview);
		// The grid's adapter is set only after the view appears, so a click made earlier would
		// reach no item.
		waitFor(() -> grid.getAdapter() != null);
		// The item index serves as both position and id; a null child view is enough for the item
		// click listener to run.
		grid.performItemClick(null, item, item);
		// Callers pass null when they expect no screen to open or will open it themselves, so home
		// is returned without waiting for a started activity.
		return screen == null ? home : next(home, screen);
	}

	/**
	 * The third argument to register is empty. Adding company_no to the returned row is what lets
	 * the staff list open; withoutRegistrationNumberTheStaffListIsRefused shows the refusal
	 * without it.
	 */
	private Map<String, String> master() {
		Map<String, String> master = backend.store().register(USER, PASSWORD, "");
		master.put("company_no", "91110000123456789X");
		return master;
	}

	/** A staff member of the master's company, as staff/addstaff keeps one. */
	private Map<String, String> staff(Map<String, String> master, String username, String no, String name) {
		// The staff member gets a login of their own, linked to the master by master_id and
		// sharing the master's company_no.
		Map<String, String> user = backend.store().register(username, PASSWORD, "");
		user.put("is_master", "0");
		user.put("master_id", master.get("user_id"));
		user.put("company_no", master.get("company_no"));
		Map<String, String> row = new HashMap<String, String>();
		// Flags are set to "1" and free-text fields to empty strings, so no key the screens read
		// is missing from the row.
		for (String f : new String[] { "sex", "status", "is_receiver" }) {
			row.put(f, "1");
		}
		for (String f : new String[] { "depart", "post", "start_date", "end_date" }) {
			row.put(f, "");
		}
		row.put("master_id", master.get("user_id"));
		row.put("user_id", user.get("user_id"));
		row.put("username", username);
		row.put("no", no);
		row.put("name", name);
		// resources and sons start as ",", an empty comma-wrapped id list. After a share setting,
		// sons becomes "," + id + ",", as shareSettingsChooseWhoseAgreementsAMemberSees checks.
		row.put("resources", ",");
		row.put("sons", ",");
		// The row goes into the staff table, and the returned map is the stored row that later
		// assertions read.
		return backend.store().add("staff", row);
	}

	/** Opens the staff list and the first row's details. */
	private StaffInforActivity firstStaff() {
		// Cell 1 of the account grid opens the staff list.
		StaffListActivity list = (StaffListActivity) grid(USER, 1, StaffListActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.list_view);
		// The adapter holds more entries than there are staff rows. A count above two means the
		// seeded staff have loaded, and position 1 is then the first of them.
		waitFor(() -> rows.getAdapter().getCount() > 2);
		rows.performItemClick(null, 1, 0);
		StaffInforActivity infor = next(list, StaffInforActivity.class);
		// The details fill in only after their request returns; the "工号 ：" label appearing marks
		// that point.
		waitFor(() -> texts(infor).contains("工号 ："));
		return infor;
	}

	/** Hands the finished screen's result back to the screen that started it for a result. */
	private void returnResult(Activity from, Intent started, Activity finished) {
		// Results are handed over by hand here. Once the child screen is finishing, its result
		// code goes to the starter with the intent it started, so the starter's request matches.
		// The data intent is passed as null.
		waitFor(finished::isFinishing);
		ShadowActivity shadow = Shadows.shadowOf(from);
		shadow.receiveResult(started, Shadows.shadowOf(finished).getResultCode(), null);
	}

	/**
	 * Depth-first search for a CheckBox whose text equals text, returning null when there is none.
	 * An empty text matches the first unlabelled box, which is how the share tests reach a list's
	 * first checkbox.
	 */
	private CheckBox box(ViewGroup in, String text) {
		for (int i = 0; i < in.getChildCount(); i++) {
			View v = in.getChildAt(i);
			if (v instanceof CheckBox && text.equals(((CheckBox) v).getText().toString())) {
				return (CheckBox) v;
			}
			// A nested group is searched twice: once to test for a match and once more to return
			// it.
			if (v instanceof ViewGroup && box((ViewGroup) v, text) != null) {
				return box((ViewGroup) v, text);
			}
		}
		return null;
	}

	@Test
	public void masterAddsViewsAndModifiesAStaffMember() {
		master();
		StaffListActivity list = (StaffListActivity) grid(USER, 1, StaffListActivity.class);
		// With no staff yet, the list shows its empty view, which confirms it loaded before
		// anything is added.
		waitFor(() -> list.findViewById(R.id.no_data_emptyview).getVisibility() == View.VISIBLE);
		tap(list, R.id.rightImageButton);
		// The intent is read before next takes it from the queue, so returnResult can answer this
		// same request.
		Intent started = Shadows.shadowOf(list).peekNextStartedActivityForResult().intent;
		NewStaffActivity add = next(list, NewStaffActivity.class);
		type(add, R.id.username_text, "bobstaff");
		type(add, R.id.password_text, "staffpw1");
		type(add, R.id.confirmpassword__text, "staffpw1");
		type(add, R.id.number_text, "A007");
		type(add, R.id.realname_text, "Bob Li");
		type(add, R.id.depart_text, "Sales");
		tap(add, R.id.save_button);
		// The "添加成功" toast appears once the backend has saved the new staff member.
		waitFor(() -> "添加成功".equals(toast()));
		// Delivering the result is what makes the list reload and show Bob Li.
		returnResult(list, started, add);
		waitFor(() -> texts(list).contains("Bob Li"));
		// The row's texts appear in this order: number, name, sex, department.
		assertTrue(texts(list).contains("A007\nBob Li\n男\nSales"));

		ListView rows = (ListView) list.findViewById(R.id.list_view);
		// Position 1 is the first staff row, as in firstStaff.
		rows.performItemClick(null, 1, 0);
		StaffInforActivity infor = next(list, StaffInforActivity.class);
		waitFor(() -> texts(infor).contains("用户名：bobstaff"));
		assertTrue(texts(infor).contains("部门：Sales\n职位：\n状态：在职"));

		tap(infor, R.id.infor_setting_text);
		// The modify screen's request is captured before next, for the same reason as for the add
		// screen.
		started = Shadows.shadowOf(infor).peekNextStartedActivityForResult().intent;
		ModifyStaffInfor modify = next(infor, ModifyStaffInfor.class);
		assertEquals("Bob Li", ((android.widget.TextView) modify.findViewById(R.id.realname_text)).getText().toString());
		type(modify, R.id.depart_text, "Finance");
		// Choosing the off-job radio button is what turns the shown status into "状态：离职" after the
		// save.
		tap(modify, R.id.offjob_radiobutton);
		tap(modify, R.id.save_button);
		waitFor(() -> "修改成功".equals(toast()));
		returnResult(infor, started, modify);
		waitFor(() -> texts(infor).contains("部门：Finance"));
		assertTrue(texts(infor).contains("状态：离职"));
		// the edit screen's "******" did not become the password
		assertEquals("staffpw1", backend.store().user("bobstaff").get("password"));
	}

	@Test
	public void withoutRegistrationNumberTheStaffListIsRefused() {
		// This registers the user without adding company_no to the row.
		backend.store().register(USER, PASSWORD, "");
		Activity home = grid(USER, 1, null);
		assertEquals("请完善注册信息", toast());
		// The refused tap starts no screen.
		assertEquals(null, Shadows.shadowOf(home).peekNextStartedActivity());
	}

	@Test
	public void newStaffFormChecksItsFields() {
		master();
		StaffListActivity list = (StaffListActivity) grid(USER, 1, StaffListActivity.class);
		tap(list, R.id.rightImageButton);
		NewStaffActivity add = next(list, NewStaffActivity.class);
		// A four-character name fails the length check before any other field is looked at.
		type(add, R.id.username_text, "bob");
		tap(add, R.id.save_button);
		assertEquals("用户名至少五个字符", toast());
		// USER is already registered as the master. Once the local checks pass, the backend
		// therefore reports the name as taken.
		type(add, R.id.username_text, USER);
		type(add, R.id.password_text, "staffpw1");
		type(add, R.id.confirmpassword__text, "staffpw2");
		tap(add, R.id.save_button);
		assertEquals("密码和确认密码不一致", toast());
		type(add, R.id.confirmpassword__text, "staffpw1");
		type(add, R.id.number_text, "A008");
		type(add, R.id.realname_text, "Taken Name");
		tap(add, R.id.save_button);
		waitFor(() -> "用户名已存在".equals(toast()));
		// After the backend's refusal, the form stays open.
		assertFalse(add.isFinishing());
	}

	@Test
	public void permissionsSetForAStaffMemberShowOnTheNextOpen() {
		// Only one staff row exists, so firstStaff opens Bob.
		staff(master(), "bobstaff", "A007", "Bob Li");
		StaffInforActivity infor = firstStaff();
		tap(infor, R.id.perssion_set_text);
		PermissionSetActivity set = next(infor, PermissionSetActivity.class);
		ViewGroup groups = (ViewGroup) set.findViewById(R.id.permission_layout);
		// The checkboxes are built from the permission list after it loads, so box returns null
		// until then.
		waitFor(() -> box(groups, "签署协议") != null);
		assertTrue(texts(set).contains("工号：A007　　　　姓名：Bob Li"));
		tap(set, R.id.save_button);
		// Saving with no box checked is refused before anything is sent.
		assertEquals("请选择权限", toast());
		box(groups, "签署协议").setChecked(true);
		box(groups, "解除担保").setChecked(true);
		tap(set, R.id.save_button);
		// A successful save finishes the screen, and the toast is read after that.
		waitFor(set::isFinishing);
		assertEquals("权限设置成功", toast());

		// Reopening reads the saved permissions back, so only the two boxes chosen earlier are
		// checked.
		tap(infor, R.id.perssion_set_text);
		PermissionSetActivity again = next(infor, PermissionSetActivity.class);
		ViewGroup shown = (ViewGroup) again.findViewById(R.id.permission_layout);
		waitFor(() -> box(shown, "签署协议") != null);
		assertTrue(box(shown, "签署协议").isChecked() && box(shown, "解除担保").isChecked());
		assertFalse(box(shown, "新建协议").isChecked());
	}

	@Test
	public void shareSettingsChooseWhoseAgreementsAMemberSees() {
		Map<String, String> master = master();
		Map<String, String> bob = staff(master, "bobstaff", "A007", "Bob Li");
		Map<String, String> carol = staff(master, "carolstaff", "A008", "Carol Wu");
		// Bob is the first staff row, so the share settings are Bob's.
		StaffInforActivity infor = firstStaff();
		tap(infor, R.id.share_setting_text);
		ShareSetListActivity set = next(infor, ShareSetListActivity.class);
		ListView rows = (ListView) set.findViewById(R.id.list_view);
		// Each member row carries an unlabelled checkbox, and box(rows, "") finds the first one.
		waitFor(() -> box(rows, "") != null);
		assertTrue(texts(set).contains("工号：A007　　　　姓名：Bob Li"));
		assertTrue(texts(set).contains("A008\nCarol Wu"));
		// The member being set is left out of his own list. Carol's row is therefore the only one,
		// and the first box is hers.
		assertFalse(texts(set).contains("A007\nBob Li"));
		box(rows, "").setChecked(true);
		tap(set, R.id.save_button);
		waitFor(set::isFinishing);
		assertEquals("共享设置成功", toast());
		// bob is Bob's stored row. The save wrote Carol's id into it, wrapped in commas.
		assertEquals("," + carol.get("user_id") + ",", bob.get("sons"));

		tap(infor, R.id.share_setting_text);
		ShareSetListActivity again = next(infor, ShareSetListActivity.class);
		ListView shown = (ListView) again.findViewById(R.id.list_view);
		waitFor(() -> box(shown, "") != null);
		assertTrue(box(shown, "").isChecked());
	}

	@Test
	public void aMemberViewsTheAgreementsOfOneWhoSharesWithHim() {
		Map<String, String> master = master();
		Map<String, String> bob = staff(master, "bobstaff", "A007", "Bob Li");
		Map<String, String> carol = staff(master, "carolstaff", "A008", "Carol Wu");
		staff(master, "danstaff", "A009", "Dan Xu");
		// Bob's sons holds Carol's id, so Carol's agreements are open to Bob. Dan is in the same
		// company but absent from sons, and he must not be offered.
		bob.put("sons", "," + carol.get("user_id") + ",");
		Map<String, String> agreement = new HashMap<String, String>();
		agreement.put("user_id", carol.get("user_id"));
		agreement.put("title", "Carol's supply deal");
		// parties wraps each id in pipes.
		agreement.put("parties", "|" + carol.get("user_id") + "|");
		backend.store().add("agree", agreement);
		// own starts as a copy of Carol's agreement, and its owner, title and parties are then
		// replaced so that it belongs to Bob.
		Map<String, String> own = new HashMap<String, String>(agreement);
		own.put("user_id", bob.get("user_id"));
		own.put("title", "Bob's own deal");
		own.put("parties", "|" + bob.get("user_id") + "|");
		backend.store().add("agree", own);
		// This logs in as Bob himself, and cell 7 of the account grid opens the share list.
		HomeActivity home = (HomeActivity) grid("bobstaff", 7, null);
		ShareListActivity share = next(home, ShareListActivity.class);
		ListView rows = (ListView) share.findViewById(R.id.list_view);
		waitFor(() -> box(rows, "") != null);
		assertTrue(texts(share).contains("Carol Wu"));
		assertFalse(texts(share).contains("Dan Xu"));
		tap(share, R.id.save_button);
		assertEquals("请选择员工", toast());
		box(rows, "").setChecked(true);
		tap(share, R.id.save_button);
		waitFor(share::isFinishing);
		assertEquals("已切换到Carol Wu", toast());
		// Switching moves the home pager to page 2, the agreements tab.
		waitFor(() -> ((ViewPager) home.findViewById(R.id.contentViewPager)).getCurrentItem() == 2);
		// the agreements tab now lists Carol's agreements
		waitFor(() -> texts(home).contains("Carol's supply deal"));
		assertFalse(texts(home).contains("Bob's own deal"));
		// the choice ends with the login: a new one lists bob's own agreements again
		HomeActivity again = next(typeLogin("bobstaff", PASSWORD), HomeActivity.class);
		((ViewPager) again.findViewById(R.id.contentViewPager)).setCurrentItem(2);
		waitFor(() -> texts(again).contains("Bob's own deal"));
		assertFalse(texts(again).contains("Carol's supply deal"));
	}
}
