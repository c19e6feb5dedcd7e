/*
 * Builds the paged request for published goods records and parses each response into renbelorList.
 * Refresh clears the list before merging, and later pages are appended. Loading is marked finished
 * when a page comes back shorter than count or holds no data. setAdaper must have created the
 * adapter before setData runs.
 */
package com.renbelor.yunshu.home.ownerfindgoods.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;

import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.Goodslist;
import com.renbelor.fatherclass.RefreshhomeFragment;
import com.renbelor.fatherclass.fatheradapter.BaseListAdapter;
import com.renbelor.util.save.SaveUserInfoUtil;
import com.renbelor.yunshu.home.ownerfindgoods.activity.HomeFindGoodsDetailsActivity;
import com.renbelor.yunshu.home.ownerfindgoods.adapter.GoodsAdapter;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Paged list of published goods records; each page is merged into renbelorList, which also backs the
 * adapter and item clicks.
 */
public class TransrecordListFragmnet extends RefreshhomeFragment {

    protected List<Goodslist.SingleGoods> renbelorList = new LinkedList<>();
    private BaseListAdapter<Goodslist.SingleGoods> adapter;
    protected String status;
    private String industryId;

    public static TransrecordListFragmnet newInstance(Bundle bundle) {
        TransrecordListFragmnet fragment = new TransrecordListFragmnet();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        hideSeachLayout();
        // getArguments() is non-null only when the fragment is created through newInstance; status
        // is sent unchanged as the status request parameter.
        status = getArguments().getString("status");
        // The industry filter is fixed, so every request asks for all industries.
        industryId = "all";
    }

    @Override
    protected void setTitle() {
        topBarView.goHome(R.string.publish_records);
    }

    @Override
    public String getUrls() {
        HashMap<String, String> params = new HashMap<>();

        params.put("sid", (SaveUserInfoUtil.getUserSid(context)));
        params.put("username", (SaveUserInfoUtil.getUserName(context)));
        // page and count are the inherited paging state; count is both the page size asked for and
        // the threshold used in setData.
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(count));
        params.put("status", status);
        params.put("industry_id", industryId);
        return super.getUrl("http://api.example/appTruck/list", params);
    }

    @Override
    protected void setData(String response) {
        Gson gson = new Gson();
        Goodslist data = gson.fromJson(response, Goodslist.class);
        // isHaveData is only ever set to true in this method, so the branch below also depends on
        // its value from before this call.
        if (data.getResult().size() > 0) {
            isHaveData = true;
        }
        if (isHaveData) {
            // On a refresh the old rows are dropped first, so the new first page replaces the list
            // instead of being appended to it.
            if (isRefresh) {
                if (!renbelorList.isEmpty()) {
                    renbelorList.clear();
                }
                isRefresh = false;
            }
            renbelorList.addAll(data.getResult());
            adapter.updateData(renbelorList);
            onLoad();

            // A short page means the server has no more rows; for example, with count 10 and 7
            // results, loadFinish stops further paging.
            if (data.getResult().size() < count) {
                mListView.loadFinish();
            }

        } else {
            isRefresh = false;
            emptyView.setVisibility(View.VISIBLE);
            mListView.setEmptyView(emptyView);
            onLoad();
            mListView.loadFinish();
        }

    }

    @Override
    protected void viewProrocolList(int position) {
        // position indexes renbelorList, the same list last passed to the adapter.
        String id = renbelorList.get(position).getId();
        // The record id travels to the details screen under the PROTOCOL_ID extra.
        startActivity(new Intent(context, HomeFindGoodsDetailsActivity.class)
                .putExtra("PROTOCOL_ID", id));
    }

    @Override
    protected ListAdapter setAdaper() {
        // The adapter is kept in a field because setData pushes each merged list into it.
        adapter = new GoodsAdapter(context);
        return adapter;
    }

}
