/*
 * Reuses the protocol details screen for the final signing step: the three-button row is hidden
 * and a single confirm-sign button is shown. Tapping it opens a confirmation dialog, and only the
 * positive button sends the sign request. That request carries the stored sid and username and the
 * PROTOCOL_ID bundle value and is posted through VolleyUtil. The reply's message is always shown,
 * and the screen closes only when the status is "1".
 */
package com.renbelor.protocol.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.CommonBean;
import com.renbelor.core.ToastUtils;
import com.renbelor.util.IConstant;
import com.renbelor.util.VolleyUtil;
import com.renbelor.util.save.SaveUserInfoUtil;

import java.util.HashMap;

public class ConfirmProtocalDetails extends ProtocalDetails {

    Button button;

    @Override
    protected void initView() {

        // super.initView runs first so the inherited views exist before this screen hides or shows
        // them.
        super.initView();
        findViewById(R.id.three_button_layout).setVisibility(View.GONE);
        button = (Button) getView(R.id.confirm_sign_button);
        button.setVisibility(View.VISIBLE);

        initListener();
    }

    private void initListener() {
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog();
            }
        });
    }

    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The message warns that signing cannot be undone, so the request waits for the positive
        // button.
        builder.setMessage("签订后不能修改协议和协议方，您确定要签订吗？");

        builder.setTitle("提示");

        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The dialog is dismissed before the request is sent, so it does not stay open
                // while the reply is pending.
                sendPostRequst();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    protected void sendPostRequst() {
        String id = getBundle().getString("PROTOCOL_ID");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("sid", SaveUserInfoUtil.getUserSid(context));
        map.put("username", SaveUserInfoUtil.getUserName(context));
        map.put("agree_id", id);
        // Here sid and username are put into the map by hand before VolleyUtil posts it.
        VolleyUtil.getInstance(context).volley_post(IConstant.AGREE_SIGNED, map, new VolleyUtil.OnCompleteListener() {

            @Override
            public void error(VolleyError error) {
            }

            @Override
            public void correct(String response) {
                Gson gson = new Gson();
                CommonBean bean = gson.fromJson(response, CommonBean.class);
                ToastUtils.show(context, bean.getMsg());
                // Status "1" closes the screen; any other status keeps it open with the message
                // shown.
                if (TextUtils.equals(bean.getStatus(), "1")) {
                    finish();
                }
            }
        });
    }
}
