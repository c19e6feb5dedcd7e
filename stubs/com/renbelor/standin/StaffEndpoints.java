// Backend stand-in: a company's staff (staff/*), their permissions (resource/*), whose agreements they share (share/*), and the discussions of an agreement (agreeMsg/*, agree/getPartners).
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
 * A company is its master (a registered user, is_master "1"); staff/addstaff registers a staff member as
 * a user of the master's company (is_master "0", master_id) and keeps a "staff" row: id, user_id and the
 * fields of the form. The row also holds the granted resource ids (",1,4,") and the user ids whose
 * agreements the member shares (sons). Only the master changes staff, permissions and shares.
 * Table "agreemsg": a discussion message of an agreement by one of its parties (the author, user_id),
 * with one "agreemsg_time" row per party it goes to: when it was sent, viewed, changed and confirmed.
 */
final class StaffEndpoints {

	/** The permissions that the server offers, one group a line: title, then "id:title". */
	private static final String[][] RESOURCES = { { "协议", "1:新建协议", "2:修改协议", "3:签署协议", "4:对外公示" },
			{ "保证金", "5:新建担保", "6:解除担保" }, { "员工", "7:员工管理" } };

	/** What the staff form sends and the row keeps. */
	private static final String[] FIELDS = { "no", "name", "sex", "depart", "post", "status", "start_date",
			"end_date", "is_receiver" };

	private StaffEndpoints() {
	}

	static void register(Map<String, Handler> t) {
		t.put("staff/list", r -> {
			Map<String, Object> rows = page(r, company(r, r.user()), "rows");
			if (!"1".equals(rows.get("status"))) {
				return rows;
			}
			Map<String, Object> m = ok("ok");
			m.put("list", rows);
			return m;
		});
		t.put("staff/addstaff", r -> {
			Map<String, String> master = master(r);
			if (r.p("uname").length() < 5 || r.p("password").length() < 6) {
				throw new Fail("0", "用户名至少五个字符，密码至少六个字符");
			}
			if (r.store.userByNameOrMobile(r.p("uname")) != null) {
				throw new Fail("0", "用户名已存在");
			}
			Map<String, String> row = new LinkedHashMap<String, String>();
			row.put("master_id", master.get("user_id"));
			row.put("username", r.p("uname"));
			row.put("resources", ",");
			row.put("sons", ",");
			fill(r, row);
			Map<String, String> user = r.store.register(r.p("uname"), r.p("password"), "");
			user.put("is_master", "0");
			user.put("master_id", master.get("user_id"));
			for (String f : new String[] { "company_id", "company_no", "company_name", "company_name_short" }) {
				user.put(f, master.get(f));
			}
			row.put("user_id", user.get("user_id"));
			sync(user, r.store.add("staff", row));
			return ok("添加成功");
		});
		t.put("staff/get", r -> {
			Map<String, String> row = new LinkedHashMap<String, String>(staff(r, r.user(), "user_id", r.p("user_id")));
			Map<String, String> user = r.store.user(row.get("username"));
			row.put("nickname", user.get("staff_nickname"));
			row.put("tel", user.get("staff_tel"));
			row.put("email", user.get("staff_email"));
			row.put("address", user.get("staff_address"));
			Map<String, Object> m = ok("ok");
			m.put("info", row);
			return m;
		});
		t.put("staff/modify", r -> {
			Map<String, String> row = staff(r, master(r), "id", r.p("id"));
			fill(r, row);
			row.put("update_time", Store.now());
			Map<String, String> user = r.store.user(row.get("username"));
			if (!r.p("password").isEmpty()) {
				user.put("password", r.p("password"));
			}
			sync(user, row);
			return ok("修改成功");
		});

		// Permissions: resource/list marks those granted, resource/set replaces them
		t.put("resource/list", r -> {
			Map<String, String> row = staff(r, r.user(), "user_id", r.p("staff_user_id"));
			List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
			for (String[] g : RESOURCES) {
				List<Map<String, String>> sons = new ArrayList<Map<String, String>>();
				for (int i = 1; i < g.length; i++) {
					String[] idTitle = g[i].split(":");
					Map<String, String> son = new LinkedHashMap<String, String>();
					son.put("id", idTitle[0]);
					son.put("title", idTitle[1]);
					son.put("is_check", row.get("resources").contains("," + idTitle[0] + ",") ? "1" : "0");
					sons.add(son);
				}
				Map<String, Object> group = new LinkedHashMap<String, Object>();
				group.put("title", g[0]);
				group.put("son", sons);
				groups.add(group);
			}
			Map<String, Object> m = ok("ok");
			m.put("resource", groups);
			return m;
		});
		t.put("resource/set", r -> {
			Map<String, String> row = staff(r, master(r), "user_id", r.p("staff_user_id"));
			StringBuilder all = new StringBuilder();
			for (String[] g : RESOURCES) {
				all.append(String.join(",", g)).append(",");
			}
			for (String id : r.p("resource_list").split(",")) {
				if (!all.toString().contains("," + id + ":")) {
					throw new Fail("0", "没有此权限：" + id);
				}
			}
			row.put("resources", "," + r.p("resource_list") + ",");
			return ok("权限设置成功");
		});

		// Sharing: share/set chooses whose agreements a member may view, share/setslave the one viewed now
		t.put("share/list", r -> {
			Map<String, String> user = r.user();
			Map<String, String> slave = staff(r, user, "user_id", r.p("slave_id"));
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (Map<String, String> s : company(r, user)) {
				if (!s.get("user_id").equals(slave.get("user_id"))) {
					rows.add(checked(s, slave.get("sons").contains("," + s.get("user_id") + ",")));
				}
			}
			return page(r, rows, "rows");
		});
		t.put("share/set", r -> {
			Map<String, String> master = master(r);
			Map<String, String> slave = staff(r, master, "user_id", r.p("slave_id"));
			for (String id : r.p("son_list").split(",")) {
				if (id.equals(slave.get("user_id"))) {
					throw new Fail("0", "不能共享给本人");
				}
				staff(r, master, "user_id", id);
			}
			slave.put("sons", "," + r.p("son_list") + ",");
			return ok("共享设置成功");
		});
		t.put("share/getslave", r -> {
			Map<String, String> user = r.user();
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (Map<String, String> s : viewable(r, user)) {
				rows.add(checked(s, s.get("id").equals(r.session().viewSlave)));
			}
			return page(r, rows, "rows");
		});
		t.put("share/setslave", r -> {
			Map<String, String> user = r.user();
			for (Map<String, String> s : viewable(r, user)) {
				if (s.get("id").equals(r.p("slave_id"))) {
					r.session().viewSlave = s.get("id");
					return ok("已切换到" + s.get("name"));
				}
			}
			throw new Fail("0", "无权查看该员工");
		});
		registerDiscussions(t);
	}

