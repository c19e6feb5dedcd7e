/*
 * Second registration screen: it shows the phone number, collects a password and verification
 * code, and lets the user resend the code. Both the resend and the registration go through
 * volley_post, so the state field records which one was sent last and correcttResponse branches on
 * it. After a successful registration the phone number and session id are stored,
 * CompleteInforActivity opens with the same bundle, and both this screen and the earlier
 * RegisterByPhone are finished. Any request error instead opens RegisterFailActivity.
 */
package com.renbelor.register.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renbelor.R;
import com.renbelor.aboutus.AboutusActivity;
import com.renbelor.util.CountDownTime;
import com.renbelor.util.IConstant;
import com.renbelor.util.ToastUtils;
import com.renbelor.util.save.SaveUserInfoUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册：填写密码和验证码
 */
public class RegisterNext extends RegisterAbstractActivity {

    private EditText passwordEdit;
    private EditText verifyEdit;
    private CheckBox checkUser;
    private Bundle bundle;
    private TextView mPhone;
    private String number;
    public static final String NUMBER = "NUMBER";
    /**
     * 验证码
     */
    private static final String VERRIFY = "验证码";

    /**
     * 注册
     */
    private static final String REGISTER = "注册";

    /**
     * Holds VERRIFY or REGISTER for the request sent most recently. It is null until a request is
     * sent, and while it is null correcttResponse does nothing.
     */
    private String state;

    private Button reSendButton;
    private CountDownTime countDownTime;

    private String sid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_next;
    }

    @Override
    protected void initView() {
        mPhone = (TextView) getView(R.id.phone_textView);
        checkUser = (CheckBox) getView(R.id.check_user_protocol);
        passwordEdit = (EditText) getView(R.id.password_edit);
        verifyEdit = (EditText) getView(R.id.verify_code_edit);
    }

    @Override
    protected void initData() {
        topBarView.renderView(R.string.i_register_text);
        bundle = getBundle();
        number = bundle.getString(NUMBER);
        mPhone.setText("手机号   +86 " + number);
        initlistener();
    }

    private void initlistener() {
        View protocolRule = getView(R.id.protocol_content);
        protocolRule.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutusActivity.launch(context, "服务协议", IConstant.SERVICE_ITEM);
            }
        });

        View subMit = getView(R.id.submit_button);
        subMit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                checkContent();
            }
        });

        reSendButton = (Button) getView(R.id.resend_button);
        reSendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                countdownTime();
                state = VERRIFY;
                sendPhoneNumber(number);

            }
        });
    }

    private void countdownTime() {
        reSendButton.setEnabled(false);
        // One CountDownTime of 60 * 1000 = 60000 ms is created on the first resend and restarted
        // on later ones; the button is disabled before the timer starts.
        if (countDownTime == null) {
            countDownTime = new CountDownTime(60 * 1000, reSendButton);
        }
        countDownTime.start();
    }

    private void checkContent() {
        String password = super.getInputStr(passwordEdit);
        String verifyCode = super.getInputStr(verifyEdit);

        // The checks run in order and stop at the first failure: empty password, password shorter
        // than 6 characters (a 5-character password is rejected), empty code, then an unchecked
        // protocol box.
        if (!checkIsEmpty(password, "请输入密码")) {
            if (password.length() < 6) {
                ToastUtils.showToast(context, "密码至少六个字符");
            } else {
                if (!checkIsEmpty(verifyCode, "请输入验证码")) {
                    if (!checkUser.isChecked()) {
                        ToastUtils.showToast(context, "请阅读并确认用户协议");
                    } else {
                        state = REGISTER;
                        requestRegis(password, verifyCode);
                    }
                }
            }
        }

    }

    private void requestRegis(String password, String verifyCode) {
        Map<String, String> map = new HashMap<String, String>();
        // sid is kept in a field because saveUserInfor reads it after the reply arrives.
        sid = bundle.getString("SESSION_ID");
        map.put("sid", sid);
        map.put("password", password);
        map.put("auth_code", verifyCode);
        map.put("mobile", number);
        volley_post(IConstant.REGIDTER_PHONE_URL, map);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTime != null)
            countDownTime.cancel();
    }

    @Override
    public void correcttResponse(String response) {
        // A resend reply only toasts the server message through the base handler.
        if (TextUtils.equals(state, VERRIFY)) {
            super.correcttResponse(response);
        }

        if (TextUtils.equals(state, REGISTER)) {
            saveUserInfor();
            System.out.println("注册返回" + response);
            ToastUtils.showToast(context, "注册成功");
            CompleteInforActivity.lauchself(context, getBundle());

            // Closes the phone-entry screen through its static reference so the back stack does
            // not return to it; the null check covers the case where it is already destroyed.
            if (RegisterByPhone.instance != null)
                RegisterByPhone.instance.finish();
            finish();
        }
    }

    @Override
    public void errorResponse(VolleyError error) {
        // Every error lands here, including one from a code resend, and leads to the failure
        // screen.
        super.errorResponse(error);
        startActivity(RegisterFailActivity.class);
        finish();
    }

    private void saveUserInfor() {
        // Any previously stored user info is cleared before the new number and session id are
        // saved.
        if (SaveUserInfoUtil.getUserName(context) != null) {
            SaveUserInfoUtil.clearUserInfor(context);
        }
        SaveUserInfoUtil.saveUserName(context, number);
        SaveUserInfoUtil.saveUserSid(context, sid);
    }

    public static void lauchself(Context context, Bundle bundle, String number) {
        // Adds NUMBER to the given bundle, which also carries SESSION_ID from RegisterByPhone,
        // before starting this screen.
        bundle.putString(NUMBER, number);
        context.startActivity(new Intent(context, RegisterNext.class).putExtras(bundle));
    }
}
