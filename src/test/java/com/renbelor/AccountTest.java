/*
 * Drives the account screens end to end in Robolectric against the test backend. Each test seeds
 * users or articles in backend.store(), walks the screens with the tap, type and next helpers,
 * then checks toasts, dialogs, the login data saved on the device and the rows the backend
 * recorded. Correct codes are read back from the store after the app has asked for them: smsCode
 * for text codes, lastImgCode for image codes. Steps that depend on a reply wait with waitFor, and
 * the After method keeps the test open until the last progress dialog is gone.
 */
package com.renbelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbelor.aboutus.AboutusActivity;
import com.renbelor.account.ForgetPasswordActivity;
import com.renbelor.account.ForgetUsernameActivity;
import com.renbelor.account.LoginActivity;
import com.renbelor.account.LoginReminderActivity;
import com.renbelor.account.RegisterActivity;
import com.renbelor.account.ResetPasswordActivity;
import com.renbelor.home.activity.HomeActivity;
import com.renbelor.register.activity.CompleteInforActivity;
import com.renbelor.register.activity.RegisterByPhone;
import com.renbelor.register.activity.RegisterFailActivity;
import com.renbelor.register.activity.RegisterNext;
import com.renbelor.register.activity.RegisterOkActivity;
import com.renbelor.us.BindPhoneOrEmailActivity;
import com.renbelor.us.ModifyBindPhone;
import com.renbelor.us.ModifyPasswordActivity;
import com.renbelor.us.ModifySafeBindPhone;
import com.renbelor.us.ModifySignPasswordActivity;
import com.renbelor.us.NewSafePasswordActivity;
import com.renbelor.us.NewSignPasswordActivity;
import com.renbelor.us.OnceBindPhoneActivity;
import com.renbelor.us.OnceBindSafePhoneActivity;
import com.renbelor.us.PersonInfoManageActivity;
import com.renbelor.util.save.SaveUserInfoUtil;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Registration, forgotten username and password, personal settings and sign-out. */
public class AccountTest extends AppTest {
	/**
	 * Two distinct mobiles: one is registered or bound first, and the other serves as the unbound
	 * or replacement number.
	 */
	private static final String MOBILE = "13800138000";
	private static final String OTHER_MOBILE = "13900139000";
	private static final String EMAIL = "alice@example.com";

