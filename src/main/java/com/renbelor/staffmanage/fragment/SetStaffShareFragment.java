/*
 * Lists staff page by page so the user named by USER_ID in the arguments can choose whom to share
 * with. RefreshFragment supplies the paging fields, the list view and the request flow. getUrls
 * builds each page request, and setData appends the parsed rows to renbelorList before handing the
 * whole list to SetShareStaffAdapter. Check state lives in the adapter: the select-all box calls
 * setCheckAll, and save posts the adapter's comma-joined user ids to SHARE_SET, finishing the host
 * activity on status 1.
 */
package com.renbelor.staffmanage.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListAdapter;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.CommonBean;
import com.renbelor.bean.StaffBean;
import com.renbelor.bean.StaffInfor;
import com.renbelor.core.ToastUtils;
import com.renbelor.fatherclass.RefreshFragment;
import com.renbelor.staffmanage.adapter.SetShareStaffAdapter;
import com.renbelor.util.IConstant;
import com.renbelor.util.VolleyUtil;
import com.renbelor.util.save.SaveUserInfoUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 员工共享设置
 */
public class SetStaffShareFragment extends RefreshFragment {
    /**
     * Created in setAdaper and used by select-all and save, so both depend on it already existing.
     */
    protected SetShareStaffAdapter adapter;
    /**
     * Request code matched in onActivityResult to trigger a refresh.
     */
    private int requestCode = 21;
    /**
     * All rows loaded so far across pages; cleared when a refresh result arrives.
     */
    private List<StaffBean> renbelorList = new LinkedList<>();
    private String userId;
    protected Button saveButton;
    protected CheckBox selectallCheck;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = super.onCreateView(inflater, container, savedInstanceState);
        saveButton = (Button) rootview.findViewById(R.id.save_button);
        selectallCheck = (CheckBox) rootview.findViewById(R.id.selectall_checkbox);

        return rootview;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // userId is read before the base setup runs; getUrls puts it in every page request.
        setHeaderMessage();
        super.onActivityCreated(savedInstanceState);
        setCheck();
        saveListener();

    }

    /**
     * 全选
     */

    protected void setCheck() {
        selectallCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Either way the adapter updates every loaded position, not only the visible rows.
                if (isChecked) {
                    adapter.setCheckAll(true);
                } else {
                    adapter.setCheckAll(false);
                }
            }
        });
    }

    protected void setHeaderMessage() {

        Bundle bundle = getArguments();
        // getArguments must be non-null and carry USER_ID, STAFF_NUMBER and NAME, as supplied
        // through newInstance.
        userId = bundle.getString("USER_ID");

        titleText.setText("工号：" + bundle.getString("STAFF_NUMBER") + "　　　　姓名：" + bundle.getString("NAME"));
    }


    protected void saveListener() {
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                saverequst();
            }
        });
    }


    protected void saverequst() {

        String sonlist = getSonList();

        // getSonList gives null when no user is checked, so the save is refused.
        if (TextUtils.isEmpty(sonlist)) {
            ToastUtils.show(context, "请选择员工");
            return;
        }
        HashMap<String, String> map = new HashMap<>();

        map.put("sid", SaveUserInfoUtil.getUserSid(context));
        map.put("username", SaveUserInfoUtil.getUserName(context));
        // Posts the target user as slave_id and the checked user ids as son_list.
        map.put("slave_id", userId);
        map.put("son_list", sonlist);
        VolleyUtil.getInstance(context).volley_post(IConstant.SHARE_SET, map, new VolleyUtil.OnCompleteListener() {
            @Override
            public void error(VolleyError error) {
                ToastUtils.show(context, "保存失败，请重试");
            }

            @Override
            public void correct(String response) {
                Gson gson = new Gson();
                CommonBean data = gson.fromJson(response, CommonBean.class);
                // The message shows on any parsed reply; status 1 also closes the host activity.
                ToastUtils.show(context, data.getMsg());

                if (TextUtils.equals(data.getStatus(), "1")) {
                    context.finish();
                }
            }
        });
    }

    protected String getSonList() {
        // getIdList copies the adapter's id set, so the order follows the set's iteration, not the
        // order of checking.
        LinkedList<String> idList = adapter.getIdList();
        String listId = null;

        StringBuilder builder = new StringBuilder();


        // Example: ids a and b build "a,b," and the trailing comma is removed; no ids leave listId
        // null.
        if (!idList.isEmpty()) {
            for (int i = 0; i < idList.size(); i++) {
                builder.append(idList.get(i)).append(",");
            }
            builder.deleteCharAt(builder.length() - 1);

            listId = builder.toString();
        }

        return listId;
    }

    /**
     * 获取refreshfragment的rootview的资源id 如果不定制，则采用默认的
     */
    @Override
    protected int getLayoutId() {

        return R.layout.staff_set_share_list_fragment_refresh;
    }

    public static SetStaffShareFragment newInstance(Bundle bundle) {
        SetStaffShareFragment fragment = new SetStaffShareFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void setTitle() {
        topBarView.renderView(R.string.share_setting);
        shoTableTitle();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request code 21 with RESULT_OK reload the list.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }

    @Override
    public String getUrls() {
        HashMap<String, String> map = new HashMap<>();

        map.put("sid", SaveUserInfoUtil.getUserSid(context));
        map.put("username", SaveUserInfoUtil.getUserName(context));
        map.put("slave_id", userId);

        // page and record come from RefreshFragment's paging state.
        map.put("page", String.valueOf(page));
        map.put("record", String.valueOf(count));

        return super.getUrl(IConstant.SET_SHARE_LIST, map);
    }

    @Override
    protected void setData(String response) {
        Gson gson = new Gson();
        StaffInfor data = gson.fromJson(response, StaffInfor.class);

        List<StaffBean> rows = data.getRows();

        if (rows.size() > 0) {
            // isHaveData is only ever set to true here, so after one non-empty page a later empty
            // page still takes the branch below, adds nothing and ends loading.
            isHaveData = true;
        }


        if (isHaveData) {
            // A refresh drops the earlier rows before appending, and clears the flag so later
            // pages append.
            if (isRefresh) {//表示进行的刷新操作
                if (!renbelorList.isEmpty()) {
                    renbelorList.clear();//清空list
                }
                isRefresh = false;
            }


            renbelorList.addAll(rows);


            // The adapter receives the whole accumulated list, not just this page.
            adapter.updateData(renbelorList);
            onLoad();
            // A page shorter than count means no more pages: with count 10, a page of 4 rows stops
            // further loading.
            if (rows.size() < count) {
                mListView.loadFinish();
            }

        } else {
            // Reached only while no page has yet returned rows.
            emptyView.setVisibility(View.VISIBLE);
            mListView.setEmptyView(emptyView);
        }


    }

    @Override
    protected void viewProrocolList(int position) {

    }

    @Override
    protected ListAdapter setAdaper() {
        // Kept in the field so setCheck and getSonList reach the same adapter the list uses.
        adapter = new SetShareStaffAdapter(context);
        return adapter;
    }

    @Override
    protected void seachRequest(String seachContent) {

    }
}
