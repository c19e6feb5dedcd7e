/*
 * First registration screen, where the user enters a phone number. After a length check, a
 * SendDialog is built for the number, and its callback sends the verification-code request. A
 * successful reply toasts the server message and opens RegisterNext with the session bundle and
 * the number. An error reply shows a dialog whose confirm button closes this screen.
 */
package com.renbelor.register.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.renbelor.R;
import com.renbelor.core.ToastUtils;
import com.renbelor.util.dialog.SendDialog;
import com.renbelor.util.dialog.SendDialog.SendOnclick;

/**
 * 通过手机号注册
 */
public class RegisterByPhone extends RegisterAbstractActivity {

    private EditText editText;

    private View button;

    private String number;

    /**
     * Static reference that RegisterNext uses to close this screen after registering. It is set in
     * initView and cleared in onDestroy.
     */
    public static RegisterByPhone instance;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_by_phone;
    }

    @Override
    protected void initView() {
        instance = this;
        editText = (EditText) getView(R.id.phone_number_edit);
        button = getView(R.id.register_button);
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points at this object, so a newer instance
        // that already replaced it is not wiped when an older one is destroyed.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
        topBarView.renderView(R.string.i_register_text);
        initListener();
    }

    private void initListener() {
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                checkContent();
            }
        });
    }

    private void checkContent() {
        number = super.getInputStr(editText);
        if (!checkIsEmpty(number, "请输入手机号")) {
            // Only the length is checked: a 10-character input such as 1380013800 is rejected,
            // while 11 or more characters pass.
            if (number.length() < 11) {
                ToastUtils.show(context, "请输入正确的手机号码");
            } else {

                SendDialog sendDialog = new SendDialog(context, number);
                sendDialog.setOnclick(new SendOnclick() {

                    @Override
                    public void onclick() {
                        // The code request goes out only from the dialog's SendOnclick callback,
                        // not when the dialog is created.
                        sendPhoneNumber(number);

                    }
                });

            }

        }
    }

    @Override
    protected void correcttResponse(String response) {
        super.correcttResponse(response);
        RegisterNext.lauchself(context, getBundle(), number);
    }

    public static void launchself(Context context, String sid) {
        Intent intent = new Intent(context, RegisterByPhone.class);
        Bundle bundle = new Bundle();
        bundle.putString("SESSION_ID", sid);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void handleerrormsg(String msg) {
        // Shows a fixed message, that this number is already registered and the user should log in
        // or recover the password, whatever msg holds. Confirm finishes this screen; cancel only
        // closes the dialog.
        new AlertDialog.Builder(context).setMessage("此手机号已注册过，请直接登录或找回密码").setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                finish();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {


            }
        }).show();
    }
}
