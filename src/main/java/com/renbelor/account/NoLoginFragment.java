/*
 * Fragment form of the login prompt. The login button opens LoginActivity. The register button
 * first requests a session id with channel and device details, then opens RegisterByPhone with the
 * returned sid. The buttons are found in onCreateView and wired in onActivityCreated, which runs
 * after it, so both fields are set when the listeners are attached.
 */
package com.renbelor.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.SessionBean;
import com.renbelor.fatherclass.FatherFragment;
import com.renbelor.register.activity.RegisterByPhone;
import com.renbelor.util.IConstant;
import com.renbelor.util.IConstantClass;
import com.renbelor.util.NetWorkConnect;
import com.renbelor.util.SystemUtils;
import com.renbelor.util.ToastUtils;
import com.renbelor.util.VolleyUtil;

import java.util.HashMap;

/**
 * 需要登录
 */
public class NoLoginFragment extends FatherFragment {


    public static LoginReminderActivity instance = null;
    private View mLogin;
    private View mRgister;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView is empty, because every view this fragment uses is already found in
        // onCreateView.
        initView();
        initListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.no_login_reminder, container, false);
        mLogin = findView(rootView, R.id.login_button);
        mRgister = findView(rootView, R.id.register_button);
        return rootView;
    }

    private void initListener() {

        mLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityDefined(LoginActivity.class);
            }
        });
        mRgister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap sends its own session request; the fragment keeps no sid between taps.
                getSessionIdLogin();
            }
        });


    }

    private void initView() {

    }

    private void getSessionIdLogin() {
        // When offline, a toast is shown and no request is sent.
        if (!NetWorkConnect.isConnect(context)) {
            ToastUtils.showToast(context, "没有网络连接，请检查");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // Sends the same fields as LoginActivity's session request: channel_id only when a channel
        // is set, and system_version as the OS version and phone model joined by a hyphen.
        if (!TextUtils.isEmpty(IConstantClass.CHANNEI_ID)) {
            map.put("channel_id", IConstantClass.CHANNEI_ID);
        }
        map.put("system_type", "android ");
        map.put("system_version", SystemUtils.getSystemVersion() + "-" + SystemUtils.getPhoneModel());
        map.put("soft_version", SystemUtils.getVersionName(context));

        VolleyUtil.getInstance(context).volley_post(IConstant.SESSION_ID_URL,
                map, new VolleyUtil.OnCompleteListener() {

                    @Override
                    public void error(VolleyError error) {
                        // Any failure shows the same retry message, without the separate offline
                        // handling that LoginReminderActivity adds.
                        ToastUtils.showToast(context, "请求失败，请稍后重试");
                    }

                    @Override
                    public void correct(String response) {
                        Gson gson = new Gson();
                        SessionBean data = gson.fromJson(response,
                                SessionBean.class);
                        String sid = data.getSid();
                        // The sid goes straight to RegisterByPhone and is not stored in this
                        // fragment.
                        RegisterByPhone.launchself(context, sid);
                    }
                });
    }


}
