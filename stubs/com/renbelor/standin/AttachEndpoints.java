// Backend stand-in: the attachment endpoints (upload a file, its details, download its bytes).
package com.renbelor.standin;

import com.renbelor.standin.Backend.Fail;
import com.renbelor.standin.Backend.Handler;
import com.renbelor.standin.Backend.Upload;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

import static com.renbelor.standin.Backend.ok;

/**
 * attachment/upload keeps the multipart part "file" (the app's HttpMultipartPost) and answers the
 * row that UpLoadBean reads; attachment/detail answers that row by file_id; attachment/download
 * sends back the bytes that were uploaded, so the file uploaded is the file downloaded.
 */
final class AttachEndpoints {

	private AttachEndpoints() {
	}

	static void register(Map<String, Handler> t) {
		t.put("attachment/upload", r -> {
			Map<String, String> u = r.user();
			Upload file = r.file("file");
			if (file == null || file.data.length == 0) {
				throw new Fail("0", "请选择文件");
			}
			String name = file.name.substring(Math.max(file.name.lastIndexOf('/'), file.name.lastIndexOf('\\')) + 1);
			Map<String, String> row = new LinkedHashMap<String, String>();
			row.put("attachment_name", name);
			row.put("attachment_type", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "");
			row.put("attachment_size", String.valueOf(file.data.length));
			row.put("attachment_real_name", u.get("staff_name").isEmpty() ? u.get("staff_username") : u.get("staff_name"));
			row.put("attachment_publisher", row.get("attachment_real_name"));
			row.put("company_id", u.get("company_id"));
			row.put("user_id", u.get("user_id"));
			row.put("file_md5", md5(file.data));
			row = r.store.add("attachment", row);
			String id = row.get("id");
			r.store.keepFile(id, file);
			row.put("attachment_id", id);
			row.put("attachment_time", row.get("create_time"));
			// The server's own address of the file (the app maps it to the stand-in as every address)
			String url = "https://" + r.host + "/attachment/download?file_id=" + id;
			row.put("attachment_url", url);
			row.put("attachment_ori_url", url);
			return ok(row, "上传成功");
		});
		t.put("attachment/detail", r -> {
			r.user();
			return ok(attachment(r.store, r.p("file_id")), "ok");
		});
		t.put("attachment/download", r -> {
			attachment(r.store, r.p("file_id"));
			return r.store.file(r.p("file_id"));
		});
	}

	/** The stored row of an attachment, else "107". */
	private static Map<String, String> attachment(Store store, String id) {
		for (Map<String, String> row : store.rows("attachment")) {
			if (row.get("id").equals(id)) {
				return row;
			}
		}
		throw new Fail("107", "附件不存在");
	}

	private static String md5(byte[] data) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
