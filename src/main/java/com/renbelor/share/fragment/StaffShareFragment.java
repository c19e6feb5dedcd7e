/*
 * Staff share screen that reuses the staff share list with a single-choice adapter and replaces
 * its save action with a view action. Loading sends sid and username to the share list address.
 * Tapping the button posts the chosen staff as slave_id. A response with status "1" broadcasts
 * NEW_PROTOCOL and closes the screen.
 */
package com.renbelor.share.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListAdapter;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.CommonBean;
import com.renbelor.core.ToastUtils;
import com.renbelor.share.adapter.ShareStaffAdapte;
import com.renbelor.staffmanage.fragment.SetStaffShareFragment;
import com.renbelor.util.IConstant;
import com.renbelor.util.VolleyUtil;
import com.renbelor.util.save.SaveUserInfoUtil;

import java.util.HashMap;

/**
 * 员工列表
 * 
 */
public class StaffShareFragment extends SetStaffShareFragment {

	@Override
	protected void setCheck() {
		// The select-all box is hidden because the adapter allows only one staff member to be
		// chosen.
		selectallCheck.setVisibility(View.GONE);
	}

	@Override
	protected void setTitle() {
		topBarView.renderView(R.string.share_text);
		shoTableTitle();
	}

	@Override
	protected ListAdapter setAdaper() {
		adapter = new ShareStaffAdapte(context);
		return adapter;
	}

	@Override
	protected void saveListener() {
		// The inherited save button is reused as a view button, and its click goes to viewRequst
		// instead of the parent's save.
		saveButton.setText("查看");
		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewRequst();
			}
		});
	}

	protected void viewRequst() {
		String sonlist = getSonList();
		// With no staff chosen, nothing is sent and the user is asked to pick one.
		if (TextUtils.isEmpty(sonlist)) {
			ToastUtils.show(context, "请选择员工");
		} else {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
			hashMap.put("username", SaveUserInfoUtil.getUserName(context));
			hashMap.put("slave_id", sonlist);
			// The request carries the session sid, the user name and the chosen staff list as
			// slave_id.
			VolleyUtil.getInstance(context).volley_post(
					IConstant.SHARE_USER, hashMap,
					new VolleyUtil.OnCompleteListener() {

						// Network errors show a toast, and the screen stays open.
						@Override
						public void error(VolleyError error) {
							ToastUtils.show(context, "网络连接失败，请重试");
						}

						@Override
						public void correct(String str) {
							Gson gson = new Gson();
							CommonBean data = gson.fromJson(str,
									CommonBean.class);
							// The server message is shown for every parsed reply, whether it
							// succeeded or not.
							ToastUtils.show(context, data.getMsg());
							// Only status "1" counts as success; any other status keeps the screen
							// open so the user can choose again.
							if(TextUtils.equals(data.getStatus(), "1")){
								sendNewProtocolBroadcast();
								context.finish();
							}
						}
					});
		}
	}
	
	/**发送消息,通知更新*/
	private void sendNewProtocolBroadcast(){
		Intent eIntent = new Intent();
		// The NEW_PROTOCOL action is what any registered receiver listens for to refresh after a
		// share.
		eIntent.setAction("NEW_PROTOCOL");
		context.sendBroadcast(eIntent);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Pull-to-load and pull-to-refresh are both turned off, so the list is loaded only once.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
	}

	@Override
	public String getUrls() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
		hashMap.put("username", SaveUserInfoUtil.getUserName(context));
		// The list address is built from the shared-list constant plus the sid and username
		// parameters.
		return super.getUrl(IConstant.SHARE_LIST, hashMap);
	}

	@Override
	protected void setHeaderMessage() {
		titleText.setVisibility(View.GONE);
	}

	public static StaffShareFragment newInstance() {
		StaffShareFragment fragment = new StaffShareFragment();
		return fragment;
	}
}
