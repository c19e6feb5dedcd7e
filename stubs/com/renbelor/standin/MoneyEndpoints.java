// Backend stand-in: the money endpoints (deposit and recharge, guarantees and their unlocks, payments between parties, ensure-money); pay/wap stands in for the billing service and answers unpaid.
package com.renbelor.standin;

import com.renbelor.standin.Backend.Fail;
import com.renbelor.standin.Backend.Handler;
import com.renbelor.standin.Backend.Req;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.renbelor.standin.Backend.ok;
import static com.renbelor.standin.Backend.page;

/**
 * Deposit: the table "recharge" holds the credited recharges of each user (user_id, money_init,
 * money_date); the balance is their sum. Nothing adds to it here: pay/wap, the billing page, answers
 * unpaid.
 * Guarantees ("guarantee", with one "gpartner" row a party: money_init, money_last, is_sign) and their
 * unlocks ("gunlock", one "gupartner" row a party: money, to_party, is_sign) are kept per agreement and
 * party (the agreement's "partner" rows); a guarantee or unlock is settled when every party signed, an
 * unlock then takes its amounts off the guarantee's balances. Payments ("agreepay") go from the
 * caller's party to another party of the agreement.
 * Ensure-money ("agreemoney" type "1", one "moneyparty" row a party: money_out put up, money_last the
 * balance, money_in received, is_sign and the times) and its unlocks ("agreemoney" type "3" under
 * parent): a party takes getMoney out of its balance, transMoney of it going to transParty, once every
 * party confirmed. The author signs on saving; a modify resets the other parties' signs.
 */
final class MoneyEndpoints {

	/** Per pay type (1 UnionPay, 2 Alipay): the fee rate in percent, the least and the most amount. */
	private static final String[][] RATES = { { "1", "0", "1", "50000" }, { "2", "0.6", "1", "20000" } };

	private MoneyEndpoints() {
	}

	static void register(Map<String, Handler> t) {
		t.put("pay/getMoney", r -> {
			Map<String, Object> m = ok("ok");
			m.put("money", balance(r, "9999-12-31"));
			return m;
		});
		t.put("pay/queryMoney", r -> {
			Map<String, Object> m = ok("ok");
			m.put("money", balance(r, date(r.p("money_date"))));
			return m;
		});
		t.put("pay/list", r -> {
			String uid = r.user().get("user_id");
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			BigDecimal sum = BigDecimal.ZERO;
			for (Map<String, String> c : r.store.rows("recharge")) {
				if (uid.equals(c.get("user_id"))) {
					sum = sum.add(new BigDecimal(c.get("money_init")));
					Map<String, String> row = new LinkedHashMap<String, String>(c);
					row.put("money", money(sum));
					rows.add(0, row);
				}
			}
			return page(r, rows, "rows");
		});
		t.put("pay/rate", r -> {
			r.user();
			String[] rate = rate(r.p("type"));
			Map<String, Object> m = ok("ok");
			m.put("rate", rate[1]);
			m.put("min_money", rate[2]);
			m.put("max_money", rate[3]);
			return m;
		});
		// The billing service: no payment is taken here, so every order stays unpaid.
		t.put("pay/wap", r -> {
			r.user();
			rate(r.p("type"));
			throw new Fail("0", "未支付：" + r.p("money") + " 元的充值订单未完成支付");
		});

		// Guarantees: partner_list is "place|amount,..."
		t.put("guarantee/add", r -> {
			Map<String, String> a = AgreeEndpoints.agree(r, r.p("agree_id"));
			Map<String, String> me = me(r, a.get("id"));
			Map<String, String> g = new LinkedHashMap<String, String>();
			g.put("agree_id", a.get("id"));
			g.put("user_id", me.get("user_id"));
			g = r.store.add("guarantee", g);
			g.put("guarantee_id", g.get("id"));
			for (String[] e : entries(r.p("partner_list"), 2)) {
				Map<String, String> p = place(r, a.get("id"), e[0]);
				Map<String, String> gp = new LinkedHashMap<String, String>();
				gp.put("guarantee_id", g.get("id"));
				gp.put("agree_id", a.get("id"));
				for (String k : new String[] { "partner_id", "agree_party", "user_id", "company_name", "user_real_name" }) {
					gp.put(k, p.get(k));
				}
				gp.put("is_sign", "0");
				gp.put("sign_time", "");
				r.store.add("gpartner", gp);
			}
			return added(r, g, "gpartner", "guarantee_id", "money_init", "sign");
		});
		t.put("guarantee/list", r -> {
			me(r, AgreeEndpoints.agree(r, r.p("agree_id")).get("id"));
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, String> g : r.store.newestFirst("guarantee")) {
				if (g.get("agree_id").equals(r.p("agree_id"))) {
					rows.add(with(g, "gpartners", rowsOf(r, "gpartner", "guarantee_id", g.get("id"))));
				}
			}
			return list(r, rows);
		});
		t.put("guarantee/get", r -> {
			Map<String, String> g = guarantee(r, r.p("guarantee_id"));
			Map<String, Object> list = with(g, "partners", rowsOf(r, "gpartner", "guarantee_id", g.get("id")));
			list.put("agre_id", g.get("agree_id"));
			Map<String, Object> m = ok("ok");
			m.put("list", list);
			return m;
		});
		t.put("guarantee/modify", r -> change(r, guarantee(r, r.p("guarantee_id")), "gpartner", "guarantee_id",
				"money_init", "保存成功", "sign"));

