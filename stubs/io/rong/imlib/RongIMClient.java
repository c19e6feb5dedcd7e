// Stand-in for the RongCloud IM client: connect asks the backend stand-in whether it issued the token.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RongIMClient {

	/**
	 * Address of the token check; the setting renbelor.server (e.g. http://127.0.0.1:8080/) is put in front.
	 */
	private static final String CHECK_TOKEN = "im.contractapp.example/imUser/checkToken";

	private static String sCurrentUserId;

	private static ConnectionStatusListener sConnectionStatusListener;

	private static final List<String> sNotificationEvents = new ArrayList<String>();

	/**
	 * Posts the token to the backend stand-in on a background thread. A reply with status "1" connects as its
	 * user_id; any other status means the token was not issued there. Callbacks arrive on the main looper.
	 */
	public static void connect(final String token, final ConnectCallback callback) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				ConnectionStatusListener.ConnectionStatus status;
				ErrorCode errorCode = null;
				String userId = null;
				String server = System.getProperty("renbelor.server");
				if (server == null) {
					status = ConnectionStatusListener.ConnectionStatus.SERVER_INVALID;
					errorCode = ErrorCode.RC_CONN_SERVER_UNAVAILABLE;
				} else {
					try {
						JSONObject reply = new JSONObject(post(server + CHECK_TOKEN, "token=" + URLEncoder.encode(token == null ? "" : token, "UTF-8")));
						if ("1".equals(reply.optString("status"))) {
							status = ConnectionStatusListener.ConnectionStatus.CONNECTED;
							userId = reply.optString("user_id");
						} else {
							status = ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT;
						}
					} catch (JSONException e) {
						status = ConnectionStatusListener.ConnectionStatus.SERVER_INVALID;
						errorCode = ErrorCode.RC_CONN_SERVER_UNAVAILABLE;
					} catch (Exception e) {
						status = ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE;
						errorCode = ErrorCode.RC_NET_UNAVAILABLE;
					}
				}
				final ConnectionStatusListener.ConnectionStatus finalStatus = status;
				final ErrorCode finalErrorCode = errorCode;
				final String finalUserId = userId;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (finalStatus == ConnectionStatusListener.ConnectionStatus.CONNECTED) {
							sCurrentUserId = finalUserId;
						}
						if (sConnectionStatusListener != null) {
							sConnectionStatusListener.onChanged(finalStatus);
						}
						if (callback == null) {
							return;
						}
						if (finalStatus == ConnectionStatusListener.ConnectionStatus.CONNECTED) {
							callback.onSuccess(finalUserId);
						} else if (finalStatus == ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT) {
							callback.onTokenIncorrect();
						} else {
							callback.onError(finalErrorCode);
						}
					}
				});
			}
		}).start();
	}

	private static String post(String address, String form) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				body.write(buffer, 0, read);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * The user of the last successful connect, or null.
	 */
	public static String getCurrentUserId() {
		return sCurrentUserId;
	}

	public static void setConnectionStatusListener(ConnectionStatusListener listener) {
		sConnectionStatusListener = listener;
	}

	/**
	 * Notes that the user opened the push notification with this id.
	 */
	public static void recordNotificationEvent(String pushId) {
		synchronized (sNotificationEvents) {
			sNotificationEvents.add(pushId);
		}
	}

	public static abstract class ConnectCallback {

		public abstract void onTokenIncorrect();

		public abstract void onSuccess(String userId);

		public abstract void onError(ErrorCode errorCode);
	}

	public enum ErrorCode {
		/** The backend could not be reached. */
		RC_NET_UNAVAILABLE,
		/** No backend is set (renbelor.server), or its reply was not JSON. */
		RC_CONN_SERVER_UNAVAILABLE
	}

	public interface ConnectionStatusListener {

		void onChanged(ConnectionStatus status);

		enum ConnectionStatus {
			CONNECTED, NETWORK_UNAVAILABLE, SERVER_INVALID, TOKEN_INCORRECT
		}
	}
}
