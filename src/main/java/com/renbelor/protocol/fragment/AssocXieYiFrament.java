/*
 * Lists the agreements associated with one agreement, reusing the paged search-result list with
 * the associated-agreement adapter and the public_code title. The agreement id comes from the
 * fragment arguments under the key "status" and is sent as assoc_agree_id, together with the
 * session, page and record values.
 */
package com.renbelor.protocol.fragment;

import android.os.Bundle;
import android.widget.ListAdapter;

import com.renbelor.R;
import com.renbelor.protocol.adapter.AssocXieYiAdapter;
import com.renbelor.util.IConstant;
import com.renbelor.util.save.SaveUserInfoUtil;

import java.util.HashMap;

public class AssocXieYiFrament extends SearchResultFragment {

	public static AssocXieYiFrament newInstance(Bundle bundle) {
		AssocXieYiFrament fragment = new AssocXieYiFrament();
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
		String assoc_agree_id = getArguments().getString("status");
		requestMap.put("assoc_agree_id", assoc_agree_id);
		return super.getUrl(IConstant.XIEYI_LIST, requestMap);
	}

	@Override
	protected void setTitle() {
		topBarView.renderView(R.string.public_code);
	}

	@Override
	protected ListAdapter setAdaper() {
		// Stored in the inherited adapter field as well as returned.
		adapter = new AssocXieYiAdapter(context);
		return adapter;
	}

}
