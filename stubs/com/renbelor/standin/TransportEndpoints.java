// Backend stand-in: the transport endpoints (cargo and truck markets, publishing, records, taking orders, truck owners).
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
 * Table "cargo" holds what appCargo/add publishes (the app's "find a car" form), table "truck" what
 * appTruck/add publishes (its "find goods" form). The markets (cargoMarket/*, truckMarket/*) show every
 * user's rows, the records (appCargo/list, appTruck/list) the user's own. Taking an order
 * (app/orderCargo, truck/order) makes an agreement between the publisher and the taker, who is then the
 * row's service side: its followed list (is_focus=1) and the one who may set service_is_sign and
 * service_remark through the market's modify. Status "0" open, "1" taken.
 */
final class TransportEndpoints {

	private TransportEndpoints() {
	}

	static void register(Map<String, Handler> t) {
		for (String table : new String[] { "cargo", "truck" }) {
			String app = "cargo".equals(table) ? "appCargo/" : "appTruck/";
			String market = table + "Market/";
			t.put(app + "add", r -> {
				Map<String, String> u = r.user();
				Map<String, String> row = new LinkedHashMap<String, String>();
				row.put("user_id", u.get("user_id"));
				row.put("company_id", u.get("company_id"));
				row.put("company_name", u.get("company_name"));
				row.put("real_name", u.get("staff_name"));
				row.put("tel", u.get("mobile"));
				row.put("send_tel", u.get("mobile"));
				row.put("status", "0");
				row.put("agree_id", "0");
				row.put("agree_num", "0");
				row.put("service_user_id", "");
				row = r.store.add(table, fill(r, row));
				Map<String, Object> m = ok("发布成功");
				m.put("id", row.get("id"));
				return m;
			});
			t.put(app + "modify", r -> {
				Map<String, String> row = find(r, table);
				if (!row.get("user_id").equals(r.user().get("user_id"))) {
					throw new Fail("0", "只有发布人可以修改");
				}
				fill(r, row).put("update_time", Store.now());
				return ok("修改成功");
			});
			t.put(app + "get", r -> detail(r, table));
			t.put(market + "get", r -> detail(r, table));
			t.put(app + "list", r -> {
				String uid = r.user().get("user_id");
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (Map<String, String> row : r.store.newestFirst(table)) {
					if (uid.equals(row.get("user_id")) && ("all".equals(r.p("status")) || Endpoints.matches(r, row, "status"))) {
						rows.add(listed(r, row));
					}
				}
				return page(r, rows, "result");
			});
			t.put(market + "list", r -> {
				String uid = r.user().get("user_id");
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (Map<String, String> row : r.store.newestFirst(table)) {
					if (Endpoints.matches(r, row, "id", "truck_type", "status", "length", "~title", "~company_name")
							&& within(r, row, "send_area") && within(r, row, "receive_area")
							&& (!"1".equals(r.p("is_focus")) || uid.equals(row.get("service_user_id")))) {
						rows.add(listed(r, row));
					}
				}
				return page(r, rows, "result");
			});
			t.put(market + "modify", r -> {
				Map<String, String> row = find(r, table);
				if (!r.user().get("user_id").equals(row.get("service_user_id"))) {
					throw new Fail("0", "只有接单方可以修改");
				}
				row.put("service_is_sign", "1".equals(r.p("service_is_sign")) ? "1" : "0");
				row.put("service_remark", r.p("service_remark"));
				row.put("update_time", Store.now());
				return ok("修改成功");
			});
		}
		t.put("app/orderCargo", r -> order(r, "cargo"));
		t.put("truck/order", r -> order(r, "truck"));
		// The publish server's list of truck owners: the open trucks in the chosen places and search, each named by its owner
		t.put("app/truckList", r -> {
			r.user();
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (Map<String, String> row : r.store.newestFirst("truck")) {
				if ((!"0".equals(r.p("is_service")) || "0".equals(row.get("status")))
						&& Endpoints.matches(r, row, "id", "length", "~title", "~company_name")
						&& within(r, row, "send_area") && within(r, row, "receive_area")) {
					Map<String, String> owner = listed(r, row);
					owner.put("service_real_name", row.get("real_name"));
					rows.add(owner);
				}
			}
			return page(r, rows, "result");
		});
	}

	/** Takes the fields that the form sent into the row and works out its titles and areas from them. */
	private static Map<String, String> fill(Req r, Map<String, String> row) {
		r.params.forEach((k, v) -> {
			if (!k.equals("sid") && !k.equals("username") && !k.equals("id") && v != null) {
				row.put(k, v.trim());
			}
		});
		row.put("display_title", row.getOrDefault("title", ""));
		row.put("summary", row.getOrDefault("description", ""));
		for (String side : new String[] { "send", "receive" }) {
			String names = row.getOrDefault(side + "_names", "");
			// the area's names from the country down, and its id link in the area table
			row.put(side + "_area_names", names.isEmpty() ? "" : "中国," + names);
			String link = "";
			for (String name : names.split(",")) {
				for (Map<String, Object> area : areas(r, "0")) {
					if (name.equals(area.get("name"))) {
						link = String.valueOf(area.get("id_link"));
					}
				}
			}
			row.put(side + "_area", link);
		}
		return row;
	}

	/** Every area of the seeded tree under parent, flattened. */
	private static List<Map<String, Object>> areas(Req r, String parent) {
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : AgreeEndpoints.tree(r, "area", parent)) {
			all.add(a);
			all.addAll(areas(r, String.valueOf(a.get("id"))));
		}
		return all;
	}

	/** An area filter (an id link) takes the rows whose area is that area or lies within it. */
	private static boolean within(Req r, Map<String, String> row, String field) {
		String want = r.p(field), have = row.get(field) + ",";
		return want.isEmpty() || have.startsWith(want + ",");
	}

	private static Map<String, String> find(Req r, String table) {
		for (Map<String, String> row : r.store.rows(table)) {
			if (row.get("id").equals(r.p("id"))) {
				return row;
			}
		}
		throw new Fail("107", "信息不存在");
	}

	/** A row as the lists show it: its photo's address and its pictures. */
	private static Map<String, String> listed(Req r, Map<String, String> row) {
		Map<String, String> copy = new LinkedHashMap<String, String>(row);
		List<Map<String, String>> image = attachments(r, row.get("pid"));
		copy.put("photo", image.isEmpty() ? null : image.get(0).get("attachment_url"));
		LetterEndpoints.putObject(copy, "image", image);
		return copy;
	}

	/** The row under "info", with its photo under "image" and its voice files under "audio". */
	private static Map<String, Object> detail(Req r, String table) {
		r.user();
		Map<String, String> row = find(r, table);
		Map<String, Object> info = new LinkedHashMap<String, Object>(row);
		info.put("image", attachments(r, row.get("pid")));
		info.put("audio", attachments(r, row.get("aids")));
		Map<String, Object> m = ok("ok");
		m.put("info", info);
		return m;
	}

	/** The uploaded attachments of a comma-separated id list. */
	private static List<Map<String, String>> attachments(Req r, String ids) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (String id : String.valueOf(ids).split(",")) {
			for (Map<String, String> a : r.store.rows("attachment")) {
				if (a.get("id").equals(id.trim())) {
					list.add(a);
				}
			}
		}
		return list;
	}

	/** The user takes the open row: an agreement between publisher and taker, the taker its service side. */
	private static Map<String, Object> order(Req r, String table) {
		Map<String, String> u = r.user();
		Map<String, String> row = find(r, table);
		if (u.get("user_id").equals(row.get("user_id"))) {
			throw new Fail("0", "不能接自己发布的单");
		}
		if (!"0".equals(row.get("status"))) {
			throw new Fail("0", "已被接单");
		}
		Map<String, String> a = AgreeEndpoints.newAgree(row, row.get("title"), row.get("description"), "");
		a = r.store.add("agree", a);
		AgreeEndpoints.addPartner(r, a, "1", row.get("user_id"));
		AgreeEndpoints.addPartner(r, a, "2", u.get("user_id"));
		row.put("agree_id", a.get("id"));
		row.put("agree_num", String.valueOf(Integer.parseInt(row.get("agree_num")) + 1));
		row.put("status", "1");
		row.put("service_user_id", u.get("user_id"));
		row.put("service_company_id", u.get("company_id"));
		row.put("service_real_name", u.get("staff_name"));
		Map<String, Object> m = ok("接单成功");
		m.put("agree_id", a.get("id"));
		return m;
	}
}
