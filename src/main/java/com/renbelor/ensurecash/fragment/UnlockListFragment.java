/*
 * Shows the paged unlock records of one guarantee-loan record. getUrls sends the PROTOCOL_MONEY_ID
 * argument as agree_id, with type "2", to the same list endpoint that the guarantee list uses.
 * setData accumulates parsed rows in renbelorList for an UnlockAdapter. Tapping a row opens
 * SureUnlockDetail with PROTOCOL_UNLOCK_ID. An OK result from NewEnsureUnlockActivity reloads the
 * list.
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
import com.renbelor.core.ToastUtils;
import com.renbelor.ensurecash.activity.NewEnsureUnlockActivity;
import com.renbelor.ensurecash.activity.SureUnlockDetail;
import com.renbelor.ensurecash.adapter.UnlockAdapter;
import com.renbelor.fatherclass.RefreshFragment;
import com.renbelor.fatherclass.fatheradapter.BaseListAdapter;
import com.renbelor.util.IConstant;
import com.renbelor.util.save.SaveUserInfoUtil;
import com.renbelor.view.TopBarView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class UnlockListFragment extends RefreshFragment {

	/**
	 * Set by setAdaper; setData calls updateData on it, so setAdaper must run before the first
	 * response.
	 */
	protected BaseListAdapter<Rows> adapter;

	/**
	 * Sent as "type"; the guarantee list sends "1".
	 */
	private static final String TYPE = "2";
	/**
	 * Rows from all loaded pages; viewProrocolList indexes it by the clicked position.
	 */
	private List<Rows> renbelorList = new LinkedList<Rows>();

	public static UnlockListFragment newInstance(Bundle bundle) {
		UnlockListFragment fragment = new UnlockListFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Request code of the NewEnsureUnlockActivity launch, checked in onActivityResult.
	 */
	private int requestCode = 24;

	@Override
	protected void setTitle() {
		topBarView.renderView(R.string.sure_money_unlock_file, R.drawable.icon_add_message, new TopBarView.OnRightClickListener() {

			@Override
			public void onRightClick() {
				// The toast appears before the activity starts, on every click.
				ToastUtils.show(context, "点击展开");
				startActivityForResult(new Intent(context, NewEnsureUnlockActivity.class).putExtras(getArguments()), requestCode);
			}
		});

		shoTableTitle();
	}

	/**
	 * Any result other than RESULT_OK for code 24 is ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == this.requestCode && resultCode == context.RESULT_OK)
			onRefresh();
	}

	@Override
	public String getUrls() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sid", SaveUserInfoUtil.getUserSid(context));
		map.put("username", SaveUserInfoUtil.getUserName(context));
		Bundle bundle = getArguments();
		// Unlike the guarantee list, agree_id comes from PROTOCOL_MONEY_ID and not from
		// PROTOCOL_ID.
		String moneyid = bundle.getString(IConstant.PROTOCOL_MONEY_ID);
		map.put("agree_id", moneyid);
		map.put("type", TYPE);
		map.put("page", String.valueOf(page));
		map.put("record", String.valueOf(count));

		return super.getUrl(IConstant.AHREE_MONEY_LIST, map);
	}

	@Override
	protected void setData(String response) {
		Gson gson = new Gson();
		SureMoneyList data = gson.fromJson(response, SureMoneyList.class);
		List<Rows> rows = data.getList().getRows();
		// isHaveData is never reset here, so once any page has had rows, an empty page still takes
		// the data branch.
		if (rows.size() > 0)
			isHaveData = true;

		if (isHaveData) {
			// A refresh or page 1 clears the accumulated rows before the new page is added.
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
			// Fewer rows than count, for example 3 of 10, means no further page, so loadFinish is
			// called.
			if (rows.size() < count)
				mListView.loadFinish();
		} else {
			// This empty branch also clears isRefresh and calls onLoad and loadFinish, which the
			// guarantee list's empty branch does not.
			isRefresh = false;
			emptyView.setVisibility(View.VISIBLE);
			mListView.setEmptyView(emptyView);
			onLoad();
			mListView.loadFinish();
		}
	}

	@Override
	protected ListAdapter setAdaper() {
		// Creates the unlock adapter, which swaps the two counters between their views and uses
		// red icons.
		adapter = new UnlockAdapter(context);
		return adapter;
	}

	@Override
	protected void viewProrocolList(int position) {
		Bundle bundle = new Bundle();
		// The clicked row's agree_money_id is stored under PROTOCOL_UNLOCK_ID, alongside this
		// fragment's own arguments.
		bundle.putString(IConstant.PROTOCOL_UNLOCK_ID, renbelorList.get(position).getAgree_money_id());
		startActivity(new Intent(context, SureUnlockDetail.class).putExtras(bundle).putExtras(getArguments()));
	}

	@Override
	protected void seachRequest(String seachKeyword) {
	}
}
