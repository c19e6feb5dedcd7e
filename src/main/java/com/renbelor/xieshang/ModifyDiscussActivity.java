/*
 * Edits an agreement message passed in as JSON under JSON_DATA. initView parses it into the shared
 * detail fields, and one save button posts the edited content and attachment ids. The message id
 * also serves as the id that is locked.
 */
package com.renbelor.xieshang;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.MessageDetailBean;
import com.renbelor.util.IConstant;
import com.renbelor.util.save.SaveUserInfoUtil;
import com.renbelor.xieshang.activity.DiscussBaseActivity;

import java.util.HashMap;

/**
 * @description 修改协商消息
 */
public class ModifyDiscussActivity extends DiscussBaseActivity {

    @Override
    protected void initView() {
        super.initView();
        topBarView.renderView(R.string.modify_discuss_message);
        setSingleButton();
        nameEdit.setVisibility(View.GONE);
        // setDetails sets msgId here, so getId, which returns msgId, only gives a value once this
        // step has run.
        String jsonStr = getIntent().getStringExtra("JSON_DATA");
        jsonToBean(jsonStr);
    }

    private void jsonToBean(String jsonStr) {
        Gson gson = new Gson();
        MessageDetailBean bean = gson.fromJson(jsonStr, MessageDetailBean.class);
        setDetails(bean);
    }

    /**
     * 锁的类型
     */
    @Override
    protected String getLockType() {
        return "talk_edit";
    }

    @Override
    protected String getId() {
        return msgId;
    }

    @Override
    protected String getUrl() {
        return IConstant.AGREE_MESSAGE_MODIFY;//编辑协商消息
    }

    @Override
    protected void savePost(String content, String attachStr, String id) {
        // The message id comes from msgId, not from the id parameter; attachment ids are sent only
        // when at least one is attached.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("sid", SaveUserInfoUtil.getUserSid(context));
        map.put("username", SaveUserInfoUtil.getUserName(context));
        map.put("content", content);
        map.put("agreemsg_id", msgId);
        if (!TextUtils.isEmpty(attachStr)) {
            map.put("attachment_list", attachStr);
        }
        super.volley_post(getUrl(), map);
    }

}
