/*
 * Builds the home feature grid. onCreateView finds the top bar and the grid view, and
 * onActivityCreated sets the title, fills a GridAdapter from getListData and routes taps to
 * selectPosition. The grid's positions and selectPosition's cases rely on the same order, so the
 * first icon and title open the first target, and so on.
 */
package com.renbelor.home.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.renbelor.R;
import com.renbelor.account.MyCardActivity;
import com.renbelor.bao.activity.RenbeLorListActivity;
import com.renbelor.fatherclass.FatherFragment;
import com.renbelor.home.adapter.GridAdapter;
import com.renbelor.home.adapter.GridviewBean;
import com.renbelor.location.activity.BaoMapSearchActivity;
import com.renbelor.newprotocol.activity.NewProtocolActivity;
import com.renbelor.util.FragmentType;
import com.renbelor.view.TopBarView;
import com.renbelor.yunshu.find.findcarmarket.activity.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @declare ://首页的功能展示列表
 */
public class GridViewFragment extends FatherFragment {
	
	private GridView gridView;
	
	/**
	 * Returns a new instance, typed as FatherFragment, on each call.
	 */
	public static FatherFragment newInstance(){
		FatherFragment fragment = new GridViewFragment();
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(getLayoutId(), container,false);
		topBarView = (TopBarView)root.findViewById(R.id.topBarView);
		gridView = (GridView)root.findViewById(R.id.gridview);
		return root;
	}
	
	private int getLayoutId() {
		return R.layout.home_gridview_fragment_layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	private void initData() {
		settingtitle();
		gridViewLisetener();
	}

	/**
	 * Protected so a subclass can set a different title on the same top bar.
	 */
	protected void settingtitle() {
		topBarView.setOnlytitle(R.string.home_tab);
	}

	private void gridViewLisetener() {
		
		// The adapter reads the item list built here; getListData is protected, so a subclass can
		// change the items by overriding it.
		GridAdapter gridAdapter = new GridAdapter(context, getListData());
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				selectPosition(position);
			}
		});
	}
	
	/**
	 * @param position
	 * 根据位置进行跳转
	 */
	protected void selectPosition(int position) {
		// Positions 3 and 4 share one target, launching BaoMapSearchActivity with true, while
		// position 2 opens it without that flag. A position above 8 matches no case and does
		// nothing.
		switch (position) {
		case 0:
			context.startActivity(new Intent(context, NewProtocolActivity.class));
			break;
		case 1:
			startActivityDefined(MyCardActivity.class);
			break;
		case 2:
			startActivityDefined(BaoMapSearchActivity.class);
			break;
		case 3:
		case 4:
			BaoMapSearchActivity.launchself(context,true);
			break;
		case 5:
			FragmentActivity.lauchself(context,FragmentType.RENBELOR_LIST_ZHENGSHU);
			break;
		case 6:
			FragmentActivity.lauchself(context,FragmentType.HUOYUN_LIST,null);
			break;
		case 7:
			startActivityDefined(RenbeLorListActivity.class);
			break;
		case 8:
			FragmentActivity.lauchself(context,FragmentType.XIEYI_WULIU_LIST_SUB);
			break;
		}
	}
	
	/**
	 * Pairs each of the nine drawables with the title at the same index in home_titles, so that
	 * array needs at least nine entries or the loop throws ArrayIndexOutOfBoundsException; extra
	 * titles are ignored.
	 */
	protected List<GridviewBean> getListData(){
		int[] drawabs = new int[]{R.drawable.icon_gridview0,R.drawable.icon_gridview1,
				R.drawable.icon_gridview2,R.drawable.icon_gridview3,R.drawable.icon_gridview4,
				R.drawable.icon_gridview5,R.drawable.icon_gridview6,R.drawable.icon_gridview7
				,R.drawable.icon_gridview8};
		
		Resources resources = context.getResources();
		
		String[] titles = resources.getStringArray(R.array.home_titles);
		resources.getStringArray(R.array.home_desc);
		List<GridviewBean> data = new ArrayList<>();
		int n = drawabs.length;
		for (int i=0;i<n;i++){
			data.add(new GridviewBean(drawabs[i], titles[i]));
		}
		return data;
	}
	

}