	/** The discussions of an agreement: its parties write, view, change (the author) and confirm (the others). */
	static void registerDiscussions(Map<String, Handler> t) {
		t.put("agree/getPartners", r -> {
			Map<String, String> a = party(r, r.p("id"));
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			for (Map<String, String> p : AgreeEndpoints.partners(r, a.get("id"))) {
				list.add(checkedAs(p, "is_me", p.get("user_id").equals(r.user().get("user_id"))));
			}
			Map<String, Object> m = ok("ok");
			m.put("list", list);
			return m;
		});
		t.put("agreeMsg/add", r -> {
			Map<String, String> a = party(r, r.p("agree_id"));
			Map<String, String> u = r.user();
			if (r.p("content").isEmpty()) {
				throw new Fail("0", "请输入协商消息内容");
			}
			Map<String, String> row = new LinkedHashMap<String, String>();
			row.put("agree_id", a.get("id"));
			row.put("user_id", u.get("user_id"));
			row.put("name", !u.get("company_name").isEmpty() ? u.get("company_name")
					: u.get("staff_name").isEmpty() ? u.get("staff_username") : u.get("staff_name"));
			row.put("user_logo", u.get("uavatar"));
			row.put("type", r.p("type"));
			row.put("content", r.p("content"));
			row.put("attachment_list", r.p("attachment_list"));
			row.put("is_display", "0");
			row.put("message_times", "0");
			row = r.store.add("agreemsg", row);
			String places = "-" + r.p("partner_list") + "-";
			for (Map<String, String> p : AgreeEndpoints.partners(r, a.get("id"))) {
				if (r.p("partner_list").isEmpty() || places.contains("-" + p.get("agree_party") + "-")) {
					Map<String, String> time = new LinkedHashMap<String, String>();
					time.put("agreemsg_id", row.get("id"));
					time.put("agree_party", p.get("agree_party"));
					time.put("user_id", p.get("user_id"));
					time.put("new_time", row.get("create_time"));
					time.put("view_time", p.get("user_id").equals(u.get("user_id")) ? row.get("create_time") : "");
					time.put("update_time", "");
					time.put("sign_time", "");
					r.store.add("agreemsg_time", time);
				}
			}
			return ok("协商消息已发送");
		});
		t.put("agreeMsg/list", r -> {
			Map<String, String> a = party(r, r.p("agree_id"));
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (Map<String, String> msg : r.store.newestFirst("agreemsg")) {
				if (msg.get("agree_id").equals(a.get("id"))) {
					Map<String, String> row = new LinkedHashMap<String, String>(msg);
					row.put("attachment_num", String.valueOf(attachments(r, msg).size()));
					rows.add(row);
				}
			}
			Map<String, Object> m = page(r, rows, "list");
			m.put("title", a.get("title"));
			return m;
		});
		t.put("agreeMsg/get", r -> {
			Map<String, String> msg = message(r);
			Map<String, String> mine = time(r, msg);
			if (mine != null && mine.get("view_time").isEmpty()) {
				mine.put("view_time", Store.now());
			}
			return detail(r, msg, "ok");
		});
		t.put("agreeMsg/apply", r -> {
			Map<String, String> msg = message(r);
			boolean author = msg.get("user_id").equals(r.user().get("user_id"));
			if ("edit".equals(r.p("action")) && !author) {
				throw new Fail("0", "只有发起方可以编辑协商消息");
			}
			if ("sign".equals(r.p("action")) && (author || time(r, msg) == null)) {
				throw new Fail("0", "只有收到协商消息的协议方可以确认");
			}
			if ("sign".equals(r.p("action")) && !time(r, msg).get("sign_time").isEmpty()) {
				throw new Fail("0", "您已确认过该协商消息");
			}
			if ("display".equals(r.p("action")) && "1".equals(msg.get("is_display"))) {
				throw new Fail("0", "协商消息已公示");
			}
			return detail(r, msg, "ok");
		});
		t.put("agreeMsg/modify", r -> {
			Map<String, String> msg = message(r);
			if (!msg.get("user_id").equals(r.user().get("user_id"))) {
				throw new Fail("0", "只有发起方可以编辑协商消息");
			}
			if (r.p("content").isEmpty()) {
				throw new Fail("0", "请输入协商消息内容");
			}
			msg.put("content", r.p("content"));
			msg.put("attachment_list", r.p("attachment_list"));
			msg.put("update_time", Store.now());
			msg.put("message_times", String.valueOf(Integer.parseInt(msg.get("message_times")) + 1));
			for (Map<String, String> time : r.store.rows("agreemsg_time")) {
				if (time.get("agreemsg_id").equals(msg.get("id"))) {
					time.put("update_time", msg.get("update_time"));
					time.put("sign_time", "");
				}
			}
			return ok("修改成功");
		});
		t.put("agreeMsg/confirm", r -> {
			Map<String, String> msg = message(r);
			Map<String, String> mine = time(r, msg);
			if (mine == null || msg.get("user_id").equals(r.user().get("user_id"))) {
				throw new Fail("0", "只有收到协商消息的协议方可以确认");
			}
			mine.put("sign_time", Store.now());
			return ok("确认成功");
		});
		t.put("agreeMsg/display", r -> {
			Map<String, String> msg = message(r);
			msg.put("is_display", "1");
			return ok("协商消息已公示");
		});
	}

