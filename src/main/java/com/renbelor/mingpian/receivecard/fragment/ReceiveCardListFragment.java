/*
 * Shows a paged list of received cards fetched from the server. getUrls builds each request from
 * the session id, user name, page and page size. setData parses the JSON reply with Gson, adds the
 * rows to renbelorList and pushes that list to the adapter. Tapping a row opens
 * ReceiveCardActivity with the row's id and status, and a RESULT_OK return calls onRefresh to
 * reload. renbelorList is cleared only while isRefresh is set, so a refresh replaces the rows and
 * a page load appends to them.
 */
package com.renbelor.mingpian.receivecard.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;

import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.ReceiveCardList;
import com.renbelor.bean.ReceiveCardList.RowsEntity;
import com.renbelor.fatherclass.RefreshFragment;
import com.renbelor.fatherclass.fatheradapter.BaseListAdapter;
import com.renbelor.mingpian.receivecard.activity.ReceiveCardActivity;
import com.renbelor.mingpian.receivecard.adapter.ReceiveCardAdapter;
import com.renbelor.util.IConstant;
import com.renbelor.util.save.SaveUserInfoUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 收到的该名片的人员列表
 *
 */
public class ReceiveCardListFragment extends RefreshFragment{

    private BaseListAdapter<RowsEntity> adapter;
    protected List<RowsEntity> renbelorList = new LinkedList<>();
    /**
     * Matches the detail screen's result in onActivityResult, so results from other requests are
     * ignored.
     */
    private static final int REQUESTCODE = 161;


    public static ReceiveCardListFragment newInstance() {
        ReceiveCardListFragment fragment = new ReceiveCardListFragment();
        return fragment;
    }

    @Override
    protected void setTitle() {
        topBarView.goHome(R.string.shou_mingpian);
        hideSeachLayout();
    }

    @Override
    public String getUrls() {
        HashMap<String, String> map = new HashMap<>();
        map.put("sid", SaveUserInfoUtil.getUserSid(context));
        String name = SaveUserInfoUtil.getUserName(context);
        map.put("username", name);
        // page and count come from RefreshFragment; count is the page size and is sent as
        // "record".
        map.put("page", String.valueOf(page));
        map.put("record", String.valueOf(count));

        return super.getUrl(IConstant.CARD_RECEIV_LIST_URL, map);
    }

    @Override
    protected void setData(String response) {
        Gson gson = new Gson();
        ReceiveCardList data = gson.fromJson(response, ReceiveCardList.class);
        List<RowsEntity>  dataResult = data.getRows();
        // A reply without rows shows the empty view and leaves the current list and adapter
        // untouched.
        if (dataResult == null) {
            emptyView.setVisibility(View.VISIBLE);
            mListView.setEmptyView(emptyView);
        } else {
            // isHaveData is never reset in this class, so once a page has returned rows, a later
            // empty page still takes the append branch and adds nothing.
            if(dataResult.size()>0) {
                isHaveData = true;
            }
            if (isHaveData) {
                // On refresh the old rows are dropped before the new page is added, so a reload
                // does not duplicate rows. Clearing the flag makes the following page loads
                // append.
                if (isRefresh) {
                    if (!renbelorList.isEmpty()) {
                        renbelorList.clear();
                    }
                    isRefresh = false;
                }
                renbelorList.addAll(dataResult);
                adapter.updateData(renbelorList);
                onLoad();
                // A page shorter than count counts as the last one; with count 10 and 7 rows
                // returned, the load footer is shown.
                if (dataResult.size() < count) {
                    mListView.loadFooterVisible();
                }
            } else {
                emptyView.setVisibility(View.VISIBLE);
                mListView.setEmptyView(emptyView);
            }
        }
    }

    @Override
    protected void viewProrocolList(int position) {
        // position indexes renbelorList directly, so the adapter must hold the same rows in the same
        // order.
        RowsEntity  rowsEntity =  renbelorList.get(position);
        String id = rowsEntity.getId();
        String status = rowsEntity.getStatus();
        ReceiveCardActivity.launchself(context, this, id, status, REQUESTCODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only when the detail screen was opened with this request code and finished with
        // RESULT_OK.
        if(requestCode == REQUESTCODE && resultCode == Activity.RESULT_OK){
            onRefresh();
        }
    }

    @Override
    protected ListAdapter setAdaper() {
        // The field is kept because setData pushes rows through updateData, so this must run
        // before any reply is handled.
        adapter = new ReceiveCardAdapter(context);
        return adapter;
    }
}
