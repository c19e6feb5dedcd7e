/*
 * Shows an agreement message read-only and confirms it. It reuses the modify screen's JSON parsing
 * and single save button, then replaces the title, locks both fields and posts only the session,
 * user name and message id.
 */
package com.renbelor.xieshang;

import com.renbelor.R;
import com.renbelor.util.IConstant;
import com.renbelor.util.save.SaveUserInfoUtil;

import java.util.HashMap;

/**
 * @description 确认协商消息
 */
public class ConfirmDiscussActivtity extends ModifyDiscussActivity {

    @Override
    protected boolean isNeedDelete() {
        return false;
    }

    @Override
    protected void savePost(String content, String attachStr, String id) {
        // Unlike the modify screen, no content or attachment ids are sent; the message id set by
        // setDetails is all the server receives.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("sid", SaveUserInfoUtil.getUserSid(context));
        map.put("username", SaveUserInfoUtil.getUserName(context));
        map.put("agreemsg_id", msgId);
        super.volley_post(getUrl(), map);
    }

    @Override
    protected void initView() {
        super.initView();
        topBarView.renderView(setTitle());
        setInputType();
    }

    protected int setTitle() {
        return R.string.confirm_discuss_message;
    }

    /**
     * 锁的类型
     */
    @Override
    protected String getLockType() {
        return "talk_sign";
    }

    @Override
    protected String getUrl() {
        return IConstant.AGREE_MESSSGE_CONFIRM;
    }

}
