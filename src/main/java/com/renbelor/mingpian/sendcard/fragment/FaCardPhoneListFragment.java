/*
 * Shows a headerless, paged list of sent-card records that is embedded in the send screen. getUrls
 * builds each request from the session id, user name, page and count. It takes its endpoint from
 * getPrefixUrl, which subclasses override. setData parses the Gson reply, merges the rows into
 * renbelorList and mirrors that list into a plain ArrayAdapter. Tapping a row does nothing.
 */
package com.renbelor.mingpian.sendcard.fragment;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.SendCardList;
import com.renbelor.bean.SendCardList.RowsEntity;
import com.renbelor.fatherclass.RefreshFragment;
import com.renbelor.util.IConstant;
import com.renbelor.util.save.SaveUserInfoUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 发出该名片的人员列表
 *
 */
public class FaCardPhoneListFragment extends RefreshFragment{

    private ArrayAdapter<RowsEntity> adapter;
    protected List<RowsEntity> renbelorList = new LinkedList<>();

    public static FaCardPhoneListFragment newInstance() {
        FaCardPhoneListFragment fragment = new FaCardPhoneListFragment();
        return fragment;
    }

    @Override
    protected void setTitle() {
        hideHead();
    }

    @Override
    protected void noRecord() {
        // With no records, the empty view is shown and onLoad ends the loading state.
        emptyView.setVisibility(View.VISIBLE);
        mListView.setEmptyView(emptyView);
        onLoad();
    }

    @Override
    public String getUrls() {
        HashMap<String, String> map = new HashMap<>();
        map.put("sid", SaveUserInfoUtil.getUserSid(context));
        String name = SaveUserInfoUtil.getUserName(context);
        map.put("username", name);
        map.put("page", String.valueOf(page));
        map.put("record", String.valueOf(count));

        // Going through getPrefixUrl lets FaCardAccountListFragment switch to the by-account URL
        // without repeating the parameters.
        return super.getUrl(getPrefixUrl(), map);
    }

    protected String getPrefixUrl() {
        return IConstant.CARD_SENDLIST_BYPHONE_URL;
    }

    @Override
    protected void setData(String response) {
        Gson gson = new Gson();
        SendCardList data = gson.fromJson(response, SendCardList.class);
        List<RowsEntity>  dataResult = data.getRows();
        if(dataResult.size()>0) {
            isHaveData = true;
        }
        if (isHaveData) {
            if (isRefresh) {
                if (!renbelorList.isEmpty()) {
                    renbelorList.clear();
                }
                isRefresh = false;
            }
            renbelorList.addAll(dataResult);
            // The adapter is emptied and refilled with the whole list each time, so it always
            // mirrors renbelorList. For example, a second page of 5 rows after 10 leaves 15 in the
            // adapter.
            adapter.clear();
            adapter.addAll(renbelorList);
            onLoad();
            // A page shorter than count is treated as the last one and paging is finished.
            if (dataResult.size() < count) {
                mListView.loadFinish();
            }
        } else {
            // This empty branch also clears isRefresh and calls loadFinish, so no further pages
            // are requested.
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
        // ArrayAdapter shows each row through its toString in the layout's text view.
        adapter = new ArrayAdapter<RowsEntity>(context,R.layout.textview_item_left_layout);
        return adapter;
    }
}
