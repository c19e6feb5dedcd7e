/*
 * Shows the user's recharge records as a paged, refreshable list. getUrls builds the query for the
 * current page from the stored sid and username and the inherited page and count. setData parses
 * each JSON reply into PayListBean rows and adds them to renbelorList. The whole list is then
 * handed to the RechargeAdapter that setAdaper created. A refresh drops the earlier rows before
 * the new page is added, and a page with fewer than count rows ends further loading.
 */
package com.renbelor.payment.fragment;

import android.view.View;
import android.widget.ListAdapter;

import com.google.gson.Gson;
import com.renbelor.bean.PayListBean;
import com.renbelor.bean.Recharge;
import com.renbelor.fatherclass.RefreshFragment;
import com.renbelor.fatherclass.fatheradapter.BaseListAdapter;
import com.renbelor.payment.adapter.RechargeAdapter;
import com.renbelor.util.IConstant;
import com.renbelor.util.save.SaveUserInfoUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 类描述：充值记录
 */
public class RechargeListFragment extends RefreshFragment {

    /**
     * Created in setAdaper; setData calls updateData on it, so it must exist before the first
     * reply is handled.
     */
    protected BaseListAdapter<Recharge> adapter;
    /**
     * Collects rows across pages; after each page the whole list, not just the new rows, goes to
     * the adapter.
     */
    private List<Recharge> renbelorList = new LinkedList<>();

    @Override
    protected void noRecord() {
        emptyView.setVisibility(View.VISIBLE);
        mListView.setEmptyView(emptyView);
        onLoad();
    }

    public static RechargeListFragment newInstance() {
        RechargeListFragment fragment = new RechargeListFragment();
        return fragment;
    }

    @Override
    protected void setTitle() {
        hideHead();
    }

    /**
     * @func 得到查询链接
     */
    @Override
    public String getUrls() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
        hashMap.put("username", SaveUserInfoUtil.getUserName(context));
        // page and record come from the inherited paging state, so each call reflects the page
        // being asked for at that moment.
        hashMap.put("page", String.valueOf(page));
        System.out.println("page = " + page);
        hashMap.put("record", String.valueOf(count));
        return super
                .getUrl(IConstant.PAY_LIST, hashMap);
    }

    @Override
    protected void viewProrocolList(int parentId) {

    }

    @Override
    protected ListAdapter setAdaper() {
        adapter = new RechargeAdapter(context);
        return adapter;
    }

    @Override
    protected void setData(String data) {
        Gson gson = new Gson();
        PayListBean bean = gson.fromJson(data, PayListBean.class);
        // In this method isHaveData is only ever set to true. An empty page that arrives after an
        // earlier non-empty one therefore still takes the append branch.
        if (bean.getRows().size() > 0)
            isHaveData = true;
        if (isHaveData) {
            // On refresh the old rows are dropped first and the flag is cleared, so later pages
            // are appended rather than replacing the list.
            if (isRefresh) {
                if (!renbelorList.isEmpty()) {
                    renbelorList.clear();
                }
                isRefresh = false;
            }
            renbelorList.addAll(bean.getRows());
            adapter.updateData(renbelorList);
            onLoad();
            // A short page means the server has no more rows: with count 10, a reply holding 7
            // rows stops further loading.
            if (bean.getRows().size() < count) {
                mListView.loadFinish();
            }
        } else {
            // No rows at all, so the empty view is shown and paging ends.
            isRefresh = false;
            emptyView.setVisibility(View.VISIBLE);
            mListView.setEmptyView(emptyView);
            onLoad();
            mListView.loadFinish();
        }
    }

    @Override
    protected void seachRequest(String key) {

    }

}
