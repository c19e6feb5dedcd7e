package com.renbelor.fatherclass;

/**
 * Loads in onResume instead of on creation, so the list reloads from its first page every time the
 * screen returns.
 */
public abstract class RefreshhomeFragment extends RefreshFragment {
	@Override
	public void customCreat() {
	};

	@Override
	public void onResume() {
		super.onResume();
		isRefresh = true;
		page = 1;
		execute();
	};
}
