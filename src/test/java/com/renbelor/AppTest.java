package com.renbelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.renbelor.account.LoginActivity;
import com.renbelor.bean.SingleXieBean;
import com.renbelor.home.activity.HomeActivity;
import com.renbelor.imagecache.RequestManager;
import com.renbelor.standin.Backend;
import com.renbelor.util.Disablefastclick;
import com.renbelor.util.ProgressDlgUtil;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Reflector;

/** Shared test support: the backend stand-in on loopback, the app pointed at it, waiting and logging in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.Requests.class, instrumentedPackages = "com.android.volley")
public abstract class AppTest {
	protected static final String USER = "alice01";
	protected static final String PASSWORD = "secret12";

	protected Backend backend;
	/** Every screen a test opened: destroyed after it, as leaving the app would, for the app's single fragments. */
	protected final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	@Before
	public void startBackend() throws Exception {
		backend = Backend.start(0);
		System.setProperty("renbelor.server", backend.url());
		// Each test is a new start of the app: no tap of a former test counts as a fast repeat, no
		// progress dialog of a former test's screens is left for a late reply to close, and the app's
		// request queue is a new one, where no request of a former test, whose reply was never
		// delivered, holds back the same request of this test.
		Field lastClick = Disablefastclick.class.getDeclaredField("lastClickTime");
		lastClick.setAccessible(true);
		lastClick.setLong(null, 0);
		Field progress = ProgressDlgUtil.class.getDeclaredField("progressDlg");
		progress.setAccessible(true);
		progress.set(null, null);
		Field queue = RequestManager.class.getDeclaredField("mRequestQueue");
		queue.setAccessible(true);
		queue.set(null, null);
		// A request that a former test's screens left in a queue is not this test's.
		Requests.sent.clear();
	}

	@After
	public void stopBackend() {
		for (ActivityController<?> screen : screens) {
			screen.pause().stop().destroy();
		}
		System.clearProperty("renbelor.server");
		backend.stop();
	}

	/**
	 * Runs the main looper until the screens have finished loading and the condition holds: replies come on
	 * Volley's threads, and a condition counts only once every request of this test has had its answer delivered.
	 */
	protected void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!Requests.sent.isEmpty() || !condition.getAsBoolean()) {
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

	/**
	 * Picks a spinner's item as a user does: its listener hears of it once, as on a device. (Robolectric's
	 * setSelection(int) calls the listener at once and again after the next layout, and the screen loads twice.)
	 */
	protected void pick(Spinner spinner, int position) {
		spinner.setSelection(position, false);
	}

	/** Taps the row of this title in the list of the screen (the first one that holds a list_view). */
	protected void tapRow(View list, String title) {
		ListView rows = (ListView) list.findViewById(R.id.list_view);
		for (int i = 0; i < rows.getCount(); i++) {
			Object item = rows.getItemAtPosition(i);
			if (item instanceof SingleXieBean && title.equals(((SingleXieBean) item).getTitle())) {
				rows.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no row " + title);
	}

	/** The badge of the first row of the home's agreements tab, "" when it is hidden. */
	protected String badge(HomeActivity home) {
		TextView badge = (TextView) home.getFragmentPageAdapter().getItem(2).getView().findViewById(R.id.show_number_text);
		return badge == null || badge.getVisibility() != View.VISIBLE ? "" : badge.getText().toString();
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

	/** alice (company Acme Steel) and bob (company Bolt Freight), once users() registered them in the stand-in. */
	protected Map<String, String> alice, bob;

	protected void users() {
		alice = company(backend.store().register(USER, PASSWORD, "13800000001"), "Acme Steel", "Alice Wang");
		bob = company(backend.store().register("bob0001", PASSWORD, "13900000002"), "Bolt Freight", "Bob Li");
	}

	protected Map<String, String> company(Map<String, String> u, String name, String staff) {
		u.put("company_id", "c" + u.get("user_id"));
		u.put("company_no", "91" + u.get("user_id"));
		u.put("company_name", name);
		u.put("company_name_short", name.split(" ")[0]);
		u.put("staff_name", staff);
		u.put("staff_no", "s" + u.get("user_id"));
		return u;
	}

	/** An agreement by alice in the stand-in, not open, with the given users as its parties 甲方, 乙方 ...; its id. */
	@SafeVarargs
	protected final String agreement(String title, Map<String, String>... parties) {
		Map<String, String> a = new HashMap<String, String>();
		a.put("user_id", alice.get("user_id"));
		a.put("from_id", "0");
		a.put("assoc_agree_id", "0");
		a.put("title", title);
		a.put("content", title + " terms");
		a.put("agree_message", title + " terms");
		a.put("attachment_list", "");
		a.put("is_display", "0");
		StringBuilder ids = new StringBuilder("|" + alice.get("user_id") + "|");
		String id = backend.store().add("agree", a).get("id");
		for (int i = 0; i < parties.length; i++) {
			Map<String, String> p = new HashMap<String, String>();
			p.put("agree_id", id);
			p.put("agree_party", String.valueOf(i));
			for (String k : new String[] { "user_id", "company_id", "company_name" }) {
				p.put(k, parties[i].get(k));
			}
			p.put("company_register_no", parties[i].get("company_no"));
			p.put("user_username", parties[i].get("staff_username"));
			p.put("user_realname", parties[i].get("staff_name"));
			p.put("user_real_name", parties[i].get("staff_name"));
			for (String k : new String[] { "is_sign", "is_display", "share_location" }) {
				p.put(k, "0");
			}
			for (String k : new String[] { "new_time", "view_time", "update_time", "sign_time", "open_time" }) {
				p.put(k, "");
			}
			Map<String, String> stored = backend.store().add("partner", p);
			stored.put("partner_id", stored.get("id"));
			ids.append(parties[i].get("user_id")).append('|');
		}
		row(id).put("parties", ids.toString());
		return id;
	}

	/** The stand-in's row of the agreement with this id. */
	protected Map<String, String> row(String id) {
		for (Map<String, String> r : backend.store().rows("agree")) {
			if (r.get("id").equals(id)) {
				return r;
			}
		}
		return null;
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

	/**
	 * Every request that this test's screens add to a Volley queue (RequestManager's, or one that a fragment
	 * makes for its request), until its answer is delivered or it is dropped.
	 */
	@Implements(RequestQueue.class)
	public static class Requests {
		static final Set<Request<?>> sent = Collections.synchronizedSet(new HashSet<Request<?>>());

		@RealObject
		private RequestQueue queue;

		@Implementation
		protected <T> Request<T> add(Request<T> request) {
			sent.add(request);
			return Reflector.reflector(Queue.class, queue).add(request);
		}

		@Implementation
		protected <T> void finish(Request<T> request) {
			Reflector.reflector(Queue.class, queue).finish(request);
			sent.remove(request);
		}

		@ForType(RequestQueue.class)
		interface Queue {
			@Direct
			<T> Request<T> add(Request<T> request);

			@Direct
			<T> void finish(Request<T> request);
		}
	}
}
