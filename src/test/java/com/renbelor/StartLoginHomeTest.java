package com.renbelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.baidu.android.pushservice.PushManager;
import com.renbelor.account.LoginActivity;
import com.renbelor.guide.GuideActivity;
import com.renbelor.home.activity.HomeActivity;
import com.renbelor.home.activity.WelcomeActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class StartLoginHomeTest extends AppTest {

	@Test
	public void firstStartShowsTheGuideThenLogin() {
		WelcomeActivity welcome = start(WelcomeActivity.class);
		assertEquals("push-api-key", PushManager.startedApiKey());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		GuideActivity guide = next(welcome, GuideActivity.class);
		tap(guide, R.id.jump_app);
		next(guide, LoginActivity.class);

		WelcomeActivity again = start(WelcomeActivity.class);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		next(again, LoginActivity.class);
	}
}
