/*
 * Splash screen that starts push registration, then after one second opens the guide on first
 * launch or the login screen otherwise, and closes itself. The handler's pending runnable is
 * cleared in onDestroy.
 */
package com.renbelor.home.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.baidu.android.pushservice.PushManager;
import com.renbelor.R;
import com.renbelor.account.LoginActivity;
import com.renbelor.fatherclass.FatherActivity;
import com.renbelor.guide.GuideActivity;
import com.renbelor.util.GetmetaKey;
import com.renbelor.util.Log;
import com.renbelor.util.save.SaveUserInfoUtil;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends FatherActivity {

	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Must come before setContentView, as Android rejects window features once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.welcome_layout);

		initWithApiKey();
		handler.postDelayed(new Runnable() {
			public void run() {
				if (SaveUserInfoUtil.getGuideState(context)) {// 表示第一次安装，显示引导页面
					// Clearing the flag first means the guide is shown only once.
					SaveUserInfoUtil.saveGuideState(context, false);
					startActivity(GuideActivity.class);
				} else { // 显示登录页面
					startActivity(LoginActivity.class);
				}
				finish();

			}
		}, 1000L);
	}

	@Override
	protected void onDestroy() {
		// Without this the delayed runnable could start a screen after the splash is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void initWithApiKey() {
		Log.v("kan", "home activity run......");
		PushManager.startWork(getApplicationContext(), 0, GetmetaKey.getMetaValue(context, "api_key"));
	}

}
