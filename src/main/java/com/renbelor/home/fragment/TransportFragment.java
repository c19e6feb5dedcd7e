/*
 * Builds the transport page, whose top bar leads home and whose five buttons open the car and
 * goods screens. onCreateView inflates the layout, stores the top bar and registers this fragment
 * as the click listener of every button. onClick then maps each button id to its screen.
 */
package com.renbelor.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renbelor.R;
import com.renbelor.fatherclass.FatherFragment;
import com.renbelor.util.FragmentType;
import com.renbelor.view.TopBarView;
import com.renbelor.yunshu.find.carownerinfor.activity.CarOwnerInforlistActivity;
import com.renbelor.yunshu.find.findcarmarket.activity.FragmentActivity;
import com.renbelor.yunshu.home.findcar.activity.FindCarActivity;
import com.renbelor.yunshu.home.ownerfindgoods.activity.FinndGoodsActivity;

/**
 * 运输页（FragmentType.OTHER_PAGES）：找车、找货、车源与货源市场，以及推荐车主
 */
public class TransportFragment extends FatherFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_transport, container, false);
		// topBarView must be set here, because onActivityCreated runs after onCreateView and uses
		// it.
		topBarView = (TopBarView) root.findViewById(R.id.topBarView);
		int[] ids = { R.id.ower_find_car, R.id.carower_find_goods, R.id.find_goods_market, R.id.find_car_market,
				R.id.recommend_carowners };
		// Each id must exist in fragment_transport; a missing one gives a null view and fails on
		// setOnClickListener.
		for (int id : ids) {
			findView(root, id).setOnClickListener(this);
		}
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		topBarView.goHome(R.string.find_car_goods);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ower_find_car:
			startActivityDefined(FindCarActivity.class);
			break;
		case R.id.carower_find_goods:
			startActivityDefined(FinndGoodsActivity.class);
			break;
		case R.id.find_goods_market:
			// Both markets open the same host activity, and only the FragmentType passed decides
			// which page it shows.
			FragmentActivity.lauchself(context, FragmentType.FIND_GOODS_MARKET);
			break;
		case R.id.find_car_market:
			FragmentActivity.lauchself(context, FragmentType.FIND_CARS_MARKET);
			break;
		case R.id.recommend_carowners:
			startActivityDefined(CarOwnerInforlistActivity.class);
			break;
		}
	}
}
