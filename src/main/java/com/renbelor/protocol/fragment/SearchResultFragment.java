/*
 * Shows a paged agreement list filtered by search criteria. The query combines the session sid and
 * username, the current page and record count, and every entry of the SerializableMap passed in
 * the arguments under "mapbean".
 */
package com.renbelor.protocol.fragment;

import android.os.Bundle;

import com.renbelor.R;
import com.renbelor.bean.SerializableMap;
import com.renbelor.home.fragment.XieYiCardFragment;
import com.renbelor.util.IConstant;
import com.renbelor.util.save.SaveUserInfoUtil;

import java.util.HashMap;

/**
 * 搜索结果 fragment
 */
public class SearchResultFragment extends XieYiCardFragment {

	@Override
	public void onResume() {
		// Set before super.onResume so anything the parent loads on resume starts from the first
		// page.
		page = 1;
		super.onResume();
	}

	public static SearchResultFragment newInstance(Bundle bundle) {
		SearchResultFragment fragment = new SearchResultFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public String getUrls() {
		HashMap<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("sid", SaveUserInfoUtil.getUserSid(context));
		String username = SaveUserInfoUtil.getUserName(context);
		requestMap.put("username", username);
		requestMap.put("page", String.valueOf(page));
		requestMap.put("record", String.valueOf(count));
		SerializableMap mapbean = (SerializableMap) getArguments()
				.getSerializable("mapbean");
		// Added last, so a search key equal to sid, username, page or record replaces the value
		// above; the mapbean argument must be present.
		requestMap.putAll(mapbean.getHashMap());
		return super.getUrl(IConstant.XIEYI_LIST, requestMap);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.xieyisearch_fragment_refresh;
	}

	@Override
	protected void setTitle() {
		String subText = "搜索结果";
		topBarView.renderView(subText);
	}
}
