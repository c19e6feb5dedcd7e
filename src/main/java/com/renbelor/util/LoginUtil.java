/*
 * Reports whether SaveUserInfoUtil records a login and, when it does not, opens LoginActivity
 * before returning false.
 */
package com.renbelor.util;

import android.content.Context;
import android.content.Intent;

import com.renbelor.account.LoginActivity;
import com.renbelor.util.save.SaveUserInfoUtil;

/**
 * 工具类判断是否登陆过
 */
public class LoginUtil {
    public static boolean isLogin(final Context context) {
        if (!SaveUserInfoUtil.isLoginName(context)) {
            context.startActivity(new Intent(context, LoginActivity.class));
            return false;
        } else {
            return true;
        }
    }
}
