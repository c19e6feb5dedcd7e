// Backend stand-in: the open letters (promote/list, promote/get, promote/apply, promote/addwithAgree) and init/version.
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
 * An open letter is an agreement (table "agree") that is open (is_display "3") and has its "promote" row:
 * promote/add (ApplyOpenActivity, once every party agreed) or promote/addwithAgree (the industry publishing,
 * whose publisher is the only party) make them. promote/list lists them newest first with the filters that the
 * list, the exact search and the map send; promote/get shows one; promote/apply makes the applicant's new
 * agreement with the letter's owner (from_id and assoc_agree_id the letter). Table "version": the releases,
 * the newest last; init/version answers that one.
 */
final class LetterEndpoints {

	private LetterEndpoints() {
	}

	static void register(Map<String, Handler> t) {
		t.put("promote/list", r -> {
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (Map<String, String> p : r.store.newestFirst("promote")) {
				Map<String, String> a = AgreeEndpoints.agree(r, p.get("agree_id"));
				Map<String, String> row = letter(r, a, p);
				if ("3".equals(a.get("is_display"))
						&& Endpoints.matches(r, row, "id", "is_sell", "~company_short_name:company_name_short", "~address")
						&& (r.p("keyword").isEmpty() || (a.get("title") + a.get("content")).contains(r.p("keyword")))
						&& under(r, "industry", p.get("industry_cat"), r.p("industry_cat_id"))
						&& under(r, "area", p.get("area_id"), r.p("area_ids")) && within(r, p)) {
					rows.add(row);
				}
			}
			return page(r, rows, "rows");
		});
		t.put("promote/get", r -> {
			r.user();
			Map<String, String> a = open(r, r.p("id"));
			Map<String, Object> m = ok(a, "ok");
			m.remove("parties");
			m.putAll(letter(r, a, promote(r, a.get("id"))));
			m.put("partner_list", AgreeEndpoints.partners(r, a.get("id")));
			// the letter names each attachment's party by its uploader's place (company_id "0" 甲方, "1" 乙方, ...)
			List<Map<String, String>> attachments = new ArrayList<Map<String, String>>();
			for (Map<String, String> at : AgreeEndpoints.attachments(r, a)) {
				attachments.add(new LinkedHashMap<String, String>(at));
				attachments.get(attachments.size() - 1).put("company_id", AgreeEndpoints.partner(r, a.get("id"), at.get("user_id")).get("agree_party"));
			}
			m.put("attachment_list", attachments);
			return m;
		});
		t.put("promote/apply", r -> {
			Map<String, String> u = r.user();
			Map<String, String> letter = open(r, r.p("agree_id"));
			if (AgreeEndpoints.partner(r, letter.get("id"), u.get("user_id")) != null) {
				throw new Fail("0", "您已是该协议的协议方");
			}
			Map<String, String> a = AgreeEndpoints.newAgree(u, letter.get("title"), letter.get("content"), "");
			a.put("from_id", letter.get("id"));
			a.put("assoc_agree_id", letter.get("id"));
			for (String k : new String[] { "agree_message", "industry_cat_id", "business_cat_id" }) {
				a.put(k, letter.get(k));
			}
			a = r.store.add("agree", a);
			AgreeEndpoints.addPartner(r, a, "0", letter.get("user_id"));
			AgreeEndpoints.addPartner(r, a, "1", u.get("user_id"));
			Map<String, Object> m = ok("申请成功");
			m.put("agree_id", a.get("id"));
			return m;
		});
		t.put("promote/addwithAgree", r -> {
			Map<String, String> u = r.user();
			if (r.p("title").isEmpty() || r.p("industry_cat").isEmpty()) {
				throw new Fail("0", "请输入标题并选择行业");
			}
			Map<String, String> a = AgreeEndpoints.newAgree(u, r.p("title"), r.p("content"), r.p("attachment_list"));
			a.put("industry_cat_id", r.p("industry_cat"));
			a.put("is_display", "3");
			a.put("open_time", Store.now());
			a = r.store.add("agree", a);
			Map<String, String> me = AgreeEndpoints.addPartner(r, a, "0", u.get("user_id"));
			me.put("is_display", "1");
			me.put("open_time", a.get("open_time"));
			Map<String, String> p = new LinkedHashMap<String, String>();
			p.put("agree_id", a.get("id"));
			p.put("is_sell", r.p("is_sell"));
			p.put("day_num", "");
			p.put("area_id", areaId(r, r.p("area_name")));
			p.put("industry_cat", r.p("industry_cat"));
			for (String k : new String[] { "lon", "lat", "address" }) {
				p.put(k, r.p(k));
			}
			p.put("area", r.p("area_name"));
			p.put("industry", AgreeEndpoints.name(r, "industry", r.p("industry_cat")));
			r.store.add("promote", p);
			Map<String, Object> m = ok("发布成功");
			m.put("id", a.get("id"));
			return m;
		});
		t.put("init/version", r -> {
			List<Map<String, String>> versions = r.store.rows("version");
			return versions.isEmpty() ? ok("已是最新版本") : ok(versions.get(versions.size() - 1), "ok");
		});
	}

