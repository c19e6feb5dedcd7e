/*
 * Shared base for the registration screens. sendPhoneNumber posts the session id and mobile number
 * with action_type user_register to request a verification code. The default success handler
 * parses the trimmed reply as CommonBean JSON and toasts its message.
 */
package com.renbelor.register.activity;

import com.google.gson.Gson;
import com.renbelor.bean.CommonBean;
import com.renbelor.core.ToastUtils;
import com.renbelor.fatherclass.SubFatherActivity;
import com.renbelor.util.IConstant;

import java.util.HashMap;
import java.util.Map;

public abstract class RegisterAbstractActivity extends SubFatherActivity {

    protected void sendPhoneNumber(String number) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("sid", getBundle().getString("SESSION_ID"));
        map.put("mobile", number);
        map.put("action_type","user_register");
        super.volley_post(IConstant.GET_DYNAMIC_PHONECODE, map);
    }

    @Override
    protected void correcttResponse(String response) {
        Gson gson = new Gson();
        CommonBean data = gson.fromJson(response.trim(), CommonBean.class);
        ToastUtils.show(context, data.getMsg());
    }
}
