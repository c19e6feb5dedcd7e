// Backend stand-in: the chat (IM) server's endpoints: tokens, official groups and the groups of agreements.
package com.renbelor.standin;

import com.renbelor.standin.Backend.Fail;
import com.renbelor.standin.Backend.Handler;
import com.renbelor.standin.Backend.Req;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.renbelor.standin.Backend.ok;
import static com.renbelor.standin.Backend.status;

/**
 * Answers on any of the IM hosts that the code names. Chat groups are the rows of the table "imGroup":
 * type ("4" an official group, else the type that imUser/createGroup was sent), group_name, logo, assoc_id
 * (the agreement or offer that the group is about), from_url (the page of a type "3" group) and members
 * ("|user_id|user_id|"). Official groups are set up by the server's operators (in tests, rows with the ids
 * 1 to 4: the app takes target ids below 5 for official groups); the others get the store's ids.
 */
final class ChatEndpoints {

	private ChatEndpoints() {
	}

	static void register(Map<String, Handler> t) {
		// checkToken is asked by the RongCloud stand-in when the app connects
		t.put("imUser/getToken", r -> {
			Map<String, String> u = r.user();
			Map<String, Object> m = ok("ok");
			m.put("token", r.store.token(u.get("staff_username")));
			m.put("user_id", u.get("user_id"));
			return m;
		});
		t.put("imUser/checkToken", r -> {
			Map<String, String> u = r.store.tokenUser(r.p("token"));
			if (u == null) {
				throw new Fail("0", "token无效");
			}
			Map<String, Object> m = ok("ok");
			m.put("user_id", u.get("user_id"));
			m.put("username", u.get("staff_username"));
			m.put("name", u.get("staff_nickname").isEmpty() ? u.get("staff_username") : u.get("staff_nickname"));
			return m;
		});

		t.put("imGroup/list", r -> {
			String uid = r.user().get("user_id");
			List<Map<String, String>> groups = new ArrayList<Map<String, String>>();
			for (Map<String, String> g : r.store.rows("imGroup")) {
				if (g.get("type").equals(r.p("type"))) {
					Map<String, String> row = new LinkedHashMap<String, String>(g);
					row.remove("members");
					row.put("is_my_exist", member(g, uid) ? "1" : "0");
					groups.add(row);
				}
			}
			if (groups.isEmpty()) {
				return status("107", "暂无记录");
			}
			Map<String, Object> m = ok("ok");
			m.put("groups", groups);
			return m;
		});
		t.put("imGroup/join", r -> {
			Map<String, String> g = group(r, r.p("id"));
			if (!member(g, r.user().get("user_id"))) {
				g.put("members", g.get("members") + r.user().get("user_id") + "|");
			}
			Map<String, Object> m = ok("加入成功");
			m.put("id", g.get("id"));
			return m;
		});
		t.put("imGroup/quit", r -> {
			Map<String, String> g = group(r, r.p("id"));
			g.put("members", g.get("members").replace("|" + r.user().get("user_id") + "|", "|"));
			return ok("已退出该群");
		});

		// The group of an agreement (type "2", with its other party user_id) or of an offer: one a subject
		t.put("imUser/createGroup", r -> {
			String uid = r.user().get("user_id");
			if (r.p("assoc_id").isEmpty()) {
				throw new Fail("0", "缺少关联id");
			}
			Map<String, String> g = null;
			for (Map<String, String> row : r.store.rows("imGroup")) {
				if (row.get("type").equals(r.p("type")) && r.p("assoc_id").equals(row.get("assoc_id"))) {
					g = row;
				}
			}
			if (g == null) {
				Map<String, String> row = new LinkedHashMap<String, String>();
				row.put("type", r.p("type"));
				row.put("assoc_id", r.p("assoc_id"));
				row.put("group_name", "群聊天");
				row.put("members", "|");
				g = r.store.add("imGroup", row);
			}
			// an agreement's group (type "2") takes in every party of the agreement
			String parties = "";
			for (Map<String, String> a : "2".equals(r.p("type")) ? r.store.rows("agree") : new ArrayList<Map<String, String>>()) {
				if (a.get("id").equals(r.p("assoc_id"))) {
					parties = a.get("parties");
				}
			}
			for (String id : (uid + "|" + r.p("user_id") + parties).split("\\|")) {
				if (!id.isEmpty() && !member(g, id)) {
					g.put("members", g.get("members") + id + "|");
				}
			}
			Map<String, Object> m = ok("ok");
			m.put("group_id", g.get("id"));
			return m;
		});
		t.put("imUser/getGroupInfo", r -> {
			String uid = r.user().get("user_id");
			Map<String, String> g = group(r, r.p("group_id"));
			Map<String, String> info = new LinkedHashMap<String, String>(g);
			info.remove("members");
			info.put("group_type", g.get("type"));
			Map<String, Object> m = ok("ok");
			m.put("group_info", info);
			for (Map<String, String> a : r.store.rows("agree")) {
				if (a.get("id").equals(g.get("assoc_id"))) {
					Map<String, String> agree = new LinkedHashMap<String, String>(a);
					agree.put("agree_party_owner", uid.equals(a.get("user_id")) ? "1" : "4");
					m.put("agree_info", agree);
				}
			}
			return m;
		});
	}

	/** The group of this id, else "107". */
	private static Map<String, String> group(Req r, String id) {
		for (Map<String, String> g : r.store.rows("imGroup")) {
			if (g.get("id").equals(id)) {
				return g;
			}
		}
		throw new Fail("107", "该群不存在");
	}

	private static boolean member(Map<String, String> group, String userId) {
		return group.get("members").contains("|" + userId + "|");
	}
}
