/*
 * Reads and writes the user's login data and settings through the CacheRepository singleton bound
 * to the given context. Almost every value lives under the "USER_INFO" group; only the guide state
 * uses "USER_FIRST_INSTALLL". The login checks treat a value as present when it is non-null. The
 * remove methods edit the "USER_INFO" SharedPreferences directly instead of going through
 * CacheRepository.
 */
package com.renbelor.util.save;

import android.content.Context;
import android.content.SharedPreferences;

/*保存用户登陆信息*/
public class SaveUserInfoUtil {
	/**
	 * Every accessor below goes through this, so each call fetches the singleton and binds it to
	 * the context passed in.
	 */
	public static CacheRepository caReContext(Context context) {
		return CacheRepository.getInstance().fromContext(context);
	}

	public static void saveToken(Context context, String token) {
		caReContext(context).putString("USER_INFO", "USER_TOKEN", token);
	}

	public static String getToken(Context context) {
		return caReContext(context).getString("USER_INFO", "USER_TOKEN");
	}

	public static boolean isHaveToken(Context context) {
		// Any non-null token counts as present, including an empty string.
		return caReContext(context).getString("USER_INFO", "USER_TOKEN") != null;
	}

	/*保存是否清楚文本框密码*/
	public static void saveCleanPswState(Context context, boolean isclear) {
		caReContext(context).putBoolean("USER_INFO", "CLEAR_PASSWORD", isclear);
	}

	public static boolean isClearPwd(Context context) {
		return caReContext(context).getBoolean("USER_INFO", "CLEAR_PASSWORD");
	}

	/*保存引导界面状态*/
	public static void saveGuideState(Context context, boolean state) {
		caReContext(context).putBoolean("USER_FIRST_INSTALLL", "GUIDE_STATE", state);
	}

	public static boolean getGuideState(Context context) {
		// Read through getGuideBoolean rather than getBoolean, unlike the other flags.
		return caReContext(context).getGuideBoolean("USER_FIRST_INSTALLL", "GUIDE_STATE");
	}

	/*保存是否震动提醒*/
	public static void saveVibrateState(Context context, boolean vibrateState) {
		caReContext(context).putBoolean("USER_INFO", "SETTING_VIBRATE", vibrateState);
	}

	public static boolean isVibrate(Context context) {
		return caReContext(context).getBoolean("USER_INFO", "SETTING_VIBRATE");
	}

	/*保存 SID*/
	public static void saveUserSid(Context context, String sid) {
		caReContext(context).putString("USER_INFO", "USER_SID", sid);
	}

	public static String getUserSid(Context context) {
		return caReContext(context).getString("USER_INFO", "USER_SID");
	}

	public static void removeLoginSid(Context context) {
		if (context != null) {
			// A null context is ignored; commit writes synchronously and removes only this key,
			// leaving the rest of "USER_INFO" untouched.
			context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE).edit()
					.remove("USER_SID").commit();
		}
	}

	/*保存用户名*/
	public static void saveUserName(Context context, String username) {
		// The user name is stored under the "LOGIN_STATE" key, so isLoginName and removeUserName
		// depend on that same key.
		caReContext(context).putString("USER_INFO", "LOGIN_STATE", username);
	}

	public static String getUserName(Context context) {
		return caReContext(context).getString("USER_INFO", "LOGIN_STATE");
	}

	public static void removeUserName(Context context) {
		if (context != null) {
			context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE).edit()
					.remove("LOGIN_STATE").commit();
		}
	}

	/*true=登录，false=没有登录*/
	public static boolean isLoginName(Context context) {
		return caReContext(context).getString("USER_INFO", "LOGIN_STATE") != null;
	}

	/*true=登录，false=没有登录*/
	public static boolean isLoginSid(Context context) {
		return caReContext(context).getString("USER_INFO", "USER_SID") != null;
	}

	/*true=登录，false=没有登录*/
	public static boolean isLogin(Context context) {
		// Logged in only when both the user name and the session id are non-null.
		return isLoginName(context) && isLoginSid(context);
	}

	/*保存用户密码*/
	public static void saveUserPassWord(Context context, String password) {
		// The password is stored as passed in, under "LOGIN_PASSWORD".
		caReContext(context).putString("USER_INFO", "LOGIN_PASSWORD", password);
	}

	public static String getUserPassWord(Context context) {
		return caReContext(context).getString("USER_INFO", "LOGIN_PASSWORD");
	}

	public static void removeUserPassWord(Context context) {
		if (context != null) {
			context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE).edit()
					.remove("LOGIN_PASSWORD").commit();
		}
	}

	/*保存联系信息*/
	public static void saveContactInfor(Context context, String userinfor) {
		caReContext(context).putString("USER_INFO", "CONTACT_INFOR", userinfor);
	}

	public static String getContactInfor(Context context) {
		return caReContext(context).getString("USER_INFO", "CONTACT_INFOR");
	}

	/*保存公司注册号*/
	public static void saveRegisNum(Context context, String companyregister) {
		caReContext(context).putString("USER_INFO", "RRGIS_NUM", companyregister);
	}

	public static String getRegisNum(Context context) {
		return caReContext(context).getString("USER_INFO", "RRGIS_NUM");
	}

	/*清除用户信息*/
	public static void clearUserInfor(Context context) {
		// Only the "USER_INFO" group is passed to clear; the guide state is kept under
		// "USER_FIRST_INSTALLL" and is not named here.
		caReContext(context).clear("USER_INFO");
	}

	/*获取 SharedPreferences*/
	public static SharedPreferences getSharedPreference(Context context) {
		return caReContext(context).getSharedPreference();
	}
}
