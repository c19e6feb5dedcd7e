/*
 * Lists the accounts linked to the signed-in user by filling RefreshFragment's hooks. getUrls
 * builds the list request from the saved sid and username, setData parses the reply into
 * renbelorList, and the AccountAdapter made in setAdaper shows that list. The top bar's right
 * button opens NewRelateActivity for a result, and a RESULT_OK under the same request code reloads
 * the list through onRefresh. Search, pull-to-refresh and load-more are turned off, so the list
 * loads once and reloads only after linking an account.
 */
package com.renbelor.accountswitch.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;

import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.accountswitch.activity.NewRelateActivity;
import com.renbelor.accountswitch.adapter.AccountAdapter;
import com.renbelor.bean.RelateListBean;
import com.renbelor.bean.SinAccount;
import com.renbelor.fatherclass.RefreshFragment;
import com.renbelor.fatherclass.fatheradapter.BaseListAdapter;
import com.renbelor.util.IConstant;
import com.renbelor.util.save.SaveUserInfoUtil;
import com.renbelor.view.TopBarView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * @Description 账号切换页面的Fragment
 */
public class AccountListFragment extends RefreshFragment {
	/**
	 * 列表适配器
	 */
	protected BaseListAdapter<SinAccount> adapter;

	/**
	 * 请求Code
	 */
	private int requestCode = 11;
	/* 得到Fragment实例 */
	public static AccountListFragment newInstance() {
		AccountListFragment fragment = new AccountListFragment();
		return fragment;
	}

	/**
	 * 关联账号列表
	 */
	private List<SinAccount> renbelorList = new LinkedList<SinAccount>();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		hideSeachLayout();
		// Both pull gestures are off because the list is only reloaded after a new account is
		// linked.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
	}

	/**
	 * @description 设置标题
	 */
	@Override
	protected void setTitle() {
		topBarView.renderView(R.string.account_switch,  R.drawable.icon_add_message, new TopBarView.OnRightClickListener() {
			
			@Override
			public void onRightClick() {
				// Uses requestCode 11 so onActivityResult can tell this return apart from others.
				startActivityForResult(new Intent(context, NewRelateActivity.class), requestCode);
			}
		});
	}

	/** 关联账号成功返回后刷新列表 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The list reloads only for this request code and only when linking reported RESULT_OK;
		// cancelling leaves it unchanged.
		if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
			onRefresh();
		}
	}

	/**
	 * 重写获得URL的方法
	 */
	@Override
	public String getUrls() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
		hashMap.put("username", SaveUserInfoUtil.getUserName(context));
		return super.getUrl(IConstant.RELATE_LIST, hashMap);
	}

	/**
	 * 实现setData
	 */
	@Override
	protected void setData(String response) {
		Gson gson = new Gson();
		RelateListBean data = gson.fromJson(response, RelateListBean.class);
		// isHaveData is only ever set to true here, never back to false, so one non-empty reply
		// keeps later empty replies out of the empty-view branch.
		if (data.getList().size() > 0) {
			isHaveData = true;
		}
		if (isHaveData) {
			// A refresh clears the old rows first, so a reload replaces the list instead of
			// appending duplicates.
			if (isRefresh) {
				if (!renbelorList.isEmpty()) {
					renbelorList.clear();
				}
				isRefresh = false;
			}
			renbelorList.addAll(data.getList());
			adapter.updateData(renbelorList);
			onLoad();
			// A page shorter than count marks the end; for example, if count were 10 and 4 items
			// came back, loadFinish is called.
			if (data.getList().size() < count) { // 数据已全部加载
				mListView.loadFinish();
			}
		} else {
			// With no data ever received, the empty view is shown in place of the list.
			emptyView.setVisibility(View.VISIBLE);
			mListView.setEmptyView(emptyView);
		}
	}

	@Override
	protected ListAdapter setAdaper() {
		// AccountAdapter casts the context to ActivitySwith, so this fragment must be hosted by
		// that activity.
		adapter = new AccountAdapter(context);
		return adapter;
	}

	@Override
	protected void seachRequest(String seachContent) {
	}

	@Override
	protected void viewProrocolList(int position) {
	}
}
