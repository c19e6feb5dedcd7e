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
import com.renbelor.bean.SingleXieBean;
import com.renbelor.home.activity.HomeActivity;
import com.renbelor.home.fragment.XieYiCardFragment;
import com.renbelor.newprotocol.activity.AddByPhoneActivity;
import com.renbelor.newprotocol.activity.AddByRegisterNumActivity;
import com.renbelor.newprotocol.activity.AddProtocolActivity;
import com.renbelor.newprotocol.activity.ConfirmAddActivity;
import com.renbelor.newprotocol.activity.InforModifyActity;
import com.renbelor.newprotocol.activity.NewProtocolActivity;
import com.renbelor.protocol.activity.ApplyOpenActivity;
import com.renbelor.protocol.activity.ConfirmProtocalDetails;
import com.renbelor.protocol.activity.ModifyProtocol;
import com.renbelor.protocol.activity.ProtocalDetails;
import com.renbelor.protocol.activity.XieyiExactSearchActivity;
import com.renbelor.protocol.activity.XieyisearchActivity;
import com.renbelor.yunshu.find.findcarmarket.activity.FragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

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
		row(id).put("parties", ids.toString());
		return id;
	}

	private Map<String, String> row(String id) {
		for (Map<String, String> r : backend.store().rows("agree")) {
			if (r.get("id").equals(id)) {
				return r;
			}
		}
		return null;
	}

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
		HomeActivity home = next(typeLogin(user, PASSWORD), HomeActivity.class);
		((ViewPager) home.findViewById(R.id.contentViewPager)).setCurrentItem(2);
		waitFor(() -> texts(home).contains(shown));
		return home;
	}

	private XieYiCardFragment tab(HomeActivity home) {
		return (XieYiCardFragment) home.getFragmentPageAdapter().getItem(2);
	}

	/** Taps the row of this title in the list of the screen (the first one that holds a list_view). */
	private void tapRow(View list, String title) {
		ListView rows = (ListView) list.findViewById(R.id.list_view);
		for (int i = 0; i < rows.getCount(); i++) {
			Object item = rows.getItemAtPosition(i);
			if (item instanceof SingleXieBean && title.equals(((SingleXieBean) item).getTitle())) {
				rows.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no row " + title);
	}

	/** From the agreements tab to the details of the agreement of this title, loaded. */
	private ProtocalDetails details(String user, String title) {
		HomeActivity home = agreementsTab(user, title);
		tapRow(tab(home).getView(), title);
		ProtocalDetails details = next(home, ProtocalDetails.class);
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
		assertTrue(!backend.store().rows("partner").get(0).get("view_time").isEmpty());

		// the location share switch is posted when the screen stops
		Switch share = (Switch) details.findViewById(R.id.switcher_button);
		assertTrue(!share.isChecked());
		share.setChecked(true);
		c.pause().stop();
		waitFor(() -> "1".equals(backend.store().rows("partner").get(0).get("share_location")));
		c.destroy();
	}

	@Test
	public void theListPagesSortsAndRefreshesOnANewAgreement() {
		users();
		for (int i = 1; i <= 11; i++) {
			agreement("Lot " + i, alice, bob);
		}
		row(agreement("Bob's offer", alice, bob)).put("user_id", bob.get("user_id"));
		HomeActivity home = agreementsTab(USER, "Bob's offer");
		ListView rows = (ListView) tab(home).getView().findViewById(R.id.list_view);
		assertEquals(10, titles(rows).size());
		tab(home).onLoadMore();
		waitFor(() -> titles(rows).size() == 12);

		// 原创协议: only the agreements alice made
		((Spinner) tab(home).getView().findViewById(R.id.sort_spinner)).setSelection(1);
		waitFor(() -> !titles(rows).contains("Bob's offer"));
		assertEquals(10, titles(rows).size());

		// an agreement made elsewhere shows after the NEW_PROTOCOL broadcast
		agreement("Lot 12", alice, bob);
		home.sendBroadcast(new Intent("NEW_PROTOCOL"));
		waitFor(() -> "Lot 12".equals(titles(rows).get(0)));
	}

	private List<String> titles(ListView rows) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < rows.getCount(); i++) {
			if (rows.getItemAtPosition(i) instanceof SingleXieBean) {
				titles.add(((SingleXieBean) rows.getItemAtPosition(i)).getTitle());
			}
		}
		return titles;
	}
}
