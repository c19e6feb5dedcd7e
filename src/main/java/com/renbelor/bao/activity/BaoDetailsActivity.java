/*
 * Shows an agreement's details and lets the user apply to modify it. initData reads PROTOCOL_ID
 * from the bundle and posts the details request. correcttResponse parses the reply into a
 * DetailsBean, and setData fills the title, number, content, one row per party and one view per
 * attachment. With more than two parties, only two rows show until the fold icon expands the rest.
 * The apply button posts the same id, and on status "1" it opens ProtocalDetails with the returned
 * agree_id and finishes.
 */
package com.renbelor.bao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.attach.activity.AttachDetailsActivity;
import com.renbelor.bean.AgreeIdBean;
import com.renbelor.bean.Attachment_list;
import com.renbelor.bean.DetailsBean;
import com.renbelor.bean.Partner;
import com.renbelor.core.ToastUtils;
import com.renbelor.fatherclass.SubFatherActivity;
import com.renbelor.protocol.activity.ProtocalDetails;
import com.renbelor.util.Disablefastclick;
import com.renbelor.util.IConstant;
import com.renbelor.util.VolleyUtil;
import com.renbelor.util.save.SaveUserInfoUtil;
import com.renbelor.view.AttachDeleteView;

import java.util.HashMap;
import java.util.List;

/**
 * <p>Description: 保详情界面</p >
 */
public class BaoDetailsActivity extends SubFatherActivity {

