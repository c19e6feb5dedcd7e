/*
 * Requests the same industry list as SupplyFragment, but turns each top-level Soned into a titled
 * grid of its sons. Top-level items can't be tapped. Tapping a son stamps it with setSupplyNeed,
 * opens PublishActivity with it directly and finishes this screen. This class never sets a belong
 * path on the sons it passes on.
 */
package com.renbelor.find.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.Soned;
import com.renbelor.bean.TradeListBean;
import com.renbelor.fatherclass.FatherFragment;
import com.renbelor.find.activity.PublishActivity;
import com.renbelor.util.IConstant;

import java.util.ArrayList;
import java.util.List;

public class SupplyGridFragment extends FatherFragment {
	private LinearLayout contentLayout;
	/**
	 * Holds the same key string that PublishFragment reads through SupplyFragment.SUPPLYFRAGMENT,
	 * so the two values must stay equal.
	 */
	public final static String SUPPLYFRAGMENT = "supply_fragment";
	private static final String TADER = "trade";
	public static final String SUPPLY = "1";

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getListData();
	}

	private void getListData() {
		super.volley_post(IConstant.INDUSTRY_URL);
	}

	@Override
	protected void correcttResponse(String response) {
		setData(response);
	}

	private void setData(String json) {
		Gson gson = new Gson();
		TradeListBean data = gson.fromJson(json, TradeListBean.class);
		List<Soned> listBean = data.getList();
		for (Soned bean : listBean) {
			contentLayout.addView(getChilderView(bean));
		}
	}
	private View getChilderView(final Soned bean) {
		View childView = View.inflate(context, R.layout.supply_child_gridview_layout,
				null);
		TextView titleText = (TextView) childView
				.findViewById(R.id.titile_textView);
		GridView gridView = (GridView) childView.findViewById(R.id.trade_gridview);
		titleText.setText(bean.getName());
		// ArrayAdapter shows each Soned's toString() in textview_layout. A null son list gives an
		// empty grid instead of a crash.
		ArrayAdapter<Soned> adapter = new ArrayAdapter<Soned>(context, R.layout.textview_layout,
				bean.getSon() != null ? bean.getSon() : new ArrayList<Soned>());
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long l) {
				Soned subbean = (Soned) adapterView.getItemAtPosition(position);
				subbean.setIsSell(SUPPLY);
				// This call overrides the previous one, so the value that takes effect is
				// setSupplyNeed().
				subbean.setIsSell(setSupplyNeed());
				Bundle bundle = new Bundle();
				bundle.putSerializable(SUPPLYFRAGMENT, subbean);
				startActivity(new Intent(context, PublishActivity.class).putExtras(bundle));
				// Finishing leaves the picker off the back stack once the publish form is open.
				context.finish();
			}
		});
		return childView;
	}
	/**
	 * Subclasses may override this to stamp a different is_sell value.
	 */
	protected String setSupplyNeed() {
		return SUPPLY;
	}
	public static SupplyGridFragment newInstance() {
		SupplyGridFragment fragment = new SupplyGridFragment();
		return fragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_supply_layout,
				container, false);
		contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
		return view;
	}
}