	/** The open letter of this agreement id, else "107". */
	private static Map<String, String> open(Req r, String id) {
		Map<String, String> a = AgreeEndpoints.agree(r, id);
		if (!"3".equals(a.get("is_display")) || promote(r, id) == null) {
			throw new Fail("107", "该协议未公开");
		}
		return a;
	}

	/** The newest promote row of the agreement, or null. */
	private static Map<String, String> promote(Req r, String agreeId) {
		for (Map<String, String> p : r.store.newestFirst("promote")) {
			if (p.get("agree_id").equals(agreeId)) {
				return p;
			}
		}
		return null;
	}

	/** A row of the list (the fields SingleXieBean reads): the agreement, its owner's company and the promote row. */
	private static Map<String, String> letter(Req r, Map<String, String> a, Map<String, String> p) {
		Map<String, String> owner = r.store.userBy("user_id", a.get("user_id"));
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("id", a.get("id"));
		row.put("promote_id", p.get("id"));
		row.put("user_id", a.get("user_id"));
		row.put("title", a.get("title"));
		row.put("agree_message", a.get("content"));
		row.put("company_name", owner.get("company_name"));
		row.put("company_name_short", owner.get("company_name_short"));
		row.put("agree_rank", owner.get("company_rank"));
		row.put("agree_logo", owner.get("cavatar"));
		row.put("refresh_time", p.get("update_time"));
		row.put("is_sell", p.get("is_sell"));
		row.put("industry_cat_id", p.get("industry_cat"));
		row.put("area_lat", p.get("lat"));
		row.put("area_lon", p.get("lon"));
		row.put("address", p.get("address"));
		row.put("district", p.get("area"));
		return row;
	}

	/** Whether the node (or one above it) is the last id of the wanted id link; true when nothing is wanted. */
	private static boolean under(Req r, String table, String id, String wanted) {
		String[] link = wanted.split(",");
		AgreeEndpoints.name(r, table, "");
		return wanted.isEmpty() || path(r, table, id).contains(link[link.length - 1].trim());
	}

	/** Whether the letter lies within the map's bounds, when they are sent. */
	private static boolean within(Req r, Map<String, String> p) {
		if (r.p("high_lat").isEmpty()) {
			return true;
		}
		try {
			double lat = Double.parseDouble(p.get("lat")), lon = Double.parseDouble(p.get("lon"));
			return lat <= Double.parseDouble(r.p("high_lat")) && lat >= Double.parseDouble(r.p("low_lat"))
					&& lon <= Double.parseDouble(r.p("high_lon")) && lon >= Double.parseDouble(r.p("low_lon"));
		} catch (RuntimeException e) {
			return false;
		}
	}

	/** The id of the area of this name, "" when there is none. */
	private static String areaId(Req r, String name) {
		AgreeEndpoints.name(r, "area", "");
		for (Map<String, String> n : r.store.rows("area")) {
			if (!name.isEmpty() && n.get("name").equals(name)) {
				return n.get("id");
			}
		}
		return "";
	}

	/** The ids from the top of the tree down to the node, e.g. [2, 6, 9]; just the id for a node not in the tree. */
	static List<String> path(Req r, String table, String id) {
		List<String> ids = new ArrayList<String>();
		for (String at = id; at != null && !at.isEmpty() && !"0".equals(at);) {
			String parent = null;
			ids.add(0, at);
			for (Map<String, String> n : r.store.rows(table)) {
				if (n.get("id").equals(at)) {
					parent = n.get("parent_id");
				}
			}
			at = parent;
		}
		return ids;
	}

	/** Puts a value that is not a string into a row of strings (a row's children, for Gson). */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static void putObject(Map<String, String> row, String key, Object value) {
		((Map) row).put(key, value);
	}
}