	/** The agreement of this id when the user is its creator or one of its parties, else "0". */
	private static Map<String, String> party(Req r, String agreeId) {
		Map<String, String> a = AgreeEndpoints.agree(r, agreeId);
		String uid = r.user().get("user_id");
		if (!uid.equals(a.get("user_id")) && AgreeEndpoints.partner(r, a.get("id"), uid) == null) {
			throw new Fail("0", "您不是协议方");
		}
		return a;
	}

	/** The message of agreemsg_id, when the user is a party of its agreement; else "107" or "0". */
	private static Map<String, String> message(Req r) {
		for (Map<String, String> msg : r.store.rows("agreemsg")) {
			if (msg.get("id").equals(r.p("agreemsg_id"))) {
				party(r, msg.get("agree_id"));
				return msg;
			}
		}
		throw new Fail("107", "协商消息不存在");
	}

	/** The user's times row of the message (the user is a party it went to), or null. */
	private static Map<String, String> time(Req r, Map<String, String> msg) {
		for (Map<String, String> time : r.store.rows("agreemsg_time")) {
			if (time.get("agreemsg_id").equals(msg.get("id")) && time.get("user_id").equals(r.user().get("user_id"))) {
				return time;
			}
		}
		return null;
	}

	private static List<Map<String, String>> attachments(Req r, Map<String, String> msg) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (String id : msg.get("attachment_list").split("-")) {
			for (Map<String, String> at : r.store.rows("attachment")) {
				if (at.get("id").equals(id)) {
					list.add(at);
				}
			}
		}
		return list;
	}

	/** The message as MessageDetailBean reads it. */
	private static Map<String, Object> detail(Req r, Map<String, String> msg, String text) {
		Map<String, Object> m = ok(text);
		m.put("agree_id", msg.get("agree_id"));
		m.put("agreemsg_id", msg.get("id"));
		m.put("title", AgreeEndpoints.agree(r, msg.get("agree_id")).get("title"));
		m.put("content", msg.get("content"));
		m.put("is_display", msg.get("is_display"));
		List<Map<String, String>> times = new ArrayList<Map<String, String>>();
		for (Map<String, String> time : r.store.rows("agreemsg_time")) {
			if (time.get("agreemsg_id").equals(msg.get("id"))) {
				times.add(time);
			}
		}
		m.put("timeList", times);
		m.put("attachment_list", attachments(r, msg));
		return m;
	}

	/** The master's user id of the user's company. */
	private static String masterId(Map<String, String> user) {
		return "1".equals(user.get("is_master")) ? user.get("user_id") : user.get("master_id");
	}

	/** The logged-in user when it is a company's master, else "0". */
	private static Map<String, String> master(Req r) {
		Map<String, String> user = r.user();
		if (!"1".equals(user.get("is_master"))) {
			throw new Fail("0", "只有管理员可以设置员工");
		}
		return user;
	}

	/** The staff rows of the user's company, oldest first. */
	private static List<Map<String, String>> company(Req r, Map<String, String> user) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> s : r.store.rows("staff")) {
			if (s.get("master_id").equals(masterId(user))) {
				rows.add(s);
			}
		}
		return rows;
	}

	/** The live staff row of the user's company whose key has this value, else "107". */
	private static Map<String, String> staff(Req r, Map<String, String> user, String key, String value) {
		for (Map<String, String> s : company(r, user)) {
			if (s.get(key).equals(value)) {
				return s;
			}
		}
		throw new Fail("107", "没有此员工");
	}

	/**
	 * The user id whose agreements agree/list answers: the member chosen by share/setslave in this login,
	 * else the user's own.
	 */
	static String viewed(Req r) {
		Map<String, String> user = r.user();
		if (r.session().viewSlave != null) {
			for (Map<String, String> s : viewable(r, user)) {
				if (s.get("id").equals(r.session().viewSlave)) {
					return s.get("user_id");
				}
			}
		}
		return user.get("user_id");
	}

	/** Whose agreements the user may view: every member for the master, else those shared with the user. */
	private static List<Map<String, String>> viewable(Req r, Map<String, String> user) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		String sons = "1".equals(user.get("is_master")) ? null : staff(r, user, "user_id", user.get("user_id")).get("sons");
		for (Map<String, String> s : company(r, user)) {
			if (sons == null || sons.contains("," + s.get("user_id") + ",")) {
				rows.add(s);
			}
		}
		return rows;
	}

	private static Map<String, String> checked(Map<String, String> row, boolean check) {
		return checkedAs(row, "is_check", check);
	}

	/** A copy of the row with the flag "1" or "0". */
	private static Map<String, String> checkedAs(Map<String, String> row, String flag, boolean check) {
		Map<String, String> copy = new LinkedHashMap<String, String>(row);
		copy.put(flag, check ? "1" : "0");
		return copy;
	}

	private static void fill(Req r, Map<String, String> row) {
		for (String f : FIELDS) {
			row.put(f, r.p(f));
		}
	}

	/** The user record shows the staff fields too (user/info). */
	private static void sync(Map<String, String> user, Map<String, String> row) {
		for (String f : new String[] { "no", "name", "sex", "depart", "post", "status" }) {
			user.put("staff_" + f, row.get(f));
		}
	}
}
