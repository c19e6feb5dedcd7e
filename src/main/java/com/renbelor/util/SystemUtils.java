/*
 * Gathers device and app facts: the Android release and model from Build, the app's version name
 * and code from its own package info, and a helper that hides the soft keyboard for a view's
 * window.
 */
package com.renbelor.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 系统与版本信息
 */
public class SystemUtils {

	/** Android 版本号，如 "14" */
	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	/** 手机型号 */
	public static String getPhoneModel() {
		return Build.MODEL;
	}

	/** 应用版本名，取不到时为 null */
	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? null : info.versionName;
	}

	/** 应用版本号，取不到时为 0 */
	@SuppressWarnings("deprecation")
	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	/** 隐藏软键盘 */
	public static void hiddenIME(View view) {
		if (view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			// Flag 0 asks only for the basic package info, which carries both version fields; if
			// the app's own package is not found, null is returned and the callers fall back to
			// null or 0.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
