/*
 * Shows the paged discussion list of one agreement, whose id comes from the fragment arguments.
 * setTitle reads the old-agreement marker and the origin id from those arguments, and it adds a
 * "new discussion" button only when the agreement is not marked old. getUrls builds each page
 * request. setData appends the parsed items to renbelorList and pushes that list to the adapter. A
 * tap opens the details screen. When the new-discussion or details screen returns RESULT_OK, the
 * list refreshes.
 */
package com.renbelor.xieshang.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListAdapter;

import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.DiscussListBean;
import com.renbelor.bean.SingleDiscuss;
import com.renbelor.fatherclass.RefreshFragment;
import com.renbelor.fatherclass.fatheradapter.BaseListAdapter;
import com.renbelor.util.IConstant;
import com.renbelor.util.save.SaveUserInfoUtil;
import com.renbelor.view.TopBarView;
import com.renbelor.xieshang.activity.DiscussDetailsActivity;
import com.renbelor.xieshang.activity.NewDiscussActivity;
import com.renbelor.xieshang.adapter.DiscussAdapter;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 协议讨论的页面
 * 
 * 
 */
public class DiscussListFragment extends RefreshFragment {

	/**
	 * Created in setAdaper and refreshed in setData with the whole accumulated list.
	 */
	protected BaseListAdapter<SingleDiscuss> adapter;
	/**
	 * Both are set only in setTitle, so viewProrocolList relies on setTitle having run first.
	 */
	private String oldId, fromId;;
	/**
	 * Marker value in OLD_PROTOCOL_ID. When it matches, the add button is hidden and the marker is
	 * passed on to the details screen.
	 */
	public static final String OLD = "oldid";
	/**
	 * Shared by both launched screens, so either one returning RESULT_OK triggers a refresh.
	 */
	private int requestCode = 55;
	/**
	 * Holds every page loaded since the last refresh. Row positions index into it.
	 */
	private List<SingleDiscuss> renbelorList = new LinkedList<SingleDiscuss>();

	public static DiscussListFragment newInstance(Bundle bundle) {
		DiscussListFragment fragment = new DiscussListFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected void setTitle() {
		// Expects arguments to be set, as newInstance does.
		oldId = getArguments().getString("OLD_PROTOCOL_ID");
		fromId = getArguments().getString("FROM_ID");
		if (TextUtils.equals(oldId, OLD)) {
			topBarView.renderView(R.string.discuss_message);
		} else {
			topBarView.renderView(R.string.discuss_message, R.drawable.icon_add_message,
					new TopBarView.OnRightClickListener() {
						@Override
						public void onRightClick() {
							startActivityForResult(new Intent(context, NewDiscussActivity.class)
									.putExtras(getArguments()), requestCode);
						}
					});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
			onRefresh();
		}
	}

	@Override
	public String getUrls() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
		hashMap.put("username", SaveUserInfoUtil.getUserName(context));
		String id = getArguments().getString("PROTOCOL_ID");
		hashMap.put("agree_id", id);
		// page and count come from the parent and set which slice the server returns.
		hashMap.put("page", String.valueOf(page));
		hashMap.put("record", String.valueOf(count));
		return super.getUrl(IConstant.DISCUSS_LIST, hashMap);
	}

	@Override
	protected void setData(String json) {
		Gson gson = new Gson();
		DiscussListBean discussBeans = gson.fromJson(json, DiscussListBean.class);
		// A non-empty title from the server replaces the static title.
		if (!TextUtils.isEmpty(discussBeans.getTitle())) {
			setTitle(discussBeans.getTitle());
		}

		// isHaveData is only ever set to true here and is never reset. So if page 1 had 10 items
		// and page 2 has none, the first branch still runs: it appends nothing, and 0 < count ends
		// loading.
		if (discussBeans.getList().size() > 0) {
			isHaveData = true;
		}
		if (isHaveData) {
			if (isRefresh) {
				// A refresh drops the old pages before adding the new first page.
				if (!renbelorList.isEmpty()) {
					renbelorList.clear();
				}
				isRefresh = false;
			}
			renbelorList.addAll(discussBeans.getList());
			adapter.updateData(renbelorList);
			onLoad();
			// A short page marks the end. With count 10, a page of 7 items stops further loading.
			if (discussBeans.getList().size() < count) {
				mListView.loadFinish();
			}
		} else {
			// No item has arrived yet, so the empty view is shown and loading stops.
			isRefresh = false;
			emptyView.setVisibility(View.VISIBLE);
			mListView.setEmptyView(emptyView);
			onLoad();
			mListView.loadFinish();
		}
	}

	@Override
	protected ListAdapter setAdaper() {
		adapter = new DiscussAdapter(context);
		return adapter;
	}

	@Override
	protected void viewProrocolList(int position) {
		Bundle bundle = new Bundle();
		bundle.putString("PROTOCOL_ID", renbelorList.get(position).getId());
		bundle.putString("FROM_ID", fromId);
		bundle.putString("DISPLAY_ID", getArguments().getString("DISPLAY_ID"));
		if (TextUtils.equals(oldId, OLD)) {
			bundle.putString("OLD_PROTOCOL_ID", OLD);
		}
		startActivityForResult(new Intent(context, DiscussDetailsActivity.class).putExtras(bundle),
				requestCode);
	}

	@Override
	protected void seachRequest(String value) {
		
		
	}

}
