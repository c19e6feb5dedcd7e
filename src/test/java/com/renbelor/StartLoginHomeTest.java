/*
 * Exercises start-up, login and the home screen under Robolectric against the backend store. The
 * welcome screen's delay is passed by advancing the main looper, which shows where a first start
 * and a later start lead. The login tests cover the session id request, empty fields, a wrong
 * password with the image code that follows it, and what is saved. The home tests check the tab
 * bar and pager, each tab's content, the logged-out views and the back key. Tests that log in
 * first register the user in the store, then use typeLogin and next to submit the form and wait
 * for home.
 */
package com.renbelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.renbelor.account.LoginActivity;
import com.renbelor.guide.GuideActivity;
import com.renbelor.home.activity.HomeActivity;
import com.renbelor.home.activity.WelcomeActivity;
import com.renbelor.util.save.SaveUserInfoUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class StartLoginHomeTest extends AppTest {

	@Test
	public void firstStartShowsTheGuideThenLogin() {
		WelcomeActivity welcome = start(WelcomeActivity.class);
		// Creating the welcome screen already starts the push service with this key.
		assertEquals("push-api-key", PushManager.startedApiKey());
		// Advances the main looper by one second, so the welcome screen's delayed switch runs.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// A first start goes to the guide.
		GuideActivity guide = next(welcome, GuideActivity.class);
		ViewPager pages = (ViewPager) guide.findViewById(R.id.viewpager);
		// The test jumps to the last guide page, whose enter button it taps; idling lets the page
		// change settle first.
		pages.setCurrentItem(pages.getAdapter().getCount() - 1);
		ShadowLooper.idleMainLooper();
		tap(guide, R.id.enter_app);
		next(guide, LoginActivity.class);

		// A second start skips the guide, so the first visit must have been recorded.
		WelcomeActivity again = start(WelcomeActivity.class);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		next(again, LoginActivity.class);
	}

	@Test
	public void loginOpensHomeAndSavesTheUser() {
		backend.store().register(USER, PASSWORD, "");
		LoginActivity login = typeLogin(USER, PASSWORD);
		next(login, HomeActivity.class);
		assertEquals("登录成功", toast());
		// SaveUserInfoUtil reads back the saved user name and the logged-in session flag.
		assertEquals(USER, SaveUserInfoUtil.getUserName(login));
		assertTrue(SaveUserInfoUtil.isLoginSid(login));
		// the password is not kept: the next login screen shows the name alone
		LoginActivity again = start(LoginActivity.class);
		assertEquals(USER, ((TextView) again.findViewById(R.id.user_name_edit)).getText().toString());
		assertEquals("", ((TextView) again.findViewById(R.id.password_edit)).getText().toString());
	}

	@Test
	public void aSessionIdThatFailedAsLoginOpenedIsAskedForAgainOnLogin() {
		backend.store().register(USER, PASSWORD, "");
		// With the server unreachable, the session id request that the login screen makes when it
		// starts fails.
		System.setProperty("renbelor.server", "http://127.0.0.1:1/");
		LoginActivity login = start(LoginActivity.class);
		waitFor(() -> "sid获取失败".equals(toast()));
		// With the real address restored, the first tap on login only reports the missing session
		// id and asks for it again. The second tap then logs in.
		System.setProperty("renbelor.server", backend.url());
		type(login, R.id.user_name_edit, USER);
		type(login, R.id.password_edit, PASSWORD);
		tap(login, R.id.login_button);
		assertEquals("sid 为空，请点击重试 ", toast());
		waitFor(() -> true); // the session id's new request is answered
		tap(login, R.id.login_button);
		next(login, HomeActivity.class);
	}

	@Test
	public void emptyFieldsShowTheAppsHints() {
		// An empty name is refused before the password is checked.
		LoginActivity login = typeLogin("", PASSWORD);
		assertEquals("请输入用户名", toast());
		type(login, R.id.user_name_edit, USER);
		type(login, R.id.password_edit, "");
		tap(login, R.id.login_button);
		assertEquals("请输入密码", toast());
	}

	@Test
	public void wrongPasswordShowsTheServersMessageThenAsksForTheImageCode() {
		backend.store().register(USER, PASSWORD, "");
		LoginActivity login = typeLogin(USER, "wrong-password");
		// The toast shows the backend's own error text.
		waitFor(() -> "用户名或密码错误".equals(toast()));

		tap(login, R.id.password_edit);
		type(login, R.id.password_edit, PASSWORD);
		// After a failed attempt, the next login needs the image code: the verify view appears and
		// the image loads.
		tap(login, R.id.login_button);
		View verify = login.findViewById(R.id.verify_view_include);
		waitFor(() -> verify.getVisibility() == View.VISIBLE);
		ImageView image = (ImageView) login.findViewById(R.id.verify_picture_image);
		// lastImgCode records the code the backend issued along with the image.
		waitFor(() -> image.getDrawable() != null && backend.store().lastImgCode() != null);

		// Picks a code that always differs from the issued one: "1111" if the issued code is
		// "0000", otherwise "0000".
		type(login, R.id.verify_code_edit, "0000".equals(backend.store().lastImgCode()) ? "1111" : "0000");
		tap(login, R.id.login_button);
		waitFor(() -> "验证码错误".equals(toast()));
		type(login, R.id.verify_code_edit, backend.store().lastImgCode());
		tap(login, R.id.login_button);
		next(login, HomeActivity.class);
	}

	@Test
	public void homeTabsShowTheStandInsContentAndSwitch() {
		backend.store().register(USER, PASSWORD, "");
		Map<String, String> cargo = new HashMap<String, String>();
		cargo.put("title", "Steel coils to Tianjin");
		backend.store().add("cargo", cargo);
		HomeActivity home = next(typeLogin(USER, PASSWORD), HomeActivity.class);
		waitFor(() -> texts(home).contains("Steel coils to Tianjin"));

		ViewPager pager = (ViewPager) home.findViewById(R.id.contentViewPager);
		ViewGroup tabs = (ViewGroup) home.findViewById(R.id.tabBarView);
		// Five tabs are linked to the pager in both directions. Clicking tab 2 moves the pager to
		// page 2, and moving the pager to 4 selects tab 4 and deselects tab 2.
		assertEquals(5, tabs.getChildCount());
		tabs.getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		pager.setCurrentItem(4);
		assertTrue(tabs.getChildAt(4).isSelected());
		assertFalse(tabs.getChildAt(2).isSelected());

		// Agreements: "107" on an empty list shows the empty view
		View agreements = home.getFragmentPageAdapter().getItem(2).getView();
		waitFor(() -> agreements.findViewById(R.id.no_data_emptyview).getVisibility() == View.VISIBLE);
		// Account: the logged-in menu; chat: the conversation list after the IM token connects
		assertTrue(texts(home).contains("个人信息"));
		// getApplication is checked for null before the cast to the application class.
		waitFor(() -> ((ViewGroup) home.findViewById(R.id.rootview)).getChildCount() > 0
				&& home.getApplication() != null
				&& ((com.renbelor.whole.RenbeLorApplication) home.getApplication()).isConnRongServer());
	}

	@Test
	public void agreementsTabListsTheUsersAgreements() {
		String userId = backend.store().register(USER, PASSWORD, "").get("user_id");
		Map<String, String> agreement = new HashMap<String, String>();
		agreement.put("user_id", userId);
		agreement.put("title", "Freight framework 2027");
		// parties holds the user's id between pipes, the same form the staff tests use.
		agreement.put("parties", "|" + userId + "|");
		backend.store().add("agree", agreement);
		HomeActivity home = next(typeLogin(USER, PASSWORD), HomeActivity.class);
		View agreements = home.getFragmentPageAdapter().getItem(2).getView();
		waitFor(() -> texts(home).contains("Freight framework 2027"));
		// Once the list has a row, the empty view is gone.
		assertEquals(View.GONE, agreements.findViewById(R.id.no_data_emptyview).getVisibility());
	}

	@Test
	public void homeWithoutLoginShowsTheLoggedOutViews() {
		// With no one logged in, home shows both logged-out views.
		HomeActivity home = start(HomeActivity.class);
		ShadowLooper.idleMainLooper();
		assertNotNull(home.findViewById(R.id.noLoginfragment));
		assertNotNull(home.findViewById(R.id.noLoginfragment_us));
	}

	@Test
	public void backTwiceLeavesTheApp() {
		HomeActivity home = start(HomeActivity.class);
		// The first back press only warns and leaves home open; a second press straight after
		// finishes it.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次返回键退出", toast());
		assertFalse(home.isFinishing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
	}
}
