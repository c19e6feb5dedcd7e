// Backend stand-in: the endpoints it serves, one handler per path (start, login, registration, home tabs).
package com.renbelor.standin;

import com.renbelor.standin.Backend.Fail;
import com.renbelor.standin.Backend.Handler;
import com.renbelor.standin.Backend.Req;

import java.util.Map;

import static com.renbelor.standin.Backend.ok;
import static com.renbelor.standin.Backend.status;

/**
 * Status rules: "1" success; "107" an empty list; "100" no session or an unknown sid; "201" a session
 * that nobody (or another user) is logged in to; "102" the image code is missing or wrong; "0" any
 * other refusal, with a msg. A failed login (or registration) marks its session: from then on that session's logins need
 * the code of the last image drawn for it (auth/imgCode); a successful login clears the mark.
 */
final class Endpoints {

	private Endpoints() {
	}

	static void register(Map<String, Handler> t) {
		// Start and login
		t.put("init/sessionId", r -> {
			Map<String, Object> m = ok("ok");
			m.put("sid", r.store.newSession().sid);
			return m;
		});
		t.put("auth/imgCode", r -> Backend.png(r.store.newImgCode(r.sid())));
		t.put("user/login", Endpoints::login);
		t.put("user/info", r -> ok(r.user(), "ok"));

		// Registration: by username (RegisterActivity), or by mobile with an SMS code (RegisterByPhone)
		t.put("user/register", r -> {
			Store.Session s = session(r);
			if (AccountEndpoints.imgCodeRefusal(r, s) != null) {
				return AccountEndpoints.imgCodeRefusal(r, s);
			}
			if (r.p("username").isEmpty() || r.p("password").isEmpty()) {
				throw new Fail("0", "请输入用户名和密码");
			}
			if (r.store.userByNameOrMobile(r.p("username")) != null
					|| r.store.register(r.p("username"), r.p("password"), "") == null) {
				s.needCode = true;
				throw new Fail("0", "用户名已存在");
			}
			return ok("注册成功");
		});
		t.put("auth/sendMsg", r -> {
			session(r);
			if (r.p("mobile").isEmpty()) {
				throw new Fail("0", "请输入手机号");
			}
			if ("user_register".equals(r.p("action_type")) && r.store.userByNameOrMobile(r.p("mobile")) != null) {
				throw new Fail("0", "此手机号已注册");
			}
			r.store.newSmsCode(r.p("mobile"));
			return ok("验证码已发送");
		});
		t.put("userRegister/register", r -> {
			Store.Session s = session(r);
			String mobile = r.p("mobile");
			if (mobile.isEmpty() || !r.p("auth_code").equals(r.store.smsCode(mobile))) {
				throw new Fail("0", "验证码错误");
			}
			if (r.store.userByNameOrMobile(mobile) != null) {
				throw new Fail("0", "此手机号已注册");
			}
			Map<String, String> u = r.store.register(mobile, r.p("password"), mobile);
			s.username = mobile;
			Map<String, Object> m = ok("注册成功");
			m.put("user_id", u.get("user_id"));
			return m;
		});
		t.put("userRegister/addNick", r -> {
			session(r);
			Map<String, String> u = r.store.user(r.p("username"));
			if (u == null) {
				throw new Fail("0", "用户不存在");
			}
			u.put("staff_nickname", r.p("nickname"));
			return ok("保存成功");
		});

		AttachEndpoints.register(t);
		CompanyEndpoints.register(t);
		CardEndpoints.register(t);
		AccountEndpoints.register(t);
		AgreeEndpoints.register(t);
		StaffEndpoints.register(t);
		ChatEndpoints.register(t);
		LetterEndpoints.register(t);
		MoneyEndpoints.register(t);
		TransportEndpoints.register(t);
	}

	/** The session of the request's sid, else "100". */
	static Store.Session session(Req r) {
		Store.Session s = r.session();
		if (s == null) {
			throw new Fail("100", "会话已失效，请重新打开");
		}
		return s;
	}

	/**
	 * Filters: for each "param[:field]" given in the request whose field the row holds, the values must be
	 * equal ("~param": the field contains the value).
	 */
	static boolean matches(Req r, Map<String, String> row, String... filters) {
		for (String f : filters) {
			boolean contains = f.startsWith("~");
			String[] pf = f.replace("~", "").split(":");
			String want = r.p(pf[0]), have = row.get(pf[pf.length - 1]);
			if (!want.isEmpty() && have != null && !(contains ? have.contains(want) : have.equals(want))) {
				return false;
			}
		}
		return true;
	}

	private static Object login(Req r) {
		Store.Session s = session(r);
		if (s.needCode && (s.imgCode == null || !s.imgCode.equalsIgnoreCase(r.p("img_code")))) {
			return status("102", r.p("img_code").isEmpty() ? "请输入验证码" : "验证码错误");
		}
		Map<String, String> u = r.store.user(r.p("username"));
		if (u == null || !u.get("password").equals(r.p("password"))) {
			s.needCode = true;
			s.username = null;
			throw new Fail("0", "用户名或密码错误");
		}
		s.username = u.get("staff_username");
		s.needCode = false;
		s.viewSlave = null;
		return ok(u, "登录成功");
	}
}
