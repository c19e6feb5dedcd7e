/*
 * Shows the paged guarantee-loan records of one protocol. getUrls builds the list request from the
 * saved session, the PROTOCOL_ID argument, type "1" and the current page and count. setData parses
 * each JSON response with Gson and accumulates the rows in renbelorList, which it passes to a
 * SureMoneyAdapter. Tapping a row opens SureDetail. The top-bar button opens NewEnsureActivity for
 * a result, and an OK result triggers onRefresh.
 */
package com.renbelor.ensurecash.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;

import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.Rows;
import com.renbelor.bean.SureMoneyList;
import com.renbelor.ensurecash.activity.NewEnsureActivity;
import com.renbelor.ensurecash.activity.SureDetail;
import com.renbelor.ensurecash.adapter.SureMoneyAdapter;
import com.renbelor.fatherclass.RefreshFragment;
import com.renbelor.fatherclass.fatheradapter.BaseListAdapter;
import com.renbelor.util.IConstant;
import com.renbelor.util.save.SaveUserInfoUtil;
import com.renbelor.view.TopBarView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CashListFragment extends RefreshFragment {

	/**
	 * Assigned in setAdaper, so setAdaper must run before the first setData call uses it.
	 */
	protected BaseListAdapter<Rows> adapter;
	/**
	 * Sent as the "type" parameter; the unlock list sends "2" to the same endpoint.
	 */
	private static final String TYPE = "1";
	/**
	 * Holds every row loaded so far across pages; row positions from the list view index into it.
	 */
	private List<Rows> renbelorList = new LinkedList<Rows>();
	public static CashListFragment newInstance(Bundle bundle) {
		CashListFragment fragment = new CashListFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	/**
	 * Tags the NewEnsureActivity launch so onActivityResult reacts only to that result.
	 */
	private int requestCode=25;
	 
	@Override
	protected void initView() {
		searchEdit.setHint(R.string.hint_suremoney_seach_text);
		super.initView();

	}

	@Override
	protected void setTitle() {
		topBarView.renderView(R.string.sure_money_file, R.drawable.icon_add_message, new TopBarView.OnRightClickListener() {

			@Override
			public void onRightClick() {
				// Passes this fragment's arguments on to the new activity.
				startActivityForResult(new Intent(context, NewEnsureActivity.class).putExtras(getArguments()), requestCode);
			}
		});

		shoTableTitle();
	}

	/**
	 * Only a RESULT_OK from this fragment's own request code reloads the list; any other result
	 * leaves the list as it is.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		//刷新
		if (requestCode == this.requestCode && resultCode == context.RESULT_OK)
			onRefresh();
	}

	@Override
	public String getUrls() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sid", SaveUserInfoUtil.getUserSid(context));
		map.put("username", SaveUserInfoUtil.getUserName(context));
		Bundle bundle=getArguments();
		 // Expects the arguments set through newInstance to carry PROTOCOL_ID.
		 String id = bundle.getString("PROTOCOL_ID");
		map.put("agree_id", id);
		map.put("type", TYPE);
		map.put("page", String.valueOf(page));
		// "record" is the page size; page and count are inherited paging state.
		map.put("record", String.valueOf(count));

		return super.getUrl(IConstant.AHREE_MONEY_LIST, map);
	}

	@Override
	protected void setData(String response) {
		Gson gson = new Gson();
		SureMoneyList data = gson.fromJson(response, SureMoneyList.class);
		List<Rows> rows = data.getList().getRows();
		// isHaveData is only set to true here and never reset, so after one non-empty page a later
		// empty page still takes the data branch.
		if (rows.size() > 0)
			isHaveData = true;

		if (isHaveData) {
			// A pending refresh or a request for page 1 discards the old rows; for example, page 1
			// replaces the list and page 2 appends to it.
			if (isRefresh) {
				if (!renbelorList.isEmpty())
					renbelorList.clear();
				isRefresh = false;
			}
			if (1 == page)
				renbelorList.clear();
			renbelorList.addAll(rows);
			adapter.updateData(renbelorList);
			onLoad();
			// A short page marks the end; with a count of 10, a page of 7 rows calls loadFinish.
			if (rows.size() < count)
				mListView.loadFinish();
		} else {
			// Reached only while no page has returned rows yet.
			emptyView.setVisibility(View.VISIBLE);
			mListView.setEmptyView(emptyView);
		}
	}

	@Override
	protected ListAdapter setAdaper() {
		adapter = new SureMoneyAdapter(context);
		return adapter;
	}

	@Override
	protected void viewProrocolList(int position) {
		Bundle bundle = new Bundle();
		// position indexes renbelorList, the same list handed to the adapter.
		bundle.putString(IConstant.PROTOCOL_MONEY_ID, renbelorList.get(position).getAgree_money_id());
		// Both bundles are merged into the extras, so the detail screen gets the record id
		// together with this fragment's arguments.
		startActivity(new Intent(context, SureDetail.class).putExtras(bundle).putExtras(getArguments()));
	}

	@Override
	protected void seachRequest(String seachKeyword) {
	}
}
