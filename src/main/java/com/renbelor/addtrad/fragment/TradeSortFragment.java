/*
 * Builds a two-level trade category picker. After the activity is created it posts to
 * INDUSTRY_URL, parses the reply into Soned entries, and for each top-level entry adds to
 * contentLayout a block holding its name, with its children added into the block's inner layout.
 * Tapping any name, parent or child, passes that Soned to saveTrade, and the clear view passes
 * null. The views are built in code instead of through an adapter, so every entry gets its own
 * view and listener.
 */
package com.renbelor.addtrad.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.Soned;
import com.renbelor.bean.TradeListBean;
import com.renbelor.fatherclass.FatherFragment;
import com.renbelor.util.IConstant;
import com.renbelor.view.TopBarView;

import java.util.List;

public class TradeSortFragment extends FatherFragment {

	private LinearLayout contentLayout;

	private View mClear;

	public static TradeSortFragment newInstance() {
		TradeSortFragment fragment = new TradeSortFragment();
		return fragment;
	}

	public TradeSortFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.trade_sort_fragment_layout,
				container, false);

		topBarView = (TopBarView) view.findViewById(R.id.topBarView);

		mClear = findView(view, R.id.clear_condition);

		contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// topBarView and mClear come from onCreateView, so initView runs before the request whose
		// reply fills contentLayout.
		initView();
		getListData();
	}

	private void initView() {
		topBarView.renderView(R.string.sort_trade);
		mClear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				saveTrade(null);
			}
		});
	}

	private void getListData() {
		// Posts the fixed URL with no user or session parameters, unlike the area requests.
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

		// Blocks are appended in reply order without clearing contentLayout first.
		for (Soned bean : listBean) {
			contentLayout.addView(getChilderView(bean));
		}
	}

	private View getChilderView(final Soned bean) {

		View childView = View
				.inflate(context, R.layout.sort_trade_child_layout, null);

		TextView nameText = (TextView) childView.findViewById(R.id.trade_name);

		LinearLayout textLayout = (LinearLayout) childView
				.findViewById(R.id.single_layout);

		nameText.setText(bean.getName());

		nameText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				saveTrade(bean);
			}
		});

		List<Soned> sonList = bean.getSon();
		// An entry without a child list shows only its own name.
		if (sonList != null) {
			for (Soned son : sonList) {
				textLayout.addView(addTextView(son));
			}
		}

		return childView;

	}

	private TextView addTextView(final Soned bean) {
		TextView text = new TextView(context);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// setMargins takes pixels, so the 20 px left indent does not scale with screen density,
		// while setTextSize(18) is read as 18 sp.
		lp.setMargins(20, 0, 0, 0);
		text.setLayoutParams(lp);
		text.setTextSize(18);
		text.setText(bean.getName());

		text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				saveTrade(bean);
			}
		});
		
		return text;
	}

}
