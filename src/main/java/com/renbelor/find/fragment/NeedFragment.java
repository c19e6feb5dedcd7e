/*
 * Reuses the SupplyFragment industry list, but a tapped item gets is_sell "0" instead of "1".
 */
package com.renbelor.find.fragment;

public class NeedFragment extends SupplyFragment {
	private static final String NEED = "0";
	@Override
	protected String setSupplyNeed() {
		return NEED;
	}
	public static NeedFragment newInstance() {
		NeedFragment fragment = new NeedFragment();
		return fragment;
	}
}
