/*
 * A goods-market list with a title-only top bar and a CargohelpAdapter in place of the parent's
 * adapter; the URL prefix is the same as the parent's.
 */
package com.renbelor.yunshu.find.findgoodsmarket.fragment;

import android.os.Bundle;
import android.widget.ListAdapter;

import com.renbelor.R;
import com.renbelor.util.IConstant;
import com.renbelor.yunshu.find.findcarmarket.adapter.CargohelpAdapter;

public class CargohelpFragment extends FindGoodsFragment{
	public static FindGoodsFragment newInstance() {
		CargohelpFragment fragment = new  CargohelpFragment();
		return fragment;
	}
	public static FindGoodsFragment newInstance(Bundle bundle) {
		CargohelpFragment fragment = new  CargohelpFragment();
		// setArguments has to be called before the fragment is attached, which is why the bundle
		// is set right after construction.
		fragment.setArguments(bundle);
		return fragment;
	}
	@Override
	protected void setTitle() {
		topBarView.setOnlytitle(R.string.findgoodsmarket);
	}
	@Override
	public String setPrefixurl() {
		return IConstant.FINDGOODS_MARKET;
	}
	@Override
	protected ListAdapter setAdaper() {
		// Assigns the inherited adapter field and also returns it, so the field and the returned
		// value are the same object.
		adapter = new CargohelpAdapter(context);
		return adapter;
	}

}
