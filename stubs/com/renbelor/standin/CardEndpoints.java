// Backend stand-in: business cards (namecard/*) and the card-recognition server of the OCR vendor, read by tesseract-ocr.
package com.renbelor.standin;

import com.renbelor.standin.Backend.Fail;
import com.renbelor.standin.Backend.Handler;
import com.renbelor.standin.Backend.Req;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.renbelor.standin.Backend.ok;
import static com.renbelor.standin.Backend.page;

/**
 * Tables: "card" (a user's card holder, owner user_id), "card_send" (what a user sent, to a mobile or an
 * account) and "collect" (a card received: status "1" new, "2" accepted, "3" refused). A card sent to a
 * registered user (by mobile, or by the account that the card page shows) arrives in that user's
 * collect list; accepting it files a copy in the holder.
 */
final class CardEndpoints {

	private static final String[] CARD_FIELDS = { "real_name", "position", "mobile", "tel", "email", "address",
			"company_name", "weburl" };

	private CardEndpoints() {
	}

	static void register(Map<String, Handler> t) {
		t.put("namecard/add", r -> {
			Map<String, String> u = r.user();
			Map<String, String> row = new LinkedHashMap<String, String>();
			for (String f : CARD_FIELDS) {
				row.put(f, r.p(f));
			}
			fileCard(r.store, u, row);
			return ok("保存成功");
		});
		t.put("namecard/addones", r -> {
			Map<String, String> u = r.user();
			for (String one : r.p("ones").split("\\|")) {
				int dash = one.lastIndexOf('-');
				Map<String, String> row = new LinkedHashMap<String, String>();
				for (String f : CARD_FIELDS) {
					row.put(f, "");
				}
				row.put("real_name", dash < 0 ? one : one.substring(0, dash));
				row.put("mobile", dash < 0 ? "" : one.substring(dash + 1));
				fileCard(r.store, u, row);
			}
			return ok("导入成功");
		});
		t.put("namecard/list", r -> page(r, mine(r, "card", "user_id"), "rows"));
		t.put("namecard/get", r -> ok(own(r, "card", "user_id"), "ok"));
		t.put("namecard/modify", r -> {
			Map<String, String> card = own(r, "card", "user_id");
			for (String f : CARD_FIELDS) {
				if (!r.p(f).isEmpty()) {
					card.put(f, r.p(f));
				}
			}
			card.put("user_mobile", card.get("mobile"));
			return ok("修改成功");
		});

		// Sending my card: to a mobile number or to an account
		t.put("namecard/transfer", r -> {
			Map<String, String> u = r.user();
			String mobile = r.p("mobile"), account = r.p("user_com_no");
			Map<String, String> to = mobile.isEmpty() ? byAccount(r.store, account) : r.store.userByNameOrMobile(mobile);
			if (to == null && mobile.isEmpty()) {
				throw new Fail("0", "帐号不存在");
			}
			Map<String, String> sent = new LinkedHashMap<String, String>();
			sent.put("user_id", u.get("user_id"));
			sent.put("mobile", mobile);
			sent.put("user_com_no", account);
			r.store.add("card_send", sent);
			if (to != null) {
				Map<String, String> card = new LinkedHashMap<String, String>();
				card.put("user_id", to.get("user_id"));
				card.put("card_user_id", u.get("user_id"));
				card.put("real_name", first(u, "staff_name", "staff_nickname", "staff_username"));
				card.put("position", u.get("staff_post"));
				card.put("user_mobile", u.get("mobile"));
				card.put("mobile", u.get("mobile"));
				card.put("tel", u.get("company_tel"));
				card.put("email", first(u, "staff_email", "email"));
				card.put("weburl", "");
				card.put("company_name", u.get("company_name"));
				card.put("address", first(u, "staff_address", "company_address"));
				card.put("user_logo", u.get("uavatar"));
				card.put("status", "1");
				r.store.add("collect", card);
			}
			return ok("名片已发送");
		});
		t.put("namecard/sendListbyMobile", r -> page(r, sent(r, "mobile"), "rows"));
		t.put("namecard/sendListbyUsercomno", r -> page(r, sent(r, "user_com_no"), "rows"));

		// Received cards
		t.put("namecard/collectList", r -> page(r, mine(r, "collect", "user_id"), "rows"));
		t.put("namecard/getCollect", r -> ok(own(r, "collect", "user_id"), "ok"));
		t.put("namecard/accept", r -> {
			Map<String, String> card = own(r, "collect", "user_id");
			if ("1".equals(card.get("status"))) {
				Map<String, String> copy = new LinkedHashMap<String, String>(card);
				copy.remove("status");
				fileCard(r.store, r.user(), copy);
			}
			card.put("status", "2");
			return ok("已接受");
		});
		t.put("namecard/refuse", r -> {
			own(r, "collect", "user_id").put("status", "3");
			return ok("已忽略");
		});
		t.put("namecard/delete", r -> {
			r.store.rows("collect").remove(own(r, "collect", "user_id"));
			return ok("已删除");
		});

		// The OCR vendor's business-card recognition (api.gardanex.com/rt/ws/v1/ocr/bcard/recg)
		t.put("rt/ws/v1/ocr/bcard/recg", CardEndpoints::recognize);
	}