    protected int requestCode = 32;
    private TextView contentText;
    private TextView titleText;
    private ImageView foldImage;
    private String id;
    private TextView numberText;
    /**
     * Starts false, so the first click on the fold icon expands.
     */
    private boolean isfold;
    private LinearLayout xieyiLayout;
    /**
     * 申请的按钮
     */
    protected Button applyModify;
    private LinearLayout attachLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.renbelor_activity_details;
    }

    @Override
    protected void initView() {

        topBarView.goHome(R.string.open_agreement);
        contentText = (TextView) getView(R.id.xieyi_content_text);
        titleText = (TextView) getView(R.id.xieyi_title_text);
        numberText = (TextView) getView(R.id.xieyi_number_text);
        xieyiLayout = (LinearLayout) getView(R.id.xieyi_fang_layout);
        foldImage = (ImageView) getView(R.id.flod_imageview);
        attachLayout = (LinearLayout) getView(R.id.xieyi_attach_layout);

    }

    @Override
    protected void initData() {
        // getXieyiDetails stores id, which applyProtocolRequest later sends as agree_id.
        getXieyiDetails();
        handleProtocol();
    }

    /**
     * Only used when there are more than two parties; rows 0 and 1 are always shown.
     */
    private void listener(final List<Partner> partyList, final int number) {
        for (int i = 0; i < 2; i++) {
            Partner party = partyList.get(i);
            analyseParty(party, i);
        }
        foldImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isfold) {
                    // Removes from the end down to index 2 so the remaining indices stay valid;
                    // for example, with 4 parties it removes child 3, then child 2. This assumes
                    // xieyiLayout held only the two fixed rows before expanding.
                    for (int i = number - 1; i > 1; i--) {
                        xieyiLayout.removeViewAt(i);
                    }
                    foldImage.setImageResource(R.drawable.icon_arrow_down);
                } else {
                    // Appends parties 2 to number-1 after the first two rows, so they become
                    // children 2 to number-1.
                    for (int i = 2; i < number; i++) {
                        Partner party = partyList.get(i);
                        analyseParty(party, i);
                    }
                    foldImage.setImageResource(R.drawable.icon_arrow_up);
                }
                isfold = !isfold;
            }
        });
    }

    protected void handleProtocol() {
        applyModify = (Button) getView(R.id.apply_protocol_button);
        applyModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click that isFastClick reports as too quick is ignored.
                if (!Disablefastclick.isFastClick())
                    applyProtocolRequest();
            }
        });
    }

    protected void applyProtocolRequest() {
        HashMap<String, String> hashMap = new HashMap();
        hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
        hashMap.put("username", SaveUserInfoUtil.getUserName(context));
        hashMap.put("agree_id", id);

        // Both outcomes re-enable the apply button before handling the reply.
        VolleyUtil.getInstance(context).volley_post(IConstant.APPLY_PROTOCOL, hashMap, new VolleyUtil.OnCompleteListener() {
            @Override
            public void error(VolleyError error) {
                setButtonEnclick();
            }

            private void setButtonEnclick() {
                applyModify.setEnabled(true);
            }

            @Override
            public void correct(String str) {
                setButtonEnclick();
                Gson gson = new Gson();
                AgreeIdBean data = gson.fromJson(str, AgreeIdBean.class);
                ToastUtils.show(context, data.getMsg());
                //协议
                if (TextUtils.equals(data.getStatus(), "1")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("PROTOCOL_ID", data.getAgree_id());
                    startActivity(new Intent(context, ProtocalDetails.class).putExtras(bundle));
                    finish();
                }
            }
        });
    }

    private void getXieyiDetails() {
        // The id comes from the starting intent's bundle and is kept for the apply request.
        id = getBundle().getString("PROTOCOL_ID");
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
        hashMap.put("username", SaveUserInfoUtil.getUserName(context));
        hashMap.put("id", id);
        // Sent through the inherited volley_post; correcttResponse is the override that parses a
        // details reply.
        volley_post(IConstant.RENBELOR_DETAILS_URL, hashMap);
    }

    @Override
    protected void correcttResponse(String response) {
        Gson gson = new Gson();
        DetailsBean data = gson.fromJson(response, DetailsBean.class);

        setData(data);
    }

    protected void setData(DetailsBean data) {
        titleText.setText(data.getTitle());
        numberText.setText("NO:" + data.getId());
        contentText.setText(data.getContent());
        final List<Partner> partyList = data.getPartner_list();
        int number = partyList.size();
        // Two or fewer parties are listed directly, with no fold listener on the icon.
        if (number > 2) {
            listener(partyList, number);
        } else {
            for (int i = 0; i < number; i++) {
                Partner party = partyList.get(i);
                analyseParty(party, i);
            }
        }
        // Each attachment gets its own AttachDeleteView; clicking it opens AttachDetailsActivity
        // with its attachment id.
        for (Attachment_list attach : data.getAttachment_list()) {
            setAttachSection(attach);
        }
    }

    private void setAttachSection(final Attachment_list data) {
        AttachDeleteView childView =new AttachDeleteView(context);
        attachLayout.addView(childView);

        String fang = "";
        switch (data.getCompany_id()) {
            case "0":
                fang = "甲方: ";
                break;
            case "1":
                fang = "乙方: ";
                break;
            case "2":
                fang = "丙方：";
                break;
            case "3":
                fang = "丁方：";
                break;
            default:
                // Other ids are parsed as integers and shifted by one, for example "5" gives 第6方;
                // a non-numeric id throws NumberFormatException.
                fang = "第" + (Integer.valueOf(data.getCompany_id()) + 1) + "方：";
                break;
        }
        // Only the first 10 characters of the attachment time are shown; a shorter time string
        // throws StringIndexOutOfBoundsException.
        childView.setContent(data.getAttachment_name(), fang + data.getAttachment_real_name() + "　　" + data.getAttachment_time().substring(0, 10), data.getAttachment_url());
        childView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, AttachDetailsActivity.class).putExtra("ATTACH_FILE_ID", data.getAttachment_id()));
            }
        });
    }

    /**
     * Unlike setAttachSection, the default label uses the row position n rather than the party
     * code, for example n = 4 gives 第5方.
     */
    private void analyseParty(Partner party, int n) {
        String fang;
        switch (party.getAgree_party()) {
            case "0":
                fang = "甲方: ";
                break;
            case "1":
                fang = "乙方: ";
                break;
            case "2":
                fang = "丙方：";
                break;
            case "3":
                fang = "丁方：";
                break;
            default:
                fang = "第" + (n + 1) + "方：";
                break;
        }
        String name = party.getCompany_name();
        // 有公司名时追加签约方信息与签约状态
        if (name != null) {
            String status = "";
            // An unknown sign code leaves the status empty, so the line ends after the name and
            // tabs.
            switch (party.getIs_sign()) {
                case "0":
                    status = "无人签约";
                    break;
                case "1":
                    status = "我签了";
                    break;
                case "2":
                    status = "别人签了，我没签";
                    break;
                case "3":
                    status = "全部签约";
                    break;
                default:
                    break;
            }
            fang += party.getCompany_name() + "-" + party.getUser_realname() + "\t\t" + status;
        }
        TextView textView = new TextView(context);
        // Each row is appended at the end of xieyiLayout, which is the order the fold logic's
        // indices depend on.
        xieyiLayout.addView(textView);
        textView.setTextSize(16);
        textView.setText(fang);

    }
}
