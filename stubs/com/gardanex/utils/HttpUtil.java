// Stand-in for the cloud OCR vendor's HTTP helper: posts the request json with HttpURLConnection and returns the answer.
package com.gardanex.utils;

import com.renbelor.util.IConstant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {

	public static String httpPost(String url, String body) {
		return post(url, body);
	}

	public static String httpsPost(String url, String body) {
		return post(url, body);
	}

	/**
	 * Posts body as json and returns the answer text, or null when the server cannot be reached or refuses.
	 * With the setting renbelor.server the address goes to the backend stand-in (IConstant.server).
	 */
	private static String post(String url, String body) {
		url = IConstant.server(url);
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(60000);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				answer.write(buffer, 0, read);
			}
			in.close();
			return answer.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
