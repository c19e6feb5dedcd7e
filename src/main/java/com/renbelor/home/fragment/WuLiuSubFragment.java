/*
 * Home tab that shows four logistics entries in a grid and opens a matching screen when one is
 * tapped. getListData pairs each icon with the title at the same index of the wuliusub_titles
 * array, and selectPosition uses that same index order to pick the target. Positions 0 and 1 open
 * FragmentActivity with a fragment type, 2 opens FindCarActivity, and 3 opens the posted list with
 * "all".
 */
package com.renbelor.home.fragment;

import com.renbelor.R;
import com.renbelor.fatherclass.FatherFragment;
import com.renbelor.home.adapter.GridviewBean;
import com.renbelor.util.FragmentType;
import com.renbelor.yunshu.find.findcarmarket.activity.FragmentActivity;
import com.renbelor.yunshu.home.findcar.activity.FindCarActivity;
import com.renbelor.yunshu.home.findcar.activity.PostedfindcarListAxtivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页---物流找车
 */
public class WuLiuSubFragment extends GridViewFragment {

	public static FatherFragment newInstance() {
		FatherFragment newFragment = new WuLiuSubFragment();
		return newFragment;
	}

	@Override
	protected void settingtitle() {
		topBarView.setOnlytitle(R.string.xiyiwuliu);
	}

	@Override
	protected List<GridviewBean> getListData() {
		int[] drawabs = new int[] { R.drawable.icon_wuliu3,
				R.drawable.icon_wuliu4, R.drawable.icon_wuliu6,
				R.drawable.icon_wuliu7 };
		String[] titles = context.getResources().getStringArray(
				R.array.wuliusub_titles);
		List<GridviewBean> data = new ArrayList<GridviewBean>();
		// The icon count sets the loop bound, so the titles array needs at least four entries, and
		// any extra titles are not shown.
		int n = drawabs.length;
		for (int i = 0; i < n; i++) {
			data.add(new GridviewBean(drawabs[i], titles[i]));
		}
		return data;
	}
	
	@Override
	protected void selectPosition(int position) {
		// The position is the grid index from getListData's order; anything above 3 falls to
		// default and does nothing.
		switch (position) {
		case 0:
			FragmentActivity.lauchself(context, FragmentType.FIND_GOODS_MARKET, null);
			break;
		case 1:
			FragmentActivity.lauchself(context,FragmentType.FIND_GOODS_ATTENTION_MARKET);
			break;
		case 2:
			startActivityDefined(FindCarActivity.class);
			break;
		case 3:
			PostedfindcarListAxtivity.launch(context,"all");
			break;
		default:
			break;
		}
	}

}
