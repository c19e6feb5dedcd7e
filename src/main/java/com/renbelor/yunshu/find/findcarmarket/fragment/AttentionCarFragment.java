/*
 * Shows the list of followed cars by reusing FindCarListFragment's list, adapter and row-click
 * navigation, while replacing the title and the request URL. getUrls sends only the session,
 * paging and is_focus=1 parameters, so the area, truck-type, extra-filter and status parameters
 * that the parent adds are never sent here.
 */
package com.renbelor.yunshu.find.findcarmarket.fragment;

import com.renbelor.R;
import com.renbelor.util.IConstant;
import com.renbelor.util.save.SaveUserInfoUtil;

import java.util.HashMap;

public  class AttentionCarFragment extends FindCarListFragment{

    public static  AttentionCarFragment newInstance(){
        AttentionCarFragment fragment=new AttentionCarFragment();
        return fragment;
    }

    @Override
    protected void setTitle() {
        topBarView.renderView(R.string.have_attention);
    }

    @Override
    public String getUrls() {
        HashMap<String,String> map=new HashMap<>();
        map.put("sid", SaveUserInfoUtil.getUserSid(context));
        map.put("username", SaveUserInfoUtil.getUserName(context));
        map.put("page", String.valueOf(page));
        map.put("record", String.valueOf(count));
        map.put("is_focus","1");
        return super.getUrl(setProfix(), map);
    }

    public String setProfix() {
        return IConstant.FINDCARS_MARKET;
    }
}
