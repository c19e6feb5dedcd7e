package com.renbelor.core;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows toasts on the activity's UI thread.
 */
public class Toaster {

	/**
	 * A long toast with the message; nothing for a null activity or an empty message.
	 */
	public static void showLong(final Activity activity, final String message) {
		if (activity == null || TextUtils.isEmpty(message)) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
			}
		});
	}
}
