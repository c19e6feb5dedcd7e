package com.renbelor.view;

import android.app.Activity;
import android.view.View;

/**
 * Looks up views of one activity, cast to the type the caller assigns.
 */
public class ViewFinder {

	private final Activity activity;

	public ViewFinder(Activity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T find(int id) {
		return (T) activity.findViewById(id);
	}
}
