/*
 * Hosts the find screen: a top bar, a tab bar and a child container whose fragment the tabs
 * switch. onActivityCreated renders the bar texts, attaches the tab listener and then shows
 * SupplyGridFragment as the first child. Tabs 0 and 1 later replace it with SupplyFragment or
 * NeedFragment, sliding in with custom animations. The lifecycle overrides only log under the
 * "lifetime" tag.
 */
package com.renbelor.home.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renbelor.R;
import com.renbelor.fatherclass.FatherFragment;
import com.renbelor.find.fragment.NeedFragment;
import com.renbelor.find.fragment.SupplyFragment;
import com.renbelor.find.fragment.SupplyGridFragment;
import com.renbelor.util.Log;
import com.renbelor.view.TabBarView;
import com.renbelor.view.TopBarView;

public class FindFragment extends FatherFragment {

	private TabBarView tabBarView;
	private String fragmnetName;
	private String tag = "lifetime";
	
	/**
	 * The child currently shown; select compares its simple class name, so setDefaultFragment must
	 * set it before any tab is pressed.
	 */
	private FatherFragment frag = null;
	
	public static FindFragment newInstance(){
		FindFragment findFragment = new FindFragment();
		return findFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rooView = inflater.inflate(R.layout.fragmnet_find_layout, container, false);
		topBarView = (TopBarView)rooView.findViewById(R.id.topBarView);
		tabBarView = (TabBarView)rooView.findViewById(R.id.tabBarView);
		Log.v(tag, "FindFragment ------onCreateView");
		return rooView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.v(tag, "FindFragment ------onActivityCreated");
		initData();
		initListener();
		setDefaultFragment();
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.v(tag, "FindFragment ------onStop()");
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.v(tag, "FindFragment ------onStart()");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Log.v(tag, "FindFragment ------onResume()");
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.v(tag, "FindFragment ------onPause()");
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.v(tag, "FindFragment ------onDestroyView()");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v(tag, "FindFragment ------onDestroy()");
	}
	
	private void setDefaultFragment(){
		frag = SupplyGridFragment.newInstance();
		// Uses commitAllowingStateLoss, so the transaction goes through even if the host has
		// already saved its state.
		getChildFragmentManager().beginTransaction().replace(R.id.id_findcontent, frag).commitAllowingStateLoss();
	}

	private void initData() {
		topBarView.renderView(R.string.publish_tab);
		tabBarView.renderView(R.array.find_tab_array);
	}
	
	private void initListener(){
		tabBarView.setOnTabItemListener(new TabBarView.OnTabItemListener() {
			
			@Override
			public void onTabItem(int index) {
				select(index);
			}
		});
	}
	
	/**
	 * Skips the swap when the tapped tab's fragment is already shown. For example, right after
	 * start frag is SupplyGridFragment, so tab 0 does not match "SupplyFragment" and replaces it,
	 * while a second tap on tab 0 returns early. Any index other than 1 ends with a
	 * SupplyFragment.
	 */
	protected void select(int i) {
		fragmnetName = frag.getClass().getSimpleName();
		switch (i) {
		case 0: if (TextUtils.equals(fragmnetName, "SupplyFragment")) {
			return;
		}
			break;
		case 1:if (TextUtils.equals(fragmnetName, "NeedFragment")) {
				return;
			}
			break;
		}
		// the supply tab lists the industries to supply, the need tab those to ask for
		frag = i == 1 ? NeedFragment.newInstance() : SupplyFragment.newInstance();
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.animator.move_in, R.animator.move_out);
		ft.replace(R.id.id_findcontent, frag).commit();
		
	}
}
