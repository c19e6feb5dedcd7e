package com.renbelor.util.save;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 基于 SharedPreferences 的键值存储，每个 fileName 是一个偏好文件
 */
public class CacheRepository {

	private static final String DEFAULT_FILE = "USER_INFO";

	private static CacheRepository instance;

	private Context context;

	public static synchronized CacheRepository getInstance() {
		if (instance == null) {
			instance = new CacheRepository();
		}
		return instance;
	}

	/**
	 * Binds the repository to the application context of the given context and returns it.
	 */
	public CacheRepository fromContext(Context context) {
		if (context != null) {
			Context app = context.getApplicationContext();
			this.context = app != null ? app : context;
		}
		return this;
	}

	private SharedPreferences prefs(String fileName) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public void putString(String fileName, String key, String value) {
		prefs(fileName).edit().putString(key, value).commit();
	}

	/** null when the key was never saved */
	public String getString(String fileName, String key) {
		return prefs(fileName).getString(key, null);
	}

	public void putBoolean(String fileName, String key, boolean value) {
		prefs(fileName).edit().putBoolean(key, value).commit();
	}

	/** false when the key was never saved */
	public boolean getBoolean(String fileName, String key) {
		return prefs(fileName).getBoolean(key, false);
	}

	/** true when the key was never saved: a fresh install still has to show the guide */
	public boolean getGuideBoolean(String fileName, String key) {
		return prefs(fileName).getBoolean(key, true);
	}

	public void clear(String fileName) {
		prefs(fileName).edit().clear().commit();
	}

	/** The USER_INFO file, where the user's login data is kept. */
	public SharedPreferences getSharedPreference() {
		return prefs(DEFAULT_FILE);
	}
}
