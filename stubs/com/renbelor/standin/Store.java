// Backend stand-in: what the stand-in server holds (users, sessions, codes, IM tokens and one table of rows per kind).
package com.renbelor.standin;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Everything is kept in memory. Rows and users are string maps in the field names that the app's beans
 * read, so an endpoint can hand them out as they are. Tests read codes through imgCode/smsCode.
 */
public class Store {

	/** A session from init/sessionId: the logged-in username (null before login) and the image-code state. */
	public static class Session {
		public final String sid;
		public String username;
		/** Set by a failed login: the next logins of this session need the current image code. */
		public boolean needCode;
		public String imgCode;
		/**
		 * The staff row id whose agreements this login views (share/setslave); a login or an account switch
		 * clears it.
		 */
		public String viewSlave;

		Session(String sid) {
			this.sid = sid;
		}
	}

	/** User fields that the app shows and that start empty until a screen sets them. */
	private static final String[] EMPTY_USER_FIELDS = { "company_id", "company_no", "company_name",
			"company_name_short", "company_type", "company_legal_man", "company_address", "company_tel",
			"company_email", "cavatar", "uavatar", "staff_no", "staff_name", "staff_nickname", "staff_depart",
			"staff_post", "staff_email", "staff_address", "email", "safe_mobile", "safe_email" };

	private final SecureRandom random = new SecureRandom();
	private final Map<String, Session> sessions = new HashMap<String, Session>();
	private final Map<String, Map<String, String>> users = new LinkedHashMap<String, Map<String, String>>();
	private final Map<String, List<Map<String, String>>> tables = new HashMap<String, List<Map<String, String>>>();
	private final Map<String, String> tokens = new HashMap<String, String>();
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private String lastImgCode;
	private int nextId = 1000;

	public synchronized Session newSession() {
		Session s = new Session(UUID.randomUUID().toString().replace("-", ""));
		sessions.put(s.sid, s);
		return s;
	}

	public synchronized Session session(String sid) {
		return sid == null ? null : sessions.get(sid);
	}

	/** Registers a user; null when the username is taken. */
	public synchronized Map<String, String> register(String username, String password, String mobile) {
		if (users.containsKey(username)) {
			return null;
		}
		Map<String, String> u = new LinkedHashMap<String, String>();
		u.put("user_id", newId());
		u.put("staff_username", username);
		u.put("password", password);
		u.put("mobile", mobile);
		u.put("staff_tel", mobile);
		u.put("staff_status", "1");
		u.put("staff_sex", "0");
		u.put("company_rank", "0");
		u.put("company_is_check", "0");
		u.put("is_master", "1");
		for (String f : EMPTY_USER_FIELDS) {
			u.put(f, "");
		}
		u.put("create_time", now());
		users.put(username, u);
		return u;
	}

	/** The user's live record (changes to it are kept), or null. */
	public synchronized Map<String, String> user(String username) {
		return username == null ? null : users.get(username);
	}

	/** The user registered under this username or with this mobile number, or null. */
	public synchronized Map<String, String> userByNameOrMobile(String name) {
		for (Map<String, String> u : users.values()) {
			if (!name.isEmpty() && (name.equals(u.get("staff_username")) || name.equals(u.get("mobile")))) {
				return u;
			}
		}
		return null;
	}

	/**
	 * Adds a row to a table, giving it id, create_time and, unless the row gives its own (a party's times
	 * give "" until it changes the row), update_time; returns the stored row.
	 */
	public synchronized Map<String, String> add(String table, Map<String, String> row) {
		Map<String, String> r = new LinkedHashMap<String, String>(row);
		r.put("id", newId());
		r.put("create_time", now());
		r.putIfAbsent("update_time", r.get("create_time"));
		rows(table).add(r);
		return r;
	}

	/** The live rows of a table, oldest first. */
	public synchronized List<Map<String, String>> rows(String table) {
		List<Map<String, String>> t = tables.get(table);
		if (t == null) {
			t = new ArrayList<Map<String, String>>();
			tables.put(table, t);
		}
		return t;
	}

	/** A copy of the table's rows, newest first. */
	public synchronized List<Map<String, String>> newestFirst(String table) {
		List<Map<String, String>> copy = new ArrayList<Map<String, String>>(rows(table));
		Collections.reverse(copy);
		return copy;
	}

	/** The IM token of a user, issued on first request and kept. */
	public synchronized String token(String username) {
		for (Map.Entry<String, String> e : tokens.entrySet()) {
			if (e.getValue().equals(username)) {
				return e.getKey();
			}
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, username);
		return token;
	}

	/** The user whom this token was issued to, or null. */
	public synchronized Map<String, String> tokenUser(String token) {
		return user(tokens.get(token));
	}

	/** A new image code for the session of sid (replacing its former code). */
	public synchronized String newImgCode(String sid) {
		lastImgCode = digits(4);
		Session s = session(sid);
		if (s != null) {
			s.imgCode = lastImgCode;
		}
		return lastImgCode;
	}

	/** The image code that the session of sid was last shown, or null. */
	public synchronized String imgCode(String sid) {
		Session s = session(sid);
		return s == null ? null : s.imgCode;
	}

	/** The image code most recently drawn for any session. */
	public synchronized String lastImgCode() {
		return lastImgCode;
	}

	/** A new code "sent by SMS" to a mobile number. */
	public synchronized String newSmsCode(String mobile) {
		String code = digits(6);
		smsCodes.put(mobile, code);
		return code;
	}

	/** The code last "sent by SMS" to this mobile number, or null. */
	public synchronized String smsCode(String mobile) {
		return smsCodes.get(mobile);
	}

	private String newId() {
		return String.valueOf(nextId++);
	}

	private String digits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	private final Map<String, Backend.Upload> files = new HashMap<String, Backend.Upload>();

	/** Keeps an uploaded file under an id. */
	public synchronized void keepFile(String id, Backend.Upload file) {
		files.put(id, file);
	}

	/** The file kept under id, or null. */
	public synchronized Backend.Upload file(String id) {
		return id == null ? null : files.get(id);
	}

	/** Gives a user a new username; false when it is taken. */
	public synchronized boolean rename(String from, String to) {
		if (users.containsKey(to) || !users.containsKey(from)) {
			return false;
		}
		Map<String, String> u = users.remove(from);
		u.put("staff_username", to);
		users.put(to, u);
		return true;
	}

	/** The user whose field holds this (non-empty) value, or null. */
	public synchronized Map<String, String> userBy(String field, String value) {
		for (Map<String, String> u : users.values()) {
			if (!value.isEmpty() && value.equals(u.get(field))) {
				return u;
			}
		}
		return null;
	}

	/** A copy of the registered users, in the order of registration. */
	public synchronized List<Map<String, String>> users() {
		return new ArrayList<Map<String, String>>(users.values());
	}
}
