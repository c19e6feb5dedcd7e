/*
 * Lists car-owner posts page by page, filtered by start place, destination and search conditions.
 * initView fixes the is_service and industry filters. Picking a place calls setSelectData, which
 * stores the area link and refreshes. The search screen's result replaces the conditions map and
 * refreshes. getUrls merges all of these into each page request. setData appends parsed results
 * and feeds the adapter, and a short page ends loading.
 */
package com.renbelor.yunshu.find.carownerinfor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListAdapter;

import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.Address;
import com.renbelor.bean.Carowner;
import com.renbelor.bean.SerializableMap;
import com.renbelor.fatherclass.SelectRefreshFragment;
import com.renbelor.fatherclass.fatheradapter.BaseListAdapter;
import com.renbelor.util.IConstant;
import com.renbelor.util.save.SaveUserInfoUtil;
import com.renbelor.whole.RenbeLorApplication;
import com.renbelor.yunshu.find.carownerinfor.adapter.Carownerlistadpter;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 *车主发布的信息
 */
public class CarOwnerListFragment extends SelectRefreshFragment {
    /**
     * Created in setAdaper. It receives the whole accumulated list after each update.
     */
    protected BaseListAdapter<Carowner.ResultEntity> adapter;
    /**
     * Pages loaded since the last refresh. It is also cleared when a new place is chosen.
     */
    protected List<Carowner.ResultEntity> renbelorList = new LinkedList<Carowner.ResultEntity>();
    // 查询条件
    protected HashMap<String, String> hashMap;
    // 始发地
    protected String sendareaidlink;
    // 目的地
    protected String receiveareaidlink;
    // 状态
    protected String status;
    // 行业大类
    protected String industryId;
    // 求车
    protected String is_service;
    /**
     * @return A new instance of fragment CarOwnerListFragment.
     */
    public static CarOwnerListFragment newInstance() {
        // No arguments are set. The filters come from initView, the chosen places and the search
        // result.
        CarOwnerListFragment fragment = new CarOwnerListFragment();
        return fragment;
    }
    @Override
    protected void setSelectData(final int type) {
        // type selects which place is being set, as decided in initSearch.
        initSearch(type);
    }
    protected void initSearch(final int type) {
        // Reads the place last stored on the application. If it is null, nothing changes and no
        // refresh starts.
        RenbeLorApplication app = (RenbeLorApplication) context.getApplication();
        Address address = app.getAddress();
        if (null != address) {
            String text = address.getName();
            // Type 1 sets the start place; any other type sets the destination.
            if (type == 1) {
                // When the place is 中国, the default label is shown instead of the name, but its id
                // link is still stored and sent.
                if (TextUtils.equals("中国", text)) {
                    startTextview.setText("出发");
                } else {
                    startTextview.setText(text);
                }
                sendareaidlink = address.getId_link();
            } else {
                if (TextUtils.equals("中国", text)) {
                    reachTextview.setText(R.string.end_area);
                } else {
                    reachTextview.setText(text);
                }
                receiveareaidlink = address.getId_link();
            }

            // Empties the visible list at once, before the refresh reloads it with the new filter.
            renbelorList.clear();
            adapter.updateData(renbelorList);
            onRefresh();
        }
    }
    // 初始化变量
    @Override
    protected void initView() {
        // The parent's view setup runs first, then the fixed filters are assigned.
        super.initView();
        // Fixed filters, set after the parent's view setup. Of these, only is_service and
        // industry_id are sent by getUrls.
        status = "status";
        industryId = "26";
        is_service="0";
    }

    @Override
    protected void setTitle() {
        topBarView.renderView(R.string.publish_records);//publish_records   发布记录
    }

    @Override
    public String getUrls() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
        hashMap.put("username", SaveUserInfoUtil.getUserName(context));
        // page and count come from the parent and choose the slice returned.
        hashMap.put("page", String.valueOf(page));
        hashMap.put("record", String.valueOf(count));
        hashMap.put("is_service",is_service);
        hashMap.put("industry_id",industryId);
        // The chosen places and the search screen's conditions narrow the list.
        if(!TextUtils.isEmpty(sendareaidlink)){
            hashMap.put("send_area",sendareaidlink);
        }
        if(!TextUtils.isEmpty(receiveareaidlink)){
            hashMap.put("receive_area",receiveareaidlink);
        }
        // putAll overwrites keys already present, so a search condition "industry_id" of "30"
        // replaces the fixed "26".
        if(this.hashMap!=null){
            hashMap.putAll(this.hashMap);
        }
        return super.getUrl(IConstant.CAROWNER_INFORS, hashMap);

    }

    @Override
    protected void setData(String json) {
        Gson gson = new Gson();
        Carowner infobean = gson.fromJson(json, Carowner.class);
        List<Carowner.ResultEntity> list = infobean.getResult();
        // isHaveData is only ever set to true here. After one non-empty page, a later empty page
        // takes the first branch, appends nothing and ends loading.
        if (list.size() > 0) {
            isHaveData = true;
        }
        if (isHaveData) {
            // A refresh drops the previous pages before adding the new first page.
            if (isRefresh) {
                if (!renbelorList.isEmpty()) {
                    renbelorList.clear();
                }
                isRefresh = false;
            }
            renbelorList.addAll(list);
            adapter.updateData(renbelorList);
            onLoad();
            // With count 10, a page of 4 results means there are no more pages.
            if (list.size() < count) {
                mListView.loadFinish();
            }
        } else {
            // Nothing has arrived yet, so the empty view is shown and loading stops.
            isRefresh = false;
            emptyView.setVisibility(View.VISIBLE);
            mListView.setEmptyView(emptyView);
            onLoad();
            mListView.loadFinish();
        }
    }

    @Override
    protected void viewProrocolList(int position) {

    }

    @Override
    protected ListAdapter setAdaper() {
        adapter = new Carownerlistadpter(context);
        return adapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is inherited from the parent fragment.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            // Expects data to carry a SerializableMap under "mapbean"; a missing intent or extra
            // makes the next lines throw.
            SerializableMap mapbean = (SerializableMap) data.getSerializableExtra("mapbean");
            // The new conditions replace earlier ones entirely, rather than adding to them.
            hashMap = mapbean.getHashMap();
            onRefresh();

        }
    }
}
