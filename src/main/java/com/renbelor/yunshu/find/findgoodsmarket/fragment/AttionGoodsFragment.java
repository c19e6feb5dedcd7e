/*
 * Shows the goods-market list narrowed to followed entries. It keeps the parent fragment's list
 * behaviour and changes only the top-bar title and the request URL, which adds is_focus=1.
 */
package com.renbelor.yunshu.find.findgoodsmarket.fragment;

import com.renbelor.R;
import com.renbelor.util.IConstant;
import com.renbelor.util.save.SaveUserInfoUtil;

import java.util.HashMap;

public class AttionGoodsFragment extends FindGoodsFragment{
	public static AttionGoodsFragment newInstance() {
		AttionGoodsFragment fragment = new AttionGoodsFragment();
		return fragment;
	}


	@Override
	protected void setTitle() {
		topBarView.renderView(R.string.have_attention);		
	}
	@Override
	public String getUrls() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("sid", SaveUserInfoUtil.getUserSid(context));
		map.put("username", SaveUserInfoUtil.getUserName(context));
		map.put("page", String.valueOf(page));
		map.put("record", String.valueOf(count));
		map.put("is_focus", "1");
		return super.getUrl(IConstant.FINDGOODS_MARKET, map);
	}
}
