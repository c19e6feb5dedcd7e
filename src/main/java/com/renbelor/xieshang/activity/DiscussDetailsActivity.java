/*
 * Read-only view of one agreement message. initData fetches it by the id from PROTOCOL_ID;
 * correcttResponse fills the shared fields and sets msgId, then the bundle flags decide which of
 * the modify, confirm and publish buttons work. Each button posts its action for msgId, and on
 * status "1" the raw reply is handed as JSON_DATA to the matching screen and this one closes. No
 * lock is taken, and finish always reports RESULT_OK.
 */
package com.renbelor.xieshang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.CommonBean;
import com.renbelor.bean.MessageDetailBean;
import com.renbelor.core.ToastUtils;
import com.renbelor.util.IConstant;
import com.renbelor.util.VolleyUtil;
import com.renbelor.util.save.SaveUserInfoUtil;
import com.renbelor.xieshang.ConfirmDiscussActivtity;
import com.renbelor.xieshang.ModifyDiscussActivity;

import java.util.HashMap;

/**
 * @description 查看协商消息
 */
public class DiscussDetailsActivity extends DiscussBaseActivity {

    /**
     * Last chosen action; selectJumpPage reads this field, not its argument, to pick the next
     * screen.
     */
    protected String action;

    @Override
    protected boolean isNeedLock() {
        // Without a lock, initData never calls startLock and onDestroy never unlocks, so the null
        // from getLockType is never used.
        return false;
    }

    @Override
    protected String getLockType() {
        return null;
    }

    @Override
    protected void initView() {
        super.initView();
        topBarView.renderView(R.string.discuss_message);
        setInputType();
    }

    /**
     * 这里不需要 删除按钮
     */
    @Override
    protected boolean isNeedDelete() {
        return false;
    }

    @Override
    public void finish() {
        // Every close reports RESULT_OK, including the back button and the finish after a jump.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    protected void initData() {
        // super.initData sets id before the request reads it.
        super.initData();
        getAgreeMessage();
    }

    private void getAgreeMessage() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("sid", SaveUserInfoUtil.getUserSid(context));
        map.put("username", SaveUserInfoUtil.getUserName(context));
        // The protocol id from the bundle is sent as agreemsg_id.
        map.put("agreemsg_id", id);
        volley_post(IConstant.DISCUSS_AGREE_GET_URL, map);
    }

    @Override
    protected void correcttResponse(String response) {
        // Replaces the base handling, so this reply neither toasts nor closes the screen; it is
        // parsed as the message details instead.
        Gson gson = new Gson();
        MessageDetailBean bean = gson.fromJson(response, MessageDetailBean.class);
        setDetails(bean);
        setPublic(bean.getIs_display());
    }

    private void setPublic(String is_display) {
        setModifyAndConfirm(is_display);
    }

    @Override
    protected String getId() {
        return getBundle().getString("PROTOCOL_ID");
    }

    @Override
    protected String getUrl() {
        return null;
    }

    /**
     * 修改或者确认
     */
    protected void setModifyAndConfirm(String agreeDis) {
        Bundle bundle = getBundle();
        // The buttons appear unless OLD_PROTOCOL_ID is exactly oldid; a missing value still shows
        // them.
        String oldId = bundle.getString("OLD_PROTOCOL_ID");
        String fromId = bundle.getString("FROM_ID");
        String protovolIsDisplay = bundle.getString("DISPLAY_ID");
        final View layout = getView(R.id.include_button_layout);
        if (!TextUtils.equals(oldId, "oldid")) {
            layout.setVisibility(View.VISIBLE);
            Button modifyButton = (Button) getView(R.id.apply_modify_button);
            modifyButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    action = "edit";
                    handlePost(action);
                }
            });
            Button confirmButton = (Button) getView(R.id.apply_confirm_button);
            confirmButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    action = "sign";
                    handlePost(action);
                }
            });
            // Publish is enabled only when the message's is_display is 0 or 2, FROM_ID is 0 and
            // DISPLAY_ID is 3; e.g. is_display 1 leaves the button in its layout state with no
            // click handler.
            if ((TextUtils.equals(agreeDis, "0") || TextUtils.equals(agreeDis, "2"))
                    && TextUtils.equals(fromId, "0") && TextUtils.equals(protovolIsDisplay, "3")) {
                Button publicButton = (Button) getView(R.id.apply_pulic_button);
                publicButton.setEnabled(true);
                publicButton.setBackgroundResource(R.drawable.corner_edit);
                publicButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        action = "display";
                        handlePost(action);
                    }
                });
            }
        }
    }

    protected void handlePost(String action) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("sid", SaveUserInfoUtil.getUserSid(context));
        map.put("username", SaveUserInfoUtil.getUserName(context));
        map.put("agreemsg_id", msgId);
        map.put("action", action);
        // Uses VolleyUtil directly with its own listener, so the reply is handled below rather
        // than by correcttResponse, which here parses message details.
        VolleyUtil.getInstance(context).volley_post(IConstant.AGREE_MESSAGE_APPLY, map,
                new VolleyUtil.OnCompleteListener() {

                    // A network error is told to the user by a toast.
                    @Override
                    public void error(VolleyError error) {
                        ToastUtils.show(context, "网络请求失败，请稍后重试");
                    }

                    @Override
                    public void correct(String str) {
                        Gson gson = new Gson();
                        CommonBean bean = gson.fromJson(str, CommonBean.class);
                        // The server message is always shown; only status 1 moves on, and any
                        // other status leaves this screen open.
                        ToastUtils.show(context, bean.getMsg());
                        if (TextUtils.equals(bean.getStatus(), "1")) {
                            selectJumpPage(str);
                        }
                    }
                });
    }

    protected void selectJumpPage(String response) {
        // The reply is forwarded unchanged, so the next screen parses it itself; the modify and
        // confirm screens read it as a MessageDetailBean.
        switch (action) {
            case "sign":// 确认
                startActivity(new Intent(context, ConfirmDiscussActivtity.class)
                        .putExtra("JSON_DATA", response));
                break;
            case "edit":// 修改
                startActivity(new Intent(context, ModifyDiscussActivity.class).putExtra(
                        "JSON_DATA", response));
                break;
            case "display":
                startActivity(new Intent(context, PublicDiscussActivity.class).putExtra(
                        "JSON_DATA", response));
                break;
            default:
                break;
        }
        // Closes in every case, even for an unknown action.
        finish();
    }

}
