/*
 * A title-less prompt that offers login or registration. The login button opens LoginActivity, the
 * close icon finishes the prompt, and the register button posts a session request through the base
 * volley_post. Its reply reaches correcttResponse, which opens RegisterActivity with the new sid,
 * and failures reach errorResponse. The static instance field points at the live prompt until it
 * is destroyed.
 */
package com.renbelor.account;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.SessionBean;
import com.renbelor.fatherclass.FatherActivity;
import com.renbelor.util.IConstant;
import com.renbelor.util.NetWorkConnect;
import com.renbelor.util.ToastUtils;

/**
 * 需要登录
 *
 */
public class LoginReminderActivity extends FatherActivity {

    public static LoginReminderActivity instance = null;
    private View coloseView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.account_activity_loginreminder);
        instance = this;
        // initView must run before initListener, because the close listener is attached to
        // coloseView, which initView looks up.
        initView();
        initListener();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void initListener() {
        onClickView(R.id.login_button, LoginActivity.class);
        findViewById(R.id.register_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The session request is posted with null parameters, unlike LoginActivity and
                // NoLoginFragment, which send channel and device fields.
                volley_post(IConstant.SESSION_ID_URL, null);
            }
        });

        coloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView() {
        coloseView = findViewById(R.id.close_imageview);
    }

    /** A new session id, which RegisterActivity sends with the registration and its image code. */
    @Override
    protected void correcttResponse(String json_result) {
        RegisterActivity.LauchRegisterClass(context, new Gson().fromJson(json_result, SessionBean.class).getSid());
    }

    /** The base toast covers only an offline device and HTTP errors; other failures get one here. */
    @Override
    public void errorResponse(VolleyError volleyError) {
        super.errorResponse(volleyError);
        // A null networkResponse while the device is online means no HTTP reply arrived, such as
        // after a timeout or a refused connection.
        if (volleyError.networkResponse == null && NetWorkConnect.isConnect(context)) {
            ToastUtils.showToast(context, "请求失败，请稍后重试");
        }
    }
}
