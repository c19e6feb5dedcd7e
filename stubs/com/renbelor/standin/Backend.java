// Backend stand-in: a loopback HTTP server in place of the app's own servers (see Endpoints for what it answers).
package com.renbelor.standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Answers "http://127.0.0.1:PORT/HOST/PATH" (what IConstant.server makes of "https://HOST/PATH") from the
 * route table: a route "HOST/PATH" is looked up first, then "PATH" alone. Parameters come from the query
 * and from a form-encoded (or JSON, or multipart) body; the session id is the "sid" parameter, a "sid" header or cookie.
 */
public class Backend {

	/** One endpoint: returns a map (sent as JSON), a byte[] (sent as a PNG image) or an Upload (sent as it came). */
	public interface Handler {
		Object handle(Req r);
	}

	/** Thrown by a handler to answer {"status": status, "msg": msg}. */
	public static class Fail extends RuntimeException {
		final String status;

		public Fail(String status, String msg) {
			super(msg);
			this.status = status;
		}
	}

	/** A file part of a multipart body: its file name, content type and bytes. */
	public static class Upload {
		public final String name, type;
		public final byte[] data;

		public Upload(String name, String type, byte[] data) {
			this.name = name;
			this.type = type;
			this.data = data;
		}
	}

	static final Map<String, Handler> ROUTES = new HashMap<String, Handler>();
	static {
		Endpoints.register(ROUTES);
	}

	private final Store store = new Store();
	private HttpServer server;

