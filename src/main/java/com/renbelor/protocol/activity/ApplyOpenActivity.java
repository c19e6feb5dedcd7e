/*
 * Lets the user apply to make a protocol public, holding an "agree_open" lock on the agreement
 * while the screen is alive. initData reads the protocol details from the intent and titles the
 * screen with the partner whose company id matches the user's. It then reads an OpenBean from the
 * bundle. When is_display is "0" the form is editable: location tracking starts and the
 * supply/require choice and the trade and area pickers get listeners. Otherwise the fields are
 * filled from the bean and the day count becomes read-only. Confirm checks the terms box and the
 * day count, confirmRequst posts the request, a correct response shows the server message and
 * closes the screen, and onDestroy releases the lock.
 */
package com.renbelor.protocol.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.aboutus.AboutusActivity;
import com.renbelor.addtrad.activity.AddressSelectActivity;
import com.renbelor.addtrad.activity.TradeSelectActivity;
import com.renbelor.bean.CommonBean;
import com.renbelor.bean.DetailsBean;
import com.renbelor.bean.OpenBean;
import com.renbelor.bean.Partner;
import com.renbelor.core.ToastUtils;
import com.renbelor.fatherclass.LockActivity;
import com.renbelor.location.BaiduLocation;
import com.renbelor.util.IConstant;

import java.util.HashMap;
import java.util.List;

public class ApplyOpenActivity extends LockActivity {

    private EditText dayEdit;

    private TextView selectArea;
    private TextView selectTrade;

    private RadioGroup choiceGroup;

    /**
     * Request codes that let onActivityResult tell the area picker's result from the trade
     * picker's.
     */
    protected int requestCodeAddres = 12;
    protected int requestCodeTrade = 14;

    /**
     * Both pickers store their results here, keyed by the displayed name. confirmRequst later
     * looks up the ids by the text currently shown in selectArea and selectTrade.
     */
    HashMap<String, String> addressMap = new HashMap<String, String>();

    /**
     * "1" for supply, "0" for require; it stays null if no button is checked when listener() runs
     * and the user never picks one.
     */
    private String isSell;
    private String id;
    private CheckBox checkUser;
    private View protocolRule;
    /**
     * "0" means the open details are still to be entered; it decides both the form mode and which
     * fields confirmRequst sends.
     */
    private String isDisplay;
    /**
     * Created only in the editable mode and null otherwise, which is why the lifecycle methods
     * check it.
     */
    private BaiduLocation baiduLoc;

    @Override
    protected int getLayoutId() {

        return R.layout.protocol_apply_open_layout;
    }

    @Override
    protected void initView() {
        topBarView.goHome(R.string.apply_open);
        dayEdit = (EditText) getView(R.id.day_number_edit);

        selectArea = (TextView) getView(R.id.select_area);
        selectTrade = (TextView) getView(R.id.select_trade);
        choiceGroup = (RadioGroup) getView(R.id.choice_group);
        checkUser = (CheckBox) getView(R.id.check_user_protocol);
        protocolRule = getView(R.id.protocol_content);
    }

    @Override
    protected void initData() {
        // A DetailsBean must be present under PROTOCOL_DETAILS; its id is also the lock key.
        DetailsBean bean = (DetailsBean) getIntent().getSerializableExtra("PROTOCOL_DETAILS");
        id = bean.getId();
        List<Partner> list = bean.getPartner_list();
        int number = list.size();
        String selfid = bean.getUser_company_id();
        Partner party = null;
        // Stops at the partner whose company id equals the user's. If none matches, party is left
        // at the last partner, and with an empty list it stays null.
        for (int i = 0; i < number; i++) {
            party = list.get(i);
            if (TextUtils.equals(selfid, party.getCompany_id())) {
                break;
            }
        }
        setText(R.id.protocol_title_text, "标题：" + bean.getTitle() + "\n公开号：" + id
                + "\n申请方：" + party.getCompany_name());
        // The lock uses the same id and action that onDestroy passes to unlock.
        startLock(id, "agree_open");
        String openBeans = getBundle().getString("PROTOCOL_OPEN_DETAIL");
        Gson gson = new Gson();
        OpenBean openBean = gson.fromJson(openBeans, OpenBean.class);
        isDisplay = openBean.getIs_display();
        if (TextUtils.equals(isDisplay, "0")) {
            baiduLoc = new BaiduLocation();
            baiduLoc.initLocation(context);
            listener();
        } else {
            fillDetail(openBean);
        }
        // The confirm and terms listeners are set in both modes.
        confirm();
    }

