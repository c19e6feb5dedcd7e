// Backend stand-in: company and contact details, logo and avatar, recommender, shares, linked accounts and the about pages.
package com.renbelor.standin;

import com.renbelor.standin.Backend.Fail;
import com.renbelor.standin.Backend.Handler;
import com.renbelor.standin.Backend.Req;
import com.renbelor.standin.Backend.Upload;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.renbelor.standin.Backend.ok;
import static com.renbelor.standin.Backend.page;

/**
 * The company is kept on the user's record (company_* fields, the logo in cavatar). A logo or avatar is
 * an uploaded attachment (attachment/upload), named by its file_id. Shares are the rows of the table
 * "stock" (user_id, num, remark, time); linked accounts the rows of "relate" (user_id, son_username,
 * alias_name and the flags that the list shows). relate/login moves the caller's session to the linked
 * account: its password is asked when it was linked without "password_verify" 1, the SMS code sent to
 * the caller's safety (else bound) mobile (auth/send, action_type safe_login) when it was linked with "mobile_login" 1. Pages (article/index, article/item, index.php) are HTML.
 */
final class CompanyEndpoints {

	private CompanyEndpoints() {
	}

	/** company/getBase field -> user field. */
	private static final String[][] COMPANY = { { "no", "company_no" }, { "name", "company_name" },
			{ "name_short", "company_name_short" }, { "legal_man", "company_legal_man" }, { "email", "company_email" },
			{ "tel", "company_tel" }, { "address", "company_address" }, { "type", "company_type" },
			{ "logo", "cavatar" } };

	/** set/modifyStaff parameter -> user field. */
	private static final String[][] STAFF = { { "nickname", "staff_nickname" }, { "tel", "staff_tel" },
			{ "email", "staff_email" }, { "address", "staff_address" } };

