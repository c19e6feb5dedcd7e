/*
 * Reuses ForgetUsernameActivity's flow for password recovery. It takes a username and a dynamic
 * code and posts them with the session id to the find-password URL. On a status of "1" it opens
 * ResetPasswordActivity with the same SESSION_ID extra. Code requests from this screen send the
 * username with action_type find_pass.
 */
package com.renbelor.account;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.CommonBean;
import com.renbelor.core.ToastUtils;
import com.renbelor.util.IConstant;
import com.renbelor.util.save.SaveUserInfoUtil;

import java.util.HashMap;

/**
 * 忘记密码
 */
public class ForgetPasswordActivity extends ForgetUsernameActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.forget_password_layout;
    }

    @Override
    protected int definedTitle() {
        return R.string.forget_password_text;
    }

    @Override
    protected boolean checkInputContent(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(context, "用户名不能为空");
            return true;
        }
        return false;
    }

    @Override
    protected void registerCheck() {
        String content = super.getInputStr(phoneEmailEdit);
        if (checkInputContent(content)) {
            // isBind is set back to false whenever input is rejected, and correcttResponse handles
            // the page result only while it is true.
            isBind = false;
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        String dynamicCode = super.getInputStr(dynamicCodeEdit);
        if (TextUtils.isEmpty(dynamicCode)) {
            ToastUtils.show(context, "动态码不能为空");
            isBind = false;
        } else {
            map.put("sid", getSessionId());
            map.put("username", content);
            // The username is stored before the request is sent, so it stays stored even if the
            // server rejects the code.
            SaveUserInfoUtil.saveUserName(context, content);
            map.put("safe_code", dynamicCode);
            super.volley_post(getUrl(), map);
        }
    }

    @Override
    protected HashMap<String, String> getVerifyMap(String content) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("username", content);
        map.put("action_type", "find_pass");
        return map;
    }

    @Override
    protected String getUrl() {
        return IConstant.FIND_PASSWORD;
    }

    @Override
    protected void correcttResponse(String response) {
        Gson gson = new Gson();
        CommonBean data = gson.fromJson(response.trim(), CommonBean.class);
        ToastUtils.show(context, data.getMsg());
        Button save = (Button) getView(R.id.save_button);
        // The save button is re-enabled on every reply, whether or not isBind is set.
        save.setEnabled(true);
        if (isBind) {
            isBind = false;
            TextView result = (TextView) getView(R.id.result_textView);
            result.setText(data.getMsg());
            // A status of "1" marks success. The session id forwarded to the reset screen is the
            // one this activity received in its own extras.
            if (data.getStatus().equals("1")) {
                startActivity(new Intent(context, ResetPasswordActivity.class)
                        .putExtra("SESSION_ID", getBundle().getString("SESSION_ID")));
                finish();
            }
        }
    }
}
