/*
 * Market car-search list built on CarOwnerListFragment. The parent supplies paging, the filter
 * widgets and the list; this class supplies the title bar, the request URL, the adapter and the
 * row-click target. getUrls builds the query from the session, the page and the record count, and
 * adds each filter only when it is set. The adapter is created with type 1, so rows show the start
 * date and dial tel. Tapping a row opens the market car detail screen with that row's id as
 * PROTOCOL_ID.
 */
package com.renbelor.yunshu.find.findcarmarket.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListAdapter;

import com.renbelor.R;
import com.renbelor.util.IConstant;
import com.renbelor.util.save.SaveUserInfoUtil;
import com.renbelor.view.TopBarView;
import com.renbelor.yunshu.find.carownerinfor.fragment.CarOwnerListFragment;
import com.renbelor.yunshu.find.findcarmarket.activity.AttentionlistActivity;
import com.renbelor.yunshu.find.findcarmarket.activity.MarketCarDetailsActivity;
import com.renbelor.yunshu.find.findcarmarket.adapter.Findcarlistadpter;

import java.util.HashMap;

/**
 * 市场找车
 */
public class FindCarListFragment extends CarOwnerListFragment {

    /**
     * getUrls reads "status" from these arguments through getArguments(), so this class needs a
     * non-null bundle, even one without that key.
     */
    public  static  FindCarListFragment newInstance(Bundle bundle){
        FindCarListFragment fragment=new FindCarListFragment();
        fragment.setArguments(bundle);
         return  fragment;
    }

    @Override
    protected void setTitle() {
        topBarView.setRightTitleWithBack(R.string.findcarsmarket, R.string.have_attention, new TopBarView.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // The right-hand title button opens the followed-cars list.
                startActivityDefined(AttentionlistActivity.class);

            }
        });
    }

    @Override
    public String getUrls() {
     HashMap<String,String>map=new HashMap<>();
        map.put("sid", SaveUserInfoUtil.getUserSid(context));
        map.put("username",SaveUserInfoUtil.getUserName(context));
        map.put("page", String.valueOf(page));
        map.put("record", String.valueOf(count));

        if(!TextUtils.isEmpty(sendareaidlink)){
            map.put("send_area",sendareaidlink);
        }
        if(!TextUtils.isEmpty(receiveareaidlink)){
            map.put("receive_area",receiveareaidlink);
        }
        // Position 0 means no truck-type filter. Position n is sent as truck_type n, which matches
        // the adapter's 1-based lookup: position 2 sends "2", and the adapter shows
        // vehicle_array[1].
        int position=typeSpinner.getSelectedItemPosition();

        if(position!=0){
            map.put("truck_type",String.valueOf(position));
        }
        // putAll runs after the standard keys, so an entry in hashMap with the same key, such as
        // page, replaces the value set above.
        if(hashMap!=null&&!hashMap.isEmpty()){
            map.putAll(hashMap);
        }

        String statused=getArguments().getString("status");
        if(statused!=null){
            map.put("status",statused);
        }

        return super.getUrl(setPrefixurl(),map);
    }
    public String setPrefixurl(){
        return IConstant.FINDCARS_MARKET;
    }

    @Override
    protected ListAdapter setAdaper() {
        adapter = new Findcarlistadpter(context,1);
        return adapter;
    }

    @Override
    protected void viewProrocolList(int position) {
        // The position indexes renbelorList, the data shared with the parent list, so it must
        // match the adapter's ordering.
        String id = renbelorList.get(position).getId();
        startActivity(new Intent(context,MarketCarDetailsActivity.class)
                .putExtra("PROTOCOL_ID",id));
    }

}
