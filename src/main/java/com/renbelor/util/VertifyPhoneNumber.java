/*
 * A second entry point that delegates to the same mobile-number check.
 */
package com.renbelor.util;

/**
 * 手机号格式校验，规则同 {@link VertifyPhoneEmail#isMobileNO(String)}
 */
public class VertifyPhoneNumber {

	public static boolean isMobileNO(String mobiles) {
		return VertifyPhoneEmail.isMobileNO(mobiles);
	}
}
