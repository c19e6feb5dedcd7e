/*
 * Shows and edits the permissions of one staff member named by the fragment arguments. On start it
 * reads USER_ID, STAFF_NUMBER and NAME, requests that user's resource list, and builds one titled
 * group per Resource with one check box per Son. idList tracks the ids of checked Sons, preset
 * from each Son's is_check, and the select-all box toggles every box in checkBoxList, whose
 * listeners keep idList in step. Save joins idList with commas and posts it, then finishes the
 * host activity when the server reports status 1.
 */
package com.renbelor.staffmanage.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.CommonBean;
import com.renbelor.bean.PermissionBean;
import com.renbelor.bean.Resource;
import com.renbelor.bean.Son;
import com.renbelor.core.ToastUtils;
import com.renbelor.fatherclass.FatherFragment;
import com.renbelor.util.IConstant;
import com.renbelor.util.VolleyUtil;
import com.renbelor.util.save.SaveUserInfoUtil;
import com.renbelor.view.TopBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 员工权限设置
 */
public class PermissionFragment extends FatherFragment {
    /**
     * Container that receives one inflated group view per Resource.
     */
    private LinearLayout permissionLayout;
    protected ImageView searchButton;
    protected EditText searchEdit;
    protected TextView emptyView;
    protected TextView titleText;
    protected View seachLayout;
    protected Button saveButton;
    protected CheckBox selectallCheck;
    protected boolean isHaveData;

    /**
     * Ids of checked Sons in check order; filled from is_check while groups are built and then
     * changed by each box's listener.
     */
    public LinkedList<String> idList = new LinkedList<>();
    /**
     * Every Son check box, kept so select-all can toggle them.
     */
    public List<CheckBox> checkBoxList = new ArrayList<>();
    private String userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(getLayoutId(), container, false);
        emptyView = (TextView) rootview.findViewById(R.id.no_data_emptyview);


        topBarView = (TopBarView) rootview.findViewById(R.id.topBarView);


        searchButton = (ImageView) rootview.findViewById(R.id.search_imagebutton);
        searchEdit = (EditText) rootview.findViewById(R.id.search_edit);
        titleText = (TextView) rootview.findViewById(R.id.title_text);
        seachLayout = rootview.findViewById(R.id.seach_layout);
        saveButton = (Button) rootview.findViewById(R.id.save_button);
        selectallCheck = (CheckBox) rootview.findViewById(R.id.selectall_checkbox);
        permissionLayout = (LinearLayout) rootview.findViewById(R.id.permission_layout);

