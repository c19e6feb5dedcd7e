// Backend stand-in: a company's staff (staff/*), their permissions (resource/*) and whose agreements they share (share/*).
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
				rows.add(checked(s, s.get("id").equals(user.get("view_slave"))));
			}
			return page(r, rows, "rows");
		});
		t.put("share/setslave", r -> {
			Map<String, String> user = r.user();
			for (Map<String, String> s : viewable(r, user)) {
				if (s.get("id").equals(r.p("slave_id"))) {
					user.put("view_slave", s.get("id"));
					return ok("已切换到" + s.get("name"));
				}
			}
			throw new Fail("0", "无权查看该员工");
		});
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
		Map<String, String> copy = new LinkedHashMap<String, String>(row);
		copy.put("is_check", check ? "1" : "0");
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
