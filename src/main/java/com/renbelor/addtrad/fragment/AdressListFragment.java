/*
 * Pull-to-refresh area list built on AccountListFragment's paging. getUrls builds an AREA_LIST
 * request for the current areaid, and setData parses the reply into renbelorList and pushes it
 * into an AddressAdapter. The adapter's Refresh callback swaps in a child area id and calls
 * onRefresh, so drilling into an area reloads this same list with that area's children, while
 * picking a name returns a result straight from the adapter.
 */
package com.renbelor.addtrad.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;

import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.accountswitch.fragment.AccountListFragment;
import com.renbelor.addtrad.adapter.AddressAdapter;
import com.renbelor.bean.Address;
import com.renbelor.bean.AddressList;
import com.renbelor.util.IConstant;
import com.renbelor.util.save.SaveUserInfoUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class AdressListFragment extends AccountListFragment {

	/**
	 * Starts at "0" for the top level and is replaced by the Refresh callback; TradeListFragment
	 * sends the same field as industry_cat.
	 */
	protected String areaid = "0";

	/**
	 * Accumulates loaded pages; the adapter is always given this whole list.
	 */
	private List<Address> renbelorList = new LinkedList<Address>();

	protected AddressAdapter adapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// adapter is assigned only in setAdaper, so that must have run by the time
		// super.onActivityCreated returns.
		adapter.setRefresh(new AddressAdapter.Refresh() {

			@Override
			public void areaId(String id) {
				AdressListFragment.this.areaid = id;
				onRefresh();
			}
		});

	}

	public static AccountListFragment newInstance() {
		AdressListFragment fragment = new AdressListFragment();
		return fragment;
	}

	@Override
	protected void setTitle() {
		topBarView.renderView(R.string.pulic_area);
	}

	@Override
	public String getUrls() {

		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
		hashMap.put("username", SaveUserInfoUtil.getUserName(context));
		hashMap.put("area_id", areaid);
		return super.getUrl(IConstant.AREA_LIST, hashMap);
	}

	@Override
	protected void setData(String response) {
		Gson gson = new Gson();

		AddressList data = gson.fromJson(response, AddressList.class);
		// isHaveData is only ever set to true here, so once any page had rows, an empty page no
		// longer brings up the empty view. For example, a first page of 10 rows followed by a
		// drill into an area with 0 rows clears the list and shows it empty, without the empty
		// view.
		if (data.getList().size() > 0) {
			isHaveData = true;
		}
		if (isHaveData) {
			// On refresh the old rows are dropped before appending, so drilling into another area
			// replaces the list instead of extending it.
			if (isRefresh) {
				if (!renbelorList.isEmpty()) {
					renbelorList.clear();
				}
				isRefresh = false;
			}
			renbelorList.addAll(data.getList());

			adapter.updateData(renbelorList);
			onLoad();

			// A page shorter than count is taken as the last one; with count 20 and 7 rows
			// returned, further loading stops.
			if (data.getList().size() < count) {
				mListView.loadFinish();
			}
		} else {
			emptyView.setVisibility(View.VISIBLE);
			mListView.setEmptyView(emptyView);
		}

	}

	@Override
	protected ListAdapter setAdaper() {
		adapter = new AddressAdapter(context);
		return adapter;
	}

}
