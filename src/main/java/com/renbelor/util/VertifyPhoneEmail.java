/*
 * Checks strings against two anchored patterns; a null input is rejected before any matching.
 */
package com.renbelor.util;

import java.util.regex.Pattern;

/**
 * 手机号与邮箱格式校验
 */
public class VertifyPhoneEmail {

	/** 11 位大陆手机号：1 开头，第二位 3-9 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9_%+\\-]+(\\.[A-Za-z0-9_%+\\-]+)*@[A-Za-z0-9\\-]+(\\.[A-Za-z0-9\\-]+)*\\.[A-Za-z]{2,}$");

	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && MOBILE.matcher(mobiles).matches();
	}

	public static boolean isEmailAddress(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}
}
