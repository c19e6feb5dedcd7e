// Backend stand-in: the agreement endpoints (agree/*, partner/*, the edit/sign/open locks, industries, areas, promote/add).
package com.renbelor.standin;

import com.renbelor.standin.Backend.Fail;
import com.renbelor.standin.Backend.Handler;
import com.renbelor.standin.Backend.Req;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.renbelor.standin.Backend.ok;
import static com.renbelor.standin.Backend.page;

/**
 * Table "agree": one row an agreement; "parties" holds "|user_id|" of its creator and of each party, so
 * that the list shows it to them. Table "partner": one row a party of an agreement (agree_id, agree_party
 * the party's place: 0 甲方, 1 乙方 ...), with its sign and open states and the times that
 * agree/getRecord shows.
 */
final class AgreeEndpoints {

	private AgreeEndpoints() {
	}

	static void register(Map<String, Handler> t) {
		t.put("agree/add", r -> {
			Map<String, String> u = r.user();
			if (r.p("title").isEmpty()) {
				throw new Fail("0", "请输入协议名称");
			}
			Map<String, String> row = new LinkedHashMap<String, String>();
			row.put("user_id", u.get("user_id"));
			row.put("from_id", "0");
			row.put("assoc_agree_id", r.p("assoc_agree_id").isEmpty() ? "0" : r.p("assoc_agree_id"));
			row.put("title", r.p("title"));
			row.put("content", r.p("content"));
			row.put("agree_message", r.p("content"));
			row.put("attachment_list", r.p("attachment_list"));
			row.put("company_id", u.get("company_id"));
			row.put("company_name", u.get("company_name"));
			row.put("agree_short_name", u.get("company_name_short"));
			row.put("is_display", "0");
			row.put("parties", "|" + u.get("user_id") + "|");
			Map<String, Object> m = ok("添加成功");
			m.put("id", r.store.add("agree", row).get("id"));
			return m;
		});
		t.put("agree/list", r -> {
			String uid = r.user().get("user_id");
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (Map<String, String> a : r.store.newestFirst("agree")) {
				Map<String, String> row = new LinkedHashMap<String, String>(a);
				Map<String, String> me = partner(r, a.get("id"), uid);
				row.put("agree_party_owner", uid.equals(a.get("user_id")) ? "1" : "4");
				row.put("is_sign", me == null ? "0" : me.get("is_sign"));
				row.put("is_display", a.get("is_display") == null ? "0" : a.get("is_display"));
				row.put("agree_times", "0");
				row.put("message_times", "0");
				row.put("money_times", "0");
				row.put("agree_rank", "0");
				if (a.get("parties").contains("|" + uid + "|") && Endpoints.matches(r, row, "party_owner:agree_party_owner",
						"assoc_agree_id", "industry_cat_id", "~title")
						&& (r.p("keyword").isEmpty() || (a.get("title") + a.get("agree_message")).contains(r.p("keyword")))) {
					rows.add(row);
				}
			}
			return page(r, rows, "rows");
		});
		t.put("agree/get", r -> {
			Map<String, String> u = r.user();
			Map<String, String> a = agree(r, r.p("id"));
			Map<String, String> me = partner(r, a.get("id"), u.get("user_id"));
			if (me != null && me.get("view_time").isEmpty()) {
				me.put("view_time", Store.now());
			}
			Map<String, Object> m = ok(a, "ok");
			m.remove("parties");
			m.put("user_company_id", u.get("company_id"));
			m.put("agree_party_owner", u.get("user_id").equals(a.get("user_id")) ? "1" : "4");
			m.put("is_sign", me == null ? "0" : me.get("is_sign"));
			m.put("partner_list", partners(r, a.get("id")));
			List<Map<String, String>> attachments = new ArrayList<Map<String, String>>();
			for (String aid : String.valueOf(a.get("attachment_list")).split("-")) {
				for (Map<String, String> at : r.store.rows("attachment")) {
					if (at.get("id").equals(aid)) {
						attachments.add(at);
					}
				}
			}
			m.put("attachment_list", attachments);
			return m;
		});
		t.put("agree/getRecord", r -> {
			r.user();
			Map<String, Map<String, String>> list = new LinkedHashMap<String, Map<String, String>>();
			for (Map<String, String> p : partners(r, agree(r, r.p("agree_id")).get("id"))) {
				Map<String, String> times = new LinkedHashMap<String, String>();
				for (String k : new String[] { "new_time", "view_time", "update_time", "sign_time", "open_time" }) {
					times.put(k, p.get(k));
				}
				list.put(p.get("company_name").isEmpty() ? p.get("user_username") : p.get("company_name"), times);
			}
			Map<String, Object> m = ok("ok");
			m.put("list", list);
			m.put("newtime", Store.now());
			return m;
		});

		// Parties: partner_list is "place-companyId-userId|..."
		t.put("partner/add", r -> {
			r.user();
			Map<String, String> a = agree(r, r.p("agree_id"));
			for (String entry : r.p("partner_list").split("\\|")) {
				String[] f = entry.split("-");
				addPartner(r, a, f[0], f.length > 2 ? f[2] : "");
			}
			return ok("添加成功");
		});
		t.put("partner/upLocation", r -> {
			Map<String, String> me = partner(r, agree(r, r.p("agree_id")).get("id"), r.user().get("user_id"));
			if (me == null) {
				throw new Fail("0", "您不是协议方");
			}
			me.put("share_location", "1".equals(r.p("status")) ? "1" : "0");
			return ok("设置成功");
		});
	}