		// Unlocks of a fully signed guarantee: partner_list is "place|amount|to place,..."
		t.put("guaranteeUnlock/add", r -> {
			Map<String, String> g = guarantee(r, r.p("guarantee_id"));
			List<Map<String, String>> gps = rowsOf(r, "gpartner", "guarantee_id", g.get("id"));
			for (Map<String, String> gp : gps) {
				if (!"1".equals(gp.get("is_sign"))) {
					throw new Fail("0", "担保尚未全部确认，不能解保");
				}
			}
			Map<String, String> u = new LinkedHashMap<String, String>();
			u.put("guarantee_id", g.get("id"));
			u.put("agree_id", g.get("agree_id"));
			u = r.store.add("gunlock", u);
			u.put("guarantee_unlock_id", u.get("id"));
			for (Map<String, String> gp : gps) {
				Map<String, String> up = new LinkedHashMap<String, String>(gp);
				up.put("guarantee_unlock_id", u.get("id"));
				up.put("money", "0.00");
				up.put("to_party", gp.get("agree_party"));
				up.put("is_sign", "0");
				r.store.add("gupartner", up);
			}
			return added(r, u, "gupartner", "guarantee_unlock_id", "money", "is_sign");
		});
		t.put("guaranteeUnlock/list", r -> {
			guarantee(r, r.p("guarantee_id"));
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, String> u : r.store.newestFirst("gunlock")) {
				if (u.get("guarantee_id").equals(r.p("guarantee_id"))) {
					rows.add(with(u, "gupartners", rowsOf(r, "gupartner", "guarantee_unlock_id", u.get("id"))));
				}
			}
			return list(r, rows);
		});
		t.put("guaranteeUnlock/get", r -> {
			Map<String, String> u = unlock(r);
			Map<String, Object> m = ok("ok");
			m.put("info", with(u, "partners", rowsOf(r, "gupartner", "guarantee_unlock_id", u.get("id"))));
			return m;
		});
		t.put("guaranteeUnlock/modify", r -> change(r, unlock(r), "gupartner", "guarantee_unlock_id", "money", "保存成功",
				"is_sign"));

		// Payments from the caller's party to the party at place "party"
		t.put("agreePay/add", r -> {
			Map<String, String> a = AgreeEndpoints.agree(r, r.p("agree_id"));
			Map<String, String> me = me(r, a.get("id")), to = place(r, a.get("id"), r.p("party"));
			if (to.get("user_id").equals(me.get("user_id"))) {
				throw new Fail("0", "不能向自己支付");
			}
			Map<String, String> pay = new LinkedHashMap<String, String>();
			pay.put("agree_id", a.get("id"));
			pay.put("out_partner_id", me.get("id"));
			pay.put("in_partner_id", to.get("partner_id"));
			pay.put("money", amount(r.p("money")));
			pay.put("money_date", date(r.p("money_date")));
			pay.put("content", r.p("remark"));
			pay.put("guarantee_id", "0");
			Map<String, Object> m = ok("支付成功");
			m.put("id", r.store.add("agreepay", pay).get("id"));
			return m;
		});
		t.put("agreePay/getList", r -> {
			me(r, AgreeEndpoints.agree(r, r.p("agree_id")).get("id"));
			return page(r, rowsOf(r, "agreepay", "agree_id", r.p("agree_id")), "result");
		});
		t.put("agreePay/get", r -> {
			Map<String, String> pay = row(r, "agreepay", r.p("id"));
			me(r, pay.get("agree_id"));
			return ok(pay, "ok");
		});

		// The parties of an agreement (type 1, id the agreement) or of an ensure-money agreement (type 2,
		// id it or one of its unlocks), with the caller's (is_me) and each party's balance; for the
		// agreement's author or its parties
		t.put("agree/getPartners", r -> {
			String uid = r.user().get("user_id");
			Map<String, String> money = "2".equals(r.p("type")) ? ensure(r, row(r, "agreemoney", r.p("id"))) : null;
			Map<String, String> a = AgreeEndpoints.agree(r, money == null ? r.p("id") : money.get("agree_id"));
			String agreeId = a.get("id");
			if (!uid.equals(a.get("user_id"))) {
				me(r, agreeId);
			}
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			for (Map<String, String> p : AgreeEndpoints.partners(r, agreeId)) {
				Map<String, String> mp = money == null ? null : party(r, money, p.get("agree_party"));
				if (money == null || mp != null) {
					Map<String, String> row = new LinkedHashMap<String, String>(p);
					row.put("partner_id", p.get("id"));
					row.put("is_me", uid.equals(p.get("user_id")) ? "1" : "0");
					row.put("money_last", mp == null ? "0.00" : mp.get("money_last"));
					list.add(row);
				}
			}
			Map<String, Object> m = ok("ok");
			m.put("list", list);
			return m;
		});

		// Ensure-money: partner_list is "place|amount|date,..."
		t.put("agreeMoney/add", r -> {
			Map<String, String> a = AgreeEndpoints.agree(r, r.p("agree_id"));
			String place = me(r, a.get("id")).get("agree_party");
			Map<String, String> money = new LinkedHashMap<String, String>();
			money.put("agree_id", a.get("id"));
			money.put("type", "1");
			money.put("parent", "");
			money = r.store.add("agreemoney", money);
			try {
				for (String[] e : entries(r.p("partner_list"), 3)) {
					place(r, a.get("id"), e[0]);
					Map<String, String> mp = new LinkedHashMap<String, String>();
					mp.put("money_id", money.get("id"));
					mp.put("agree_party", e[0]);
					mp.put("money_in", "0.00");
					r.store.add("moneyparty", mp);
				}
				return saveMoney(r, money, place, "添加成功");
			} catch (Fail f) {
				throw undo(r, money, f);
			}
		});
		t.put("agreeMoney/list", r -> {
			boolean unlocks = "2".equals(r.p("type"));
			String agreeId = unlocks ? row(r, "agreemoney", r.p("agree_id")).get("agree_id") : r.p("agree_id");
			String place = me(r, AgreeEndpoints.agree(r, agreeId).get("id")).get("agree_party");
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (Map<String, String> money : r.store.newestFirst("agreemoney")) {
				if (unlocks ? money.get("parent").equals(r.p("agree_id")) : money.get("agree_id").equals(agreeId) && money.get("parent").isEmpty()) {
					rows.add(summary(r, money, place));
				}
			}
			if (rows.isEmpty()) {
				return Backend.status("107", "暂无记录");
			}
			Map<String, Object> m = ok("ok");
			m.put("list", with(new LinkedHashMap<String, String>(), "rows", rows));
			return m;
		});
		t.put("agreeMoney/get", r -> {
			Map<String, String> money = row(r, "agreemoney", r.p("money_id"));
			Map<String, String> mine = party(r, money, me(r, money.get("agree_id")).get("agree_party"));
			if (mine != null && mine.get("my_view_time").isEmpty()) {
				mine.put("my_view_time", Store.now());
			}
			List<Map<String, String>> parties = rowsOf(r, "moneyparty", "money_id", money.get("id"));
			Map<String, Object> list = with(money, "rows", parties);
			list.put("records", parties);
			list.put("attachment_list", AgreeEndpoints.attachments(r, money));
			list.put("is_sign", signed(r, money) ? "1" : "0");
			Map<String, Object> m = ok("ok");
			m.put("list", list);
			return m;
		});
		t.put("agreeMoney/apply", r -> {
			Map<String, String> money = row(r, "agreemoney", r.p("money_id"));
			Map<String, String> mine = party(r, money, me(r, money.get("agree_id")).get("agree_party"));
			if ("sign".equals(r.p("type")) && (mine == null || "1".equals(mine.get("is_sign")))) {
				throw new Fail("0", mine == null ? "您不是该保证金协议的协议方" : "您已确认");
			}
			if ("edit".equals(r.p("type")) && signed(r, money)) {
				throw new Fail("0", "各方已确认，不能修改");
			}
			return ok("ok");
		});
		t.put("agreeMoney/confirm", r -> {
			Map<String, String> money = row(r, "agreemoney", r.p("money_id"));
			Map<String, String> mine = party(r, money, me(r, money.get("agree_id")).get("agree_party"));
			if (mine == null || "1".equals(mine.get("is_sign"))) {
				throw new Fail("0", mine == null ? "您不是该保证金协议的协议方" : "您已确认");
			}
			sign(r, money, mine);
			return ok("确认成功");
		});
		t.put("agreeMoney/modify", r -> {
			Map<String, String> money = row(r, "agreemoney", r.p("money_id"));
			String place = me(r, money.get("agree_id")).get("agree_party");
			if (signed(r, money)) {
				throw new Fail("0", "各方已确认，不能修改");
			}
			return saveMoney(r, money, place, "修改成功");
		});

		// Ensure-money unlocks: party_id takes money_in out of its balance, trans_money of it going to trans_id
		t.put("agreeMoney/addUnlock", r -> {
			Map<String, String> money = row(r, "agreemoney", r.p("money_id"));
			String place = me(r, money.get("agree_id")).get("agree_party");
			if (!money.get("parent").isEmpty() || !signed(r, money)) {
				throw new Fail("0", "保证金协议尚未全部确认，不能解锁");
			}
			Map<String, String> unlock = new LinkedHashMap<String, String>();
			unlock.put("agree_id", money.get("agree_id"));
			unlock.put("type", "3");
			unlock.put("parent", money.get("id"));
			unlock.put("unlock_from", money.get("id"));
			unlock.put("unlock_type", "3");
			unlock = r.store.add("agreemoney", unlock);
			for (Map<String, String> p : rowsOf(r, "moneyparty", "money_id", money.get("id"))) {
				Map<String, String> up = new LinkedHashMap<String, String>();
				up.put("money_id", unlock.get("id"));
				up.put("agree_party", p.get("agree_party"));
				up.put("money_in", "0.00");
				up.put("money_out", "0.00");
				up.put("money_last", p.get("money_last"));
				up.put("money_date", p.get("money_date"));
				r.store.add("moneyparty", up);
			}
			try {
				return saveUnlock(r, unlock, place, "添加成功");
			} catch (Fail f) {
				throw undo(r, unlock, f);
			}
		});
		t.put("agreeMoney/modifyUnlock", r -> {
			Map<String, String> unlock = row(r, "agreemoney", r.p("money_id"));
			String place = me(r, unlock.get("agree_id")).get("agree_party");
			if (unlock.get("parent").isEmpty() || signed(r, unlock)) {
				throw new Fail("0", "各方已确认，不能修改");
			}
			return saveUnlock(r, unlock, place, "修改成功");
		});
	}

	/** The caller's party row in the agreement, else "0". */
	static Map<String, String> me(Req r, String agreeId) {
		Map<String, String> me = AgreeEndpoints.partner(r, agreeId, r.user().get("user_id"));
		if (me == null) {
			throw new Fail("0", "您不是协议方");
		}
		return me;
	}

	/** A copy of the agreement's party at this place (agree_party), with partner_id, else "0". */
	static Map<String, String> place(Req r, String agreeId, String place) {
		for (Map<String, String> p : AgreeEndpoints.partners(r, agreeId)) {
			if (p.get("agree_party").equals(place)) {
				Map<String, String> copy = new LinkedHashMap<String, String>(p);
				copy.put("partner_id", p.get("id"));
				copy.putIfAbsent("user_real_name", p.get("user_realname"));
				return copy;
			}
		}
		throw new Fail("0", "协议方不存在");
	}

	/** The row of this id in the table, else "107". */
	static Map<String, String> row(Req r, String table, String id) {
		for (Map<String, String> row : r.store.rows(table)) {
			if (row.get("id").equals(id)) {
				return row;
			}
		}
		throw new Fail("107", "记录不存在");
	}

	/** The table's rows whose key holds value, oldest first. */
	static List<Map<String, String>> rowsOf(Req r, String table, String key, String value) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : r.store.rows(table)) {
			if (value.equals(row.get(key))) {
				rows.add(row);
			}
		}
		return rows;
	}

	private static Map<String, String> guarantee(Req r, String id) {
		Map<String, String> g = row(r, "guarantee", id);
		me(r, g.get("agree_id"));
		return g;
	}

	private static Map<String, String> unlock(Req r) {
		Map<String, String> u = row(r, "gunlock", r.p("guarantee_unlock_id"));
		me(r, u.get("agree_id"));
		return u;
	}

	private static Map<String, Object> with(Map<String, String> row, String key, Object value) {
		Map<String, Object> m = new LinkedHashMap<String, Object>(row);
		m.put(key, value);
		return m;
	}

	private static Map<String, Object> list(Req r, List<Map<String, Object>> rows) {
		if (rows.isEmpty()) {
			return Backend.status("107", "暂无记录");
		}
		Map<String, Object> m = ok("ok");
		m.put("rows", rows);
		return m;
	}

	/** "a|b|c,..." split into entries of at least n fields. */
	static List<String[]> entries(String list, int n) {
		List<String[]> entries = new ArrayList<String[]>();
		for (String e : list.split(",")) {
			String[] f = e.split("\\|");
			if (f.length < n) {
				throw new Fail("0", "请输入金额");
			}
			entries.add(f);
		}
		return entries;
	}

	/** A non-negative amount with two decimals, else "0". */
	static String amount(String money) {
		try {
			BigDecimal m = new BigDecimal(money);
			if (m.signum() >= 0) {
				return money(m);
			}
		} catch (NumberFormatException e) {
			// refused below
		}
		throw new Fail("0", "金额格式不正确");
	}

	static String date(String date) {
		if (!date.matches("\\d{4}-\\d{2}-\\d{2}")) {
			throw new Fail("0", "日期格式不正确");
		}
		return date;
	}

	/**
	 * Saves what the caller sent to a guarantee or unlock: the note, the date, and for each listed party
	 * its amount (and the party it goes to); the caller's own party signs when the flag is "1". Amounts
	 * are fixed once a party signed. When every party signed, an unlock takes its amounts off the
	 * balances of the guarantee.
	 */
	private static Map<String, Object> change(Req r, Map<String, String> head, String table, String key,
			String amountField, String msg, String flag) {
		List<Map<String, String>> parties = rowsOf(r, table, key, head.get("id"));
		Map<String, String> me = null;
		boolean signed = false;
		for (Map<String, String> p : parties) {
			signed |= "1".equals(p.get("is_sign"));
			if (p.get("user_id").equals(r.user().get("user_id"))) {
				me = p;
			}
		}
		if (me == null) {
			throw new Fail("0", "您不是该担保的担保方");
		}
		// checked first, then kept: a refused change leaves the rows as they were
		BigDecimal sum = BigDecimal.ZERO;
		Map<Map<String, String>, String[]> changes = new LinkedHashMap<Map<String, String>, String[]>();
		for (String[] e : entries(r.p("partner_list"), 2)) {
			Map<String, String> p = null;
			for (Map<String, String> candidate : parties) {
				p = candidate.get("agree_party").equals(e[0]) ? candidate : p;
			}
			if (p == null) {
				throw new Fail("0", "协议方不存在");
			}
			BigDecimal money = new BigDecimal(amount(e[1]));
			if (signed && money.compareTo(new BigDecimal(p.get(amountField))) != 0) {
				throw new Fail("0", "已有协议方确认，金额不可修改");
			}
			String to = e[0];
			if (table.equals("gupartner")) {
				if (money.compareTo(new BigDecimal(row(r, "gpartner", gpartnerId(r, head, e[0])).get("money_last"))) > 0) {
					throw new Fail("0", "解保金额不能大于担保余额");
				}
				if (signed) {
					to = p.get("to_party");
				} else if (e.length > 2 && !"null".equals(e[2])) {
					to = place(r, head.get("agree_id"), e[2]).get("agree_party");
				}
			}
			changes.put(p, new String[] { money(money), to });
			sum = sum.add(money);
		}
		if (sum.signum() <= 0) {
			throw new Fail("0", "请输入金额");
		}
		for (Map.Entry<Map<String, String>, String[]> c : changes.entrySet()) {
			c.getKey().put(amountField, c.getValue()[0]);
			c.getKey().put(table.equals("gupartner") ? "to_party" : "money_last", table.equals("gupartner") ? c.getValue()[1]
					: c.getValue()[0]);
		}
		if (!r.p("content").isEmpty() || !signed) {
			head.put("content", r.p("content"));
		}
		if (head.get("guarantee_unlock_id") == null && !r.p("money_date").isEmpty()) {
			head.put("money_date", date(r.p("money_date")));
		}
		head.put("update_time", Store.now());
		if ("1".equals(r.p(flag)) && !"1".equals(me.get("is_sign"))) {
			me.put("is_sign", "1");
			me.put("sign_time", Store.now());
			if (table.equals("gupartner") && rowsOf(r, table, key, head.get("id")).stream().allMatch(p -> "1".equals(p.get("is_sign")))) {
				for (Map<String, String> p : parties) {
					Map<String, String> gp = row(r, "gpartner", gpartnerId(r, head, p.get("agree_party")));
					gp.put("money_last", money(new BigDecimal(gp.get("money_last")).subtract(new BigDecimal(p.get("money")))));
				}
			}
		}
		Map<String, Object> m = ok(msg);
		m.put("id", head.get("id"));
		return m;
	}

	/** change() on a guarantee or unlock just added, which is taken back when change() refuses. */
	private static Map<String, Object> added(Req r, Map<String, String> head, String table, String key,
			String amountField, String flag) {
		try {
			return change(r, head, table, key, amountField, "添加成功", flag);
		} catch (Fail f) {
			r.store.rows(key.equals("guarantee_id") ? "guarantee" : "gunlock").remove(head);
			r.store.rows(table).removeIf(p -> head.get("id").equals(p.get(key)));
			throw f;
		}
	}

	/** Takes back an ensure-money agreement or unlock whose saving was refused. */
	private static Fail undo(Req r, Map<String, String> money, Fail f) {
		r.store.rows("agreemoney").remove(money);
		r.store.rows("moneyparty").removeIf(p -> p.get("money_id").equals(money.get("id")));
		return f;
	}

	/** The ensure-money agreement itself, or the one an unlock belongs to. */
	private static Map<String, String> ensure(Req r, Map<String, String> money) {
		return money.get("parent").isEmpty() ? money : row(r, "agreemoney", money.get("parent"));
	}

	/** The ensure-money (or unlock) row of the party at this place, or null. */
	private static Map<String, String> party(Req r, Map<String, String> money, String place) {
		for (Map<String, String> p : rowsOf(r, "moneyparty", "money_id", money.get("id"))) {
			if (p.get("agree_party").equals(place)) {
				return p;
			}
		}
		return null;
	}

	private static boolean signed(Req r, Map<String, String> money) {
		return rowsOf(r, "moneyparty", "money_id", money.get("id")).stream().allMatch(p -> "1".equals(p.get("is_sign")));
	}

	/** The party signs; when every party has, an unlock moves its amounts on the ensure-money agreement. */
	private static void sign(Req r, Map<String, String> money, Map<String, String> party) {
		party.put("is_sign", "1");
		party.put("my_sign_time", Store.now());
		if (!money.get("parent").isEmpty() && signed(r, money)) {
			Map<String, String> ensure = ensure(r, money), from = party(r, ensure, money.get("getParty")),
					to = party(r, ensure, money.get("transParty"));
			BigDecimal out = new BigDecimal(money.get("getMoney"));
			if (out.compareTo(new BigDecimal(from.get("money_last"))) > 0) {
				throw new Fail("0", "取资金额不能大于余额");
			}
			from.put("money_last", money(new BigDecimal(from.get("money_last")).subtract(out)));
			from.put("my_unlock_time", Store.now());
			to.put("money_in", money(new BigDecimal(to.get("money_in")).add(new BigDecimal(money.get("transMoney")))));
		}
	}

	/** Every party's row unsigned but the saver's, who signs; the times start on the first save. */
	private static void resign(Req r, Map<String, String> money, String place) {
		for (Map<String, String> p : rowsOf(r, "moneyparty", "money_id", money.get("id"))) {
			p.putIfAbsent("my_create_time", Store.now());
			for (String k : new String[] { "my_view_time", "my_sign_time", "my_unlock_time" }) {
				p.putIfAbsent(k, "");
			}
			p.put("user_id", place(r, money.get("agree_id"), p.get("agree_party")).get("user_id"));
			p.put("my_update_time", Store.now());
			p.put("is_sign", "0");
			p.put("my_sign_time", "");
		}
		money.put("content", r.p("content"));
		money.put("content_self", r.p("content_self"));
		money.put("update_time", Store.now());
		Map<String, String> mine = party(r, money, place);
		if (mine == null) {
			throw new Fail("0", "您不是该保证金协议的协议方");
		}
		sign(r, money, mine);
	}

	private static Map<String, Object> saveMoney(Req r, Map<String, String> money, String place, String msg) {
		BigDecimal sum = BigDecimal.ZERO;
		List<String[]> entries = entries(r.p("partner_list"), 3);
		for (String[] e : entries) {
			if (party(r, money, e[0]) == null) {
				throw new Fail("0", "协议方不存在");
			}
			e[1] = amount(e[1]);
			e[2] = date(e[2]);
			sum = sum.add(new BigDecimal(e[1]));
		}
		if (sum.signum() <= 0) {
			throw new Fail("0", "出账金额需大于 0");
		}
		if (party(r, money, place) == null) {
			throw new Fail("0", "您不是该保证金协议的协议方");
		}
		for (String[] e : entries) {
			Map<String, String> p = party(r, money, e[0]);
			p.put("money_out", e[1]);
			p.put("money_last", e[1]);
			p.put("money_date", e[2]);
		}
		money.put("money_date", entries.get(0)[2]);
		money.put("attachment_list", r.p("attachment_list"));
		resign(r, money, place);
		Map<String, Object> m = ok(msg);
		m.put("id", money.get("id"));
		return m;
	}

	private static Map<String, Object> saveUnlock(Req r, Map<String, String> unlock, String place, String msg) {
		Map<String, String> from = party(r, unlock, r.p("party_id")), to = party(r, unlock, r.p("trans_id"));
		BigDecimal out = new BigDecimal(amount(r.p("money_in"))), trans = new BigDecimal(amount(r.p("trans_money")));
		if (from == null || to == null || from == to) {
			throw new Fail("0", "资金转移双方不能相同");
		}
		if (out.signum() <= 0 || out.compareTo(new BigDecimal(party(r, ensure(r, unlock), from.get("agree_party")).get("money_last"))) > 0) {
			throw new Fail("0", "取资金额需大于 0 且不能大于余额");
		}
		if (trans.compareTo(out) > 0) {
			throw new Fail("0", "获取资金额度不能大于取资额度");
		}
		if (party(r, unlock, place) == null) {
			throw new Fail("0", "您不是该保证金协议的协议方");
		}
		for (Map<String, String> p : rowsOf(r, "moneyparty", "money_id", unlock.get("id"))) {
			p.put("money_out", "0.00");
			p.put("money_in", "0.00");
		}
		unlock.put("getParty", from.get("agree_party"));
		unlock.put("getMoney", money(out));
		unlock.put("transParty", to.get("agree_party"));
		unlock.put("transMoney", money(trans));
		unlock.put("trans_content", label(from.get("agree_party")) + "取资 " + money(out) + " 元，其中 " + money(trans) + " 元转给"
				+ label(to.get("agree_party")));
		from.put("money_out", money(out));
		to.put("money_in", money(trans));
		resign(r, unlock, place);
		Map<String, Object> m = ok(msg);
		m.put("id", unlock.get("id"));
		return m;
	}

	/** A party's name by its place: 甲方, 乙方, 丙方, 丁方, then 第N方. */
	private static String label(String place) {
		int i = Integer.parseInt(place);
		return i < 4 ? "甲乙丙丁".charAt(i) + "方" : "第" + (i + 1) + "方";
	}

	/** A list row (bean Rows) of an ensure-money agreement or unlock, seen by the party at place. */
	private static Map<String, String> summary(Req r, Map<String, String> money, String place) {
		BigDecimal in = BigDecimal.ZERO, out = BigDecimal.ZERO, last = BigDecimal.ZERO;
		int unsigned = 0;
		for (Map<String, String> p : rowsOf(r, "moneyparty", "money_id", money.get("id"))) {
			in = in.add(new BigDecimal(p.get("money_in")));
			out = out.add(new BigDecimal(p.get("money_out")));
			last = last.add(new BigDecimal(p.get("money_last")));
			unsigned += "1".equals(p.get("is_sign")) ? 0 : 1;
		}
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("agree_money_id", money.get("id"));
		row.put("type", money.get("type"));
		row.put("money_in", money(in));
		row.put("money_out", money(out));
		row.put("total_last", money(last));
		Map<String, String> mine = party(r, money, place);
		row.put("money_last", mine == null ? "0.00" : mine.get("money_last"));
		row.put("agree_party", place);
		row.put("content_self", money.get("content_self"));
		row.put("money_date", String.valueOf(money.get("money_date")));
		row.put("update_time", money.get("update_time"));
		row.put("is_sign", unsigned == 0 ? "1" : "0");
		row.put("money_times", String.valueOf(unsigned));
		row.put("money_son_times", String.valueOf(rowsOf(r, "agreemoney", "parent", money.get("id")).size()));
		return row;
	}

	/** The id of the guarantee's row for the party at this place. */
	private static String gpartnerId(Req r, Map<String, String> unlock, String place) {
		for (Map<String, String> gp : rowsOf(r, "gpartner", "guarantee_id", unlock.get("guarantee_id"))) {
			if (gp.get("agree_party").equals(place)) {
				return gp.get("id");
			}
		}
		throw new Fail("0", "协议方不存在");
	}

	private static String[] rate(String type) {
		for (String[] rate : RATES) {
			if (rate[0].equals(type)) {
				return rate;
			}
		}
		throw new Fail("0", "不支持的支付方式");
	}

	/** The sum of the user's recharges dated up to date (yyyy-MM-dd), with two decimals. */
	private static String balance(Req r, String date) {
		String uid = r.user().get("user_id");
		BigDecimal sum = BigDecimal.ZERO;
		for (Map<String, String> c : r.store.rows("recharge")) {
			if (uid.equals(c.get("user_id")) && c.get("money_date").compareTo(date) <= 0) {
				sum = sum.add(new BigDecimal(c.get("money_init")));
			}
		}
		return money(sum);
	}

	static String money(BigDecimal amount) {
		return amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}
}
