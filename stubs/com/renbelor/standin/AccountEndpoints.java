// Backend stand-in: the account endpoints (dynamic codes, forgotten username and password, bindings, sign and safety passwords, logout).
package com.renbelor.standin;

import com.renbelor.standin.Backend.Fail;
import com.renbelor.standin.Backend.Handler;
import com.renbelor.standin.Backend.Req;

import java.util.LinkedHashMap;
import java.util.Map;

import static com.renbelor.standin.Backend.ok;
import static com.renbelor.standin.Backend.status;
import static com.renbelor.standin.Endpoints.session;

/**
 * A dynamic code is "sent" to a mobile number or e-mail address and kept in the store under that address
 * (Store.smsCode). A session that a failed login or registration marked needs the image code for its codes
 * too ("102"). Changes go to the user's record, so the next user/info shows them.
 */
final class AccountEndpoints {

	private AccountEndpoints() {
	}

	static void register(Map<String, Handler> t) {
		t.put("auth/send", AccountEndpoints::send);
		t.put("user/findusername", r -> {
			session(r);
			String field = r.p("mobile").isEmpty() ? "email" : "mobile";
			Map<String, String> u = r.store.userBy(field, r.p(field));
			if (u == null) {
				throw new Fail("0", "该手机号或邮箱未绑定用户");
			}
			checkCode(r, r.p(field), r.p("safe_code"));
			return ok("您的用户名：" + u.get("staff_username"));
		});
		t.put("user/passwordFind", r -> {
			session(r);
			checkCode(r, contact(named(r)), r.p("safe_code"));
			return ok("验证成功，请重置密码");
		});
		t.put("user/passwordupdate", r -> {
			Map<String, String> u;
			if (r.p("password_old").isEmpty()) {
				session(r);
				u = named(r);
				checkCode(r, contact(u), r.p("auth_code"));
			} else {
				u = r.user();
				if (!u.get("password").equals(r.p("password_old"))) {
					throw new Fail("0", "现有密码错误");
				}
			}
			if (r.p("password_new").length() < 6) {
				throw new Fail("0", "密码至少六个字符");
			}
			u.put("password", r.p("password_new"));
			// A changed password ends the login of this session
			r.session().username = null;
			return ok("密码修改成功，请重新登录");
		});
		t.put("set/modifybind", r -> rebind(r, r.p("mobile").isEmpty() ? "email" : "mobile"));
		t.put("set/modifysafe", r -> rebind(r, r.p("safe_mobile").isEmpty() ? "safe_email" : "safe_mobile"));
		t.put("set/ModifySignPwd", r -> secret(r, "is_signPwd"));
		t.put("set/ModifyAlarmPwd", r -> secret(r, "is_alarmPwd"));
		t.put("user/logout", r -> {
			r.user();
			r.session().username = null;
			return ok("已退出登录");
		});
	}

	/** "102" while the session is marked and the image code it was last shown is not sent, else null. */
	static Map<String, Object> imgCodeRefusal(Req r, Store.Session s) {
		if (s.needCode && (s.imgCode == null || !s.imgCode.equalsIgnoreCase(r.p("img_code")))) {
			return status("102", r.p("img_code").isEmpty() ? "请输入验证码" : "验证码错误");
		}
		return null;
	}

	private static Object send(Req r) {
		Map<String, Object> refusal = imgCodeRefusal(r, session(r));
		if (refusal != null) {
			return refusal;
		}
		String to = r.p("mobile").isEmpty() ? r.p("email") : r.p("mobile");
		switch (r.p("action_type")) {
		case "find_pass":
		case "reset_pass":
			to = contact(named(r));
			break;
		case "find_user":
			if (r.store.userBy(r.p("mobile").isEmpty() ? "email" : "mobile", to) == null) {
				throw new Fail("0", "该手机号或邮箱未绑定用户");
			}
			break;
		default:
			Map<String, String> u = r.user();
			if (to.isEmpty()) {
				to = u.get("safe_mobile").isEmpty() ? u.get("mobile") : u.get("safe_mobile");
			}
			if (to.isEmpty()) {
				throw new Fail("0", "请输入手机号或邮箱");
			}
		}
		r.store.newSmsCode(to);
		return ok("动态码已发送至" + to);
	}

	/** The user named by the "username" parameter. */
	private static Map<String, String> named(Req r) {
		Map<String, String> u = r.store.user(r.p("username"));
		if (u == null) {
			throw new Fail("0", "用户不存在");
		}
		return u;
	}

	/** Where the user's codes go: the bound mobile, else the bound e-mail. */
	private static String contact(Map<String, String> u) {
		String to = u.get("mobile").isEmpty() ? u.get("email") : u.get("mobile");
		if (to.isEmpty()) {
			throw new Fail("0", "该用户未绑定手机或邮箱");
		}
		return to;
	}

	private static void checkCode(Req r, String to, String code) {
		if (code.isEmpty() || !code.equals(r.store.smsCode(to))) {
			throw new Fail("0", "动态码错误");
		}
	}

	/**
	 * Binds the address sent under field, after its code; sending the address already bound unbinds it
	 * (the first step of a change). A bound (not safety) mobile or e-mail belongs to one user only.
	 */
	private static Object rebind(Req r, String field) {
		Map<String, String> u = r.user();
		String value = r.p(field);
		if (value.isEmpty()) {
			throw new Fail("0", "请输入手机号或邮箱");
		}
		checkCode(r, value, r.p("auth_code"));
		if (value.equals(u.get(field))) {
			u.put(field, "");
			return ok("已解除绑定，请绑定新的" + (field.endsWith("mobile") ? "手机" : "邮箱"));
		}
		Map<String, String> other = r.store.userBy(field, value);
		if (!field.startsWith("safe_") && other != null && other != u) {
			throw new Fail("0", "已被其他用户绑定");
		}
		u.put(field, value);
		return ok("绑定成功");
	}

	/** Sets the sign or safety password (flag is the user field that says one is set); a set one needs the old. */
	private static Object secret(Req r, String flag) {
		Map<String, String> u = r.user();
		Map<String, String> row = secret(r, u, flag);
		if (row != null && !row.get("password").equals(r.p("password_old"))) {
			throw new Fail("0", "现有密码错误");
		}
		if (r.p("password_new").length() < 5 || r.p("password_new").length() > 32) {
			throw new Fail("0", "密码长度介于5~32位之间");
		}
		if (row == null) {
			row = new LinkedHashMap<String, String>();
			row.put("user_id", u.get("user_id"));
			row.put("kind", flag);
			row = r.store.add("secret", row);
		}
		row.put("password", r.p("password_new"));
		u.put(flag, "1");
		return ok("密码设置成功");
	}

	/** The user's row of the table "secret" for this kind of password, or null when none is set. */
	static Map<String, String> secret(Req r, Map<String, String> u, String kind) {
		Map<String, String> row = null;
		for (Map<String, String> s : r.store.rows("secret")) {
			if (s.get("user_id").equals(u.get("user_id")) && s.get("kind").equals(kind)) {
				row = s;
			}
		}
		return row;
	}
}
