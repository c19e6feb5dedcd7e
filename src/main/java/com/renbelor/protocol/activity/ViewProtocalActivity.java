/*
 * Shows one protocol's details screen. onCreate reads PROTOCOL_ID from the launch bundle and posts
 * a details request. correcttResponse handles the reply: it parses it into DetailsBean and then
 * builds the tip list, the related-protocol row and the location-sharing switch. The partner count
 * kept in `number` decides whether the guarantee and payment entries open. The switch state found
 * on load is kept in comeStatus and compared with the state at onStop. When the two differ, the
 * new state is uploaded, and the baseline is rolled back if that request fails.
 */
package com.renbelor.protocol.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.baiduhawkeye.activity.BaiduHawkeyeActivity;
import com.renbelor.bao.activity.FormerBaoDetailsActivity;
import com.renbelor.bean.DetailsBean;
import com.renbelor.bean.Partner;
import com.renbelor.bean.SingleStatus;
import com.renbelor.bean.SingleXieBean;
import com.renbelor.bean.TipsBean;
import com.renbelor.fatherclass.FatherActivity;
import com.renbelor.pay2.activity.PaylistActivity;
import com.renbelor.protocol.adapter.ViewAdapterTip;
import com.renbelor.util.FragmentType;
import com.renbelor.util.IConstant;
import com.renbelor.util.Myself;
import com.renbelor.util.ToastUtils;
import com.renbelor.util.UserInforUtil;
import com.renbelor.util.VolleyUtil;
import com.renbelor.util.save.SaveUserInfoUtil;
import com.renbelor.view.StatusGridView;
import com.renbelor.view.TopBarView;
import com.renbelor.whole.RenbeLorApplication;
import com.renbelor.yunshu.find.findcarmarket.activity.MarketCarDetailsActivity;
import com.renbelor.yunshu.home.ownerfindgoods.activity.HomeFindGoodsDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ViewProtocalActivity extends FatherActivity {

    private ListView listView;
    private TextView backTextView;
    private SingleXieBean singleXieBean;
    private DetailsBean detailsBean;
    private String isDispllay;
    private String fromId;
    public TopBarView topBarView;
    String strs = null;
    /**
     * Partner count from the parsed details. It is set before listviewLisenter runs, so
     * selectedItem can require at least two parties.
     */
    private int number;
    private static final String GROUP_TYPE = "2";
    /**
     * A CharSequence "0", compared through TextUtils.equals against server id strings.
     */
    private static final CharSequence ZERO = "0";
    private Switch mSwitch;
    private String id;
    /**
     * Switch state captured in onStop and read by uploadLocationInformation to choose "1" or "0".
     */
    private Boolean outStatus;
    /**
     * Share-location state taken as matching the server. It is null until the details load, and
     * false when the partner list is empty. It stays null when the current user is missing from a
     * non-empty partner list, and onStop then never uploads.
     */
    private Boolean comeStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.protocol_activity_viewlist);
        initView();
        // id must be set before getXieyiDetails, because the request body carries it.
        id = getBundle().getString("PROTOCOL_ID");
        getXieyiDetails();
    }

    private void getLocationStatus() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
        hashMap.put("username", SaveUserInfoUtil.getUserName(context));
        hashMap.put("agree_id", id);

        VolleyUtil.getInstance(context).volley_post(IConstant.LOCATION_STATUS, hashMap, new VolleyUtil.OnCompleteListener() {
            @Override
            public void correct(String response) {

            }

            @Override
            public void error(VolleyError error) {

            }
        });
    }

    /**
     * Posts the session sid, username and protocol id; the reply is processed in correcttResponse.
     */
    private void getXieyiDetails() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
        hashMap.put("username", SaveUserInfoUtil.getUserName(context));
        hashMap.put("id", id);
        volley_post(IConstant.PROTOCOL_DETAILS_URL, hashMap);
    }

    /**
     * 协议详情请求及数据设置
     */
    @Override
    protected void correcttResponse(String response) {
        ((RenbeLorApplication) getApplication()).setProtoldetails(response);
        // The raw reply has already been stored on the application object; here it is parsed, and
        // its partner list drives the remaining setup.
        Gson gson = new Gson();
        detailsBean = gson.fromJson(response, DetailsBean.class);
        initData(detailsBean);
        final List<Partner> partyList = detailsBean.getPartner_list();
        // Assigned before listviewLisenter so that taps on the list see the current count.
        number = partyList.size();
        listviewLisenter();
        View viewLocation = getView(R.id.location_layout);
        mSwitch = (Switch) getView(R.id.switcher_button);
        // With partners, the switch and baseline follow the current user's entry. Without any, the
        // baseline is false and the row opens the tracking screen with a null list.
        if (number > 0){
            setSwitchStatus(partyList, viewLocation);
        } else {
            // Example: there are no partners and the user turns the switch on. onStop sees false
            // against true and uploads "1".
            comeStatus = false;
            viewLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String myselfId = UserInforUtil.getUserId(context);
                    BaiduHawkeyeActivity.launchself(context, null, myselfId);
                }
            });
        }

    }

    /**
     * Finds the current user's entry by user id and stops at the first match. A share_location of
     * "1" checks the switch and any other value unchecks it. The baseline comeStatus is copied
     * from the switch.
     */
    private void setSwitchStatus(final List<Partner> partyList, View viewLocation) {
        final String myselfId = UserInforUtil.getUserId(context);
        for (Partner partner : partyList) {
            if (TextUtils.equals(myselfId, partner.getUser_id())) {
                if (TextUtils.equals(partner.getShare_location(), "1")) {
                    mSwitch.setChecked(true);
                } else {
                    mSwitch.setChecked(false);
                }
                comeStatus = mSwitch.isChecked();
                break;
            }

        }

        // list and map belong to the click listener. They are filled on the first click, and later
        // clicks reuse them.
        final List<Map<String, String>> list = new ArrayList<>();
        final Map<String, String> map = new HashMap<>();
        viewLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: partner A shares "1" and B shares "0". The map becomes {A's id: A's
                // real name} and the list holds that one map. If no partner shares, the list stays
                // empty and is rebuilt on every click.
                if (list.isEmpty()) {
                    for (Partner partner : partyList) {
                        if (TextUtils.equals(partner.getShare_location(), "1")) {
                            String user_realname = partner.getUser_real_name();
                            String user_id = partner.getUser_id();
                            map.put(user_id, user_realname);
                        }
                    }
                    if (!map.isEmpty()) {
                        list.add(map);
                    }
                }
                if (list.isEmpty()) {

                }

                // Launches the tracking screen with the sharing partners (possibly an empty list)
                // and the current user's id.
                BaiduHawkeyeActivity.launchself(context, list, myselfId);

            }
        });
    }


    @Override
    protected void onStop() {
        // the switch exists only once the details have been loaded
        if (mSwitch != null) {
            // The switch state on leaving is compared with the last state sent to the server. An
            // upload happens only when they differ and a baseline exists.
            outStatus = mSwitch.isChecked();
            if ((comeStatus != null) && !comeStatus.equals(outStatus)) {
                uploadLocationInformation();
            }
        }
        super.onStop();
    }

    /**
     * Sends agree_id with status "1" when outStatus is true, otherwise "0"; volley_postNoprogress
     * is used because this runs while the screen is stopping.
     */
    private void uploadLocationInformation() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
        hashMap.put("username", SaveUserInfoUtil.getUserName(context));
        hashMap.put("agree_id", id);
        String status;
        if (outStatus) {
            status = "1";
        } else {
            status = "0";
        }

        hashMap.put("status", status);
        final Boolean previousStatus = comeStatus;
        final Boolean sentStatus = outStatus;
        // Moving the baseline before the reply means another onStop with the switch unchanged does
        // not send a second request.
        comeStatus = sentStatus;
        VolleyUtil.getInstance(context).volley_postNoprogress(IConstant.LOCATION_UPLOCATION, hashMap, new VolleyUtil.OnCompleteListener() {
            @Override
            public void correct(String response) {
                // The baseline moves when the change is sent. On error it goes back unless a newer
                // change was sent since, so the next onStop sends it again.
            }

            @Override
            public void error(VolleyError error) {
                // Example: the baseline is false and "1" is sent, so comeStatus becomes true. If
                // this fails while comeStatus is still true, it returns to false and the next
                // onStop resends. If a later onStop has already sent "0", comeStatus is false and
                // stays false.
                if (sentStatus.equals(comeStatus)) {
                    comeStatus = previousStatus;
                }
            }
        });
    }

    /**
     * 获得协议执行状态
     */
    private void getxieyiState() {
        String id = getBundle().getString("PROTOCOL_ID");

        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
        hashMap.put("username", SaveUserInfoUtil.getUserName(context));
        hashMap.put("agree_id", id);
        super.volley_post(IConstant.PROTOCOL_STATUS, hashMap);
    }

    /**
     * Fills the header from the launch bundle before the details arrive; PROTOCOL_ID "1024" shows
     * as "NO:1024".
     */
    protected void initView() {
        //topbar
        topBarView = (TopBarView) getView(R.id.topBarView);
        listView = (ListView) findViewById(R.id.list_view);
        backTextView = (TextView) getView(R.id.back_textview);

        //title
        TextView titleText = (TextView) getView(R.id.xieyi_title_text);
        TextView numberText = (TextView) getView(R.id.xieyi_number_text);
        Bundle bundle = getBundle();
        String title = bundle.getString("TITLE");
        titleText.setText(title);
        String proid = bundle.getString("PROTOCOL_ID");
        String userid = bundle.getString("USER_ID");
        numberText.setText("NO:" + proid);
    }

    //查看关联的协议
    private void setDisplay(View view) {
        // Reached only when from_id is not "0". The related protocol's id travels as PROTOCOL_ID
        // to FormerBaoDetailsActivity.
        final String oldId = detailsBean.getFrom_id();
        final Bundle bundle = new Bundle();
        bundle.putString("PROTOCOL_ID", oldId);
        bundle.putString("OLD_PROTOCOL_ID", "oldid");

        TextView numMessage = (TextView) getView(R.id.message_num);
        String number = "0";
        if (TextUtils.equals(number, ZERO)) {
            numMessage.setVisibility(View.GONE);
        } else {
            numMessage.setText(number);
        }
        TextView oldidtext = (TextView) getView(R.id.oldprotocolid_text);
        // Here the label is "NO: " with a space, unlike the header's "NO:".
        oldidtext.setText("NO: " + oldId);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, FormerBaoDetailsActivity.class).putExtras(bundle));
            }
        });
    }

    //显示协议的状态
    private void intStatusView(Map<String, SingleStatus> singleMap) {
        // Each call adds another StatusGridView built from the map. Tapping the status title flips
        // the container between GONE and VISIBLE.
        final LinearLayout linerLayout = (LinearLayout) getView(R.id.protocol_status_layout);
        StatusGridView childView = new StatusGridView(context);
        childView.setData(singleMap);
        linerLayout.addView(childView);
        View statusView = findViewById(R.id.xieyi_status_text);
        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linerLayout.getVisibility() == View.GONE) {
                    linerLayout.setVisibility(View.VISIBLE);
                } else {
                    linerLayout.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Only sets the top bar's home title; the parsed data is read by getTipData and
     * setSwitchStatus instead.
     */
    protected void initData(DetailsBean data) {
        topBarView.goHome(R.string.view__list);
    }


    //listview监听事件
    private void listviewLisenter() {
        // getTipData reads detailsBean, so this must run after parsing. The tapped row position
        // goes straight to selectedItem.
        ViewAdapterTip adapter = new ViewAdapterTip(context, getTipData());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedItem(position);
            }
        });


    }

    private void setAdvertisement() {
        String stringExtra = getIntent().getStringExtra("id");
        if (TextUtils.equals(stringExtra, "1")) {
            backTextView.setVisibility(View.GONE);
        }

        //数据设置
        if (singleXieBean != null) {
            final String ad_id = singleXieBean.getAd_id();
            final String ad_cat_id = singleXieBean.getAd_cat_id();
            final String market_id = singleXieBean.getMarket_id();
            final String from_id = singleXieBean.getFrom_id();
            final String user_id = singleXieBean.getUser_id();
            final String party = singleXieBean.getAgree_party();
            // The back link stays usable when any of the ad, market or from ids differs from "0";
            // if all are "0", it is hidden.
            if (!TextUtils.equals(ad_id, "0") || !TextUtils.equals(market_id, "0") || !TextUtils.equals(from_id, "0")) {
                backTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        jumppage(ad_id, ad_cat_id, market_id, from_id, user_id, party);
                    }
                });
            } else {
                backTextView.setVisibility(View.GONE);
            }
        }
    }

    /*
     * 点击跳转页面
     */
    private void jumppage(String ad_id, String ad_cat_id, String market_id, String from_id, String user_id, String party) {
        // The three checks are independent. For example, from_id "12" and market_id "7" start both
        // ProtocalDetails and a market screen.
        if (!TextUtils.equals(from_id, "0")) {
            Bundle bundle = new Bundle();
            bundle.putString("PROTOCOL_ID", from_id);
            startActivity(new Intent(context, ProtocalDetails.class).putExtras(bundle));
        }
        if (!TextUtils.equals(market_id, "0")) {
            // Which market screen opens depends on Myself.myself for user_id.
            if (Myself.myself(context, user_id)) {
                startActivity(new Intent(context, MarketCarDetailsActivity.class).putExtra("PROTOCOL_ID", market_id));
            } else {
                startActivity(new Intent(context, HomeFindGoodsDetailsActivity.class).putExtra("PROTOCOL_ID", market_id));
            }
        }
        if (!TextUtils.equals(ad_id, "0")) {
            if (Myself.myself(context, user_id)) { // 本人
                if (TextUtils.equals(party, "0")) {
                    ToastUtils.showToast(context, "跳到服务商接单详情");
                }
                if (TextUtils.equals(party, "1")) {
                    startActivity(new Intent(context, MarketCarDetailsActivity.class).putExtra("PROTOCOL_ID", market_id));
                }
            } else {
                startActivity(new Intent(context, HomeFindGoodsDetailsActivity.class).putExtra("PROTOCOL_ID", market_id));
            }
        }


    }

    //listView点击事件
    protected void selectedItem(int position) {
        Bundle bundle = getBundle();
        String permission = bundle.getString("IS_PERMISSION");
        // Positions 0 and 1 match the two rows from getTipData, "担保" and "支付". Each opens
        // PaylistActivity with its fragment type only when there are at least two partners; with
        // one partner, a toast asks the user to add a party.
        switch (position) {
            case 0:
                if (number > 1) {
                    PaylistActivity.lauchself(context, FragmentType.GUARANT_LIST, getBundle());
                } else {
                    ToastUtils.showToast(context, "只有一个协议方，请添加协议方");
                }
                break;
            case 1:
                if (number > 1) {
                    PaylistActivity.lauchself(context, FragmentType.PAY_LIST, getBundle());
                } else {
                    ToastUtils.showToast(context, "只有一个协议方，请添加协议方");
                }
                break;
            case 4:
                this.finish();
                break;
        }

    }

    private List<String> getData() {
        String[] names = {"主协议", "保证交易", "协商消息", "设置"};
        List<String> dataList = new LinkedList<>();
        for (int i = 0; i < names.length; i++) {
            dataList.add(names[i]);
        }
        return dataList;
    }

    /**
     * Besides building the rows, this sets up the related-protocol row. It is shown and linked
     * when from_id is not "0", and otherwise a tap only toasts that there is no related protocol.
     */
    private List<TipsBean> getTipData() {
        View view = getView(R.id.oldprotocal_layout);// 曾用约
        fromId = detailsBean.getFrom_id();
        isDispllay = detailsBean.getIs_display();
        if (!TextUtils.equals(fromId, ZERO)) {
            view.setVisibility(View.VISIBLE);
            setDisplay(view);
        } else {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showToast(context, "无关联协议");
                }
            });
        }


        // Two rows, each with empty text and 0, whose order fixes the positions used in
        // selectedItem.
        List<TipsBean> dataList = new LinkedList<TipsBean>();
        dataList.add(new TipsBean("担保", "", 0));
        dataList.add(new TipsBean("支付", "", 0));

        return dataList;
    }

}
