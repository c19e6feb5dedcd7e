/*
 * Uploads one file and two saved user fields to the server as a single multipart POST while a
 * horizontal progress dialog tracks the bytes sent. AsyncTask runs onPreExecute to show the
 * dialog, then doInBackground on a worker thread, which collects sid and username and calls post.
 * post builds the text parts and closing delimiter as bytes up front so the exact body length is
 * known, then streams head, file and tail. The response text, or null after an IOException or a
 * non-2xx status, reaches onPostExecute on the main thread.
 */
package com.renbelor.util.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.renbelor.util.IConstant;
import com.renbelor.util.ToastUtils;
import com.renbelor.util.save.SaveUserInfoUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 以 multipart/form-data 上传一个文件，附带 sid 与 username，上传时显示进度。
 * The file goes in the part "file". When the upload answers, the result goes to the
 * {@link UploadFinish} set with setFinish if the task was built with callback true; otherwise an
 * Activity context gets RESULT_OK with the answer in the extra IConstant.UPLOAD_RESULT and is
 * finished.
 */
public class HttpMultipartPost extends AsyncTask<String, Integer, String> {

	private static final String LINE_END = "\r\n";

	/**
	 * Used to build the dialog, to read the saved sid and username, and as the Activity to finish
	 * after the upload.
	 */
	protected Context context;

	protected ProgressDialog pd;

	private final String uri;

	private final String filePath;

	private final boolean callback;

	private UploadFinish finish;

	public HttpMultipartPost(Context context, String uri, String filePath) {
		this(context, uri, filePath, false);
	}

	public HttpMultipartPost(Context context, String uri, String filePath, boolean callback) {
		this.context = context;
		this.uri = uri;
		this.filePath = filePath;
		this.callback = callback;
		pd = new ProgressDialog(context);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在上传...");
		// Matches the 0 to 100 percentages that post publishes.
		pd.setMax(100);
		// The user cannot dismiss the dialog, so it stays up until onPostExecute.
		pd.setCancelable(false);
	}

	public void setFinish(UploadFinish finish) {
		this.finish = finish;
	}

	@Override
	protected void onPreExecute() {
		pd.show();
	}

	@Override
	protected String doInBackground(String... params) {
		// LinkedHashMap keeps sid ahead of username in the request body.
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("sid", SaveUserInfoUtil.getUserSid(context));
		fields.put("username", SaveUserInfoUtil.getUserName(context));
		try {
			return post(fields, new File(filePath));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private String post(Map<String, String> fields, File file) throws IOException {
		// A random 32-hex-digit suffix keeps the delimiter from turning up inside the file's
		// bytes.
		String boundary = "----RenbeLor" + UUID.randomUUID().toString().replace("-", "");
		StringBuilder head = new StringBuilder();
		for (Map.Entry<String, String> field : fields.entrySet()) {
			// A field whose saved value is null is left out of the body rather than sent as text.
			if (field.getValue() == null) {
				continue;
			}
			head.append("--").append(boundary).append(LINE_END);
			head.append("Content-Disposition: form-data; name=\"").append(field.getKey())
					.append('"').append(LINE_END).append(LINE_END);
			head.append(field.getValue()).append(LINE_END);
		}
		// A name with an unknown extension gets null here and is sent as application/octet-stream.
		String contentType = URLConnection.guessContentTypeFromName(file.getName());
		head.append("--").append(boundary).append(LINE_END);
		head.append("Content-Disposition: form-data; name=\"file\"; filename=\"")
				.append(file.getName()).append('"').append(LINE_END);
		head.append("Content-Type: ")
				.append(contentType != null ? contentType : "application/octet-stream")
				.append(LINE_END).append(LINE_END);
		// The length sum below counts bytes, not characters, because a name or value in Chinese
		// takes more than one byte each in UTF-8.
		byte[] headBytes = head.toString().getBytes("UTF-8");
		// The CRLF ends the file part and the trailing "--" marks the closing delimiter.
		byte[] tailBytes = (LINE_END + "--" + boundary + "--" + LINE_END).getBytes("UTF-8");
		long fileLength = file.length();

		HttpURLConnection conn = (HttpURLConnection) new URL(IConstant.server(uri))
				.openConnection();
		InputStream in = null;
		try {
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setConnectTimeout(30 * 1000);
			conn.setReadTimeout(60 * 1000);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			// Head, file and tail written below must add up to exactly this count, so nothing may
			// be written outside those three.
			conn.setFixedLengthStreamingMode(headBytes.length + fileLength + tailBytes.length);

			OutputStream out = conn.getOutputStream();
			out.write(headBytes);
			InputStream fileIn = new FileInputStream(file);
			try {
				byte[] buffer = new byte[8 * 1024];
				long sent = 0;
				int count;
				while ((count = fileIn.read(buffer)) != -1) {
					out.write(buffer, 0, count);
					sent += count;
					// Example: for a 20000-byte file, after the first 8192-byte read this
					// publishes 8192*100/20000 = 40; an empty file reports 100 instead of dividing
					// by zero.
					publishProgress(fileLength > 0 ? (int) (sent * 100 / fileLength) : 100);
				}
			} finally {
				fileIn.close();
			}
			out.write(tailBytes);
			out.flush();
			out.close();

			// Blocks until the server answers; any non-2xx status becomes null, which
			// onPostExecute shows as a failed upload.
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				return null;
			}
			in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4 * 1024];
			int count;
			while ((count = in.read(buffer)) != -1) {
				body.write(buffer, 0, count);
			}
			return body.toString("UTF-8");
		} finally {
			if (in != null) {
				in.close();
			}
			conn.disconnect();
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		pd.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		pd.dismiss();
		// null covers both a thrown IOException and a rejected status.
		if (result == null) {
			ToastUtils.showToast(context, "上传失败，请重试");
			return;
		}
		if (callback) {
			// With callback true but no setFinish call, the answer is dropped after the dialog
			// closes.
			if (finish != null) {
				finish.result(result);
			}
		} else if (context instanceof Activity) {
			Activity activity = (Activity) context;
			activity.setResult(Activity.RESULT_OK,
					new Intent().putExtra(IConstant.UPLOAD_RESULT, result));
			activity.finish();
		}
	}

	/**
	 * 上传完成的回调
	 */
	public interface UploadFinish {
		public void result(String response);
	}
}
