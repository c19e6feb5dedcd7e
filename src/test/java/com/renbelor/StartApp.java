package com.renbelor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbelor.account.LoginActivity;
import com.renbelor.home.activity.HomeActivity;
import com.renbelor.home.activity.WelcomeActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (see README): starts the backend stand-in and the app from its launcher, lets the
 * welcome delay pass and prints the screen it reaches; with -Duser=NAME -Dpassword=PASSWORD it registers
 * that user in the stand-in, logs in and prints the home screen.
 */
public class StartApp extends AppTest {

	@Test
	public void start() {
		WelcomeActivity welcome = start(WelcomeActivity.class);
		print(welcome);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Activity reached = start(Shadows.shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		print(reached);
		String user = System.getProperty("user");
		String password = System.getProperty("password");
		if (user != null && password != null) {
			backend.store().register(user, password, "");
			LoginActivity login = typeLogin(user, password);
			print(next(login, HomeActivity.class));
		}
	}

	@SuppressWarnings("unchecked")
	private Activity start(String className) {
		try {
			return start((Class<? extends Activity>) Class.forName(className));
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private void print(Activity screen) {
		waitFor(() -> true);
		System.out.println("== " + screen.getClass().getName());
		print(screen.getWindow().getDecorView());
	}

	private void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		} else if (view instanceof TextView && ((TextView) view).getHint() != null) {
			System.out.println("   [" + ((TextView) view).getHint() + "]");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
