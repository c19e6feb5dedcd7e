/*
 * Same list with a set trade: execute labels it "协议证书", disables the trade picker and sets
 * sortTrade to "50" before the parent runs.
 */
package com.renbelor.bao.fragment;

/**
 * 首页--》附近协例列表
 * 
 *
 */
public class RenbeLorZhshFragment extends RenbeLorCardFragment {

	public static RenbeLorCardFragment newInstance() {
		RenbeLorCardFragment fragment = new RenbeLorZhshFragment();
		return fragment;

	}

	@Override
	public void execute() {
		tradeSearch.setText("协议证书");
		tradeSearch.setEnabled(false);
		sortTrade = "50";
		super.execute();
	}

}
