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
			if (!r.p("money_date").matches("\\d{4}-\\d{2}-\\d{2}")) {
				throw new Fail("0", "日期格式不正确");
			}
			Map<String, Object> m = ok("ok");
			m.put("money", balance(r, r.p("money_date")));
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