        return rootview;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs first so userId is set before getXieyiListData builds the request, which puts
        // userId in the query.
        setHeaderMessage();
        super.onActivityCreated(savedInstanceState);
        setTitle();
        getXieyiListData();
        setCheck();
        saveListener();

    }

    /**
     * 全选
     */

    protected void setCheck() {
        // A box fires its own listener only when its state actually changes, so each toggle adds
        // or removes a given id in idList once.
        selectallCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (CheckBox checkbox : checkBoxList) {
                    checkbox.setChecked(isChecked);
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

        String resourelist = getSonList();
        // getSonList returns null when nothing is checked, and isEmpty treats null as empty, so no
        // request is sent.
        if (TextUtils.isEmpty(resourelist)) {
            ToastUtils.show(context, "请选择权限");
            return;
        }
        HashMap<String, String> map = new HashMap<>();

        map.put("sid", SaveUserInfoUtil.getUserSid(context));
        map.put("username", SaveUserInfoUtil.getUserName(context));
        map.put("staff_user_id", userId);
        map.put("resource_list", resourelist);
        // Posts sid, username, the staff user id and the comma-joined ids to RESOURE_SET.
        VolleyUtil.getInstance(context).volley_post(IConstant.RESOURE_SET, map, new VolleyUtil.OnCompleteListener() {
            @Override
            public void error(VolleyError error) {
                ToastUtils.show(context, "保存失败，请重试");
            }

            @Override
            public void correct(String response) {
                Gson gson = new Gson();
                CommonBean data = gson.fromJson(response, CommonBean.class);
                // The server's message is shown whatever the status; only status 1 closes the
                // screen.
                ToastUtils.show(context, data.getMsg());

                if (TextUtils.equals(data.getStatus(), "1")) {
                    context.finish();
                }
            }
        });
    }

    protected String getSonList() {
        // Reads the field; the local name only shadows it.
        LinkedList<String> idList = this.idList;
        String listId = null;

        StringBuilder builder = new StringBuilder();


        // Example: idList [3, 7] builds "3,7," and deleting the last character gives "3,7"; an
        // empty list leaves listId null.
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
     * 获取根布局的资源id
     */
    protected int getLayoutId() {

        return R.layout.set_permission_fragment_refresh;
    }

    public static PermissionFragment newInstance(Bundle bundle) {
        // The bundle becomes the arguments that setHeaderMessage reads.
        PermissionFragment fragment = new PermissionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    protected void setTitle() {
        topBarView.renderView(R.string.perssion_setting);
    }

    protected void getXieyiListData() {
        // The list is requested only when both login checks pass; otherwise no request is made.
        if (SaveUserInfoUtil.isLoginSid(context) && SaveUserInfoUtil.isLogin(context)) {

            super.volley_post(getUrls());

        }
    }

    public String getUrls() {
        HashMap<String, String> map = new HashMap<>();

        map.put("sid", SaveUserInfoUtil.getUserSid(context));
        map.put("username", SaveUserInfoUtil.getUserName(context));
        map.put("staff_user_id", userId);
        // Combines RESOURE_LIST with the sid, username and staff user id parameters.
        return super.getUrl(IConstant.RESOURE_LIST, map);
    }

    @Override
    protected void correcttResponse(String response) {
        // The base handling runs before setData parses the body.
        super.correcttResponse(response);

        setData(response);
    }

    protected void setData(String response) {
        Gson gson = new Gson();
        PermissionBean data = gson.fromJson(response, PermissionBean.class);

        List<Resource> rows = data.getResource();

        // Each Resource adds one group to permissionLayout; an empty list shows emptyView and
        // hides the container instead.
        if (rows.size() > 0) {

            for (Resource resoure : rows) {
                permissionLayout.addView(getChilderView(resoure));
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
            permissionLayout.setVisibility(View.GONE);
        }
    }

    private View getChilderView(final Resource data) {

        // Inflated without a parent; its layout params come from permissionLayout when addView
        // attaches it.
        View convertView = View.inflate(context, R.layout.adaper_permission_layout, null);
        TextView titleText = (TextView) convertView.findViewById(R.id.titile_textview);
        final LinearLayout checkLayout = (LinearLayout) convertView.findViewById(R.id.content_layout);

        titleText.setText(data.getTitle());


        List<Son> sonList = data.getSon();

        for (final Son son : sonList) {
            CheckBox checkBox = new CheckBox(context);
            checkBox.setButtonDrawable(R.drawable.radio_button_select_fang);
            LinearLayout.LayoutParams checkBoxLayout = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            checkBoxLayout.setMargins(10, 0, 0, 0);
            checkBox.setLayoutParams(checkBoxLayout);
            checkBox.setText(son.getTitle());

            // Preset boxes are checked and their ids recorded before the listener is attached, so
            // this setChecked does not add the id a second time.
            if (TextUtils.equals(son.getIs_check(), "1")) {
                checkBox.setChecked(true);
                idList.add(son.getId());
            }


            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        idList.add(son.getId());
                    } else {
                        idList.remove(son.getId());
                    }
                }
            });

            // Registered so the select-all listener can toggle this box.
            checkBoxList.add(checkBox);

            checkLayout.addView(checkBox);

        }

        return convertView;
    }
}