	static void register(Map<String, Handler> t) {
		t.put("company/getBase", r -> {
			Map<String, String> u = r.user(), m = new LinkedHashMap<String, String>();
			for (String[] f : COMPANY) {
				m.put(f[0], u.get(f[1]));
			}
			return ok(m, "ok");
		});
		t.put("company/setBase", r -> {
			Map<String, String> u = r.user();
			for (String f : new String[] { "no", "name", "name_short", "legal_man" }) {
				if (r.p(f).length() < 2 || r.p(f).length() > 32) {
					throw new Fail("0", "请填写注册号、注册名称、注册简称和负责人（2-32位）");
				}
			}
			for (String[] f : COMPANY) {
				if (r.params.containsKey(f[0]) && !f[0].equals("logo")) {
					u.put(f[1], r.p(f[0]));
				}
			}
			return ok("保存成功");
		});
		Handler logo = r -> picture(r, "cavatar", "公司标志已更新");
		Handler avatar = r -> picture(r, "uavatar", "头像已更新");
		// changHttpsUrl rebuilds these two paths in lower case
		t.put("set/modifyCavatar", logo);
		t.put("set/modifycavatar", logo);
		t.put("set/modifyAvatar", avatar);
		t.put("set/modifyavatar", avatar);
		t.put("set/modifyStaff", r -> {
			Map<String, String> u = r.user();
			for (String[] f : STAFF) {
				if (r.params.containsKey(f[0])) {
					u.put(f[1], r.p(f[0]));
				}
			}
			String uname = r.p("uname"), old = u.get("staff_username");
			if (uname.isEmpty() || uname.equals(old)) {
				return ok("修改成功");
			}
			if (uname.length() < 5 || uname.length() > 32 || !r.store.rename(old, uname)) {
				throw new Fail("0", "登录名已存在或不是5-32位");
			}
			r.session().username = null;
			throw new Fail("201", "登录名已修改，请重新登录");
		});

		// Recommender: set once, by the mobile number of a registered user
		t.put("referrer/getR", r -> {
			Map<String, String> u = r.user(), result = new LinkedHashMap<String, String>();
			String mobile = u.get("referrer_mobile");
			result.put("status", mobile == null ? "0" : "1");
			result.put("mobile", mobile == null ? "" : mobile);
			Map<String, Object> m = ok("ok");
			m.put("result", result);
			return m;
		});
		t.put("referrer/confirm", r -> {
			Map<String, String> u = r.user(), referrer = r.store.userByNameOrMobile(r.p("mobile"));
			if (u.get("referrer_mobile") != null) {
				throw new Fail("0", "已确认推荐人");
			}
			if (referrer == null || referrer == u || referrer.get("mobile").isEmpty()) {
				throw new Fail("0", "该手机号不是注册用户");
			}
			u.put("referrer_mobile", referrer.get("mobile"));
			return ok("推荐人已确认");
		});

		// Shares of the user, with their sum
		t.put("stock/list", r -> {
			String uid = r.user().get("user_id");
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			long sum = 0;
			for (Map<String, String> s : r.store.newestFirst("stock")) {
				if (uid.equals(s.get("user_id"))) {
					rows.add(s);
					sum += Long.parseLong(s.get("num"));
				}
			}
			Map<String, Object> m = page(r, rows, "rows");
			m.put("sum", String.valueOf(sum));
			return m;
		});

		// Linked accounts
		t.put("relate/list", r -> page(r, relates(r, null), "list"));
		t.put("relate/add", r -> {
			Map<String, String> u = r.user(), son = r.store.user(r.p("uname"));
			if (son == null || son == u || !son.get("password").equals(r.p("password"))) {
				throw new Fail("0", "用户名或密码错误");
			}
			if (!relates(r, son.get("staff_username")).isEmpty()) {
				throw new Fail("0", "该帐号已关联");
			}
			Map<String, String> row = new LinkedHashMap<String, String>();
			row.put("user_id", u.get("user_id"));
			row.put("son_username", son.get("staff_username"));
			row.put("alias_name", r.p("alias_name"));
			row.put("password_validate", "0".equals(r.p("password_verify")) ? "0" : "1");
			row.put("safe_mobile_validate", "1".equals(r.p("mobile_login")) ? "1" : "0");
			row.put("safe_login", "1".equals(r.p("safe_login")) ? "1" : "0");
			r.store.add("relate", row);
			return ok("关联成功");
		});
		t.put("relate/del", r -> {
			List<Map<String, String>> rows = relates(r, r.p("uname"));
			if (rows.isEmpty()) {
				throw new Fail("107", "未关联该帐号");
			}
			r.store.rows("relate").removeAll(rows);
			return ok("已删除");
		});
		t.put("relate/login", r -> {
			Map<String, String> u = r.user();
			List<Map<String, String>> rows = relates(r, r.p("uname"));
			if (rows.isEmpty()) {
				throw new Fail("0", "未关联该帐号");
			}
			Map<String, String> relate = rows.get(0), son = r.store.user(r.p("uname"));
			if ("0".equals(relate.get("password_validate")) && !son.get("password").equals(r.p("password"))) {
				throw new Fail("0", "密码错误");
			}
			String mobile = u.get("safe_mobile").isEmpty() ? u.get("mobile") : u.get("safe_mobile");
			if ("1".equals(relate.get("safe_mobile_validate"))
					&& (r.p("auth_code").isEmpty() || !r.p("auth_code").equals(r.store.smsCode(mobile)))) {
				throw new Fail("0", "验证码错误");
			}
			r.session().username = son.get("staff_username");
			r.session().viewSlave = null;
			return ok(son, "切换成功");
		});

		// Pages shown in the app's web view
		t.put("article/index", r -> html("关于协议宝", "<p>版本 " + esc(r.p("version_no")) + "</p><p>"
				+ esc(r.p("platform_name")) + " " + esc(r.p("platform_no")) + "</p>"));
		t.put("index.php", r -> {
			for (Map<String, String> a : r.store.rows("article")) {
				if (a.get("system_key").equals(r.p("system_key"))) {
					return html(a.get("title"), a.get("content"));
				}
			}
			return html("暂无内容", "");
		});
		t.put("article/item", t.get("index.php"));
	}

	/** Shows the uploaded attachment file_id as the user's field (cavatar: logo, uavatar: avatar). */
	private static Object picture(Req r, String field, String msg) {
		Map<String, String> u = r.user();
		for (Map<String, String> a : r.store.rows("attachment")) {
			if (a.get("id").equals(r.p("file_id"))) {
				u.put(field, a.get("attachment_url"));
				return ok(msg);
			}
		}
		throw new Fail("0", "图片不存在，请重新上传");
	}

	/** The caller's linked accounts (all, or the one of son_username). */
	private static List<Map<String, String>> relates(Req r, String sonUsername) {
		String uid = r.user().get("user_id");
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : r.store.rows("relate")) {
			if (uid.equals(row.get("user_id")) && (sonUsername == null || sonUsername.equals(row.get("son_username")))) {
				rows.add(row);
			}
		}
		return rows;
	}

	private static Upload html(String title, String body) {
		String page = "<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
				+ esc(title) + "</h1>" + body + "</body></html>";
		return new Upload("page.html", "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
