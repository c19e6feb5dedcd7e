/*
 * Shows a paged, refreshable list of payment records for one protocol, and lets the user open a
 * form that adds a new record. The base refresh fragment gets the request address from getUrls,
 * which uses the stored session, page and count. It passes the JSON reply to setData, which
 * replaces or extends the shared renbelorList and pushes it to the adapter. When the add form
 * returns RESULT_OK for request code 25, onRefresh reloads the list. setData and the add click
 * both rely on setAdaper having set adapter and userId.
 */
package com.renbelor.pay2.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;

import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.NewPaylistBean;
import com.renbelor.bean.NewPaylistBean.ResultEntity;
import com.renbelor.fatherclass.RefreshFragment;
import com.renbelor.fatherclass.fatheradapter.BaseListAdapter;
import com.renbelor.pay2.activity.NewPayActivity;
import com.renbelor.pay2.adapter.Payadapter;
import com.renbelor.util.IConstant;
import com.renbelor.util.save.SaveUserInfoUtil;
import com.renbelor.view.TopBarView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class PaylistFragment extends RefreshFragment {

	private BaseListAdapter<ResultEntity> adapter;
	private String userId;
	/**
	 * onActivityResult compares against this value, so results from any other launch are ignored.
	 */
	private int requestCode = 25;
	/**
	 * Holds rows from every page loaded so far; it is cleared only when a refresh reply brings
	 * rows.
	 */
	protected List<ResultEntity> renbelorList = new LinkedList<ResultEntity>();

	@Override
	protected void initView() {
		super.initView();
		hideSeachLayout();
	}

	/**
	 * The bundle must carry "PROTOCOL_ID", read in getUrls, and "USER_ID", read in setAdaper.
	 */
	public static PaylistFragment newInstance(Bundle bundle) {
		PaylistFragment fragment = new PaylistFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected void setTitle() {
		topBarView.renderView(R.string.pay_pingzheng, R.drawable.icon_add_protocol, new TopBarView.OnRightClickListener() {

			@Override
			public void onRightClick() {
				Intent intent = new Intent();
				intent.putExtra("USER_ID", userId);
				intent.setClass(context, NewPayActivity.class);
				// The add form gets the same user id the adapter was built with.
				startActivityForResult(intent, requestCode);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the add form reloads the list; a cancel leaves it
		// unchanged.
		if (requestCode != this.requestCode || resultCode != FragmentActivity.RESULT_OK)
			return;
		onRefresh();
	}

	@Override
	public String getUrls() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("sid", SaveUserInfoUtil.getUserSid(context));
		map.put("username", SaveUserInfoUtil.getUserName(context));
		map.put("page", String.valueOf(page));
		map.put("record", String.valueOf(count));
		String id = getArguments().getString("PROTOCOL_ID");
		map.put("agree_id", id);
		return super.getUrl(IConstant.PAY_URL, map);

	}

	@Override
	protected void setData(String response) {
		Gson gson = new Gson();
		NewPaylistBean data = gson.fromJson(response, NewPaylistBean.class);
		List<ResultEntity> dataResult = data.getResult();
		// isHaveData is set true here and is never reset in this class, so once any page had rows,
		// later empty pages still take the first branch.
		if (dataResult.size() > 0) {
			isHaveData = true;
		}
		if (isHaveData) {
			// On a refresh the old rows are dropped before the new page is added, so
			// pull-to-refresh does not duplicate rows.
			if (isRefresh) {
				if (!renbelorList.isEmpty()) {
					renbelorList.clear();
				}
				isRefresh = false;
			}
			renbelorList.addAll(dataResult);
			adapter.updateData(renbelorList);
			onLoad();
			// A page shorter than count means the server has no more rows: with count 10 and 7
			// rows received, the list is marked finished.
			if (dataResult.size() < count) {
				mListView.loadFinish();
			}
		} else {
			// No rows have arrived yet, so the empty view is shown and paging stops.
			isRefresh = false;
			emptyView.setVisibility(View.VISIBLE);
			mListView.setEmptyView(emptyView);
			onLoad();
			mListView.loadFinish();
		}
	}

	@Override
	protected void viewProrocolList(int position) {
	}

	@Override
	protected ListAdapter setAdaper() {
		// userId is read here, so it is null until the base fragment has asked for the adapter.
		userId = getArguments().getString("USER_ID");
		adapter = new Payadapter(context, userId);
		return adapter;
	}

}
