/*
 * Market goods detail screen built on HomeFindCardetailActivity. getInfor reads PROTOCOL_ID, shows
 * it, and posts it to the goods-detail endpoint; the parent then calls the overridden hooks with
 * the loaded entry. setStatus branches on ownership. The publisher sees the agreement count and an
 * edit button. Others see call and take-order actions when agree_id is "0"; any other agree id
 * sends the status text to setEditLayout. A successful take-order request closes this screen and
 * reopens it for the same id, so the new state is loaded again from the server.
 */
package com.renbelor.yunshu.find.findgoodsmarket.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.CarListBean;
import com.renbelor.bean.GoodsBean;
import com.renbelor.util.IConstant;
import com.renbelor.util.Myself;
import com.renbelor.util.VolleyUtil;
import com.renbelor.util.WidgetAttr;
import com.renbelor.util.save.SaveUserInfoUtil;
import com.renbelor.view.ChatTextView;
import com.renbelor.yunshu.home.findcar.activity.EditCarActivity;
import com.renbelor.yunshu.home.findcar.activity.HomeFindCardetailActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 市场找货
 */
public class MarketGoodsDetailActivity extends HomeFindCardetailActivity {


    @Override
    protected void settTitle() {
        topBarView.renderView(R.string.findgoodsmarket);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_finnd_goods_details;
    }

    @Override
    protected void getInfor() {
        // id is a field shared with the parent and the edit subclass; internetProtocol and
        // gotEditPage reuse it later.
        id = getIntent().getStringExtra("PROTOCOL_ID");
        ((TextView)findViewById(R.id.id_text)).setText("NO:"+id);

        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        postWithNameAndSis(IConstant.FINDGOODS_DETAILS, map);
    }

    @Override
    protected void setNoInput(CarListBean.InfoEntity data) {
        // The start and end location fields are made read-only on this screen.
        WidgetAttr.setNoInput(sLocationEdit);
        WidgetAttr.setNoInput(eLocationEdit);
    }

    @Override
    protected void setStatus(TextView textView, CarListBean.InfoEntity data, String infor) {
        if (Myself.myself(context, data.getUser_id())) {
            editLayout.setVisibility(View.GONE);
            // Html.fromHtml renders the font color on the agreement count and the line break
            // before the publisher label.
            String htmlText="<font color='#ff8400'>网上协议" + data.getAgree_num() + "</font><br>我是发布人";
            textView.setText(Html.fromHtml(htmlText));
            View editButton=findViewById(R.id.edit_button);
            editButton.setVisibility(View.VISIBLE);
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // details is the entry the parent loaded; "market" is passed along to the edit
                    // screen.
                    EditCarActivity.lauchself(context,details,"market");
                }
            });


        } else {
            String statuscode = data.getAgree_id();
            // The value must be non-null, because a switch on a String calls hashCode on it.
            switch (statuscode) {
                case "0":
                    setOnclickListener(data);
                    break;
                default:
                        setEditLayout(infor);

                    break;
            }
        }






    }



    /**
     * Non-owners can dial the sender's number from send_tel. The chat view is hidden, and the
     * protocol view is relabelled "接单" so that it triggers internetProtocol.
     */
    private void setOnclickListener( final CarListBean.InfoEntity data) {
        View mPhone=  getView(R.id.call_telephone);
        mPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callPhone(data.getSend_tel());
            }
        });
        ChatTextView messageTextView= (ChatTextView) getView(R.id.message_textview);
        messageTextView.setVisibility(View.GONE);


        TextView protocolview= (TextView) getView(R.id.online_protocol);
        protocolview.setText("接单");
        protocolview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                internetProtocol(data);
            }
        });

    }

    private void internetProtocol(final CarListBean.InfoEntity data) {
        HashMap<String, String> map = new HashMap<>();
        map.put("sid", SaveUserInfoUtil.getUserSid(context));
        map.put("username", SaveUserInfoUtil.getUserName(context));
        map.put("id", id);
        // A failed request leaves the screen unchanged, because the error callback does nothing.
        VolleyUtil.getInstance(context).volley_post(IConstant.FINDGOODS_NETPROTOCOL, map, new VolleyUtil.OnCompleteListener() {
            @Override
            public void correct(String str) {
                try {
                    JSONObject object = new JSONObject(str);
                    // If the response has no agree_id, getString throws a JSONException; it is
                    // printed and the screen is neither closed nor reopened.
                    String agreeId = object.getString("agree_id");
                    data.setAgree_id(agreeId);
                    Gson gson = new Gson();
                    String jsonStr = gson.toJson(data);
                    GoodsBean.GoodsInfo goodsinfo = gson.fromJson(jsonStr, GoodsBean.GoodsInfo.class);
                    goodsinfo.getAgree_id();
                    // finish runs before the new activity starts, so the back stack holds one
                    // detail screen for this id and not two.
                    finish();
                    startActivity(new Intent(context,MarketGoodsDetailActivity.class)
                            .putExtra("PROTOCOL_ID",id));
                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }

            @Override
            public void error(VolleyError error) {

            }
        });
    }

    /**
     * Posts the entry's id as cargo_id to the net-agree endpoint and stores the returned agree_id
     * on the entry. It then converts the entry to GoodsBean.GoodsInfo through a Gson round trip
     * and passes the result to startProtocol.
     */
    private void setNoAtttionEditLayout(final CarListBean.InfoEntity data) {
        HashMap<String, String> map = new HashMap<>();
        map.put("sid", SaveUserInfoUtil.getUserSid(context));
        map.put("username", SaveUserInfoUtil.getUserName(context));
        map.put("cargo_id", data.getId());
        VolleyUtil.getInstance(context).volley_post(IConstant.FINDGOODS_NETAGREE, map, new VolleyUtil.OnCompleteListener() {
            @Override
            public void correct(String str) {
                try {
                    JSONObject object = new JSONObject(str);
                    String agreeId = object.getString("agree_id");
                    data.setAgree_id(agreeId);
                    Gson gson = new Gson();
                    // The round trip copies only the fields whose JSON names match in GoodsInfo;
                    // other fields are dropped.
                    String jsonStr = gson.toJson(data);
                    GoodsBean.GoodsInfo goodsinfo = gson.fromJson(jsonStr, GoodsBean.GoodsInfo.class);
                    startProtocol(goodsinfo);

                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }

            @Override
            public void error(VolleyError error) {

            }
        });

    }

    @Override
    public void gotEditPage() {
        // details stays null until the parent has loaded the entry, so a call made before that
        // does nothing and this screen stays open.
        if(details!=null){
            startActivity(new Intent(context,EditMarketGoodsActivity.class)
            .putExtra("PROTOCOL_ID",id));
        finish();}
    }
}
