/*
 * Requests the industry list once the activity is created, parses the response with Gson into
 * TradeListBean, and adds one inflated row per top-level Soned to contentLayout. Each row holds a
 * tinted entry for the item followed by one entry per son. Building an entry also stores that
 * item's belong path on it. A tap stamps is_sell with setSupplyNeed, which subclasses override;
 * NeedFragment, for example, returns "0". Only after that does the serialized item go to
 * FindResultActivity.
 */
package com.renbelor.find.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.Soned;
import com.renbelor.bean.TradeListBean;
import com.renbelor.fatherclass.FatherFragment;
import com.renbelor.find.activity.FindResultActivity;
import com.renbelor.util.IConstant;

import java.util.List;

/**
 * Loads the industry tree from INDUSTRY_URL. Each top-level item and its sub-items appear as
 * underlined text. Tapping one opens its results (FindResultActivity, whose list reads the item's
 * belong path and offers the publish form).
 */
public class SupplyFragment extends FatherFragment {
	private LinearLayout contentLayout;
	public final static String SUPPLYFRAGMENT = "supply_fragment";
	private static final String TADER = "trade";
	/**
	 * The is_sell value for supply; ResultFragment titles "1" as 服务 and any other value as 需求.
	 */
	public static final String SUPPLY = "1";

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The request starts here, after onCreateView has set contentLayout, which the response
		// handler fills.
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
		// Marks the top-level entry for the accent colour, while son entries pass null.
		String first = "first";
		for (Soned bean : listBean) {
			contentLayout.addView(getChilderView(bean, first));
		}
	}

	private View getChilderView(Soned bean, String first) {
		View childView = View.inflate(context, R.layout.supply_child_layout,
				null);
		StringBuffer buff = new StringBuffer();
		// The path starts as "行业：" plus the name, and each son appends ">" and its own name, as in
		// "行业：建筑>装修".
		buff.append("行业：" + bean.getName());
		LinearLayout textLayout = (LinearLayout) childView
				.findViewById(R.id.single_layout);
		textLayout.addView(addTextView(bean, buff, first));
		List<Soned> sonList = bean.getSon();
		if (sonList != null) {
			for (Soned son : sonList) {
				// Each son gets a fresh buffer copied from the parent path, so sibling names don't
				// pile up in one path.
				StringBuffer sonPath = new StringBuffer();
				sonPath.append(buff.toString());
				sonPath.append(">").append(son.getName());
				textLayout.addView(addTextView(son, sonPath, null));
			}
		}
		return childView;
	}

	private TextView addTextView(final Soned bean, StringBuffer buff,
			String first) {
		// The path is stored on the same Soned that a tap later serializes, so it travels to the
		// results screen.
		bean.setBelong(buff.toString());
		TextView text = new TextView(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(16, 0, 0, 0);
		text.setLayoutParams(lp);
		text.setTextSize(18f);
		if (TextUtils.equals(first, "first")) {
			text.setText(bean.getName());
			// getResources needs an attached fragment, and the response can arrive after detach.
			if (isAdded())
				text.setTextColor(getResources().getColor(
						R.color.home_tabbkg_color));
		} else {
			text.setText(bean.getName());
		}
		text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		text.getPaint().setAntiAlias(true);// 抗锯齿
		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bean.setIsSell(SUPPLY);
				// This call overrides the previous one, so the value that takes effect is always
				// setSupplyNeed().
				bean.setIsSell(setSupplyNeed());
				Bundle bundle = new Bundle();
				bundle.putSerializable(SUPPLYFRAGMENT, bean);
				startActivity(new Intent(context, FindResultActivity.class)
						.putExtras(bundle));
			}
		});
		return text;
	}

	/**
	 * The hook for subclasses to change the is_sell stamp.
	 */
	protected String setSupplyNeed() {
		return SUPPLY;
	}

	public static SupplyFragment newInstance() {
		SupplyFragment fragment = new SupplyFragment();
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