	public static Backend start(int port) throws IOException {
		Backend b = new Backend();
		b.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		b.server.createContext("/", b::serve);
		b.server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend-standin");
			t.setDaemon(true);
			return t;
		}));
		b.server.start();
		return b;
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public Store store() {
		return store;
	}

	public void stop() {
		server.stop(0);
	}

	/** Usage: Backend PORT [USERNAME:PASSWORD ...] registers the given users and serves until killed. */
	public static void main(String[] args) throws Exception {
		Backend b = start(Integer.parseInt(args[0]));
		for (int i = 1; i < args.length; i++) {
			String[] up = args[i].split(":", 2);
			b.store.register(up[0], up[1], "");
		}
		System.out.println("backend stand-in at " + b.url());
		Thread.currentThread().join();
	}

	/** The request as a handler sees it. */
	public static class Req {
		public final String host, path;
		public final Map<String, String> params;
		public final Store store;
		final HttpExchange ex;
		final Map<String, Upload> files;

		Req(HttpExchange ex, Store store, String host, String path, Map<String, String> params,
				Map<String, Upload> files) {
			this.ex = ex;
			this.store = store;
			this.host = host;
			this.path = path;
			this.params = params;
			this.files = files;
		}

		/** The file sent in the multipart part of that name, or null. */
		public Upload file(String part) {
			return files.get(part);
		}

		/** The trimmed parameter, "" when absent. */
		public String p(String key) {
			String v = params.get(key);
			return v == null ? "" : v.trim();
		}

		public String sid() {
			String sid = p("sid");
			if (sid.isEmpty() && ex.getRequestHeaders().getFirst("sid") != null) {
				sid = ex.getRequestHeaders().getFirst("sid").trim();
			}
			String cookie = ex.getRequestHeaders().getFirst("Cookie");
			if (sid.isEmpty() && cookie != null) {
				for (String c : cookie.split(";")) {
					if (c.trim().startsWith("sid=")) {
						sid = c.trim().substring(4);
					}
				}
			}
			return sid;
		}

		/** The session of sid, or null when no sid is given or it is unknown. */
		public Store.Session session() {
			return store.session(sid());
		}

		/** The logged-in user: "100" without a known session, "201" when the session has no (or another) user. */
		public Map<String, String> user() {
			Store.Session s = session();
			if (s == null) {
				throw new Fail("100", "请先登录");
			}
			if (s.username == null || !(p("username").isEmpty() || p("username").equals(s.username))) {
				throw new Fail("201", "登录已失效，请重新登录");
			}
			return store.user(s.username);
		}
	}

	public static Map<String, Object> status(String status, String msg) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("status", status);
		m.put("msg", msg);
		return m;
	}

	public static Map<String, Object> ok(String msg) {
		return status("1", msg);
	}

	/** The fields of data plus status "1" and msg (password left out). */
	public static Map<String, Object> ok(Map<String, String> data, String msg) {
		Map<String, Object> m = ok(msg);
		m.putAll(data);
		m.remove("password");
		return m;
	}

	/** Page "page" (from 1) of "record" rows under key; "107" when there are no rows at all. */
	public static Map<String, Object> page(Req r, List<Map<String, String>> rows, String key) {
		if (rows.isEmpty()) {
			return status("107", "暂无记录");
		}
		int page = r.p("page").isEmpty() ? 1 : Math.max(1, Integer.parseInt(r.p("page")));
		int record = r.p("record").isEmpty() ? 10 : Math.max(1, Integer.parseInt(r.p("record")));
		int from = Math.min(rows.size(), (page - 1) * record);
		Map<String, Object> m = ok("ok");
		m.put("total", String.valueOf(rows.size()));
		m.put(key, new ArrayList<Map<String, String>>(rows.subList(from, Math.min(rows.size(), from + record))));
		return m;
	}

	private void serve(HttpExchange ex) throws IOException {
		byte[] out;
		String type = "application/json; charset=utf-8";
		int code = 200;
		try {
			String[] parts = ex.getRequestURI().getRawPath().replaceAll("/+", "/").replaceFirst("^/", "").split("/", 2);
			String host = parts[0], path = parts.length > 1 ? parts[1].replaceFirst("/$", "") : "";
			Map<String, String> params = new HashMap<String, String>();
			parse(ex.getRequestURI().getRawQuery(), params);
			byte[] raw = ex.getRequestBody().readAllBytes();
			String body = new String(raw, StandardCharsets.UTF_8).trim();
			String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			Map<String, Upload> files = new HashMap<String, Upload>();
			if (contentType.startsWith("multipart/form-data")) {
				multipart(raw, contentType.replaceFirst(".*boundary=\"?([^\";]+).*", "$1"), params, files);
			} else if (body.startsWith("{")) {
				Map<String, Object> json = new Gson().fromJson(body, new TypeToken<Map<String, Object>>() {}.getType());
				for (Map.Entry<String, Object> e : json.entrySet()) {
					params.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
				}
			} else {
				parse(body, params);
			}
			Handler h = ROUTES.get(host + "/" + path);
			if (h == null) {
				h = ROUTES.get(path);
			}
			Object result;
			if (h == null) {
				code = 404;
				result = status("404", "no such endpoint: " + host + "/" + path);
			} else {
				synchronized (store) {
					try {
						result = h.handle(new Req(ex, store, host, path, params, files));
					} catch (Fail f) {
						result = status(f.status, f.getMessage());
					}
				}
			}
			if (result instanceof byte[]) {
				out = (byte[]) result;
				type = "image/png";
			} else if (result instanceof Upload) {
				out = ((Upload) result).data;
				type = ((Upload) result).type;
				ex.getResponseHeaders().set("Content-Disposition", (type.startsWith("text/html") ? "inline" : "attachment")
						+ "; filename=\"" + ((Upload) result).name + "\"");
			} else {
				out = new Gson().toJson(result).getBytes(StandardCharsets.UTF_8);
			}
		} catch (RuntimeException e) {
			code = 500;
			out = new Gson().toJson(status("500", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private static void parse(String form, Map<String, String> into) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	/** The parts of a multipart/form-data body: fields into params, files (parts with a filename) into files. */
	private static void multipart(byte[] raw, String boundary, Map<String, String> params, Map<String, Upload> files) {
		String all = new String(raw, StandardCharsets.ISO_8859_1), delim = "--" + boundary;
		int at = all.indexOf(delim);
		while (at >= 0 && !all.startsWith("--", at + delim.length())) {
			int start = at + delim.length() + 2, headEnd = all.indexOf("\r\n\r\n", start);
			int end = headEnd < 0 ? -1 : all.indexOf("\r\n" + delim, headEnd + 4);
			if (end < 0) {
				return;
			}
			String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(raw, headEnd + 4, end);
			String name = header(head, "name"), file = header(head, "filename");
			if (file != null) {
				String type = head.replaceFirst("(?is).*content-type:\\s*([^\r\n]+).*", "$1");
				files.put(name, new Upload(file, type.equals(head) ? "application/octet-stream" : type.trim(), data));
			} else if (name != null) {
				params.put(name, new String(data, StandardCharsets.UTF_8));
			}
			at = end + 2;
		}
	}

	private static String header(String head, String key) {
		Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	/** 3x5 digit glyphs, rows top to bottom, most significant bit first. */
	private static final int[] FONT = { 0b111101101101111, 0b010110010010111, 0b111001111100111,
			0b111001111001111, 0b101101111001001, 0b111100111001111, 0b111100111101111, 0b111001001001001,
			0b111101111101111, 0b111101111001111 };

	/** A grey-scale PNG showing the digits of code, drawn by hand (no java.awt). */
	static byte[] png(String code) {
		int s = 4, w = (code.length() * 4 + 1) * s, h = 7 * s;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0);
			for (int x = 0; x < w; x++) {
				int cx = x / s - 1, cy = y / s - 1, d = Math.max(cx, 0) / 4, col = Math.max(cx, 0) % 4;
				boolean on = cx >= 0 && cy >= 0 && cy < 5 && d < code.length() && col < 3
						&& (FONT[code.charAt(d) - '0'] >> (14 - cy * 3 - col) & 1) == 1;
				raw.write(on ? 0 : 255);
			}
		}
		try {
			ByteArrayOutputStream idat = new ByteArrayOutputStream();
			DeflaterOutputStream z = new DeflaterOutputStream(idat);
			z.write(raw.toByteArray());
			z.close();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put(new byte[4]).array());
			chunk(out, "IDAT", idat.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.write(ByteBuffer.allocate(4).putInt(data.length).array());
		out.write(t);
		out.write(data);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
