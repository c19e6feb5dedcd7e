/*
 * Shows one goods record on a read-only details screen. It reads the record id from the launching
 * intent's "PROTOCOL_ID" extra and posts it to the find-goods info endpoint. The reply comes back
 * through correcttResponse, which keeps the raw JSON in details and passes it to setData. setData
 * parses it with Gson and fills the views that initView and the base class looked up. Status "0"
 * wires the publish button to the edit page. Status "1" hides that button and shows a layout with
 * dial, edit, protocol and chat actions.
 */
package com.renbelor.yunshu.home.ownerfindgoods.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renbelor.R;
import com.renbelor.attach.activity.AttachDetailsActivity;
import com.renbelor.bean.GoodsBean;
import com.renbelor.bean.Tips;
import com.renbelor.bean.UpLoadBean;
import com.renbelor.core.ToastUtils;
import com.renbelor.protocol.activity.ProtocalDetails;
import com.renbelor.util.IConstant;
import com.renbelor.util.ImageUtils;
import com.renbelor.util.WidgetAttr;
import com.renbelor.view.AttachDeleteView;
import com.renbelor.view.ChatTextView;

import java.util.HashMap;
import java.util.List;

public class HomeFindGoodsDetailsActivity extends BaseFindGoodsActivity {
    protected TextView vehicleType;
    protected TextView statusText;
    protected TextView titleTextview;
    protected LinearLayout editLayout;
    /**
     * Raw JSON of the last response; it stays null until correcttResponse runs, and gotEditPage
     * does nothing while it is null.
     */
    protected String details;
    /**
     * Record id read in getInfor; it is null when the intent carries no "PROTOCOL_ID" extra, and
     * it is then sent as-is.
     */
    protected String id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_finnd_show_goods;
    }

    @Override
    protected void initView() {
        super.initView();
        vehicleType = (TextView) getView(R.id.vehicle_type_textvew);
        statusText = (TextView) getView(R.id.status_text);
        titleTextview = (TextView) getView(R.id.title_textView);
        editLayout = (LinearLayout) getView(R.id.edit_layout);
    }


    @Override
    protected void initData() {
        setTitle();
        // The title is set first; getInfor only starts the request, and the screen is filled later
        // in correcttResponse.
        getInfor();
    }

    protected void setTitle() {
        topBarView.renderView(R.string.carower_find_goods);
    }

    protected void intListener() {
        View publishButton = getView(R.id.publish_button);
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotEditPage();
            }
        });
    }

    /**
     * Hands the raw JSON to the edit screen in "publish" mode and then finishes this activity, so
     * leaving the edit screen does not return here.
     */
    public void gotEditPage() {
        if (null != details) {
            EditGoodsActivity.lauchself(context, details, "publish");
            finish();
        }
    }

    protected void getInfor() {
        id = getIntent().getStringExtra("PROTOCOL_ID");
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        postWithNameAndSis(IConstant.FIND_GOODS_INFOR, map);
    }

    @Override
    protected void correcttResponse(String response) {
        // The JSON is stored before parsing, so the edit page receives the same text that was used
        // to fill this screen.
        details = response;
        setData(response);
    }

    protected void setData(String infor) {
        Gson gson = new Gson();
        GoodsBean bean = gson.fromJson(infor, GoodsBean.class);
        GoodsBean.GoodsInfo data = bean.getInfo();
        titleTextview.setText("标题：" + data.getTitle());
        //设置起始地点
        sLocationEdit.setText(data.getSend_address());
        //设置终点地址
        eLocationEdit.setText(data.getReceive_address());
        String oriUrl;
        //设置照片
        List<UpLoadBean> imagesList = data.getImage();
        // Only the first image is shown in staffAvatar; any further images are ignored here.
        if (null != imagesList && !imagesList.isEmpty()) {
            oriUrl = imagesList.get(0).getAttachment_url();
            ImageLoader.getInstance().displayImage(oriUrl, staffAvatar, ImageUtils.photographImageLoader());
        }
        //设置车辆类型
        String[] types = getResources().getStringArray(R.array.vehicle_array);
        // The truck type is a 1-based code into vehicle_array. For example, "3" gives index 2, the
        // third entry. A code of 0 or below is clamped to the first entry.
        int index = Integer.valueOf(data.getTruck_type()) - 1;
        if (index < 0) {
            index = 0;
        }
        vehicleType.setText(types[index]);
        //录音的信息
        List<UpLoadBean> audioList = data.getAudio();
        if (null != audioList && !audioList.isEmpty()) {
            // Each audio attachment becomes its own row through addAttach, appended to
            // attachLayout in list order.
            for (int i = 0; i < audioList.size(); i++) {
                UpLoadBean audioData = audioList.get(i);
                addAttach(audioData);
            }
        }
        //设置状态
        setStatus(statusText, data);
    }

    private void setAgree(GoodsBean.GoodsInfo data) {
        String isSig = data.getUser_is_sign();
        CheckBox checkBoxkbox = (CheckBox) getView(R.id.checkbox_agree);
        checkBoxkbox.setClickable(false);
        if (TextUtils.equals(isSig, "1")) {
            checkBoxkbox.setChecked(true);
        }
        EditText remarkEdit = (EditText) getView(R.id.remark_edittext);
        WidgetAttr.setNoInput(remarkEdit);
        String remark = data.getRemark();
        if (!TextUtils.isEmpty(remark)) {
            remarkEdit.setText(remark);
        }
        //邀请关注服务
        setAttionAgree(data);
    }

    protected void setAttionAgree(GoodsBean.GoodsInfo data) {
        String serviceIsSign = data.getService_is_sign();
        CheckBox attecheckBoxkbox = (CheckBox) getView(R.id.checkbox__attention_agree);
        attecheckBoxkbox.setClickable(false);
        if (TextUtils.equals(serviceIsSign, "1")) {
            attecheckBoxkbox.setChecked(true);
        }
        EditText atteremarkEdit = (EditText) getView(R.id.remark_attention_edittext);
        WidgetAttr.setNoInput(atteremarkEdit);
        String attremark = data.getService_remark();
        if (!TextUtils.isEmpty(attremark)) {
            atteremarkEdit.setText(attremark);
        }
    }

    protected void setStatus(TextView textView, GoodsBean.GoodsInfo data) {
        String status;
        String statuscode = data.getStatus();
        // The status code decides which controls become active, as well as the label text.
        switch (statuscode) {
            case "0":
                status = "未接单";
                // The publish button's click listener is attached only for status "0", so the
                // button does nothing for any other status.
                intListener();
                break;
            case "1":
                status = "已接单";
                // An accepted record switches from the publish button to the edit layout with
                // contact and protocol actions.
                setEditLayout(data);
                break;
            default:
                status = "未处理";
                break;
        }
        textView.setText(status);
    }

    protected void setEditLayout(final GoodsBean.GoodsInfo data) {
        // The publish button is hidden because editing goes through edit_textview in this state.
        getView(R.id.publish_button).setVisibility(View.GONE);
        editLayout.setVisibility(View.VISIBLE);
        View mPhone = getView(R.id.call_telephone);
        mPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callPhone(data.getTel());
            }
        });
        View editTextView = getView(R.id.edit_textview);
        editTextView.setVisibility(View.VISIBLE);
        editTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotEditPage();
            }
        });
        getView(R.id.online_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startProtocol(data);
            }
        });
        ChatTextView chatText = (ChatTextView) getView(R.id.message_textview);
        // The chat view is bound to the record's agreement id and owner user id, with the fixed
        // value "2" as the middle argument.
        chatText.setProtocolId(data.getAgree_id(), "2", data.getUser_id());
    }

    protected void startProtocol(GoodsBean.GoodsInfo data) {
        Bundle bundle = new Bundle();
        bundle.putString("PROTOCOL_ID", data.getAgree_id());
        bundle.putString("USER_ID", data.getUser_id());
        bundle.putString("TITLE", data.getTitle());
        // The protocol screen is opened with a Tips object holding seven "0" values and
        // IS_PERMISSION set to "0".
        Tips tips = new Tips("0", "0", "0", "0", "0", "0", "0");
        bundle.putSerializable("TIPS", tips);
        bundle.putString("IS_PERMISSION", "0");
        startActivity(new Intent(context, ProtocalDetails.class).putExtras(bundle));
    }

    protected void callPhone(String number) {
        // A null or empty number only shows a toast. Otherwise ACTION_DIAL opens the dialer with
        // the number filled in, without placing the call.
        if (TextUtils.isEmpty(number)) {
            ToastUtils.show(context, "号码为空，请检查");
        } else {
            Intent intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + number));
            startActivity(intent);
        }
    }
    protected void setNoInput(GoodsBean.GoodsInfo data) {
        otherInforFrameLayout.settinCarinfor(data);
        WidgetAttr.setNoInput(sLocationEdit, eLocationEdit);
    }

    @Override
    protected void addAttach(final UpLoadBean data) {
        AttachDeleteView childView = new AttachDeleteView(context);
        attachLayout.addView(childView);
        childView.setContentBean(data, null);
        childView.setContentBeanListener(data, null, new AttachDeleteView.OnRightClickListener() {
            @Override
            public void onRightClick() {
                startActivity(new Intent(context, AttachDetailsActivity.class)
                        .putExtra("ATTACH_FILE_ID", data.getAttachment_id())
                        .putExtra("BusinessType", "agree"));
            }
        });
        childView.downAttach(data, "agree");
    }
}
