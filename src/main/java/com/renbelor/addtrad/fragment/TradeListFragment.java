/*
 * Reuses the area list's paging, adapter and drill-down callback for trades, changing only the
 * title and the request. It calls TRADE_LIST and sends the inherited areaid as industry_cat, so
 * the Refresh callback drills into trade categories the same way it drills into areas.
 */
package com.renbelor.addtrad.fragment;

import com.renbelor.R;
import com.renbelor.util.IConstant;
import com.renbelor.util.save.SaveUserInfoUtil;

import java.util.HashMap;

public class TradeListFragment extends AdressListFragment {

	public static TradeListFragment newInstance() {
		TradeListFragment fragment = new TradeListFragment();
		return fragment;
	}

	@Override
	protected void setTitle() {
		topBarView.renderView(R.string.open_trade);
	}

	@Override
	public String getUrls() {

		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
		hashMap.put("username", SaveUserInfoUtil.getUserName(context));
		hashMap.put("industry_cat", areaid);
		return super.getUrl(IConstant.TRADE_LIST, hashMap);
	}

}
