package com.renbelor.chat.receive;

import android.content.Context;

import com.renbelor.whole.RenbeLorApplication;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * Listens to the chat connection once it is up. The application creates it with init; until then
 * getInstance returns null.
 */
public class RongCloudEvent implements RongIMClient.ConnectionStatusListener {

	private static RongCloudEvent mRongCloudInstance;

	private final Context mContext;

	private RongCloudEvent(Context context) {
		mContext = context.getApplicationContext();
	}

	public static void init(Context context) {
		if (mRongCloudInstance == null) {
			mRongCloudInstance = new RongCloudEvent(context);
		}
	}

	public static RongCloudEvent getInstance() {
		return mRongCloudInstance;
	}

	/**
	 * Registers the listeners that need a connection, called after connecting.
	 */
	public void setOtherListener() {
		RongIM.setConnectionStatusListener(this);
	}

	/**
	 * A lost connection clears the application's connected flag, so the next chat screen connects again.
	 */
	@Override
	public void onChanged(ConnectionStatus status) {
		if (status != ConnectionStatus.CONNECTED) {
			((RenbeLorApplication) mContext).setIsConnRongServer(false);
		}
	}
}
