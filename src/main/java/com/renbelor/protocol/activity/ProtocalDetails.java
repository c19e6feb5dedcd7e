/*
 * Shows one agreement's details and lets the current user act on it. initData makes sure a USER_ID
 * extra exists, then loadData clears the party and attachment rows and posts the details request;
 * the overridden correcttResponse parses that reply, renders title, parties and attachments, wires
 * the action buttons for the user's own party, and only then getFrmData requests the status list.
 * Button clicks set action and call handlePost. A successful reply makes selectJumpPage open the
 * matching screen under requestCode. A return with result code 0 repeats the whole load.
 */
package com.renbelor.protocol.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.attach.activity.AttachDetailsActivity;
import com.renbelor.bean.Attachment_list;
import com.renbelor.bean.CommonBean;
import com.renbelor.bean.DetailsBean;
import com.renbelor.bean.Partner;
import com.renbelor.bean.SingleStatus;
import com.renbelor.bean.StatusBean;
import com.renbelor.core.ToastUtils;
import com.renbelor.fatherclass.SubFatherActivity;
import com.renbelor.ensurecash.activity.CashListActivity;
import com.renbelor.protocol.fragment.ProtocalOtherSettFragment;
import com.renbelor.util.IConstant;
import com.renbelor.util.Log;
import com.renbelor.util.UserInforUtil;
import com.renbelor.util.VolleyUtil;
import com.renbelor.util.save.SaveUserInfoUtil;
import com.renbelor.view.AttachDeleteView;
import com.renbelor.view.ChatTextView;
import com.renbelor.whole.RenbeLorApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 协议详情界面
 */
public class ProtocalDetails extends SubFatherActivity {
    /**
     * Last chosen action ("open", "sign" or "edit"), written by click listeners just before
     * handlePost is called with the same value.
     */
    protected String action;
    /**
     * Shared by every startActivityForResult here; onActivityResult refreshes only when the
     * returning code matches this value, 22.
     */
    protected int requestCode = 22;
    /**
     * Partner count of the latest details reply, used as the bound of every partner loop in
     * setData.
     */
    private int number;
    private TextView contentText, titleText, numberText;
    private LinearLayout xieyiLayout, attachLayout;
    /**
     * Built fresh by correcttResponse around the parsed DetailsBean; only the "open" jump uses it,
     * unlike getBundle(), which the other jumps copy.
     */
    private Bundle bundle;
    /**
     * Company id to agree_party code, handed to each attachment view; it is never cleared, so a
     * repeated company id keeps the last value written across reloads.
     */
    private HashMap<String, String> partyMap = new HashMap<>();
    /**
     * Raw status reply, stored only when its status is "1"; it is null until then and is forwarded
     * as JSON_DATA to the sign and edit screens.
     */
    private String statusJson;
    /**
     * Agreement id captured by getXieyiDetails and sent as agree_id by handlePost, so actions need
     * a details load first.
     */
    private String id;
    private boolean isfold;

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int setBaseActivityLayout() {
        return R.layout.protocal_base_activity_layout;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.protocol_activity_details;
    }

