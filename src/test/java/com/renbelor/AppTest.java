package com.renbelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbelor.account.LoginActivity;
import com.renbelor.standin.Backend;
import com.renbelor.util.Disablefastclick;
import com.renbelor.util.ProgressDlgUtil;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Shared test support: the backend stand-in on loopback, the app pointed at it, waiting and logging in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static final String USER = "alice01";
	protected static final String PASSWORD = "secret12";

	protected Backend backend;
	/** Every screen a test opened: destroyed after it, as leaving the app would, for the app's single fragments. */
	private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	@Before
	public void startBackend() throws Exception {
		backend = Backend.start(0);
		System.setProperty("renbelor.server", backend.url());
		// Each test is a new start of the app: no tap of a former test counts as a fast repeat, and no
		// progress dialog of a former test's screens is left for a late reply to close.
		Field lastClick = Disablefastclick.class.getDeclaredField("lastClickTime");
		lastClick.setAccessible(true);
		lastClick.setLong(null, 0);
		Field progress = ProgressDlgUtil.class.getDeclaredField("progressDlg");
		progress.setAccessible(true);
		progress.set(null, null);
	}

	@After
	public void stopBackend() {
		for (ActivityController<?> screen : screens) {
			screen.pause().stop().destroy();
		}
		System.clearProperty("renbelor.server");
		backend.stop();
	}

	/** Runs the main looper until the condition holds: replies come on Volley's threads. */
	protected void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	protected <T extends Activity> T start(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		screens.add(controller);
		return controller.get();
	}

	/** Waits until the activity starts another one, checks its class and opens it. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T next(Activity from, Class<T> expected) {
		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(expected.getName(), started[0].getComponent().getClassName());
		return start(expected, started[0]);
	}

	/** Every text that the screen shows, one a line. */
	protected String texts(Activity screen) {
		StringBuilder all = new StringBuilder();
		texts(screen.getWindow().getDecorView(), all);
		return all.toString();
	}

	private void texts(View view, StringBuilder all) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			all.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), all);
			}
		}
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	protected void tap(Activity screen, int id) {
		View view = screen.findViewById(id);
		assertNotNull(view);
		view.performClick();
	}

	/** Registers the user in the stand-in and logs in through the login screen. */
	protected LoginActivity typeLogin(String user, String password) {
		LoginActivity login = start(LoginActivity.class);
		waitFor(() -> login.findViewById(R.id.login_button).hasOnClickListeners());
		type(login, R.id.user_name_edit, user);
		type(login, R.id.password_edit, password);
		tap(login, R.id.login_button);
		return login;
	}
}
