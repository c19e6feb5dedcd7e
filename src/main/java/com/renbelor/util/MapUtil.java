package com.renbelor.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 把参数拼接到地址后面
 */
public class MapUtil {

	/**
	 * Appends each entry as key=value (value URL-encoded, a null value as empty), after "?" or,
	 * when the url already has a query, after "&".
	 */
	public static String getMapToUrl(String url, Map<String, String> map) {
		StringBuilder sb = new StringBuilder(url == null ? "" : url);
		if (map == null || map.isEmpty()) {
			return sb.toString();
		}
		char separator = sb.indexOf("?") >= 0 ? '&' : '?';
		for (Map.Entry<String, String> entry : map.entrySet()) {
			sb.append(separator).append(entry.getKey()).append('=')
					.append(encode(entry.getValue()));
			separator = '&';
		}
		return sb.toString();
	}

	private static String encode(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
