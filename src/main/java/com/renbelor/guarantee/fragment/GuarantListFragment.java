/*
 * Shows a paged, refreshable list of guarantee records for the protocol id passed in the
 * PROTOCOL_ID argument, using RefreshFragment's hooks. getUrls builds the request for the current
 * page. setData parses the JSON reply with Gson and appends its rows to renbelorList, which is
 * also the list given to the GuarantAdapter created in setAdaper. The add button opens
 * NewGuarantActivity and a row tap opens GuarantDetaisActivity, both under the same request code,
 * so a RESULT_OK from either screen triggers onRefresh.
 */
package com.renbelor.guarantee.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;

import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.GuarantListdata;
import com.renbelor.fatherclass.RefreshFragment;
import com.renbelor.fatherclass.fatheradapter.BaseListAdapter;
import com.renbelor.guarantee.activity.GuarantDetaisActivity;
import com.renbelor.guarantee.activity.NewGuarantActivity;
import com.renbelor.guarantee.adapter.GuarantAdapter;
import com.renbelor.util.IConstant;
import com.renbelor.util.save.SaveUserInfoUtil;
import com.renbelor.view.TopBarView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Guarantee list for one protocol, identified by the PROTOCOL_ID argument. Rows are fetched page
 * by page and appended to renbelorList.
 */
public class GuarantListFragment extends RefreshFragment{

	private BaseListAdapter<GuarantListdata.RowsEntity> adapter;
	
	private String userId;//用户id
	
	/**
	 * Shared by both launched activities, so onActivityResult cannot tell which one returned.
	 */
	private int requestCode = 27;
		
	protected List<GuarantListdata.RowsEntity> renbelorList = new LinkedList<>();

	public static GuarantListFragment newInstance(Bundle bundle){
		GuarantListFragment listFragment = new GuarantListFragment();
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
		topBarView.renderView(R.string.guaran_pingzhen, R.drawable.icon_add_protocol, new TopBarView.OnRightClickListener(){
			@Override
			public void onRightClick() {
				// The user id is read from the arguments at click time, not when the fragment is
				// created.
				userId = getArguments().getString("USER_ID");
				Intent intent = new Intent();
				intent.putExtra("USER_ID", userId);
				intent.setClass(context, NewGuarantActivity.class);
				startActivityForResult(intent, requestCode);
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result, such as a cancel, leaves the list as it is.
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
		// Only agree_id comes from this fragment's arguments; the session values come from saved
		// user info and the paging values from the parent's page and count.
		String id = getArguments().getString("PROTOCOL_ID");
		map.put("agree_id", id);
		return super.getUrl(IConstant.GUARANT_URL, map);
	}
		
	@Override
	protected void setData(String response) {
		Gson gson = new Gson();
		GuarantListdata data = gson.fromJson(response, GuarantListdata.class);
		List<GuarantListdata.RowsEntity> dataResult = data.getRows();
		// isHaveData is only ever set to true here, so after one non-empty page an empty reply
		// still takes the append branch below.
		if(dataResult.size() > 0){
			isHaveData = true;
		}
		if (isHaveData) {
			if(isRefresh){
				if (!renbelorList.isEmpty()) {
					renbelorList.clear();
				}
				isRefresh = false;
			}
			renbelorList.addAll(dataResult);
			adapter.updateData(renbelorList);
			onLoad();//刷新页面
			// A short page ends paging: with count 10, a reply of 7 rows gives 7 < 10, so
			// loadFinish is called.
			if(dataResult.size() < count){
				mListView.loadFinish();
			}
		}else{
			isRefresh = false;
			emptyView.setVisibility(View.VISIBLE);
			mListView.setEmptyView(emptyView);
			onLoad();
			mListView.loadFinish();
		}
	}
	
	@Override
	protected void viewProrocolList(int position) {
		// position indexes renbelorList, the same list handed to the adapter.
		GuarantListdata.RowsEntity item = renbelorList.get(position);
		String id = item.getGuarantee_id();
		Intent intent = new Intent();
		intent.putExtra("PROTOCOL_ID", id);
		intent.setClass(context, GuarantDetaisActivity.class);
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected ListAdapter setAdaper() {
		adapter = new GuarantAdapter(context);
		return adapter;
	}
}
