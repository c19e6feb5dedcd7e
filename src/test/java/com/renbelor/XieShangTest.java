/*
 * Exercises the discussion-message screens of one agreement end to end under Robolectric, against
 * the test backend's in-memory store. Each test seeds an agreement row with agreement(), and
 * sometimes a message with message(). It then logs in and walks home, the agreements tab,
 * agreement details, the discussion list and message details, checking toasts, views and stored
 * rows. agreement() must run before message() because message() reads agreeId, and the cached home
 * lets details() log in only on its first call in a test.
 */
package com.renbelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.ListView;

import com.renbelor.bean.SingleXieBean;
import com.renbelor.home.activity.HomeActivity;
import com.renbelor.protocol.activity.ApplyOpenActivity;
import com.renbelor.protocol.activity.ProtocalDetails;
import com.renbelor.xieshang.ConfirmDiscussActivtity;
import com.renbelor.xieshang.ModifyDiscussActivity;
import com.renbelor.xieshang.activity.DiscussDetailsActivity;
import com.renbelor.xieshang.activity.DiscussListActivity;
import com.renbelor.xieshang.activity.NewDiscussActivity;
import com.renbelor.xieshang.activity.PublicDiscussActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Shadows;

/** The discussions of an agreement, from its details' "协商消息" row. */
public class XieShangTest extends AppTest {

	private static final String TITLE = "Freight framework 2027";
	/**
	 * Set by agreement() and copied into every seeded message row and compared in the
	 * message-details text.
	 */
	private String agreeId;

	/** alice's agreement with alice as 甲方 and bob as 乙方, as the agreement stand-in keeps them. */
	private void agreement(String isDisplay) {
		users();
		agreeId = agreement(TITLE, alice, bob);
		// The three discussion tests pass "0"; the publishing test passes "2" so that the second
		// party can still open the agreement from its details.
		row(agreeId).put("is_display", isDisplay);
	}

	/** alice's message to both parties, as agreeMsg/add keeps it. */
	private Map<String, String> message(String content) {
		Map<String, String> m = new HashMap<String, String>();
		m.put("agree_id", agreeId);
		m.put("user_id", alice.get("user_id"));
		m.put("name", "Acme Steel");
		m.put("user_logo", "");
		m.put("type", "2");
		m.put("content", content);
		m.put("attachment_list", "");
		m.put("is_display", "0");
		m.put("message_times", "0");
		// The returned row carries the store-assigned id, which is used to link the per-party
		// timing rows below.
		Map<String, String> row = backend.store().add("agreemsg", m);
		// One timing row per party, with agree_party "0" for the first map and "1" for the second,
		// compared by reference; tests later read index 1 as the second party's row.
		for (Map<String, String> u : new Map[] { alice, bob }) {
			Map<String, String> time = new HashMap<String, String>();
			time.put("agreemsg_id", row.get("id"));
			time.put("agree_party", u == alice ? "0" : "1");
			time.put("user_id", u.get("user_id"));
			// All four timestamps start empty so tests can assert that viewing or confirming fills
			// one in.
			for (String k : new String[] { "new_time", "view_time", "update_time", "sign_time" }) {
				time.put(k, "");
			}
			backend.store().add("agreemsg_time", time);
		}
		return row;
	}

	/**
	 * Null until details() first logs in; JUnit makes a new instance per test, and
	 * theOtherPartyViewsAndConfirmsIt assigns it itself so details() skips logging in again.
	 */
	private HomeActivity home;

	/** Logs in (once), opens the agreement from the agreements tab and its "协商消息" row. */
	private DiscussListActivity discussions(String user) {
		// Position 2 of the details list is taken as the discussion row and is clicked with id 2.
		ProtocalDetails details = details(user);
		((ListView) details.findViewById(R.id.list_view)).performItemClick(null, 2, 2);
		return next(details, DiscussListActivity.class);
	}

