/*
 * Lists the user's share-stock records with refresh and paging, together with a total and a link
 * to an explanation page. getUrls builds the request from the session and the current page and
 * count. setData parses each reply with Gson, shows the total and either replaces or appends rows.
 * setAdaper creates the adapter and keeps it in a field, so setData can push the grown list into
 * it.
 */
package com.renbelor.account.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.aboutus.AboutusActivity;
import com.renbelor.account.adapter.ShareStockAdapter;
import com.renbelor.bean.ShareStocklistBean;
import com.renbelor.fatherclass.RefreshFragment;
import com.renbelor.fatherclass.fatheradapter.BaseListAdapter;
import com.renbelor.util.IConstant;
import com.renbelor.util.save.SaveUserInfoUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ShareStockListFragment extends RefreshFragment {

	protected BaseListAdapter<ShareStocklistBean.RowsEntity> adapter;

	// 数据集合
	protected List<ShareStocklistBean.RowsEntity> renbelorList = new LinkedList<ShareStocklistBean.RowsEntity>();
	
	private TextView totalSumText;
	private TextView stockexplainText;

	public static ShareStockListFragment newInstance() {
		ShareStockListFragment fragment = new ShareStockListFragment();
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.share_stocklist_layout;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The parent builds the view; the total and explanation text views are looked up inside it
		// afterwards.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		totalSumText = (TextView) view.findViewById(R.id.total_sum_textview);
		stockexplainText = (TextView) view.findViewById(R.id.stock_explain_textview);
		return view;
	}
	
	@Override
	protected void setTitle() {
		topBarView.goHome(R.string.share_stock);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Attached here, after onCreateView has bound stockexplainText.
		stockexplainText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AboutusActivity.launch(context,"股份说明",IConstant.SHARE_STOCK_EXPLAIN_URL);
			}
		});
	}
	
	/**
	 * No search action on this screen.
	 */
	@Override
	protected void seathMethod() {
	}

	/**
	 * Tapping a row opens nothing here.
	 */
	@Override
	protected void viewProrocolList(int postion) {
	}

	@Override
	public String getUrls() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
		String name = SaveUserInfoUtil.getUserName(context);
		hashMap.put("username", name);
		// page and record come from the parent's page and count fields.
		hashMap.put("page", String.valueOf(page));
		hashMap.put("record", String.valueOf(count));
		return super.getUrl(IConstant.SHARE_STOCK_URL, hashMap);
	}

	@Override
	protected void setData(String response) {
		Gson gson = new Gson();
		ShareStocklistBean bean = gson.fromJson(response,ShareStocklistBean.class);
		String sum = bean.getSum();
		// A missing sum shows as zero instead of "null".
		if(sum != null){
			totalSumText.setText("总股份："+sum);
		}else{
			totalSumText.setText("总股份： 0 ");
		}
		
		List<ShareStocklistBean.RowsEntity> list = bean.getRows();
		// isHaveData is only set true here and is not reset in this method, so after one non-empty
		// page an empty reply still takes the append branch and adds nothing.
		if (list.size() > 0) {
			isHaveData = true;
		}
		if (isHaveData) {
			// On a refresh the old rows are cleared first, so the new page replaces the list
			// instead of being added to it.
			if (isRefresh) {
				if (!renbelorList.isEmpty()) {
					renbelorList.clear();
				}
				isRefresh = false;
			}

			renbelorList.addAll(list);
			adapter.updateData(renbelorList);
			onLoad();
			// A page shorter than count, for example 7 rows when count is 10, is taken as the last
			// one, so loading more is turned off.
			if (list.size() < count) {
				mListView.setPullLoadEnable(false);
			}
		} else {
			// With no rows at all, the empty view is shown and loading is marked finished.
			isRefresh = false;
			emptyView.setVisibility(View.VISIBLE);
			mListView.setEmptyView(emptyView);
			onLoad();
			mListView.loadFinish();
		}
	}

	@Override
	protected ListAdapter setAdaper() {
		adapter = new ShareStockAdapter(context);
		return adapter;
	}
}