	@Test
	public void registerByPhoneThenLogIn() throws IOException {
		// Seeds the terms article that the protocol link loads later; the test looks for its
		// content text in the page the web view was given.
		backend.store().add("article", Map.of("system_key", "service_item", "title", "服务协议", "content", "<p>Terms of service</p>"));
		LoginActivity login = start(LoginActivity.class);
		// The login screen wires its buttons only after its own startup work, so the test waits
		// for the listener before tapping.
		waitFor(() -> login.findViewById(R.id.login_button).hasOnClickListeners());
		tap(login, R.id.register_textview);
		RegisterByPhone phone = next(login, RegisterByPhone.class);
		type(phone, R.id.phone_number_edit, MOBILE);
		tap(phone, R.id.register_button);
		// Tapping register first shows a dialog that names the number. Only its OK button sends
		// the code and opens the next screen.
		Dialog send = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) send.findViewById(R.id.send_hint_info)).getText().toString().contains(MOBILE));
		send.findViewById(R.id.update_dialog_ok).performClick();
		RegisterNext register = next(phone, RegisterNext.class);
		assertEquals("验证码已发送", toast());

		// Resend: the button waits out its countdown; the terms link shows the stored terms
		int toasts = ShadowToast.shownToastCount();
		// The toast count was taken just before this tap, so the wait below can tell when the
		// reply to the resend has produced its toast.
		tap(register, R.id.resend_button);
		TextView resend = (TextView) register.findViewById(R.id.resend_button);
		// The button is disabled as soon as it is tapped, before the looper runs.
		assertFalse(resend.isEnabled());
		// Running the queued main-thread work lets the countdown write its first label, which must
		// end in the seconds suffix.
		ShadowLooper.idleMainLooper();
		assertTrue(resend.getText().toString().endsWith("秒后重发"));
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		// Moves the looper clock 61 seconds forward, past the countdown. After that the button
		// must be usable again.
		ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
		assertTrue(resend.isEnabled());
		tap(register, R.id.protocol_content);
		AboutusActivity terms = next(register, AboutusActivity.class);
		// The web view does not fetch anything in Robolectric, so the test reads the last URL it
		// was told to load and opens it directly.
		String page = Shadows.shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl();
		assertTrue(new String(new URL(page).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("Terms of service"));

		type(register, R.id.password_edit, "secret99");
		// This is the code the backend recorded for this mobile when the app asked for it above.
		type(register, R.id.verify_code_edit, backend.store().smsCode(MOBILE));
		((CheckBox) register.findViewById(R.id.check_user_protocol)).setChecked(true);
		tap(register, R.id.submit_button);
		CompleteInforActivity complete = next(register, CompleteInforActivity.class);
		// Once the form is submitted the account is already signed in: its username is saved on
		// the device, and the saved sid names a live backend session for it.
		assertEquals(MOBILE, SaveUserInfoUtil.getUserName(complete));
		assertEquals(MOBILE, backend.store().session(SaveUserInfoUtil.getUserSid(complete)).username);
		type(complete, R.id.nick_name_edit, "Ma Li");
		tap(complete, R.id.submit_button);
		RegisterOkActivity ok = next(complete, RegisterOkActivity.class);
		// The nickname typed on the completion screen reaches the stored user row.
		assertEquals("Ma Li", backend.store().user(MOBILE).get("staff_nickname"));
		tap(ok, R.id.return_home);
		assertTrue(ok.isFinishing());

		// Last, the new account logs in with its password and reaches the home screen.
		next(typeLogin(MOBILE, "secret99"), HomeActivity.class);
	}

	@Test
	public void registrationRefusesAKnownNumberAWrongCodeAndFailsWithoutTheServer() {
		// The number is already taken, so the first attempt must stop at the already-registered
		// alert.
		backend.store().register(USER, PASSWORD, MOBILE);
		LoginActivity login = start(LoginActivity.class);
		waitFor(() -> login.findViewById(R.id.login_button).hasOnClickListeners());
		tap(login, R.id.register_textview);
		RegisterByPhone phone = next(login, RegisterByPhone.class);
		type(phone, R.id.phone_number_edit, MOBILE);
		tap(phone, R.id.register_button);
		ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_ok).performClick();
		// ProgressDialog extends AlertDialog, so the second check stops the wait from ending on
		// the loading dialog instead of the server's answer.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		AlertDialog known = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("此手机号已注册过，请直接登录或找回密码", Shadows.shadowOf(known).getMessage());
		// The negative button closes the alert but leaves the phone screen open for another
		// number.
		known.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertFalse(phone.isFinishing());

		type(phone, R.id.phone_number_edit, OTHER_MOBILE);
		tap(phone, R.id.register_button);
		ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_ok).performClick();
		RegisterNext register = next(phone, RegisterNext.class);
		type(register, R.id.password_edit, "secret99");
		// Types a code that cannot match: 111111 if the real code is 000000, and 000000 otherwise.
		type(register, R.id.verify_code_edit, "000000".equals(backend.store().smsCode(OTHER_MOBILE)) ? "111111" : "000000");
		((CheckBox) register.findViewById(R.id.check_user_protocol)).setChecked(true);
		tap(register, R.id.submit_button);
		waitFor(() -> "验证码错误".equals(toast()));

		// With the server property pointed at port 1 on the loopback address, the next submission
		// cannot reach the backend, so the app must open the failure screen.
		System.setProperty("renbelor.server", "http://127.0.0.1:1/");
		tap(register, R.id.submit_button);
		RegisterFailActivity fail = next(register, RegisterFailActivity.class);
		// Neither the wrong code nor the failed request created the user.
		assertNull(backend.store().user(OTHER_MOBILE));
		tap(fail, R.id.regis_again_button);
		assertTrue(fail.isFinishing());
	}

	@Test
	public void loggedOutTabsOfferLoginAndRegistration() {
		HomeActivity home = start(HomeActivity.class);
		// Running the posted main-thread work first lets the logged-out home screen finish setting
		// up its register and login buttons.
		ShadowLooper.idleMainLooper();
		tap(home, R.id.register_button);
		next(home, RegisterByPhone.class);
		tap(home, R.id.login_button);
		next(home, LoginActivity.class);
	}

	@Test
	public void loginReminderRegistersAnAccountNameWithTheImageCodeAfterARefusal() {
		// The username is already taken, and the first attempt must report that.
		backend.store().register(USER, PASSWORD, MOBILE);
		LoginReminderActivity reminder = start(LoginReminderActivity.class);
		tap(reminder, R.id.register_button);
		RegisterActivity register = next(reminder, RegisterActivity.class);

		type(register, R.id.user_name_edit, USER);
		type(register, R.id.password_edit, "secret99");
		type(register, R.id.confirm_password_edit, "secret99");
		tap(register, R.id.register_button);
		waitFor(() -> "用户名已存在".equals(toast()));
		type(register, R.id.user_name_edit, "bob0001");
		tap(register, R.id.register_button);
		// After the second attempt the screen shows the image-code block. The test waits for the
		// block and for its loaded picture before typing the code the backend last issued.
		View verify = register.findViewById(R.id.verify_view_include);
		waitFor(() -> verify.getVisibility() == View.VISIBLE);
		waitFor(() -> ((ImageView) register.findViewById(R.id.verify_picture_image)).getDrawable() != null);
		type(register, R.id.verify_code_edit, backend.store().lastImgCode());
		tap(register, R.id.register_button);
		next(register, LoginActivity.class);
		assertEquals("注册成功，请登录", toast());
		// The server holds the new password. On the device only the username is kept, with no
		// saved password, so the user still has to log in.
		assertEquals("secret99", backend.store().user("bob0001").get("password"));
		assertEquals("bob0001", SaveUserInfoUtil.getUserName(register));
		assertNull(SaveUserInfoUtil.getUserPassWord(register));
	}

	@Test
	public void forgottenUsernameShowsForTheBoundMobile() {
		backend.store().register(USER, PASSWORD, MOBILE);
		ForgetUsernameActivity forget = forgetUsername();
		// Both arguments are the same mobile, because the code goes to the number that was typed.
		sendAndSave(forget, MOBILE, MOBILE);
		TextView result = (TextView) forget.findViewById(R.id.result_textView);
		waitFor(() -> ("您的用户名：" + USER).equals(result.getText().toString()));
	}

	@Test
	public void forgottenUsernameByEmailAndNotForAnUnboundNumber() {
		// register returns the user row; it is given a bound e-mail here so the lookup can also
		// succeed by e-mail.
		backend.store().register(USER, PASSWORD, MOBILE).put("email", EMAIL);
		ForgetUsernameActivity forget = forgetUsername();
		type(forget, R.id.phone_or_eamil_edit, OTHER_MOBILE);
		// An unbound number is refused when the code is requested, before any save.
		requestCode(forget);
		assertEquals("该手机号或邮箱未绑定用户", toast());
		type(forget, R.id.phone_or_eamil_edit, "");
		// Save refuses an empty field on the device without sending a request, which is why the
		// toast is checked at once with no wait.
		tap(forget, R.id.save_button);
		assertEquals("内容不能为空", toast());

		sendAndSave(forget, EMAIL, EMAIL);
		TextView result = (TextView) forget.findViewById(R.id.result_textView);
		waitFor(() -> ("您的用户名：" + USER).equals(result.getText().toString()));
	}

	@Test
	public void forgottenPasswordAfterAFailedLoginIsResetWithTheImageCode() {
		backend.store().register(USER, PASSWORD, MOBILE);
		// A wrong password comes first, so the forgotten-password link is reached from a failed
		// login.
		LoginActivity login = typeLogin(USER, "wrong-password");
		waitFor(() -> "用户名或密码错误".equals(toast()));
		tap(login, R.id.forget_password_text);
		ForgetPasswordActivity forget = next(login, ForgetPasswordActivity.class);
		// The account is entered by username; the code then goes to its bound mobile, which is
		// where the next line reads it.
		type(forget, R.id.phone_or_eamil_edit, USER);
		sendWithImageCode(forget);
		type(forget, R.id.dynamic_password_edit, backend.store().smsCode(MOBILE));
		tap(forget, R.id.save_button);

		// The reset screen asks for a new code of its own, again behind an image code.
		ResetPasswordActivity reset = next(forget, ResetPasswordActivity.class);
		sendWithImageCode(reset);
		type(reset, R.id.dynamic_password_edit, backend.store().smsCode(MOBILE));
		type(reset, R.id.new_password_edit, "newpass99");
		type(reset, R.id.confirm_password_edit, "newpass99");
		tap(reset, R.id.save_button);
		waitFor(reset::isFinishing);
		// After a reset, no password is left saved on the device.
		assertNull(SaveUserInfoUtil.getUserPassWord(reset));

		// The old password no longer works; only the new one reaches the home screen.
		typeLogin(USER, PASSWORD);
		waitFor(() -> "用户名或密码错误".equals(toast()));
		next(typeLogin(USER, "newpass99"), HomeActivity.class);
	}

	@Test
	public void personalSettingsChangeTheBoundPhone() {
		backend.store().register(USER, PASSWORD, MOBILE);
		HomeActivity home = next(typeLogin(USER, PASSWORD), HomeActivity.class);
		// Each shown row joins a label and its value with two spaces, so the wait matches the
		// whole row text.
		PersonInfoManageActivity person = personalSettings(home);
		waitFor(() -> texts(person).contains("绑定手机  " + MOBILE));
		tap(person, R.id.bind_phone_text);
		ModifyBindPhone unbind = next(person, ModifyBindPhone.class);
		assertEquals(MOBILE, ((TextView) unbind.findViewById(R.id.phone_or_eamil_edit)).getText().toString());
		// No address is typed, because the unbind screen already holds the bound number, and that
		// number also receives the code. Saving clears the stored mobile and opens the bind
		// screen.
		OnceBindPhoneActivity bind = next(sendAndSave(unbind, null, MOBILE), OnceBindPhoneActivity.class);
		assertEquals("", backend.store().user(USER).get("mobile"));
		// The expression before :: is evaluated once, so sendAndSave runs a single time and
		// waitFor then polls isFinishing on the screen it returned.
		waitFor(sendAndSave(bind, OTHER_MOBILE, OTHER_MOBILE)::isFinishing);

		assertEquals(OTHER_MOBILE, backend.store().user(USER).get("mobile"));
		// A new settings screen reloads the profile and shows the new number.
		PersonInfoManageActivity again = personalSettings(home);
		waitFor(() -> texts(again).contains("绑定手机  " + OTHER_MOBILE));
	}

	@Test
	public void personalSettingsBindEmailAndSafetyPhoneAndRefuseAWrongNumber() {
		// Registered with an empty mobile, so the e-mail and phone rows start without values.
		backend.store().register(USER, PASSWORD, "");
		HomeActivity home = next(typeLogin(USER, PASSWORD), HomeActivity.class);
		PersonInfoManageActivity person = personalSettings(home);
		waitFor(() -> texts(person).contains("绑定邮箱  "));
		tap(person, R.id.bind_email_text);
		waitFor(sendAndSave(next(person, BindPhoneOrEmailActivity.class), EMAIL, EMAIL)::isFinishing);
		assertEquals(EMAIL, backend.store().user(USER).get("email"));

		tap(person, R.id.safey_phone_text);
		OnceBindSafePhoneActivity safe = next(person, OnceBindSafePhoneActivity.class);
		type(safe, R.id.phone_or_eamil_edit, OTHER_MOBILE);
		// The code is requested for a valid number, then the field is changed to a seven-digit
		// one. Save must refuse the malformed number before it checks the code.
		requestCode(safe);
		type(safe, R.id.phone_or_eamil_edit, "1390013");
		type(safe, R.id.dynamic_password_edit, backend.store().smsCode(OTHER_MOBILE));
		tap(safe, R.id.save_button);
		assertEquals("请填写正确的手机号", toast());
		// A second full pass with the valid number binds it.
		waitFor(sendAndSave(safe, OTHER_MOBILE, OTHER_MOBILE)::isFinishing);
		// showedToast searches every toast shown during the test, so this proves no code was
		// rejected.
		assertFalse(ShadowToast.showedToast("动态码错误"));
		assertEquals(OTHER_MOBILE, backend.store().user(USER).get("safe_mobile"));

		PersonInfoManageActivity again = personalSettings(home);
		waitFor(() -> texts(again).contains("绑定安全手机  " + OTHER_MOBILE));
		tap(again, R.id.safey_phone_text);
		// Once a safety phone is bound, the same row opens the change screen instead of the
		// first-bind screen.
		next(again, ModifySafeBindPhone.class);
	}

	@Test
	public void personalSettingsSetTheSignAndSafetyPasswordsAndChangeTheLoginPassword() {
		// Later assertions read the server-side flags and the password from this map.
		Map<String, String> user = backend.store().register(USER, PASSWORD, MOBILE);
		HomeActivity home = next(typeLogin(USER, PASSWORD), HomeActivity.class);
		PersonInfoManageActivity person = personalSettings(home);
		waitFor(() -> texts(person).contains(USER));
		tap(person, R.id.sign_secret__text);
		NewSignPasswordActivity sign = next(person, NewSignPasswordActivity.class);
		type(sign, R.id.new_password_edit, "sign1");
		type(sign, R.id.confirm_password_edit, "sign1");
		tap(sign, R.id.save_button);
		waitFor(sign::isFinishing);
		// Setting the sign password marks it as set on the user row.
		assertEquals("1", user.get("is_signPwd"));

		ArrayList<View> rows = new ArrayList<View>();
		// This row is found by its visible text rather than by an id. findViewsWithText matches
		// text that contains the string, and the first match is tapped.
		person.getWindow().getDecorView().findViewsWithText(rows, "安全密码", View.FIND_VIEWS_WITH_TEXT);
		rows.get(0).performClick();
		NewSafePasswordActivity safe = next(person, NewSafePasswordActivity.class);
		type(safe, R.id.new_password_edit, "alarm1");
		type(safe, R.id.confirm_password_edit, "alarm1");
		tap(safe, R.id.save_button);
		waitFor(safe::isFinishing);
		assertEquals("1", user.get("is_alarmPwd"));

		PersonInfoManageActivity again = personalSettings(home);
		waitFor(() -> texts(again).contains(USER));
		// Now that a sign password is set, the same row opens the change screen.
		tap(again, R.id.sign_secret__text);
		ModifySignPasswordActivity change = next(again, ModifySignPasswordActivity.class);
		type(change, R.id.old_password_edit, "wrong");
		type(change, R.id.new_password_edit, "sign2");
		type(change, R.id.confirm_password_edit, "sign2");
		tap(change, R.id.save_button);
		// A wrong current password is refused and the screen stays open.
		waitFor(() -> "现有密码错误".equals(toast()));

		tap(again, R.id.login_secret__text);
		ModifyPasswordActivity login = next(again, ModifyPasswordActivity.class);
		type(login, R.id.old_password_edit, PASSWORD);
		type(login, R.id.new_password_edit, "newpass99");
		type(login, R.id.confirm_password_edit, "newpass99");
		tap(login, R.id.save_button);
		// Changing the login password stores the new one and sends the user back to the login
		// screen, signed out on the device.
		next(login, LoginActivity.class);
		assertEquals("newpass99", user.get("password"));
		assertFalse(SaveUserInfoUtil.isLogin(login));
	}

	@Test
	public void signOutEndsTheSessionAndClearsThePasswordWhenAsked() {
		backend.store().register(USER, PASSWORD, MOBILE);
		HomeActivity home = next(typeLogin(USER, PASSWORD), HomeActivity.class);
		// The sid is kept before sign-out so the backend session can be checked afterwards.
		String sid = SaveUserInfoUtil.getUserSid(home);
		PersonInfoManageActivity person = personalSettings(home);
		waitFor(() -> texts(person).contains(USER));
		// Ticking the clear-password box before signing out makes the login screen return with the
		// username but an empty password field.
		tap(person, R.id.clear_pwd_checkbox);
		tap(person, R.id.sign_out_text);
		LoginActivity login = next(person, LoginActivity.class);
		// Sign-out ends the session on the backend as well as on the device.
		assertNull(backend.store().session(sid).username);
		assertFalse(SaveUserInfoUtil.isLoginSid(login));
		assertEquals(USER, ((TextView) login.findViewById(R.id.user_name_edit)).getText().toString());
		assertEquals("", ((TextView) login.findViewById(R.id.password_edit)).getText().toString());
	}

	/** The last reply is awaited: the app's one progress dialog is static and would outlive the test. */
	@After
	public void awaitTheLastReply() {
		// Passes at once when there is no dialog, because null is not an instance of
		// ProgressDialog.
		waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
				|| !ShadowDialog.getLatestDialog().isShowing());
	}

	/** The account tab's "个人信息" item. */
	private PersonInfoManageActivity personalSettings(HomeActivity home) {
		((ViewPager) home.findViewById(R.id.contentViewPager)).setCurrentItem(4);
		// Page 4 is selected first so that its fragment has a view to search; position 2 of its
		// grid is the settings item.
		GridView grid = (GridView) home.getFragmentPageAdapter().getItem(4).getView().findViewById(R.id.gridview);
		grid.performItemClick(null, 2, 2);
		return next(home, PersonInfoManageActivity.class);
	}

	private ForgetUsernameActivity forgetUsername() {
		LoginActivity login = start(LoginActivity.class);
		waitFor(() -> login.findViewById(R.id.login_button).hasOnClickListeners());
		tap(login, R.id.forget_username_text);
		return next(login, ForgetUsernameActivity.class);
	}

	/** Types the address (unless null), asks for its code, types the code that reached "to" and saves. */
	private <T extends Activity> T sendAndSave(T screen, String address, String to) {
		// A null address keeps whatever the field already holds, as on the unbind screen, where it
		// shows the bound number.
		if (address != null) {
			type(screen, R.id.phone_or_eamil_edit, address);
		}
		requestCode(screen);
		// The code is read for to, which can differ from the typed address or be an e-mail.
		type(screen, R.id.dynamic_password_edit, backend.store().smsCode(to));
		tap(screen, R.id.save_button);
		return screen;
	}

	/** Taps "get the code" and waits until the app shows the answer (a later tap must not meet it). */
	private void requestCode(Activity screen) {
		// For example, if 3 toasts have been shown so far, the wait ends when the fourth appears.
		int toasts = ShadowToast.shownToastCount();
		tap(screen, R.id.get_verifycode_textview);
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
	}

	/** Asks for the dynamic code; the session needs the image code first ("102"). */
	private void sendWithImageCode(Activity screen) {
		requestCode(screen);
		// The first request is answered by showing the image-code block, which is checked at once.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.verify_view_include).getVisibility());
		// The picture loads asynchronously. The code is typed only after it is shown, so
		// lastImgCode is the one this screen fetched.
		waitFor(() -> ((ImageView) screen.findViewById(R.id.verify_picture_image)).getDrawable() != null);
		type(screen, R.id.verify_code_edit, backend.store().lastImgCode());
		requestCode(screen);
		// The second request, now carrying the image code, sends the dynamic code.
		assertTrue(toast().startsWith("动态码已发送"));
	}
}
