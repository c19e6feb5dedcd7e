/*
 * Shows the user's saved cards as a paged, refreshable list on top of RefreshFragment. getUrls
 * builds the request for the current page, setData parses a CardListBean reply and either replaces
 * or extends renbelorList, and viewProrocolList opens CarDetailActivity for a tapped row.
 * setAdaper creates the CardAdapter that setData later feeds.
 */
package com.renbelor.mingpian.cardholder.fragment;

import android.view.View;
import android.widget.ListAdapter;

import com.google.gson.Gson;
import com.renbelor.bean.CardListBean;
import com.renbelor.fatherclass.RefreshFragment;
import com.renbelor.fatherclass.fatheradapter.BaseListAdapter;
import com.renbelor.mingpian.cardholder.activity.CarDetailActivity;
import com.renbelor.mingpian.cardholder.adapter.CardAdapter;
import com.renbelor.util.IConstant;
import com.renbelor.util.save.SaveUserInfoUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class MingPianLisyFragment extends RefreshFragment {

	/**
	 * Holds every row loaded so far across pages; it is cleared only when a refresh reply arrives.
	 */
	protected List<CardListBean.Item> renbelorList = new LinkedList<CardListBean.Item>();
	private BaseListAdapter<CardListBean.Item> adapter;

	public static MingPianLisyFragment newInstance() {
		MingPianLisyFragment fragment = new MingPianLisyFragment();
		return fragment;
	}

	@Override
	protected void setTitle() {
		hideHead();
	}

	@Override
	protected void noRecord() {
		emptyView.setVisibility(View.VISIBLE);
		mListView.setEmptyView(emptyView);
		onLoad();
	}

	@Override
	public String getUrls() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("sid", SaveUserInfoUtil.getUserSid(context));

		String name = SaveUserInfoUtil.getUserName(context);
		map.put("username", name);
		// page and count come from the base class; count is also the page size used in setData to
		// detect the last page.
		map.put("page", String.valueOf(page));
		map.put("record", String.valueOf(count));
		return super.getUrl(IConstant.CADLIST_NAME, map);
	}

	@Override
	protected void setData(String response) {
		Gson gson = new Gson();
		CardListBean data = gson.fromJson(response, CardListBean.class);
		List<CardListBean.Item> dataResult = data.getRows();
		// isHaveData is only ever set to true in this class, so once any page had rows, a later
		// empty page takes the first branch: it appends nothing and, since 0 is less than count,
		// calls loadFinish.
		if (dataResult.size() > 0) {
			isHaveData = true;
		}

		if (isHaveData) {
			// On a refresh the old rows are dropped before the new page is added, so rows are not
			// doubled.
			if (isRefresh) {
				if (!renbelorList.isEmpty()) {
					renbelorList.clear();
				}
				isRefresh = false;
			}
			renbelorList.addAll(dataResult);
			adapter.updateData(renbelorList);
			onLoad();
			// A short page means no more pages; with count 10, a reply of 7 rows stops further
			// loading.
			if (dataResult.size() < count) {
				mListView.loadFinish();
			}
		} else {
			isRefresh = false;
			emptyView.setVisibility(View.VISIBLE);
			mListView.setEmptyView(emptyView);
			onLoad();
			mListView.loadFinish();
		}

	}

	@Override
	protected void viewProrocolList(int position) {
		// position indexes renbelorList directly, so it must match the adapter's order.
		String id = renbelorList.get(position).getId();
		// Passes the card id and request code 17 to the detail screen.
		CarDetailActivity.launchself(context,id,17);
	}

	@Override
	protected ListAdapter setAdaper() {
		// The adapter is kept in a field because setData pushes each new row list into it.
		adapter = new CardAdapter(context);
		return adapter;
	}
}