	private ProtocalDetails details(String user) {
		if (home == null) {
			// After login, page 2 of the view pager is selected so the agreements fragment is
			// shown.
			home = next(typeLogin(user, PASSWORD), HomeActivity.class);
			((ViewPager) home.findViewById(R.id.contentViewPager)).setCurrentItem(2);
		}
		// Rows are scanned only after the title appears; scanning earlier could find an empty
		// adapter and click nothing.
		waitFor(() -> texts(home).contains(TITLE));
		ListView rows = (ListView) home.getFragmentPageAdapter().getItem(2).getView().findViewById(R.id.list_view);
		for (int i = 0; i < rows.getCount(); i++) {
			// Only agreement rows are clicked, so rows holding other item types are skipped.
			if (rows.getItemAtPosition(i) instanceof SingleXieBean) {
				rows.performItemClick(null, i, i);
			}
		}
		ProtocalDetails details = next(home, ProtocalDetails.class);
		waitFor(() -> texts(details).contains("协商消息"));
		return details;
	}

	private DiscussDetailsActivity firstMessage(DiscussListActivity list, String content) {
		waitFor(() -> texts(list).contains(content));
		((ListView) list.findViewById(R.id.list_view)).performItemClick(null, 1, 0);
		DiscussDetailsActivity details = next(list, DiscussDetailsActivity.class);
		waitFor(() -> texts(details).contains(content));
		return details;
	}

	@Test
	public void aPartyWritesADiscussionMessageToTheOthers() {
		agreement("0");
		DiscussListActivity list = discussions(USER);
		// The visible empty view confirms there are no messages before one is written.
		waitFor(() -> list.findViewById(R.id.no_data_emptyview).getVisibility() == android.view.View.VISIBLE);
		tap(list, R.id.rightImageButton);
		Intent started = Shadows.shadowOf(list).peekNextStartedActivityForResult().intent;
		NewDiscussActivity add = next(list, NewDiscussActivity.class);
		waitFor(() -> texts(add).contains("乙方: Bolt Freight"));
		// With empty content the first tap should only show the prompt toast and leave the screen
		// open.
		tap(add, R.id.apply_confirm_button);
		assertEquals("请输入协商消息内容", toast());
		type(add, R.id.xieyi_content_edit, "Delivery moves to Friday");
		tap(add, R.id.apply_confirm_button);
		waitFor(add::isFinishing);
		assertEquals("协商消息已发送", toast());
		Shadows.shadowOf(list).receiveResult(started, Shadows.shadowOf(add).getResultCode(), null);
		waitFor(() -> texts(list).contains("Delivery moves to Friday"));
		assertTrue(texts(list).contains("Acme Steel"));
		assertEquals("2", backend.store().rows("agreemsg").get(0).get("type"));
		// Two timing rows, one per party, the same shape that message() seeds.
		assertEquals(2, backend.store().rows("agreemsg_time").size());
	}

	@Test
	public void theOtherPartyViewsAndConfirmsIt() {
		agreement("0");
		String id = message("Delivery moves to Friday").get("id");
		// bob's row counts the agreement that he has not opened and the message that he has not read
		home = next(typeLogin("bob0001", PASSWORD), HomeActivity.class);
		((ViewPager) home.findViewById(R.id.contentViewPager)).setCurrentItem(2);
		waitFor(() -> "2".equals(badge(home)));
		ProtocalDetails agreement = details("bob0001");
		((ListView) agreement.findViewById(R.id.list_view)).performItemClick(null, 2, 2);
		DiscussDetailsActivity details = firstMessage(next(agreement, DiscussListActivity.class), "Delivery moves to Friday");
		assertTrue(texts(details).contains("NO:" + agreeId + "\nNO:" + id));
		// Opening the message fills in the second party's view_time.
		assertFalse(backend.store().rows("agreemsg_time").get(1).get("view_time").isEmpty());
		// Returning a cancelled result for the details intent makes home reload, which is what
		// clears the badge.
		Shadows.shadowOf(home).receiveResult(agreement.getIntent(), Activity.RESULT_CANCELED, null);
		waitFor(() -> badge(home).isEmpty());
		// only the author edits
		tap(details, R.id.apply_modify_button);
		waitFor(() -> "只有发起方可以编辑协商消息".equals(toast()));
		// The refusal must not start the modify screen.
		assertEquals(null, Shadows.shadowOf(details).peekNextStartedActivity());

		tap(details, R.id.apply_confirm_button);
		ConfirmDiscussActivtity confirm = next(details, ConfirmDiscussActivtity.class);
		assertTrue(texts(confirm).contains("Delivery moves to Friday"));
		tap(confirm, R.id.save_button);
		waitFor(() -> "确认成功".equals(toast()));
		// Confirming fills in the second party's sign_time.
		assertFalse(backend.store().rows("agreemsg_time").get(1).get("sign_time").isEmpty());
	}

