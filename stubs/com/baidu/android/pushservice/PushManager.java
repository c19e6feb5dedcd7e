// Stand-in for Baidu Cloud Push's PushManager: startWork only records the api key it was given; no push service runs.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
	private static String apiKey;

	public static void startWork(Context context, int loginType, String apiKey) {
		PushManager.apiKey = apiKey;
	}

	/** The api key of the last startWork, null before any (for tests). */
	public static String startedApiKey() {
		return apiKey;
	}
}
