/*
 * Logs a user in. On start it fills saved credentials, wires the buttons and asks the server for a
 * session id. loginCheck validates the fields, and requestLogin posts them with that sid, adding
 * an image code once the server has asked for one. A successful reply stores the user name,
 * company number, raw reply and sid, broadcasts the login, and opens HomeActivity. The back key
 * exits the app.
 */
package com.renbelor.account;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.SessionBean;
import com.renbelor.home.activity.HomeActivity;
import com.renbelor.register.activity.RegisterByPhone;
import com.renbelor.util.IConstant;
import com.renbelor.util.IConstantClass;
import com.renbelor.util.NetWorkConnect;
import com.renbelor.util.SystemUtils;
import com.renbelor.util.ToastUtils;
import com.renbelor.util.VolleyUtil;
import com.renbelor.util.save.SaveUserInfoUtil;
import com.renbelor.whole.AppManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends VeriifyViewActivity {

    /**
     * Null until the session request succeeds. requestLogin refuses to post while it is null, and
     * the forget and register screens receive whatever value it holds when tapped.
     */
    protected String sid;
    protected String password;
    private String userName;
    /**
     * Starts false and is set true only by NoticeVerifyCode. It is never reset here, so every
     * later attempt in this activity requires and sends img_code.
     */
    private boolean isNeedVerify;// 是否需要验证码，通过校验校验是否需要

    @Override
    protected int getLayoutId() {
        return R.layout.account_login_layout;
    }

    @Override
    protected void initView() {
        super.setBackground();
        topBarView.setOnlytitle("用户登录");
        userNameEdit = (EditText) getView(R.id.user_name_edit);
        passwordEdit = (EditText) getView(R.id.password_edit);

        verifyLayout = getView(R.id.verify_view_include);
        verifyEdit = (EditText) getView(R.id.verify_code_edit);
        verifyImage = (ImageView) getView(R.id.verify_picture_image);

        // Runs after the edit fields are looked up, so stored credentials can be written into
        // them.
        setDefaultAccount();
    }

    private void setDefaultAccount() {
        if (SaveUserInfoUtil.getUserName(context) != null) {
            userNameEdit.setText(SaveUserInfoUtil.getUserName(context));
        }
        if (SaveUserInfoUtil.getUserPassWord(context) != null) {
            passwordEdit.setText(SaveUserInfoUtil.getUserPassWord(context));
        }
    }

    @Override
    protected void initData() {
        // The login listener is attached before the asynchronous session request starts, so a tap
        // can arrive while sid is still null. requestLogin's null check covers that case.
        clickListen();
        clickLoginButton();
        getSessionIdLogin();

        findViewById(R.id.register_textview).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // sid is read at tap time, so it is null if the session request has not
                        // returned or has failed.
                        RegisterByPhone.launchself(context, sid);
                    }
                });
    }

    private void clickLoginButton() {
        Button loginButton = (Button) getView(R.id.login_button);
        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loginCheck();
            }
        });
    }

    private void clickListen() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.forget_username_text:// 忘记用户名
                        startActivity(new Intent(context,
                                ForgetUsernameActivity.class).putExtra(
                                "SESSION_ID", sid));
                        break;
                    case R.id.forget_password_text:// 忘记密码
                        startActivity(new Intent(context,
                                ForgetPasswordActivity.class).putExtra(
                                "SESSION_ID", sid));
                        break;
                }
            }

        };

        View foruser = getView(R.id.forget_username_text);
        foruser.setOnClickListener(clickListener);
        View forpwd = getView(R.id.forget_password_text);
        forpwd.setOnClickListener(clickListener);

    }

    private void getSessionIdLogin() {
        // When offline, no request is sent and sid stays null until a later call succeeds.
        if (!NetWorkConnect.isConnect(context)) {
            ToastUtils.showToast(context, "没有网络连接，请检查");
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        // channel_id is sent only when a channel is set. system_version joins the OS version and
        // phone model with a hyphen.
        if (!TextUtils.isEmpty(IConstantClass.CHANNEI_ID)) {
            map.put("channel_id", IConstantClass.CHANNEI_ID);
        }
        map.put("system_type", "android ");
        map.put("system_version", SystemUtils.getSystemVersion() + "-"
                + SystemUtils.getPhoneModel());
        map.put("soft_version", SystemUtils.getVersionName(context));

        VolleyUtil.getInstance(context).volley_post(IConstant.SESSION_ID_URL,
                map, new VolleyUtil.OnCompleteListener() {

                    @Override
                    public void error(VolleyError error) {
                        ToastUtils.showToast(context, "sid获取失败");

                    }

                    @Override
                    public void correct(String response) {
                        Gson gson = new Gson();
                        SessionBean data = gson.fromJson(response,
                                SessionBean.class);
                        sid = data.getSid();

                        // Sets a new listener that does the same as the one from initData, so the
                        // button's behaviour does not change.
                        clickLoginButton();
                    }
                });
    }

    @Override
    protected String getSid() {
        return sid;
    }

    /**
     * 登录检查
     */
    protected void loginCheck() {
        userName = super.getInputStr(userNameEdit);
        password = super.getInputStr(passwordEdit);
        String verifyCode = super.getInputStr(verifyEdit);
        // checkIsEmpty is treated as true for an empty field, so each step runs only when its
        // field has text. For example, user "abcd" fails the 5-32 length rule, "abcde" with
        // password "12345" fails the six-character rule, and "abcde" with "123456" is posted when
        // no image code is required.
        if (!checkIsEmpty(userName, "请输入用户名")) {
            if (userName.length() < 5 || userName.length() > 32) {
                ToastUtils.showToast(context, "用户名5-32位");
            } else if (!checkIsEmpty(password, "请输入密码")) {
                if (password.length() < 6) {
                    ToastUtils.showToast(context, "密码至少六个字符");
                } else {
                    // While no image code is required, the verify field is ignored even if it is
                    // empty.
                    if (!isNeedVerify || !checkIsEmpty(verifyCode, "请输入验证码")) {
                        requestLogin(userName, password, verifyCode);
                    }
                }

            }
        }

    }

    private void requestLogin(String username, String password, String verifycode) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Without a sid, this attempt is never posted. Offline, it shows a toast and stops;
        // online, it starts a new session request and asks the user to tap again.
        if (sid == null) {
            if (!NetWorkConnect.isConnect(context)) {
                ToastUtils.showToast(context, "没有网络连接，请检查");
                return;
            }
            getSessionIdLogin();
            com.renbelor.core.ToastUtils.show(context, "sid 为空，请点击重试 ");
            return;
        }
        map.put("sid", sid);
        map.put("username", username);
        map.put("password", password);
        // img_code is sent only after the server has asked for it through NoticeVerifyCode.
        if (isNeedVerify) {
            map.put("img_code", verifycode);
        }
        volley_post(IConstant.LOGIN_URL, map);

    }

    @Override
    public void correcttResponse(String response) {

        // Stored user data is cleared only when a user name is already stored, before the new
        // login is saved.
        if (SaveUserInfoUtil.getUserName(context) != null) {
            SaveUserInfoUtil.clearUserInfor(context);
        }

        SaveUserInfoUtil.saveUserName(context, userName);

        // If company_no is missing or the reply is not JSON, the exception is printed and the
        // remaining steps still run. The login then completes without a stored company number.
        try {
            JSONObject json = new JSONObject(response);
            String regis = json.getString("company_no");
            SaveUserInfoUtil.saveRegisNum(context, regis);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SaveUserInfoUtil.saveContactInfor(context, response);
        // The sid used for this login becomes the stored one, which MenuActivity later reads for
        // the about page.
        SaveUserInfoUtil.saveUserSid(context, sid);
        ToastUtils.showToast(context, "登录成功");
        sendLoginBroadcast();

        startActivity(HomeActivity.class);
        finish();
    }

    @Override
    protected void NoticeVerifyCode(String response) {
        super.NoticeVerifyCode(response);
        // Shows the hidden code area, marks the code as required for the following attempts, and
        // asks for a code through getVerifyCode.
        if (verifyLayout.getVisibility() == View.GONE) {
            verifyLayout.setVisibility(View.VISIBLE);
        }
        isNeedVerify = true;
        getVerifyCode();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A back press first exits the whole app through AppManager, then falls through to the
            // default key handling.
            AppManager.getAppManager().AppExit(this);
        }
        return super.onKeyDown(keyCode, event);
    }

}