	@Test
	public void theAuthorModifiesItAndCannotConfirmIt() {
		agreement("0");
		message("Delivery moves to Friday");
		DiscussListActivity list = discussions(USER);
		DiscussDetailsActivity details = firstMessage(list, "Delivery moves to Friday");
		tap(details, R.id.apply_confirm_button);
		// The author's own confirm is refused with a toast instead of opening the confirm screen.
		waitFor(() -> "只有收到协商消息的协议方可以确认".equals(toast()));
		tap(details, R.id.apply_modify_button);
		ModifyDiscussActivity modify = next(details, ModifyDiscussActivity.class);
		type(modify, R.id.xieyi_content_edit, "Delivery moves to Monday");
		tap(modify, R.id.save_button);
		waitFor(modify::isFinishing);
		assertEquals("修改成功", toast());
		assertEquals("Delivery moves to Monday", backend.store().rows("agreemsg").get(0).get("content"));
		// One edit raises message_times from "0" to "1".
		assertEquals("1", backend.store().rows("agreemsg").get(0).get("message_times"));
	}

	@Test
	public void anOpenAgreementsMessageIsMadePublic() {
		// alice applied to open the agreement; bob agrees from its details, which opens it
		agreement("2");
		// The first partner row is marked displayed, and a promote row is seeded before the
		// message so the open flow has its data.
		backend.store().rows("partner").get(0).put("is_display", "1");
		Map<String, String> p = new HashMap<String, String>();
		p.put("agree_id", agreeId);
		p.put("is_sell", "1");
		p.put("day_num", "30");
		p.put("industry", "钢铁");
		backend.store().add("promote", p);
		message("Delivery moves to Friday");
		ProtocalDetails agreement = details("bob0001");
		// The details screen attaches the release handler only after loading, so tapping earlier
		// would do nothing.
		waitFor(() -> agreement.findViewById(R.id.release_textView).hasOnClickListeners());
		tap(agreement, R.id.release_textView);
		ApplyOpenActivity apply = next(agreement, ApplyOpenActivity.class);
		((CheckBox) apply.findViewById(R.id.check_user_protocol)).setChecked(true);
		tap(apply, R.id.confirm_button);
		waitFor(() -> "协议已公开".equals(toast()));
		DiscussDetailsActivity details = firstMessage(discussions("bob0001"), "Delivery moves to Friday");
		// Once the agreement is open, the publish button on the message details is expected to be
		// enabled.
		assertTrue(details.findViewById(R.id.apply_pulic_button).isEnabled());
		tap(details, R.id.apply_pulic_button);
		PublicDiscussActivity open = next(details, PublicDiscussActivity.class);
		assertTrue(texts(open).contains("公示协商消息"));
		tap(open, R.id.save_button);
		waitFor(() -> "协商消息已公示".equals(toast()));
		// Publishing turns the message's is_display from "0" to "1".
		assertEquals("1", backend.store().rows("agreemsg").get(0).get("is_display"));
	}
}