	/** Stores a card in the user's holder; card_user_id names the registered user with that mobile, else "0". */
	private static void fileCard(Store store, Map<String, String> owner, Map<String, String> row) {
		Map<String, String> holder = store.userByNameOrMobile(row.get("mobile") == null ? "" : row.get("mobile"));
		row.put("user_id", owner.get("user_id"));
		row.putIfAbsent("card_user_id", holder == null ? "0" : holder.get("user_id"));
		row.put("user_mobile", row.get("mobile"));
		row.putIfAbsent("user_logo", "");
		store.add("card", row);
	}

	/** The user whose account, as the card page shows it (company no, then staff no), is this one, or null. */
	private static Map<String, String> byAccount(Store store, String account) {
		for (Map<String, String> u : store.users()) {
			if (!account.isEmpty() && account.equals(u.get("company_no") + u.get("staff_no"))) {
				return u;
			}
		}
		return null;
	}

	/** The rows of table whose field is the logged-in user's id, newest first. */
	private static List<Map<String, String>> mine(Req r, String table, String field) {
		String uid = r.user().get("user_id");
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : r.store.newestFirst(table)) {
			if (uid.equals(row.get(field))) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** The user's row of table with the request's id, else "0" with a msg. */
	private static Map<String, String> own(Req r, String table, String field) {
		for (Map<String, String> row : mine(r, table, field)) {
			if (row.get("id").equals(r.p("id"))) {
				return row;
			}
		}
		throw new Fail("0", "名片不存在");
	}

	/** What the user sent to a mobile (key "mobile") or to an account (key "user_com_no"). */
	private static List<Map<String, String>> sent(Req r, String key) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : mine(r, "card_send", "user_id")) {
			if (!row.get(key).isEmpty()) {
				rows.add(row);
			}
		}
		return rows;
	}

	private static String first(Map<String, String> u, String... fields) {
		for (String f : fields) {
			if (u.get(f) != null && !u.get(f).isEmpty()) {
				return u.get(f);
			}
		}
		return "";
	}

	private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	private static final Pattern WEB = Pattern.compile("(https?://|www\\.)\\S+", Pattern.CASE_INSENSITIVE);
	private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");
	private static final Pattern TEL = Pattern.compile("\\+?[\\d()\\- ]{7,}");
	private static final Pattern TITLE = Pattern.compile("经理|总监|主管|主任|总裁|董事|工程师|顾问|manager|director|engineer"
			+ "|officer|president|consultant|sales|ceo|cto|cfo", Pattern.CASE_INSENSITIVE);
	private static final Pattern COMPANY = Pattern.compile("公司|集团|厂|co\\.|ltd|inc\\b|corp|company|group|limited",
			Pattern.CASE_INSENSITIVE);
	private static final Pattern ADDRESS = Pattern.compile("路|街|号|区|市|省|road|street|avenue|\\brd\\b|\\bst\\b|floor"
			+ "|building|district", Pattern.CASE_INSENSITIVE);
	private static final Pattern LABEL = Pattern.compile("^(tel|phone|mobile|mob|fax|e-?mail|web|add(ress)?|电话|手机|邮箱|"
			+ "网址|地址)\\s*[:：.]?\\s*", Pattern.CASE_INSENSITIVE);

	/**
	 * Reads the base64 "image" with tesseract and sorts its lines into the card's fields: "code" "0" and a
	 * list a field; "code" "1" when no text is read.
	 */
	private static Object recognize(Req r) {
		List<String> lines = new ArrayList<String>();
		try {
			File image = File.createTempFile("bcard", ".jpg");
			try {
				Files.write(image.toPath(), Base64.getMimeDecoder().decode(r.p("image")));
				// Page segmentation with orientation detection (psm 1): a card is read in any orientation.
				ProcessBuilder tesseract = new ProcessBuilder("tesseract", image.getPath(), "stdout", "--psm", "1");
				// One thread: on a busy machine tesseract's own threads slow it down by minutes.
				tesseract.environment().put("OMP_THREAD_LIMIT", "1");
				Process p = tesseract.redirectError(ProcessBuilder.Redirect.DISCARD).start();
				for (String line : new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
					if (!line.trim().isEmpty()) {
						lines.add(line.trim());
					}
				}
				p.waitFor();
			} finally {
				image.delete();
			}
		} catch (IOException | InterruptedException | IllegalArgumentException e) {
			lines.clear();
		}
		Map<String, Object> card = new LinkedHashMap<String, Object>();
		card.put("code", lines.isEmpty() ? "1" : "0");
		for (String field : new String[] { "name", "title", "mobile", "tel", "email", "addr", "comp", "web" }) {
			card.put(field, new ArrayList<String>());
		}
		for (String line : lines) {
			String value = LABEL.matcher(line).replaceFirst("");
			Matcher m;
			if ((m = EMAIL.matcher(value)).find()) {
				add(card, "email", m.group());
			} else if ((m = WEB.matcher(value)).find()) {
				add(card, "web", m.group());
			} else if ((m = MOBILE.matcher(value.replaceAll("[ -]", ""))).find()) {
				add(card, "mobile", m.group());
			} else if ((m = TEL.matcher(value)).find() && m.group().replaceAll("\\D", "").length() >= 7) {
				add(card, "tel", m.group().trim());
			} else if (COMPANY.matcher(value).find()) {
				add(card, "comp", value);
			} else if (TITLE.matcher(value).find()) {
				add(card, "title", value);
			} else if (ADDRESS.matcher(value).find()) {
				add(card, "addr", value);
			} else {
				add(card, "name", value);
			}
		}
		return card;
	}

	@SuppressWarnings("unchecked")
	private static void add(Map<String, Object> card, String field, String value) {
		((List<String>) card.get(field)).add(value);
	}
}
