/*
 * Reads the saved contact JSON through SaveUserInfoUtil and parses it with Gson into UserInfoBean,
 * returning its user_id or its staff_name. Each call parses afresh. With nothing saved, Gson
 * yields null and the getter throws NullPointerException, so callers need a stored user.
 */
package com.renbelor.util;

import android.content.Context;

import com.google.gson.Gson;
import com.renbelor.bean.UserInfoBean;
import com.renbelor.util.save.SaveUserInfoUtil;

/**
* @类说明: 封装对用户信息的操作
*/
public final class UserInforUtil {

    public static String getUserId(Context context) {
        String contactInfor = SaveUserInfoUtil.getContactInfor(context);
        Gson gson = new Gson();
        UserInfoBean data = gson.fromJson(contactInfor, UserInfoBean.class);
        String userId = data.getUser_id();
        return userId;

    }

    /**
     * 获取用户真实称呼
     *
     * @param context
     */
    public static String getRealNmae(final Context context) {
        String contactInfor = SaveUserInfoUtil.getContactInfor(context);
        Gson gson = new Gson();
        UserInfoBean data = gson.fromJson(contactInfor, UserInfoBean.class);
        String realName = data.getStaff_name();
        return realName;

    }

}
