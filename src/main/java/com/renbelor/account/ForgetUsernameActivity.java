/*
 * Recovers a username from a phone number or email plus a dynamic code. checkInputContent
 * classifies the input into mContent, and getVerifyMap and getSaveMap then use an "email" or
 * "mobile" key to match. registerCheck posts the contact and code through postWithNameAndSis to
 * the find-username URL. A reply with status "1" turns the save button into a button that closes
 * the screen.
 */
package com.renbelor.account;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.CommonBean;
import com.renbelor.core.ToastUtils;
import com.renbelor.us.father.BindAbstractActivity;
import com.renbelor.util.IConstant;
import com.renbelor.util.VertifyPhoneEmail;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记用户名
 */
public class ForgetUsernameActivity extends BindAbstractActivity {
    private static final String PHONE = "PHONE";
    private static final String EMAIL = "EMAIL";
    /**
     * Holds PHONE or EMAIL after the latest non-empty check. It is null before any check, and both
     * maps then fall to the "mobile" key.
     */
    private String mContent;

    @Override
    protected String getSessionId() {
        return getBundle().getString("SESSION_ID");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.forget_usename_layout;
    }

    @Override
    protected int definedTitle() {
        return R.string.forget_username_text;
    }

    @Override
    protected boolean checkInputContent(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(context, "内容不能为空");
            return true;
        } else {
            // Any text not recognised as an email counts as a phone number, for example "abc" is
            // sent under "mobile", and no phone format check happens here.
            if (VertifyPhoneEmail.isEmailAddress(content)) {
                mContent = EMAIL;
            } else {
                mContent = PHONE;
            }
            return false;
        }
    }

    @Override
    protected void setInputType() {

    }

    /**
     * Relies on checkInputContent having already run on the same content, since it reads mContent
     * rather than the content itself.
     */
    @Override
    protected HashMap<String, String> getVerifyMap(String content) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (TextUtils.equals(mContent, EMAIL)) {
            map.put("email", content);
        } else {
            map.put("mobile", content);
        }
        map.put("action_type", "find_user");
        return map;
    }

    @Override
    protected void registerCheck() {
        String content = super.getInputStr(phoneEmailEdit);
        // This check must come before getSaveMap, because it sets the mContent that getSaveMap
        // reads.
        if (checkInputContent(content)) {
            isBind = false;
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        String dynamicCode = super.getInputStr(dynamicCodeEdit);
        if (TextUtils.isEmpty(dynamicCode)) {
            ToastUtils.show(context, "动态码不能为空");
            isBind = false;
        } else {
            map.putAll(getSaveMap(content));
            map.put("safe_code", dynamicCode);
            postWithNameAndSis(getUrl(), map);
        }
    }

    @Override
    protected Map<String, String> getSaveMap(String content) {
        Map<String, String> map = new HashMap<String, String>();
        if (TextUtils.equals(mContent, EMAIL)) {

            map.put("email", content);
        } else {
            map.put("mobile", content);
        }
        return map;
    }

    @Override
    protected String getUrl() {
        return IConstant.FIND_USERNAME;
    }

    @Override
    protected void correcttResponse(String response) {

        Gson gson = new Gson();
        CommonBean data = gson.fromJson(response.trim(), CommonBean.class);
        ToastUtils.show(context, data.getMsg());
        // The toast shows on every reply, but the result text and button change happen only while
        // isBind is true. isBind is then cleared.
        if (isBind) {
            isBind = false;
            TextView result = (TextView) getView(R.id.result_textView);
            result.setText(data.getMsg());
            if (data.getStatus().equals("1")) {
                Button saveButton = (Button) getView(R.id.save_button);
                saveButton.setText("返回");
                // Replaces the button's click handler, so after a success it only closes the
                // activity.
                saveButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        }

    }
}
