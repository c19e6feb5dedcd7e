/*
 * Drives a bind screen where the user enters a phone number or email and a dynamic code. initView
 * finds both fields and lets the subclass configure them, and initData sets the title and wires
 * two clicks. The code link checks the phone or email and requests a code with the subclass's
 * parameters. The save button checks both fields and posts them with "auth_code" to the subclass
 * URL. The shared isBind flag marks a save in flight, so only a successful save closes the screen.
 */
package com.renbelor.us.father;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renbelor.R;
import com.renbelor.core.ToastUtils;
import com.renbelor.fatherclass.GrapVerifiCodeActivity;

import java.util.HashMap;
import java.util.Map;

public abstract class BindAbstractActivity extends GrapVerifiCodeActivity {
    /**
     * 输入的邮箱或者手机号
     */
    protected EditText phoneEmailEdit;
    /**
     * 输入的动态密码
     */
    protected EditText dynamicCodeEdit;

    /**
     * Set only by the save click and cleared by the code click and by each failed check, so it is
     * true just while a save request has been sent.
     */
    protected boolean isBind;

    /**
     * 结果正确的回调
     *
     * @param response
     */
    @Override
    protected void correcttResponse(String response) {
        super.correcttResponse(response);
        // A successful code request leaves isBind false and keeps the screen open; it is reset
        // before finish so later responses do not act on a stale flag.
        if (isBind) {
            isBind = false;
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bind_safe_layout;
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initView() {
        super.initView();
        phoneEmailEdit = (EditText) getView(R.id.phone_or_eamil_edit);
        dynamicCodeEdit = (EditText) getView(R.id.dynamic_password_edit);
        // Runs after both fields are found, so subclass code here can rely on them being set.
        setInputType();
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        super.initData();
        topBarView.renderView(definedTitle());
        verifyListener();
    }

    /**
     * Resource id passed to topBarView.renderView as the screen title.
     */
    abstract protected int definedTitle();

    /**
     * 验证监听
     */
    private void verifyListener() {
        acquireCodeInit();
        registerInit();
    }

    /**
     * 注册通知，注册验证
     */
    private void registerInit() {
        Button saveButton = (Button) getView(R.id.save_button);
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                isBind = true;
                registerCheck();
            }
        });
    }

    /**
     * 获取验证码初始化
     */
    private void acquireCodeInit() {
        View verifycodeText = getView(R.id.get_verifycode_textview);
        verifycodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                isBind = false;
                verifyContent();
            }
        });
    }

    /**
     * 验证输入的内容
     */
    protected void verifyContent() {
        String phoneOrEmail = getInputStr(phoneEmailEdit);
        // A true result from checkInputContent means the input is rejected, so no code request is
        // sent.
        if (checkInputContent(phoneOrEmail)) {
            return;
        }
        dynamicVerifyCode(getVerifyMap(phoneOrEmail));
    }

    /**
     * 检查输入的内容
     */
    protected void registerCheck() {
        String content = getInputStr(phoneEmailEdit);
        if (checkInputContent(content)) {
            // Cleared so a rejected save does not leave the flag set for the next response.
            isBind = false;
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        String dynamicCode = getInputStr(dynamicCodeEdit);
        if (TextUtils.isEmpty(dynamicCode)) {
            ToastUtils.show(context, "动态码不能为空");
            isBind = false;
            return;
        }
        // Subclass entries go in first, so the auth_code put next wins over any same-named key
        // from getSaveMap.
        map.putAll(getSaveMap(content));
        map.put("auth_code", dynamicCode);
        postWithNameAndSis(getUrl(), map);
    }

    abstract protected String getUrl();

    abstract protected Map<String, String> getSaveMap(String content);

    /**
     * 设置输入的类型
     */
    abstract protected void setInputType();

    /**
     * 检查当前的内容
     *
     * @param content
     */
    abstract protected boolean checkInputContent(String content);

    /**
     * Builds the parameters for asking the server to send a dynamic code to the given phone or
     * email.
     */
    abstract protected HashMap<String, String> getVerifyMap(String value);

}
