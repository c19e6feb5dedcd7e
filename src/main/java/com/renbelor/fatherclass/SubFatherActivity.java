/*
 * Base activity that sets a shared frame layout, inflates the subclass's getLayoutId content into
 * its root_view container, and then calls initView and initData in that order, so initView can
 * find views before data is loaded into them.
 */
package com.renbelor.fatherclass;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.renbelor.R;
import com.renbelor.bean.SingleStatus;
import com.renbelor.view.StatusGridView;
import com.renbelor.view.TopBarView;

import java.util.Map;

public abstract class SubFatherActivity extends FatherActivity {

	protected Bundle savedInstanceState;
	protected LinearLayout linerLayout;
	public TopBarView topBarView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(setBaseActivityLayout());
		// Kept before initView so subclasses can read the saved state from their init hooks.
		this.savedInstanceState = savedInstanceState;
		this.topBarView = (TopBarView) findViewById(R.id.topBarView);
		LinearLayout rootView = (LinearLayout) findViewById(R.id.root_view);
		LayoutInflater inflater = getLayoutInflater();
		// Inflated with a null parent, so the content's own layout_ attributes are not applied and
		// LinearLayout defaults are used when it is added.
		rootView.addView(inflater.inflate(getLayoutId(), null));
		initView();
		initData();
	}

	protected int setBaseActivityLayout() {
		return R.layout.base_activity_layout;
	}

	/**
	 * Replaces whatever linerLayout holds with one StatusGridView built from singleMap;
	 * linerLayout is not assigned in this class, so a subclass must set it before calling.
	 */
	protected void intStatusView(Map<String, SingleStatus> singleMap) {
		if (linerLayout.getChildCount() > 0) {
			linerLayout.removeAllViews();
		}
		StatusGridView childView = new StatusGridView(context);
		childView.setData(singleMap);
		linerLayout.addView(childView);
	}

	protected abstract void initData();

	protected abstract int getLayoutId();

	protected abstract void initView();

	protected void setBackground() {
		// Expects the layout to contain root_scrollview.
		View rootView = findViewById(R.id.root_scrollview);
		rootView.setBackgroundColor(getResources().getColor(
				R.color.home_tabbkg_color));
	};

}
