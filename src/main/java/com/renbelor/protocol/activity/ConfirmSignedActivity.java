/*
 * Signs an agreement once the user enters a signing password and a dynamic code. initData takes an
 * "agree_sign" lock on PROTOCOL_ID and wires the get-code link and the save button. The inherited
 * correcttResponse receives replies to both the code request and the sign request. isConfirm
 * therefore marks that a sign request was sent, and only then does a correct reply close the
 * screen. An error message clears the flag, and onDestroy releases the lock.
 */
package com.renbelor.protocol.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renbelor.R;
import com.renbelor.fatherclass.GrapVerifiCodeActivity;
import com.renbelor.util.IConstant;
import com.renbelor.util.ToastUtils;

import java.util.HashMap;

public class ConfirmSignedActivity extends GrapVerifiCodeActivity {

    private EditText signPasswordEdit;

    private EditText dynamicCodeEdit;
    /**
     * Set after a sign request is posted; while it is true, a correct response closes the screen.
     */
    private boolean isConfirm;
    private String id;

    @Override
    protected int getLayoutId() {

        return R.layout.protocol_confirm_sign_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        topBarView.renderView(R.string.confirm_signed);
        signPasswordEdit = (EditText) getView(R.id.phone_or_eamil_edit);
        dynamicCodeEdit = (EditText) getView(R.id.dynamic_password_edit);
    }

    @Override
    protected void initData() {
        super.initData();
        // Kept for the lock taken here and the unlock in onDestroy.
        id = getBundle().getString("PROTOCOL_ID");
        startLock(id, "agree_sign");
        listener();
    }

    private void listener() {
        acquireCodeInit();
        confirmInit();
    }

    private void confirmInit() {
        Button saveButton = (Button) getView(R.id.save_button);
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmCheck();
            }
        });
    }

    protected void confirmCheck() {
        // Checks run in order: password present, password at least six characters, dynamic code
        // present.
        String signPassWord = getInputStr(signPasswordEdit);
        if (TextUtils.isEmpty(signPassWord)) {
            ToastUtils.showToast(context, "签约密码不能为空");
        } else if (signPassWord.trim().length() < 6) {
            ToastUtils.showToast(context, "签约密码至少六位");
        } else {
            String dynamicCode = getInputStr(dynamicCodeEdit);
            if (TextUtils.isEmpty(dynamicCode)) {
                ToastUtils.showToast(context, "动态密码不能为空");
            } else {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("password", signPassWord);
                map.put("auth_code", dynamicCode);
                // Reads PROTOCOL_ID again from the bundle, the same key that filled the id field.
                String id = getBundle().getString("PROTOCOL_ID");
                map.put("agree_id", id);
                postWithNameAndSis(IConstant.AGREE_SIGNED, map);
                isConfirm = true;
            }
        }
    }

    @Override
    protected void correcttResponse(String result) {
        super.correcttResponse(result);
        // Replies to a dynamic code request arrive with the flag false and leave the screen open.
        if (isConfirm) {
            finish();
            isConfirm = false;
        }
    }

    @Override
    protected void handleerrormsg(String msg) {
        super.handleerrormsg(msg);
        // A refused sign request: the next reply (a new dynamic code) leaves the screen open.
        isConfirm = false;
    }

    private void acquireCodeInit() {
        View verifycodeText = getView(R.id.get_verifycode_textview);
        verifycodeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestDynamicPassword();
            }
        });
    }

    protected void requestDynamicPassword() {
        HashMap<String, String> map = new HashMap<String, String>();
        // action_type marks the code as being for agree_sign, the same action as the lock.
        map.put("action_type", "agree_sign");
        dynamicVerifyCode(map);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the agree_sign lock that initData took.
        unlock(id);
    }

    protected void unlock(String id) {
        super.unlockRequst(id, "agree_sign");
    }
}
