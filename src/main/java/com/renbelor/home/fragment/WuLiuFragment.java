/*
 * A twelve-entry logistics grid built on GridViewFragment. settingtitle sets the top bar title,
 * getListData pairs icons with titles from a string array by index, and selectPosition turns a
 * tapped position into a screen. Positions 0–5 and 6–11 follow one pattern: an entry activity, a
 * list launched with "all", the same list with "1", a market with null, an attention screen, and
 * the market with "1".
 */
package com.renbelor.home.fragment;

import com.renbelor.R;
import com.renbelor.fatherclass.FatherFragment;
import com.renbelor.home.adapter.GridviewBean;
import com.renbelor.util.FragmentType;
import com.renbelor.yunshu.find.findcarmarket.activity.AttentionlistActivity;
import com.renbelor.yunshu.find.findcarmarket.activity.FragmentActivity;
import com.renbelor.yunshu.home.findcar.activity.FindCarActivity;
import com.renbelor.yunshu.home.findcar.activity.PostedfindcarListAxtivity;
import com.renbelor.yunshu.home.ownerfindgoods.activity.FinndGoodsActivity;
import com.renbelor.yunshu.home.ownerfindgoods.activity.TransRecordsListActivity;

import java.util.ArrayList;
import java.util.List;

public class WuLiuFragment extends GridViewFragment{

    public static FatherFragment newInstance() {
        FatherFragment fragment = new WuLiuFragment();
        return fragment;
    }

    @Override
    protected void settingtitle() {
         // goHome on the inherited top bar sets the title, as in WeCardFragment.initView.
         topBarView.goHome(R.string.xiyiwuliu);
    }

    @Override
    protected List<GridviewBean> getListData() {

        // The icon order must match both the wuliu_titles order and the cases in selectPosition;
        // index i ties all three together.
        int[] drawabs = {R.drawable.icon_wuliu0, R.drawable.icon_wuliu1, R.drawable.icon_wuliu2, R.drawable.icon_wuliu3,
                R.drawable.icon_wuliu4, R.drawable.icon_wuliu5, R.drawable.icon_wuliu6, R.drawable.icon_wuliu7,
                R.drawable.icon_wuliu8, R.drawable.icon_wuliu9, R.drawable.icon_wuliu10, R.drawable.icon_wuliu11};

        String[]  titles=context.getResources().getStringArray(R.array.wuliu_titles);

        List<GridviewBean> data=new ArrayList<GridviewBean>();
        // The loop is bounded by drawabs.length, so wuliu_titles needs at least twelve entries or
        // titles[i] throws ArrayIndexOutOfBoundsException; extra titles are ignored.
        for (int i=0; i<drawabs.length;i++)
            data.add(new GridviewBean(drawabs[i],titles[i]));

        return data;
    }

    @Override
    protected void selectPosition(int postion) {
        // Positions outside 0–11 match no case and do nothing.
        switch (postion){
            case 0:
                startActivityDefined(FinndGoodsActivity.class);
                break;
            case 1:
                TransRecordsListActivity.launch(context,"all");
                break;
            case 2:
                TransRecordsListActivity.launch(context,"1");
                break;
            case 3:
                // The three-argument launcher is used here with null and at case 5 with "1", so
                // one market screen serves both entries.
                FragmentActivity.lauchself(context,FragmentType.FIND_GOODS_MARKET,null);
                break;
            case 4:
                FragmentActivity.lauchself(context,FragmentType.FIND_GOODS_ATTENTION_MARKET);
                break;
            case 5:
               FragmentActivity.lauchself(context,FragmentType.FIND_GOODS_MARKET,"1");
                break;
            case 6:
                startActivityDefined(FindCarActivity.class);
                break;

            case 7:
                // Same pattern as cases 1 and 2: one list activity launched with "all" here and
                // with "1" in case 8.
                PostedfindcarListAxtivity.launch(context,"all");
                break;
            case 8:
                PostedfindcarListAxtivity.launch(context,"1");
                break;
            case 9:
                FragmentActivity.lauchself(context,FragmentType.FIND_CARS_MARKET,null);
                break;
            case 10:
                startActivityDefined(AttentionlistActivity.class);
                break;
            case 11:
                FragmentActivity.lauchself(context,FragmentType.FIND_CARS_MARKET,"1");
                break;
        }

    }
}