    @Override
    protected void initView() {
        topBarView.goHome(getDefinedTitle());
        contentText = (TextView) getView(R.id.xieyi_content_text);
        titleText = (TextView) getView(R.id.xieyi_title_text);
        numberText = (TextView) getView(R.id.xieyi_number_text);
        xieyiLayout = (LinearLayout) getView(R.id.xieyi_fang_layout);
        attachLayout = (LinearLayout) getView(R.id.xieyi_attach_layout);
        linerLayout = (LinearLayout) getView(R.id.protocol_status_layout);
        // The cash-list screen receives the USER_ID read from the bundle at click time, passed
        // through goclass so its result can trigger a reload.
        getView(R.id.sure_cash_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goclass(CashListActivity.class, getBundle().getString("USER_ID"));
            }
        });

    }

    /**
     * Requests the status list for the agreement; status "1" keeps the raw text and builds the
     * status view, any other status shows the server message, and network errors are dropped
     * without feedback.
     */
    private void getFrmData() {
        String id = getBundle().getString("PROTOCOL_ID");
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
        hashMap.put("username", SaveUserInfoUtil.getUserName(context));
        hashMap.put("agree_id", id);
        VolleyUtil.getInstance(context).volley_post(IConstant.PROTOCOL_STATUS, hashMap, new VolleyUtil.OnCompleteListener() {
            @Override
            public void error(VolleyError error) {
            }

            @Override
            public void correct(String str) {
                Gson gson = new Gson();
                StatusBean data = gson.fromJson(str, StatusBean.class);
                if (TextUtils.equals(data.getStatus(), "1")) {
                    statusJson = str;
                    setTable(data);

                } else {
                    ToastUtils.show(context, data.getMsg());
                }
            }
        });
    }

    protected int getDefinedTitle() {
        return R.string.protocol_file;
    }

    /**
     * set status view
     *
     * @param data
     */
    private void setTable(StatusBean data) {
        // The status map from the reply goes unchanged to the inherited intStatusView.
        Map<String, SingleStatus> singleMap = data.getList();
        intStatusView(singleMap);
    }

    @Override
    protected void initData() {
        // Only the agreements tab hands over USER_ID; other starters leave it to the logged-in user.
        getIntent().putExtra("USER_ID", getBundle().getString("USER_ID", UserInforUtil.getUserId(context)));
        // Details load first, then the settings fragment is attached from the same bundle.
        loadData();
        settOtherSetting();


    }

    private void settOtherSetting() {
        // replace swaps out any fragment already in the container instead of stacking a second
        // one.
        Fragment settFragment = ProtocalOtherSettFragment.newInstance(getBundle());
        getSupportFragmentManager().beginTransaction().replace(R.id.other_setting_layout, settFragment).commit();
    }

    /**
     * Copies every current extra, then overwrites USER_ID with the given value, so the child sees
     * the same agreement but a possibly different user.
     */
    private void goclass(Class<? extends Activity> cls, String userid) {
        Intent intent = new Intent();
        intent.putExtras(getBundle());
        intent.putExtra("USER_ID", userid);
        intent.setClass(context, cls);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Old party lines and attachment rows are removed first; without this a reload after returning
     * from a child screen would append duplicates.
     */
    private void loadData() {
        if (xieyiLayout.getChildCount() > 0) {
            xieyiLayout.removeAllViews();
        }
        if (attachLayout.getChildCount() > 0) {
            attachLayout.removeAllViews();
        }
        getXieyiDetails();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Buttons for the user's own party: an is_sign of "1", "2" or "3" grays modify and sign and
     * attaches no sign listener. Release is live only when is_display is neither "1" nor "3" and
     * formid is "0". Example: is_sign "0", is_display "2", formid "0" makes modify post "edit",
     * release "open" and sign "sign".
     */
    private void operateProtocol(Partner party, String formid, String owner) {
        String isSign = party.getIs_sign();
        String isDisply = party.getIs_display();
        ChatTextView chatText = (ChatTextView) getView(R.id.group_chat_textview);
        TextView modifyView = (TextView) getView(R.id.modify_textview);
        TextView releaseView = (TextView) getView(R.id.release_textView);
        TextView signView = (TextView) getView(R.id.sign_textView);
        Bundle bundle = getBundle();
        String proid = bundle.getString("PROTOCOL_ID");
        String userid = bundle.getString("USER_ID");
        chatText.setProtocolId(proid, "2", userid);
        // Same sign codes as the check below; an unsigned party keeps modify clickable through
        // setEdit.
        if (TextUtils.equals(isSign, "1") || TextUtils.equals(isSign, "2") || TextUtils.equals(isSign, "3")) {
            modifyView.setBackgroundResource(R.drawable.corner_gray_bkgt);
        } else {
            setEdit(modifyView);
        }

        if (!TextUtils.equals(isDisply, "1") && !TextUtils.equals(isDisply, "3") && TextUtils.equals(formid, "0")) {
            releaseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action = "open";
                    handlePost(action);
                }
            });
        } else {
            releaseView.setBackgroundResource(R.drawable.corner_gray_bkgt);
        }


        if (TextUtils.equals(isSign, "1") || TextUtils.equals(isSign, "2") || TextUtils.equals(isSign, "3")) {
            signView.setBackgroundResource(R.drawable.corner_gray_bkgt);
        } else {
            signView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action = "sign";
                    handlePost(action);
                }
            });
        }
    }

    //handle view statu
    private void handleProtocol(Partner party, String formid, String owner) {
        String zero = "0";
        String two = "2";
        String isSign = party.getIs_sign();
        String isDisply = party.getIs_display();
        String agreeParty = party.getAgree_party();
        String fuYi = "-1";
        getResources();
        Button applyModify = (Button) getView(R.id.apply_modify_button);
        if (TextUtils.equals(owner, "10") || TextUtils.equals(owner, "11") || TextUtils.equals(owner, "20") || TextUtils.equals(owner, "21")) {
            setEdit(applyModify);
        } else {
            if (TextUtils.equals(isSign, zero) && TextUtils.equals(isDisply, zero)) {
                setEdit(applyModify);
            } else {
                applyModify.setBackgroundResource(R.drawable.corner_gray_bkgt);
            }
        }
        Button applyConfirm = (Button) getView(R.id.apply_confirm_button);
        if (!TextUtils.equals(isDisply, "1") && !TextUtils.equals(isDisply, "3") && TextUtils.equals(formid, zero)) {
            applyConfirm.setBackgroundResource(R.drawable.corner_edit);
            applyConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action = "sign";
                    handlePost(action);
                }
            });
        } else {
            applyConfirm.setBackgroundResource(R.drawable.corner_gray_bkgt);
        }
        // 申请对外公示
        Button applyPublic = (Button) getView(R.id.apply_public_button);
        if ((TextUtils.equals(isDisply, zero) || TextUtils.equals(isDisply, two)) && TextUtils.equals(formid, zero) && !agreeParty.equals(fuYi)) {
            applyPublic.setBackgroundResource(R.drawable.corner_edit);
            applyPublic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action = "open";
                    handlePost(action);
                }
            });
        } else {
            applyPublic.setBackgroundResource(R.drawable.corner_gray_bkgt);
        }

    }

    /**
     * Any view passed here posts the "edit" action when clicked; callers decide whether it also
     * gets the active or gray background.
     */
    private void setEdit(View applyModify) {
        applyModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action = "edit";
                handlePost(action);
            }
        });

    }

    /**
     * Sends the action for agreement id, and on status "1" jumps using the action parameter
     * captured in the listener rather than the field, which a later click may have changed. Errors
     * are ignored.
     */
    protected void handlePost(final String action) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
        hashMap.put("username", SaveUserInfoUtil.getUserName(context));
        hashMap.put("agree_id", id);
        hashMap.put("action", action);
        VolleyUtil.getInstance(context).volley_post(IConstant.HANDLE_PROTOCOL, hashMap, new VolleyUtil.OnCompleteListener() {
            @Override
            public void error(VolleyError error) {

            }

            @Override
            public void correct(String str) {
                Gson gson = new Gson();
                CommonBean data = gson.fromJson(str, CommonBean.class);
                if (TextUtils.equals(data.getStatus(), "1")) {
                    selectJumpPage(action, str);

                } else {
                    ToastUtils.show(context, data.getMsg());
                }
            }
        });
    }

    /**
     * "open" forwards this reply's JSON inside the details bundle. "sign" and "edit" forward the
     * launch extras plus the stored status JSON, not this reply. Any other action string does
     * nothing.
     */
    protected void selectJumpPage(String str, String json) {
        switch (str) {
            case "open":
                bundle.putString("PROTOCOL_OPEN_DETAIL", json);
                startActivityForResult(new Intent(context, ApplyOpenActivity.class).putExtras(bundle), requestCode);
                break;
            case "sign":
                startActivityForResult(new Intent(context, ConfirmProtocalDetails.class).putExtras(getBundle()).putExtra("JSON_DATA", statusJson), requestCode);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case "edit":
                startActivityForResult(new Intent(context, ModifyProtocol.class).putExtras(getBundle()).putExtra("JSON_DATA", statusJson), requestCode);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v("kan", " resultCode = " + resultCode);
        // 0 equals Activity.RESULT_CANCELED, so a child that finishes without setting a result,
        // such as on back, also triggers the reload.
        if (requestCode == this.requestCode && 0 == resultCode) {
            Log.v("kan", " Refresh data。。。。");
            loadData();
        }
    }

    private void getXieyiDetails() {
        // Stored in the field so later action posts reuse the same agreement id.
        id = getBundle().getString("PROTOCOL_ID");
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
        hashMap.put("username", SaveUserInfoUtil.getUserName(context));
        hashMap.put("id", id);
        volley_post(IConstant.PROTOCOL_DETAILS_URL, hashMap);

    }

    @Override
    protected void correcttResponse(String str) {
        ((RenbeLorApplication) getApplication()).setProtoldetails(str);
        Gson gson = new Gson();
        DetailsBean data = gson.fromJson(str, DetailsBean.class);
        // A new bundle per reply keeps the "open" jump tied to the latest details rather than an
        // earlier load.
        bundle = new Bundle();
        bundle.putSerializable("PROTOCOL_DETAILS", data);
        setData(data);
        // The status request starts only after rendering, so statusJson and the status view always
        // follow a fresh details reply.
        getFrmData();

    }

    private void setData(DetailsBean data) {
        titleText.setText(data.getTitle());
        numberText.setText("NO:" + data.getId());
        contentText.setText(data.getContent());
        List<Partner> partyList = data.getPartner_list();
        number = partyList.size();
        // Party lines are added in list order, one TextView each, labelled by analyseParty.
        for (int i = 0; i < number; i++) {
            Partner party = partyList.get(i);
            analyseParty(party, i);
        }
        // partyMap is filled before any attachment row is built, because each row receives the map
        // as it is at creation.
        for (int i = 0; i < number; i++) {
            Partner party = partyList.get(i);
            partyMap.put(party.getCompany_id(), party.getAgree_party());
        }
        List<Attachment_list> attachList = data.getAttachment_list();
        // Each attachment becomes one AttachDeleteView row in reply order; an empty list adds
        // nothing.
        if (!attachList.isEmpty()) {
            for (int i = 0; i < attachList.size(); i++) {
                setAttachSection(attachList.get(i));
            }
        }

        // find the party that belongs to the current user's company
        String selfid = data.getUser_company_id();
        Partner party = null;
        // The first partner whose company id equals the user's company id wins; TextUtils.equals
        // also treats two null ids as a match.
        for (int i = 0; i < number; i++) {
            Partner candidate = partyList.get(i);
            if (TextUtils.equals(selfid, candidate.getCompany_id())) {
                party = candidate;
                break;
            }
        }
        if (party != null) {
            operateProtocol(party, data.getFrom_id(), data.getAgree_party_owner());
        } else {
            // Without a matching party only the modify view can be enabled, and only for owner
            // codes "10", "11", "20" or "21".
            String owner = data.getAgree_party_owner();
            if (TextUtils.equals(owner, "10") || TextUtils.equals(owner, "11") || TextUtils.equals(owner, "20") || TextUtils.equals(owner, "21")) {
                TextView applyModify = (TextView) getView(R.id.modify_textview);
                setEdit(applyModify);
            }

        }

    }

    private void setAttachSection(final Attachment_list data) {
        AttachDeleteView childView = new AttachDeleteView(context);
        // The view is added to the layout before it is filled, then bound to the attachment and
        // the party map.
        attachLayout.addView(childView);
        childView.setContentBean(data, partyMap);
        childView.setContentBeanListener(data, partyMap, new AttachDeleteView.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // The right-hand action opens the attachment detail screen by attachment id,
                // tagged with business type "agree".
                startActivity(new Intent(context, AttachDetailsActivity.class).putExtra("ATTACH_FILE_ID", data.getAttachment_id()).putExtra("BusinessType", "agree"));
            }
        });
        childView.downAttach(data, "agree");
    }

    private void analyseParty(Partner party, int n) {
        // Label chosen from agree_party: "0" to "3" get fixed labels, and any other code uses the
        // 1-based position, so index 2 with code "5" gives "第3方：".
        String fang;
        // A null agree_party is treated as an empty value.
        switch (party.getAgree_party() == null ? "" : party.getAgree_party()) {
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
                int number = n + 1;
                fang = "第" + number + "方：";
                break;
        }
        String name = party.getCompany_name();
        // With no company name only the label is shown; otherwise it becomes label + company + "-"
        // + real name, and string concatenation prints "null" for a missing real name.
        if (null != name) {
            fang = fang + party.getCompany_name() + "-" + party.getUser_realname();
        }
        TextView textView = new TextView(context);
        xieyiLayout.addView(textView);
        textView.setTextSize(16);
        textView.setText(fang);
    }

}
