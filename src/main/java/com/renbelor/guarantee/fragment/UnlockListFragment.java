/*
 * Lists the unlock records of one guarantee, whose id arrives as the PROTOCOL_ID argument, as a
 * paged refreshable list built on RefreshFragment. getUrls sends that id as guarantee_id and also
 * keeps it in guaranteeId, which the add button passes to NewUnlockActivity. setData adds the
 * Gson-parsed rows to renbelorList, the list shown by the UnlockAdapter. Tapping a row opens
 * UnlockDetailsActivity with that row's unlock id, and a RESULT_OK from either launched screen
 * reloads the list.
 */
package com.renbelor.guarantee.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;

import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.fatherclass.RefreshFragment;
import com.renbelor.fatherclass.fatheradapter.BaseListAdapter;
import com.renbelor.guarantee.activity.NewUnlockActivity;
import com.renbelor.guarantee.activity.UnlockDetailsActivity;
import com.renbelor.guarantee.adapter.UnlockAdapter;
import com.renbelor.guarantee.bean.UnlockListBean;
import com.renbelor.util.IConstant;
import com.renbelor.util.save.SaveUserInfoUtil;
import com.renbelor.view.TopBarView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

//担保解锁列表
public class UnlockListFragment extends RefreshFragment{

	private BaseListAdapter<UnlockListBean.RowsEntity> adapter;
	
	private int requestCode = 27;
		
	protected List<UnlockListBean.RowsEntity> renbelorList = new LinkedList<>();

	/**
	 * Assigned only in getUrls, so it stays null until the first request URL has been built.
	 */
	private String guaranteeId;
	
	public static UnlockListFragment newInstance(Bundle bundle){
		UnlockListFragment listFragment = new UnlockListFragment();
		listFragment.setArguments(bundle);
		return listFragment;
	}

	@Override
	protected void initView() {
		super.initView();
		hideSeachLayout();
	}
	
	@Override
	protected void setTitle() {
		topBarView.renderView(R.string.unlock_list, R.drawable.icon_add_protocol, new TopBarView.OnRightClickListener(){
			@Override
			public void onRightClick() {
				Intent intent = new Intent();
				// The key here is ID, while the list request reads the same value from
				// PROTOCOL_ID.
				intent.putExtra("ID", guaranteeId);
				intent.setClass(context, NewUnlockActivity.class);
				startActivityForResult(intent, requestCode);
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == this.requestCode){
			if(resultCode == context.RESULT_OK){//表示提交成功
				onRefresh();
			}
		}
	}
	
	@Override
	public String getUrls() {
		HashMap<String, String> map = new HashMap<>();
		map.put("sid", SaveUserInfoUtil.getUserSid(context));
		map.put("username", SaveUserInfoUtil.getUserName(context));
		map.put("page", String.valueOf(page));
		map.put("record", String.valueOf(count));
		guaranteeId = getArguments().getString("PROTOCOL_ID");
		map.put("guarantee_id", guaranteeId);
		return super.getUrl(IConstant.UNLOCK_LIST_URL, map);
	}
		
	@Override
	protected void setData(String response) {
		Gson gson = new Gson();
		UnlockListBean data = gson.fromJson(response, UnlockListBean.class);
		List<UnlockListBean.RowsEntity> dataResult = data.getRows();
		if(dataResult.size() > 0){
			isHaveData = true;
		}
		if (isHaveData) {
			// On refresh the old rows are dropped before the new page is added, so page one
			// replaces the list rather than extending it.
			if(isRefresh){
				if (!renbelorList.isEmpty()) {
					renbelorList.clear();
				}
				isRefresh = false;
			}
			renbelorList.addAll(dataResult);
			adapter.updateData(renbelorList);
			onLoad();//刷新页面
			if(dataResult.size() < count){
				mListView.loadFinish();
			}
		}else{
			// Reached only while no reply has yet returned rows; the empty view is attached and
			// loadFinish is called.
			isRefresh = false;
			emptyView.setVisibility(View.VISIBLE);
			mListView.setEmptyView(emptyView);
			onLoad();
			mListView.loadFinish();
		}
	}

	@Override
	protected ListAdapter setAdaper() {
		adapter = new UnlockAdapter(context);
		return adapter;
	}
	
	@Override
	protected void viewProrocolList(int position) {
		UnlockListBean.RowsEntity item = renbelorList.get(position);
		// The unlock id, not the guarantee id, is sent under the PROTOCOL_ID key to the details
		// screen.
		String id = item.getGuarantee_unlock_id();
		Intent intent = new Intent();
		intent.putExtra("PROTOCOL_ID", id);
		intent.setClass(context, UnlockDetailsActivity.class);
		startActivityForResult(intent, requestCode);
	}
}
