package com.renbelor.account;

/**
 * Base64 解码
 */
public class Base64 {

	/**
	 * Decodes standard Base64, ignoring line breaks and other whitespace; null when the text is
	 * not Base64.
	 */
	public static byte[] decode(String str) {
		try {
			return java.util.Base64.getMimeDecoder().decode(str);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return null;
		}
	}
}
