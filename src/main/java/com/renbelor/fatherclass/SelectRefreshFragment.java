/*
 * Adds route filters to the refreshing list: the start and destination fields open an address
 * popup, each vehicle-type selection refreshes the list, and the filter field opens an
 * exact-search screen for a result. It swaps in its own layout through getLayoutId, binds the
 * extra views after the parent's onCreateView has inflated them, and attaches their listeners
 * after the parent's initView has set up the list.
 */
package com.renbelor.fatherclass;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.renbelor.R;
import com.renbelor.bean.Address;
import com.renbelor.view.AddressPopupWindow;
import com.renbelor.whole.RenbeLorApplication;
import com.renbelor.yunshu.find.findcarmarket.activity.MartketExactSearchActivity;

public abstract class SelectRefreshFragment extends RefreshFragment {

	protected TextView startTextview, reachTextview, vehicleTypeTextview,
			filterTextview;
	protected Spinner typeSpinner;
	/**
	 * Request code passed with the exact-search screen launched from the filter field.
	 */
	protected int requestCode = 0x11;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_yunshu_list;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container,
				savedInstanceState);
		// These views come from the layout given by getLayoutId, which the parent inflated a line
		// earlier.
		startTextview = (TextView) findView(rootView, R.id.start_textview);
		reachTextview = (TextView) findView(rootView, R.id.reach_textview);
		typeSpinner = (Spinner) findView(rootView, R.id.vehicle_type_spinner);
		filterTextview = (TextView) findView(rootView, R.id.filter_textview);
		return rootView;
	}

	@Override
	protected void initView() {
		super.initView();
		searchListener();
	}

	/**
	 * Hook called when an address popup closes with a place chosen in it. type is 1 for the start
	 * field and 2 for the destination field. The default does nothing.
	 */
	protected void setSelectData(int type) {

	}

	private void searchListener() {
		selectarea(startTextview, 1);
		selectarea(reachTextview, 2);
		typeSpinner.setSelection(0, true);
		// Starts on the first type; each selection after the listener is attached refreshes the
		// list from page 1 through onRefresh.
		typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int i, long l) {
				// 当选中某一个车型时调用
				onRefresh();
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});

		filterTextview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				startActivityForResult(new Intent(context,
						MartketExactSearchActivity.class), requestCode);
			}
		});
	}

	/**
	 * Both fields share one click behaviour and differ only in the type handed to setSelectData.
	 */
	private void selectarea(TextView textview, final int type) {
		textview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				AddressPopupWindow morePopWindow = new AddressPopupWindow(
						context);
				// The popup stores its choice on the application, replacing this one.
				final Address before = ((RenbeLorApplication) context.getApplication()).getAddress();
				// Both fields anchor the popup to the start field.
				morePopWindow.showPopupWindow(startTextview);
				// Each popup's dismiss listener keeps its own before and type, so it compares
				// against the address held when that popup opened.
				morePopWindow
						.setOnDismissListener(new PopupWindow.OnDismissListener() {
							@Override
							public void onDismiss() {
								// A popup closed without a choice leaves the field and the list as
								// they were.
								if (((RenbeLorApplication) context.getApplication()).getAddress() != before) {
									setSelectData(type);
								}
							}
						});
			}
		});
	}
}
