// Stand-in for the RongCloud IM kit: connects through RongIMClient, keeps each user's conversations and unread counts, and opens them in the activity that the app's manifest declares.
package io.rong.imkit;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongIM {

	private static final RongIM sInstance = new RongIM();

	private static UserInfoProvider sUserInfoProvider;

	private static boolean sCacheUserInfo;

	private static final Map<String, UserInfo> sUserInfoCache = new HashMap<String, UserInfo>();

	/**
	 * Conversations per connected user id, the last started first.
	 */
	private final Map<String, List<Conversation>> mConversations = new HashMap<String, List<Conversation>>();

	private OnReceiveUnreadCountChangedListener mUnreadListener;

	private Conversation.ConversationType[] mUnreadTypes;

	/**
	 * The shown conversation lists: each re-reads its conversations when the badge is told of a change.
	 */
	private final List<Runnable> mListRefreshers = new ArrayList<Runnable>();

	/**
	 * Called once by the app's Application: a new app process starts without conversations or listeners.
	 */
	public static void init(Context context) {
		sInstance.mConversations.clear();
		sInstance.mUnreadListener = null;
		sInstance.mListRefreshers.clear();
	}

	public static RongIM getInstance() {
		return sInstance;
	}

	/**
	 * A connect as another user changes the conversations: the badge and the shown lists are told.
	 */
	public static void connect(String token, final RongIMClient.ConnectCallback callback) {
		RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
			@Override
			public void onTokenIncorrect() {
				callback.onTokenIncorrect();
			}

			@Override
			public void onSuccess(String userId) {
				callback.onSuccess(userId);
				sInstance.reportUnread();
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				callback.onError(errorCode);
			}
		});
	}

	public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
		RongIMClient.setConnectionStatusListener(listener);
	}

	public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
		sUserInfoProvider = provider;
		sCacheUserInfo = isCacheUserInfo;
		sUserInfoCache.clear();
	}

	/**
	 * The user info that the app's provider gives for this id, or null without a provider.
	 */
	public static UserInfo getUserInfo(String userId) {
		UserInfo info = sUserInfoCache.get(userId);
		if (info == null && sUserInfoProvider != null) {
			info = sUserInfoProvider.getUserInfo(userId);
			if (sCacheUserInfo && info != null) {
				sUserInfoCache.put(userId, info);
			}
		}
		return info;
	}

	/**
	 * Reports the unread count of these types on the main looper, now and whenever it changes.
	 */
	public void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener, Conversation.ConversationType... types) {
		mUnreadListener = listener;
		mUnreadTypes = types;
		reportUnread();
	}

	/**
	 * A message from the IM server arrives for the connected user (the tests play the server): its
	 * conversation comes first in the list and counts one more unread message.
	 */
	public void receiveMessage(Conversation.ConversationType type, String targetId, String title) {
		Conversation conversation = putFirst(type, targetId, title);
		conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
		reportUnread();
	}

	public void addConversationListRefresher(Runnable refresher) {
		mListRefreshers.add(refresher);
	}

	public void removeConversationListRefresher(Runnable refresher) {
		mListRefreshers.remove(refresher);
	}

	private void reportUnread() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (Runnable refresher : new ArrayList<Runnable>(mListRefreshers)) {
					refresher.run();
				}
			}
		});
		if (mUnreadListener == null) {
			return;
		}
		final OnReceiveUnreadCountChangedListener listener = mUnreadListener;
		int count = 0;
		for (Conversation item : getConversationList(mUnreadTypes)) {
			count += item.getUnreadMessageCount();
		}
		final int total = count;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onMessageIncreased(total);
			}
		});
	}

	public void startPrivateChat(Context context, String targetUserId, String title) {
		startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
	}

	public void startGroupChat(Context context, String targetGroupId, String title) {
		startConversation(context, Conversation.ConversationType.GROUP, targetGroupId, title);
	}

	/**
	 * Puts the conversation first in the user's list, marks it read and opens it with the uri
	 * rong://<package>/conversation/<type>?targetId=..&title=.. in the activity that the app's manifest
	 * declares for such uris.
	 */
	public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
		putFirst(type, targetId, title).setUnreadMessageCount(0);
		reportUnread();

		Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon().appendPath("conversation")
				.appendPath(type.getName()).appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
		Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
		ResolveInfo activity = context.getPackageManager().resolveActivity(intent, 0);
		if (activity == null) {
			throw new ActivityNotFoundException("no activity for " + uri);
		}
		intent.setClassName(activity.activityInfo.packageName, activity.activityInfo.name);
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	private Conversation putFirst(Conversation.ConversationType type, String targetId, String title) {
		List<Conversation> list = getConversations();
		Conversation conversation = null;
		for (Conversation item : list) {
			if (item.getConversationType() == type && item.getTargetId().equals(targetId)) {
				conversation = item;
			}
		}
		if (conversation == null) {
			conversation = new Conversation(type, targetId, title);
		} else {
			list.remove(conversation);
			conversation.setConversationTitle(title);
		}
		list.add(0, conversation);
		return conversation;
	}

	/**
	 * The connected user's conversations of these types, the last started first.
	 */
	public List<Conversation> getConversationList(Conversation.ConversationType... types) {
		List<Conversation.ConversationType> wanted = Arrays.asList(types);
		List<Conversation> result = new ArrayList<Conversation>();
		for (Conversation item : getConversations()) {
			if (wanted.contains(item.getConversationType())) {
				result.add(item);
			}
		}
		return result;
	}

	private List<Conversation> getConversations() {
		String userId = String.valueOf(RongIMClient.getCurrentUserId());
		List<Conversation> list = mConversations.get(userId);
		if (list == null) {
			list = new ArrayList<Conversation>();
			mConversations.put(userId, list);
		}
		return list;
	}

	public interface UserInfoProvider {
		UserInfo getUserInfo(String userId);
	}

	public interface OnReceiveUnreadCountChangedListener {
		void onMessageIncreased(int count);
	}
}
