/*
 * Shows long toasts on an Activity, either from text, a string resource, or an exception that can
 * supply its own text.
 */
package com.renbelor.core;

import android.app.Activity;
import android.text.TextUtils;

public class ToastUtils {

	public static void show(Activity context, String info) {
		Toaster.showLong(context, info);
	}

	public static void show(Activity context, int info) {
		if (context != null) {
			show(context, context.getString(info));
		}
	}

	/**
	 * Only a RequestException supplies text, via formatErrors; for any other exception, or when
	 * that text is null or empty, the defaultMessage resource is shown instead.
	 */
	public static void show(Activity context, Exception e, int defaultMessage) {
		if (context != null) {
			String message = null;
			if (e instanceof RequestException) {
				message = ((RequestException) e).formatErrors();
			}
			if (TextUtils.isEmpty(message)) {
				message = context.getString(defaultMessage);
			}
			show(context, message);
		}
	}
}
