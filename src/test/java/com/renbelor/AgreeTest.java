package com.renbelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;

import com.renbelor.home.activity.HomeActivity;
import com.renbelor.protocol.activity.ProtocalDetails;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

public class AgreeTest extends AppTest {

	private Map<String, String> alice, bob;

	/** alice (company Acme) and bob (company Bolt) registered in the stand-in. */
	private void users() {
		alice = company(backend.store().register(USER, PASSWORD, "13800000001"), "Acme Steel", "Alice Wang");
		bob = company(backend.store().register("bob0001", PASSWORD, "13900000002"), "Bolt Freight", "Bob Li");
	}

	private Map<String, String> company(Map<String, String> u, String name, String staff) {
		u.put("company_id", "c" + u.get("user_id"));
		u.put("company_no", "91" + u.get("user_id"));
		u.put("company_name", name);
		u.put("staff_name", staff);
		u.put("staff_no", "s" + u.get("user_id"));
		return u;
	}

	/** An agreement by alice in the stand-in, with the given users as its parties 甲方, 乙方 ... */
	@SafeVarargs
	private final String agreement(String title, Map<String, String>... parties) {
		Map<String, String> a = new HashMap<String, String>();
		a.put("user_id", alice.get("user_id"));
		a.put("from_id", "0");
		a.put("assoc_agree_id", "0");
		a.put("title", title);
		a.put("content", title + " terms");
		a.put("agree_message", title + " terms");
		a.put("attachment_list", "");
		a.put("is_display", "0");
		StringBuilder ids = new StringBuilder("|" + alice.get("user_id") + "|");
		String id = backend.store().add("agree", a).get("id");
		for (int i = 0; i < parties.length; i++) {
			Map<String, String> p = new HashMap<String, String>();
			p.put("agree_id", id);
			p.put("agree_party", String.valueOf(i));
			for (String k : new String[] { "user_id", "company_id", "company_name" }) {
				p.put(k, parties[i].get(k));
			}
			p.put("user_username", parties[i].get("staff_username"));
			p.put("user_realname", parties[i].get("staff_name"));
			p.put("user_real_name", parties[i].get("staff_name"));
			for (String k : new String[] { "is_sign", "is_display", "share_location" }) {
				p.put(k, "0");
			}
			for (String k : new String[] { "new_time", "view_time", "update_time", "sign_time", "open_time" }) {
				p.put(k, "");
			}
			backend.store().add("partner", p);
			ids.append(parties[i].get("user_id")).append('|');
		}
		backend.store().rows("agree").get(backend.store().rows("agree").size() - 1).put("parties", ids.toString());
		return id;
	}

	/** Logs in as user, opens the agreements tab and waits for the agreement's row. */
	private HomeActivity agreementsTab(String user, String title) {
		HomeActivity home = next(typeLogin(user, PASSWORD), HomeActivity.class);
		home.getFragmentPageAdapter();
		((android.support.v4.view.ViewPager) home.findViewById(R.id.contentViewPager)).setCurrentItem(2);
		waitFor(() -> texts(home).contains(title));
		return home;
	}

	/** Taps the agreements tab's row of this title and returns the screen it starts. */
	private Intent tapRow(HomeActivity home, String title) {
		ListView list = (ListView) home.getFragmentPageAdapter().getItem(2).getView().findViewById(R.id.list_view);
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof com.renbelor.bean.SingleXieBean
					&& title.equals(((com.renbelor.bean.SingleXieBean) item).getTitle())) {
				list.performItemClick(null, i, i);
			}
		}
		Intent started = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(ProtocalDetails.class.getName(), started.getComponent().getClassName());
		return started;
	}

	@Test
	public void aRowOpensTheDetailsWithPartiesStatusAndSettings() {
		users();
		String id = agreement("Freight framework 2027", alice, bob);
		HomeActivity home = agreementsTab(USER, "Freight framework 2027");
		ActivityController<ProtocalDetails> c = Robolectric.buildActivity(ProtocalDetails.class,
				tapRow(home, "Freight framework 2027")).setup();
		ProtocalDetails details = c.get();
		waitFor(() -> texts(details).contains("乙方: Bolt Freight-Bob Li") && texts(details).contains("协议方")
				&& texts(details).contains("担保"));
		String shown = texts(details);
		assertTrue(shown, shown.contains("NO:" + id) && shown.contains("甲方: Acme Steel-Alice Wang")
				&& shown.contains("Freight framework 2027 terms") && shown.contains("支付"));
		// the status grid: alice has viewed it, bob not yet
		assertTrue(shown.contains("Acme Steel") && shown.contains("Bolt Freight"));
		assertTrue(!backend.store().rows("partner").get(0).get("view_time").isEmpty());

		// the location share switch is posted when the screen stops
		Switch share = (Switch) details.findViewById(R.id.switcher_button);
		assertTrue(!share.isChecked());
		share.setChecked(true);
		c.pause().stop();
		waitFor(() -> "1".equals(backend.store().rows("partner").get(0).get("share_location")));
		c.destroy();
	}
}
