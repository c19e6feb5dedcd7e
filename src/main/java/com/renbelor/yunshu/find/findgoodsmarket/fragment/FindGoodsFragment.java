/*
 * Adapts the car-market list fragment to the goods market. It supplies the goods-market URL
 * prefix, a Findcarlistadpter built with 2, a top bar whose right-hand label opens the
 * followed-goods screen, and a row handler that opens the goods detail page for the tapped entry's
 * id. Subclasses such as the followed and cargo-help lists override these same hooks to change the
 * title, URL or adapter.
 */
package com.renbelor.yunshu.find.findgoodsmarket.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListAdapter;

import com.renbelor.R;
import com.renbelor.util.FragmentType;
import com.renbelor.util.IConstant;
import com.renbelor.view.TopBarView;
import com.renbelor.yunshu.find.findcarmarket.activity.FragmentActivity;
import com.renbelor.yunshu.find.findcarmarket.adapter.Findcarlistadpter;
import com.renbelor.yunshu.find.findcarmarket.fragment.FindCarListFragment;
import com.renbelor.yunshu.find.findgoodsmarket.activity.MarketGoodsDetailActivity;

public class FindGoodsFragment extends FindCarListFragment{
	public static FindGoodsFragment newInstance() {
		FindGoodsFragment fragment = new FindGoodsFragment();
		return fragment;
	}
	public static FindGoodsFragment newInstance(Bundle bundle) {
		FindGoodsFragment fragment = new FindGoodsFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	@Override
	protected void setTitle() {
		topBarView.setRightTitleWithBack(R.string.findgoodsmarket,
				R.string.have_attention, new TopBarView.OnRightClickListener() {

					@Override
					public void onRightClick() {
						// Tapping the right-hand label starts FragmentActivity with
						// FIND_GOODS_ATTENTION_MARKET; no fragment transaction is done here.
						FragmentActivity.lauchself(context,FragmentType.FIND_GOODS_ATTENTION_MARKET);
					}
				});
	}
	@Override
	public String setPrefixurl() {
		return IConstant.FINDGOODS_MARKET;
	}
	@Override
	protected ListAdapter setAdaper() {
		adapter = new Findcarlistadpter(context,2);
		return adapter;
	}
	@Override
	protected void viewProrocolList(int position) {
		// The position must index renbelorList in the same order as the adapter rows. The extra key
		// "PROTOCOL_ID" must match what the detail activity reads.
		String id = renbelorList.get(position).getId();
		startActivity(new Intent(context,MarketGoodsDetailActivity.class).putExtra("PROTOCOL_ID", id));
	}
}
