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
 * agree/getRecord shows. An agreement's is_display: "0" not open, "2" open applied for, "3" open (every party
 * agreed); table "promote" keeps the open applications. Table "lock": who holds the edit, sign or open
 * lock of an agreement (auth/continuedlock, kept for a minute unless renewed), which agree/apply and a
 * second holder respect. Tables "area" and "industry" are seeded with a small tree on first use.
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
			Map<String, String> row = newAgree(u, r.p("title"), r.p("content"), r.p("attachment_list"));
			row.put("assoc_agree_id", r.p("assoc_agree_id").isEmpty() ? "0" : r.p("assoc_agree_id"));
			row.put("parties", "|" + u.get("user_id") + "|");
			Map<String, Object> m = ok("添加成功");
			m.put("id", r.store.add("agree", row).get("id"));
			return m;
		});
		t.put("agree/list", r -> {
			String uid = StaffEndpoints.viewed(r);
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (Map<String, String> a : r.store.newestFirst("agree")) {
				Map<String, String> row = new LinkedHashMap<String, String>(a);
				Map<String, String> me = partner(r, a.get("id"), uid);
				row.put("agree_party_owner", uid.equals(a.get("user_id")) ? "1" : "4");
				// a row is the viewer's side of the agreement: the screens it opens act for this user
				row.put("user_id", uid);
				row.put("is_sign", me == null ? "0" : me.get("is_sign"));
				row.put("is_display", a.get("is_display") == null ? "0" : a.get("is_display"));
				// what waits for the viewer: the agreement not opened yet, unread discussion messages, unsigned money items
				row.put("agree_times", me == null || !me.get("view_time").isEmpty() ? "0" : "1");
				row.put("message_times", String.valueOf(r.store.rows("agreemsg").stream()
						.filter(m -> m.get("agree_id").equals(a.get("id")))
						.flatMap(m -> MoneyEndpoints.rowsOf(r, "agreemsg_time", "agreemsg_id", m.get("id")).stream())
						.filter(time -> time.get("user_id").equals(uid) && time.get("view_time").isEmpty()).count()));
				String place = me == null ? "" : me.get("agree_party");
				row.put("money_times", String.valueOf(MoneyEndpoints.rowsOf(r, "agreemoney", "agree_id", a.get("id")).stream()
						.flatMap(m -> MoneyEndpoints.rowsOf(r, "moneyparty", "money_id", m.get("id")).stream())
						.filter(p -> p.get("agree_party").equals(place) && !"1".equals(p.get("is_sign"))).count()));
				row.put("agree_rank", r.store.userBy("user_id", a.get("user_id")).get("company_rank"));
				if (a.get("parties").contains("|" + uid + "|") && Endpoints.matches(r, row, "party_owner:agree_party_owner",
						"agree_id:id", "assoc_agree_id", "industry_cat_id", "business_cat_id")
						&& (r.p("keyword").isEmpty() || (a.get("title") + a.get("agree_message")).contains(r.p("keyword")))
						&& (r.p("is_sign").isEmpty() || r.p("is_sign").equals("1") == "1".equals(row.get("is_sign")))
						&& within(r, a.get("open_time"), "open_time") && within(r, a.get("sign_time"), "sign_time")) {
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
			m.put("attachment_list", attachments(r, a));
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
		t.put("partner/delete", r -> {
			Map<String, String> a = editable(r);
			for (Map<String, String> p : partners(r, a.get("id"))) {
				if (p.get("agree_party").equals(r.p("agree_party"))) {
					r.store.rows("partner").remove(p);
					a.put("parties", a.get("parties").replace("|" + p.get("user_id") + "|", "|"));
					return ok("删除成功");
				}
			}
			throw new Fail("107", "协议方不存在");
		});
		t.put("partner/modify", r -> {
			Map<String, String> a = editable(r);
			for (Map<String, String> p : partners(r, a.get("id"))) {
				if (p.get("agree_party").equals(r.p("agree_party"))) {
					r.store.rows("partner").remove(p);
					try {
						addPartner(r, a, r.p("agree_party"), r.p("user_id"));
					} catch (Fail f) {
						r.store.rows("partner").add(p);
						throw f;
					}
					return ok("修改成功");
				}
			}
			throw new Fail("107", "协议方不存在");
		});

		// Finding a party: by mobile, by account (user id; after a miss the session needs the image code), by company and staff number
		t.put("agree/getPartyByMobile", r -> party(r, r.store.userBy("mobile", r.p("mobile"))));
		t.put("agree/getPartyByUid", r -> {
			r.user();
			String sid = r.sid();
			Map<String, String> marked = null;
			for (Map<String, String> m : r.store.rows("party_miss")) {
				marked = sid.equals(m.get("sid")) ? m : marked;
			}
			if (marked != null && !r.p("img_code").equalsIgnoreCase(String.valueOf(r.store.imgCode(sid)))) {
				return Backend.status("102", r.p("img_code").isEmpty() ? "请输入验证码" : "验证码错误");
			}
			Map<String, String> u = r.store.userBy("user_id", r.p("user_id"));
			if (u == null) {
				if (marked == null) {
					Map<String, String> m = new LinkedHashMap<String, String>();
					m.put("sid", sid);
					r.store.add("party_miss", m);
				}
				throw new Fail("0", "该帐号不存在");
			}
			return party(r, u);
		});
		t.put("agree/getPartyByNo", r -> {
			Map<String, String> found = null;
			for (Map<String, String> u : r.store.users()) {
				if (!r.p("company_no").isEmpty() && r.p("company_no").equals(u.get("company_no"))
						&& r.p("staff_no").equals(u.get("staff_no"))) {
					found = u;
				}
			}
			return party(r, found);
		});

		// Edit, sign and open: agree/apply checks that the user may, then the screens of each
		t.put("agree/apply", r -> {
			Map<String, String> u = r.user();
			Map<String, String> a = agree(r, r.p("agree_id"));
			Map<String, String> me = partner(r, a.get("id"), u.get("user_id"));
			String action = r.p("action");
			if (me == null && !("edit".equals(action) && u.get("user_id").equals(a.get("user_id")))) {
				throw new Fail("0", "您不是协议方");
			}
			Map<String, String> held = lock(r, "agree_" + action, a.get("id"));
			if (held != null && !held.get("username").equals(u.get("staff_username"))) {
				throw new Fail("0", "其他用户正在操作，请稍后再试");
			}
			if ("edit".equals(action) && signed(r, a)) {
				throw new Fail("0", "协议已签署，不能修改");
			}
			if ("sign".equals(action) && "1".equals(me.get("is_sign"))) {
				throw new Fail("0", "您已签署该协议");
			}
			Map<String, Object> m = ok("ok");
			if ("open".equals(action)) {
				m.put("is_display", a.get("is_display"));
				for (Map<String, String> p : r.store.rows("promote")) {
					if (p.get("agree_id").equals(a.get("id"))) {
						m.putAll(p);
					}
				}
			}
			return m;
		});
		t.put("agree/modify", r -> {
			Map<String, String> a = editable(r);
			if (r.p("title").isEmpty()) {
				throw new Fail("0", "请输入协议名称");
			}
			a.put("title", r.p("title"));
			a.put("content", r.p("content"));
			a.put("agree_message", r.p("content"));
			a.put("attachment_list", r.p("attachment_list"));
			a.put("update_time", Store.now());
			Map<String, String> me = partner(r, a.get("id"), r.user().get("user_id"));
			if (me != null) {
				me.put("update_time", a.get("update_time"));
			}
			return ok("修改成功");
		});
		t.put("agree/signagree", r -> {
			Map<String, String> u = r.user();
			Map<String, String> a = agree(r, r.p("agree_id"));
			Map<String, String> me = partner(r, a.get("id"), u.get("user_id"));
			if (me == null) {
				throw new Fail("0", "您不是协议方");
			}
			if (r.params.containsKey("password")) {
				Map<String, String> secret = AccountEndpoints.secret(r, u, "is_signPwd");
				String password = secret == null ? null : secret.get("password");
				if (!r.p("password").equals(password)) {
					throw new Fail("0", password == null ? "请先设置签约密码" : "签约密码错误");
				}
				String to = u.get("safe_mobile").isEmpty() ? u.get("mobile") : u.get("safe_mobile");
				if (!r.p("auth_code").equals(r.store.smsCode(to))) {
					throw new Fail("0", "动态密码错误");
				}
			}
			me.put("is_sign", "1");
			me.put("sign_time", Store.now());
			if (signed(r, a) && partners(r, a.get("id")).stream().allMatch(p -> "1".equals(p.get("is_sign")))) {
				a.put("sign_time", me.get("sign_time"));
			}
			return ok("签署成功");
		});
		t.put("promote/add", r -> {
			Map<String, String> u = r.user();
			Map<String, String> a = agree(r, r.p("agree_id"));
			Map<String, String> me = partner(r, a.get("id"), u.get("user_id"));
			if (me == null) {
				throw new Fail("0", "您不是协议方");
			}
			if ("0".equals(a.get("is_display"))) {
				if (r.p("day_num").isEmpty() || r.p("industry_cat").isEmpty()) {
					throw new Fail("0", "请选择行业并填写天数");
				}
				Map<String, String> p = new LinkedHashMap<String, String>();
				for (String k : new String[] { "agree_id", "is_sell", "day_num", "area_id", "industry_cat", "lon", "lat", "address" }) {
					p.put(k, r.p(k));
				}
				p.put("area", name(r, "area", r.p("area_id")));
				p.put("industry", name(r, "industry", r.p("industry_cat")));
				r.store.add("promote", p);
				a.put("industry_cat_id", r.p("industry_cat"));
				a.put("is_display", "2");
			}
			me.put("is_display", "1");
			me.put("open_time", Store.now());
			if (partners(r, a.get("id")).stream().allMatch(p -> "1".equals(p.get("is_display")))) {
				a.put("is_display", "3");
				a.put("open_time", me.get("open_time"));
			}
			return ok("3".equals(a.get("is_display")) ? "协议已公开" : "已申请公开，待其他协议方同意");
		});

		// Locks: a lock is held for a minute after each renewal; another user is refused meanwhile
		t.put("auth/continuedlock", r -> {
			String user = r.user().get("staff_username");
			Map<String, String> held = lock(r, r.p("lock_type"), r.p("id"));
			if (held != null && !held.get("username").equals(user)) {
				throw new Fail("0", "其他用户正在操作，请稍后再试");
			}
			if (held == null) {
				held = new LinkedHashMap<String, String>();
				held.put("lock_type", r.p("lock_type"));
				held.put("lock_id", r.p("id"));
				held.put("username", user);
				held = r.store.add("lock", held);
			}
			held.put("until", String.valueOf(System.currentTimeMillis() + 60000));
			return ok("已锁定");
		});
		t.put("auth/unlock", r -> {
			Map<String, String> held = lock(r, r.p("lock_type"), r.p("id"));
			if (held != null && held.get("username").equals(r.user().get("staff_username"))) {
				held.put("until", "0");
			}
			return ok("已解锁");
		});

		// Industries and areas: industryCat/json the whole tree, industryCat/list and area/list the children of a node
		t.put("industryCat/json", r -> {
			Map<String, Object> m = ok("ok");
			m.put("list", tree(r, "industry", "0"));
			return m;
		});
		t.put("industryCat/list", r -> page(r, children(r, "industry", r.p("industry_cat")), "list"));
		t.put("area/list", r -> page(r, children(r, "area", r.p("area_id")), "list"));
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

	/**
	 * A new agreement row of the owner's company, not yet stored: made by nobody else, associated with no
	 * other, not open, of no industry, with no parties yet.
	 */
	static Map<String, String> newAgree(Map<String, String> owner, String title, String content, String attachments) {
		Map<String, String> a = new LinkedHashMap<String, String>();
		a.put("user_id", owner.get("user_id"));
		a.put("from_id", "0");
		a.put("assoc_agree_id", "0");
		a.put("title", title);
		a.put("content", content);
		a.put("agree_message", content);
		a.put("attachment_list", attachments);
		a.put("company_id", owner.get("company_id"));
		a.put("company_name", owner.get("company_name"));
		a.put("agree_short_name", owner.get("company_name_short"));
		a.put("is_display", "0");
		a.put("industry_cat_id", "0");
		a.put("business_cat_id", "0");
		a.put("parties", "|");
		return a;
	}

	/** Adds the user as the party at this place; a user or a place already taken is refused. */
	static Map<String, String> addPartner(Req r, Map<String, String> a, String place, String userId) {
		for (Map<String, String> p : partners(r, a.get("id"))) {
			if (p.get("agree_party").equals(place) || p.get("user_id").equals(userId)) {
				throw new Fail("0", "该协议方已添加");
			}
		}
		Map<String, String> u = r.store.userBy("user_id", userId);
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
	/** The agreement of agree_id (or id) when the user may change it: its creator or a party, and no one signed yet. */
	static Map<String, String> editable(Req r) {
		Map<String, String> u = r.user();
		Map<String, String> a = agree(r, r.p("agree_id").isEmpty() ? r.p("id") : r.p("agree_id"));
		if (!u.get("user_id").equals(a.get("user_id")) && partner(r, a.get("id"), u.get("user_id")) == null) {
			throw new Fail("0", "您不是协议方");
		}
		if (signed(r, a)) {
			throw new Fail("0", "协议已签署，不能修改");
		}
		return a;
	}

	/** Whether a party has signed the agreement. */
	static boolean signed(Req r, Map<String, String> a) {
		return partners(r, a.get("id")).stream().anyMatch(p -> "1".equals(p.get("is_sign")));
	}

	/** The lock of this type on this id while it is held, else null. */
	static Map<String, String> lock(Req r, String type, String id) {
		for (Map<String, String> l : r.store.rows("lock")) {
			if (l.get("lock_type").equals(type) && l.get("lock_id").equals(id)
					&& Long.parseLong(l.get("until")) > System.currentTimeMillis()) {
				return l;
			}
		}
		return null;
	}

	/** Whether the date (yyyy-MM-dd...) lies within the field's "_down" and "_up" parameters, when given. */
	static boolean within(Req r, String date, String field) {
		String down = r.p(field + "_down"), up = r.p(field + "_up");
		if (down.isEmpty() && up.isEmpty()) {
			return true;
		}
		return date != null && !date.isEmpty() && date.substring(0, 10).compareTo(down) >= 0
				&& (up.isEmpty() || date.substring(0, 10).compareTo(up) <= 0);
	}

	/** The found user as a party ("result"), else a refusal. */
	static Map<String, Object> party(Req r, Map<String, String> u) {
		r.user();
		if (u == null) {
			throw new Fail("0", "未找到该协议方");
		}
		Map<String, String> p = new LinkedHashMap<String, String>();
		p.put("user_id", u.get("user_id"));
		p.put("company_id", u.get("company_id"));
		p.put("company_name", u.get("company_name"));
		p.put("company_name_short", u.get("company_name_short"));
		p.put("company_nameshort", u.get("company_name_short"));
		p.put("company_register_no", u.get("company_no"));
		p.put("user_realname", u.get("staff_name"));
		p.put("user_real_name", u.get("staff_name"));
		p.put("user_nickname", u.get("staff_nickname"));
		p.put("staff_no", u.get("staff_no"));
		p.put("avatar", u.get("uavatar"));
		Map<String, Object> m = ok("ok");
		m.put("result", p);
		return m;
	}

	/** Names of the seeded trees: "parent id:name" in the order of their ids, from 1; the areas lie under the country (1). */
	private static final String[] INDUSTRIES = { "0:制造", "0:物流", "0:批发", "1:钢铁", "1:机械", "2:公路运输", "2:仓储",
			"3:建材", "3:食品" };
	private static final String[] AREAS = { "0:中国", "1:北京市", "1:广东省", "1:上海市", "2:东城区", "2:海淀区", "3:广州市", "3:深圳市",
			"4:浦东新区", "7:天河区", "7:越秀区", "8:南山区" };

	/** The children of parent in the table (seeded on first use), each with its own children under "son". */
	static List<Map<String, Object>> tree(Req r, String table, String parent) {
		List<Map<String, String>> rows = r.store.rows(table);
		if (rows.isEmpty()) {
			String[] seed = "area".equals(table) ? AREAS : INDUSTRIES;
			for (int i = 0; i < seed.length; i++) {
				Map<String, String> n = new LinkedHashMap<String, String>();
				n.put("id", String.valueOf(i + 1));
				n.put("parent_id", seed[i].split(":")[0]);
				n.put("name", seed[i].split(":")[1]);
				rows.add(n);
			}
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, String> n : rows) {
			if (n.get("parent_id").equals(parent)) {
				Map<String, Object> node = new LinkedHashMap<String, Object>(n);
				List<Map<String, Object>> son = tree(r, table, n.get("id"));
				node.put("son", son);
				node.put("is_end", son.isEmpty() ? "1" : "0");
				List<String> link = LetterEndpoints.path(r, table, n.get("id"));
				node.put("id_link", String.join(",", link));
				node.put("rank", String.valueOf(link.size() - 1));
				list.add(node);
			}
		}
		return list;
	}

	/** The children of parent ("" the top) for a paged list; an area keeps its own children under "son". */
	static List<Map<String, String>> children(Req r, String table, String parent) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, Object> n : tree(r, table, parent.isEmpty() ? "0" : parent)) {
			Object son = n.remove("son");
			Map<String, String> row = new LinkedHashMap<String, String>();
			n.forEach((k, v) -> row.put(k, String.valueOf(v)));
			if ("area".equals(table)) {
				// an area comes with its children: the area grid and the two-pane list show them
				LetterEndpoints.putObject(row, "son", son);
			}
			rows.add(row);
		}
		return rows;
	}

	/** The name of the node of this id in the table, "" when there is none. */
	static String name(Req r, String table, String id) {
		tree(r, table, "0");
		for (Map<String, String> n : r.store.rows(table)) {
			if (n.get("id").equals(id)) {
				return n.get("name");
			}
		}
		return "";
	}

	/** The attachment records of an agreement's "attachment_list" ("id-id-..."), as the attachment table keeps them. */
	static List<Map<String, String>> attachments(Req r, Map<String, String> a) {
		List<Map<String, String>> attachments = new ArrayList<Map<String, String>>();
		for (String aid : String.valueOf(a.get("attachment_list")).split("-")) {
			for (Map<String, String> at : r.store.rows("attachment")) {
				if (at.get("id").equals(aid)) {
					attachments.add(at);
				}
			}
		}
		return attachments;
	}
}