	/** The agreement of this id, else "107". */
	static Map<String, String> agree(Req r, String id) {
		for (Map<String, String> a : r.store.rows("agree")) {
			if (a.get("id").equals(id)) {
				return a;
			}
		}
		throw new Fail("107", "协议不存在");
	}

	/** The agreement's party rows, in the order of their places. */
	static List<Map<String, String>> partners(Req r, String agreeId) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> p : r.store.rows("partner")) {
			if (p.get("agree_id").equals(agreeId)) {
				list.add(p);
			}
		}
		list.sort((x, y) -> Integer.parseInt(x.get("agree_party")) - Integer.parseInt(y.get("agree_party")));
		return list;
	}

	/** The party row of this user in the agreement, or null. */
	static Map<String, String> partner(Req r, String agreeId, String userId) {
		for (Map<String, String> p : partners(r, agreeId)) {
			if (p.get("user_id").equals(userId)) {
				return p;
			}
		}
		return null;
	}

	/** Adds the user as the party at this place; a user or a place already taken is refused. */
	static Map<String, String> addPartner(Req r, Map<String, String> a, String place, String userId) {
		for (Map<String, String> p : partners(r, a.get("id"))) {
			if (p.get("agree_party").equals(place) || p.get("user_id").equals(userId)) {
				throw new Fail("0", "该协议方已添加");
			}
		}
		Map<String, String> u = r.store.userById(userId);
		if (u == null) {
			throw new Fail("0", "用户不存在");
		}
		Map<String, String> p = new LinkedHashMap<String, String>();
		p.put("agree_id", a.get("id"));
		p.put("agree_party", place);
		p.put("user_id", userId);
		p.put("user_username", u.get("staff_username"));
		p.put("user_realname", u.get("staff_name"));
		p.put("user_real_name", u.get("staff_name"));
		p.put("user_tel", u.get("mobile"));
		p.put("company_id", u.get("company_id"));
		p.put("company_name", u.get("company_name"));
		p.put("company_name_short", u.get("company_name_short"));
		p.put("company_register_no", u.get("company_no"));
		p.put("is_sign", "0");
		p.put("is_display", "0");
		p.put("share_location", "0");
		p.put("new_time", Store.now());
		for (String k : new String[] { "view_time", "update_time", "sign_time", "open_time" }) {
			p.put(k, "");
		}
		p = r.store.add("partner", p);
		p.put("partner_id", p.get("id"));
		if (!a.get("parties").contains("|" + userId + "|")) {
			a.put("parties", a.get("parties") + userId + "|");
		}
		return p;
	}
}
