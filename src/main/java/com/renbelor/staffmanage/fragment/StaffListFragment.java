/*
 * Shows a paged list of staff inside the RefreshFragment pull-to-refresh base. getUrls builds the
 * list request from the saved session and the base class's page and count, and setData parses each
 * response and either appends its rows or shows the empty view. renbelorList is the single list
 * that collects rows and is handed to the adapter, so a clicked position maps straight to a
 * StaffBean. Adding staff goes through NewStaffActivity for a result, and a successful result
 * triggers onRefresh.
 */
package com.renbelor.staffmanage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;

import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.StaffBean;
import com.renbelor.bean.StaffListBean;
import com.renbelor.core.ToastUtils;
import com.renbelor.fatherclass.RefreshFragment;
import com.renbelor.fatherclass.fatheradapter.BaseListAdapter;
import com.renbelor.staffmanage.activity.NewStaffActivity;
import com.renbelor.staffmanage.activity.StaffInforActivity;
import com.renbelor.staffmanage.adapter.StaffListAdapter;
import com.renbelor.util.IConstant;
import com.renbelor.util.save.SaveUserInfoUtil;
import com.renbelor.view.TopBarView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * @name 员工列表
 * 
 */
public class StaffListFragment extends RefreshFragment {

	/**
	 * Request code 21 marks the NewStaffActivity launch; the onActivityResult parameter hides this
	 * field, hence the this. prefix there.
	 */
	private int requestCode = 21;
	protected BaseListAdapter<StaffBean> adapter;
	/**
	 * Collects rows across pages; it is cleared only when a refreshed first page arrives.
	 */
	private List<StaffBean> renbelorList = new LinkedList<StaffBean>();

	@Override
	protected int getLayoutId() {
		return R.layout.staff_list_fragment_refresh;
	}

	public static StaffListFragment newInstance() {
		StaffListFragment fragment = new StaffListFragment();
		return fragment;
	}

	@Override
	protected void setTitle() {
		// The right-hand top-bar icon opens NewStaffActivity for a result tagged with requestCode.
		topBarView.renderView(R.string.staff_list, R.drawable.icon_add_message, new TopBarView.OnRightClickListener() {

			@Override
			public void onRightClick() {
				ToastUtils.show(context, "点击展开");
				startActivityForResult(new Intent(context, NewStaffActivity.class), requestCode);
			}
		});
		shoTableTitle();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only our own request with RESULT_OK reloads the list, so a cancelled add leaves it as it
		// is.
		if (requestCode == this.requestCode) {
			if (resultCode == context.RESULT_OK) {
				onRefresh();
			}
		}
	}

	@Override
	public String getUrls() {
		// Query parameters are the saved session sid and username, plus page and record, where
		// record is the page size count from the base class.
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
		hashMap.put("username", SaveUserInfoUtil.getUserName(context));
		hashMap.put("page", String.valueOf(page));
		hashMap.put("record", String.valueOf(count));
		return super.getUrl(IConstant.STAFF_LIST, hashMap);
	}

	@Override
	protected void setData(String response) {
		Gson gson = new Gson();
		StaffListBean data = gson.fromJson(response, StaffListBean.class);
		List<StaffBean> rows = data.getList().getRows();
		// isHaveData is only ever set here, never cleared, so once any page has had rows a later
		// empty page still takes the data branch instead of the empty view.
		if (rows.size() > 0) {
			isHaveData = true;
		}
		if (isHaveData) {
			// On refresh the old rows are dropped before appending, and isRefresh is reset so that
			// following pages append.
			if (isRefresh) {
				if (!renbelorList.isEmpty()) {
					renbelorList.clear();
				}
				isRefresh = false;
			}
			renbelorList.addAll(rows);

			adapter.updateData(renbelorList);

			onLoad();
			// A short page marks the end, for example count 10 with 7 rows returned calls
			// loadFinish so no further page is loaded.
			if (rows.size() < count) {
				mListView.loadFinish();
			}

		} else {
			emptyView.setVisibility(View.VISIBLE);
			mListView.setEmptyView(emptyView);

		}
	}

	@Override
	protected ListAdapter setAdaper() {
		// Kept in a field so setData can push renbelorList to it with updateData.
		adapter = new StaffListAdapter(context);
		return adapter;
	}

	@Override
	protected void viewProrocolList(int position) {
		// The clicked staff's USER_ID is passed to StaffInforActivity in the bundle.
		Bundle bundle = new Bundle();
		// position indexes renbelorList, the same list handed to the adapter.
		bundle.putString("USER_ID", renbelorList.get(position).getUser_id());
		startActivity(new Intent(context, StaffInforActivity.class).putExtras(bundle));

	}

	@Override
	protected void seachRequest(String seachContent) {

	}

}