    private void fillDetail(OpenBean bean) {
        int id = 0;
        // is_sell "0" selects require and "1" selects supply.
        switch (bean.getIs_sell()) {
            case "0":
                id = R.id.require_radiobutton;
                break;
            case "1":
                id = R.id.supply_radiobutton;
                break;
            default:
                break;
        }
        choiceGroup.check(id);
        selectArea.setText(bean.getArea());
        selectTrade.setText(bean.getIndustry());
        dayEdit.setText(bean.getDay_num());
        // The day count is made read-only here. In this mode listener() is never called, so the
        // trade and area pickers cannot be opened either.
        dayEdit.setFocusable(false);
        dayEdit.setFocusableInTouchMode(false);
    }

    private void listener() {
        // Takes the button checked at start so isSell has a value even if the user never changes
        // the choice.
        int checkid = choiceGroup.getCheckedRadioButtonId();
        switch (checkid) {
            case R.id.supply_radiobutton:
                isSell = "1";
                break;
            case R.id.require_radiobutton:
                isSell = "0";
                break;
            default:
                break;
        }
        choiceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.supply_radiobutton:
                        isSell = "1";
                        break;
                    case R.id.require_radiobutton:
                        isSell = "0";
                        break;
                    default:
                        break;
                }
            }
        });
        selectTrade.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(context, TradeSelectActivity.class), requestCodeTrade);
            }
        });
        selectArea.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(context, AddressSelectActivity.class), requestCodeAddres);
            }
        });
    }

    private void confirm() {
        Button confirmButton = (Button) getView(R.id.confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in order: terms accepted, then a non-empty day count; the trade is
                // checked later in confirmRequst.
                boolean isCheck = checkUser.isChecked();
                if (!isCheck) {
                    ToastUtils.show(context, "请同意用户服务条款");
                } else {
                    String dayNumber = getInputStr(dayEdit);
                    if (TextUtils.isEmpty(dayNumber)) {
                        ToastUtils.show(context, "至少要有点时间");
                    } else {
                        confirmRequst(dayNumber);
                    }
                }
            }
        });
        protocolRule.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AboutusActivity.launch(context, "服务协议",
                        IConstant.SERVICE_ITEM);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both pickers return their result under the "ADDRESS_NAME" and
        // "ADDRESS_ID" extras.
        if (resultCode == RESULT_OK) {
            if (requestCode == requestCodeAddres) {
                String name = data.getStringExtra("ADDRESS_NAME");
                String id = data.getStringExtra("ADDRESS_ID");
                // The id is stored under the shown name so confirmRequst can recover it from the
                // label text.
                addressMap.put(name, id);
                selectArea.setText(name);
            }
            if (requestCode == requestCodeTrade) {
                String name = data.getStringExtra("ADDRESS_NAME");
                String id = data.getStringExtra("ADDRESS_ID");
                addressMap.put(name, id);
                selectTrade.setText(name);
            }
        }
    }

    protected void confirmRequst(String dayNumer) {
        // The check reads the displayed text, so in read-only mode the industry set by fillDetail
        // passes it.
        String tradeId = selectTrade.getText().toString();
        if (TextUtils.isEmpty(tradeId)) {
            ToastUtils.show(context, "请选择行业");
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            // Only the editable mode sends the form fields; in display mode agree_id is the only
            // field added here.
            if (TextUtils.equals(isDisplay, "0")) {
                map.put("is_sell", isSell);
                map.put("sort", "100");
                map.put("day_num", dayNumer);
                String areaId = selectArea.getText().toString();
                // The area is optional and is sent only once one has been picked.
                if (!TextUtils.isEmpty(areaId)) {
                    map.put("area_id", addressMap.get(areaId));
                }
                map.put("industry_cat", addressMap.get(selectTrade.getText().toString()));
                // Longitude, latitude and address are added only when the location client returns
                // a location; otherwise they are left out.
                BDLocation location = baiduLoc.getLocation();
                if (null != location) {
                    String lon = String.valueOf(location.getLongitude());
                    String lat = String.valueOf(location.getLatitude());
                    String address = location.getAddrStr();
                    map.put("lon", lon);
                    map.put("lat", lat);
                    map.put("address", address);
                }
            }
            map.put("agree_id", id);
            postWithNameAndSis(IConstant.APPLE_OPEN_URL, map);
        }
    }


    @Override
    protected void correcttResponse(String result) {
        super.correcttResponse(result);
        Gson gson = new Gson();
        // The reply is trimmed before parsing, and its message is shown and the screen closed
        // whatever its status.
        CommonBean bean = gson.fromJson(result.trim(), CommonBean.class);
        ToastUtils.show(context, bean.getMsg());
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the agree_open lock that initData took.
        unlock(id);
    }

    protected void unlock(String id) {
        super.unlockRequst(id, "agree_open");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // location stopped in onStop is started again when the screen returns
        if (baiduLoc != null) {
            baiduLoc.initLocation(context);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // location is only started when the details are not displayed yet
        if (baiduLoc != null) {
            baiduLoc.stopLocation();
        }
    }
}
