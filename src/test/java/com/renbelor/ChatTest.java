/*
 * Drives the app's chat features through Robolectric: the home screen's RongIM connection, the
 * unread badge, switching users, official groups, agreement and cargo group chats, and the
 * broadcast that turns Home to the chat page. Each test seeds rows in the backend's store and
 * moves between screens with AppTest helpers such as typeLogin, next and tap. It uses waitFor to
 * poll until asynchronous work shows up. home() fills the userId field, which later assertions
 * look for in pipe-delimited member lists. ShadowLooper idling delivers RongIM events before the
 * UI is checked.
 */
package com.renbelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.renbelor.account.LoginActivity;
import com.renbelor.chat.officialgroup.OfficialGroupActivity;
import com.renbelor.chat.singlechat.ConversationActivity;
import com.renbelor.chat.singlechat.TureToChat;
import com.renbelor.home.activity.HomeActivity;
import com.renbelor.homewebview.HomeWebActivity;
import com.renbelor.protocol.activity.ProtocalDetails;
import com.renbelor.util.save.SaveUserInfoUtil;
import com.renbelor.whole.RenbeLorApplication;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class ChatTest extends AppTest {

	/**
	 * User id of the user that home() or a test registered. Member lists are expected to contain
	 * it, e.g. "|1000|".
	 */
	private String userId;

	/**
	 * Registers USER, keeps its user id, logs in through the login screen and returns the
	 * HomeActivity that the login starts. Tests that read userId must call this first.
	 */
	private HomeActivity home() {
		userId = backend.store().register(USER, PASSWORD, "").get("user_id");
		return next(typeLogin(USER, PASSWORD), HomeActivity.class);
	}

	/**
	 * Counts as connected only when the application reports a live RongIM connection and something
	 * is attached under rootview. The badge and list checks need both.
	 */
	private static boolean connected(HomeActivity home) {
		return ((RenbeLorApplication) home.getApplication()).isConnRongServer()
				&& ((ViewGroup) home.findViewById(R.id.rootview)).getChildCount() > 0;
	}

	/** An official group as the server's operators set it up (ids below 5). */
	private Map<String, String> officialGroup(String id, String name, String members) {
		// The members value is a pipe-delimited id list with pipes at both ends: "|" holds nobody,
		// "|1000|" holds user 1000.
		Map<String, String> group = new HashMap<String, String>();
		group.put("id", id);
		group.put("type", "4");
		group.put("group_name", name);
		group.put("logo", "");
		group.put("members", members);
		// The map itself is added to imGroup, so the returned reference shows any change the app
		// makes to members.
		backend.store().rows("imGroup").add(group);
		return group;
	}

	@Test
	public void chatTabConnectsWithTheIssuedTokenAndTheBadgeCountsUnreadMessages() {
		HomeActivity home = home();
		waitFor(() -> connected(home));
		// The token saved on the device must be the one the backend issued for USER.
		assertEquals(backend.store().token(USER), SaveUserInfoUtil.getToken(home));
		// Idles for a second so any delayed badge refresh has run. With no messages yet, the badge
		// stays hidden.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		TextView badge = (TextView) home.findViewById(R.id.de_num);
		assertEquals(View.GONE, badge.getVisibility());

		// One group message shows the badge with the count 1.
		RongIM.getInstance().receiveMessage(Conversation.ConversationType.GROUP, "1", "Logistics hall");
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("1", badge.getText().toString());
		// 120 private messages bring the unread total to 121, which the badge shows as "99+"
		// rather than the number.
		for (int i = 0; i < 120; i++) {
			RongIM.getInstance().receiveMessage(Conversation.ConversationType.PRIVATE, "1001", "Bob");
		}
		ShadowLooper.idleMainLooper();
		assertEquals("99+", badge.getText().toString());
		// opening the chats reads them
		RongIM.getInstance().startConversation(home, Conversation.ConversationType.PRIVATE, "1001", "Bob");
		RongIM.getInstance().startGroupChat(home, "1", "Logistics hall");
		ShadowLooper.idleMainLooper();
		// Once both conversations have been opened and the looper idled, nothing is unread and the
		// badge hides again.
		assertEquals(View.GONE, badge.getVisibility());
	}

	@Test
	public void aLoginAsAnotherUserConnectsAsThatUserWithOnlyTheirConversations() {
		HomeActivity home = home();
		waitFor(() -> connected(home));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		View view = home.findViewById(R.id.rootview);
		// Walks down the first child at each level from rootview until it reaches the conversation
		// ListView.
		while (!(view instanceof ListView)) {
			view = ((ViewGroup) view).getChildAt(0);
		}
		ListView list = (ListView) view;
		RongIM.getInstance().receiveMessage(Conversation.ConversationType.GROUP, "1", "Logistics hall");
		ShadowLooper.idleMainLooper();
		assertEquals("Logistics hall", list.getAdapter().getItem(0));
		assertEquals(View.VISIBLE, home.findViewById(R.id.de_num).getVisibility());

		// Logging in as a second user on the same Home must move the RongIM session to bob,
		// replace the saved token and empty the same list, so USER's conversation does not carry
		// over.
		String bob = backend.store().register("bob0001", PASSWORD, "").get("user_id");
		typeLogin("bob0001", PASSWORD);
		waitFor(() -> bob.equals(RongIMClient.getCurrentUserId()));
		assertEquals(backend.store().token("bob0001"), SaveUserInfoUtil.getToken(home));
		ShadowLooper.idleMainLooper();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.GONE, home.findViewById(R.id.de_num).getVisibility());
	}

	@Test
	public void aTokenTheServerNoLongerKnowsIsReplaced() {
		backend.store().register(USER, PASSWORD, "");
		LoginActivity login = typeLogin(USER, PASSWORD);
		// Waits for the login to succeed so that the overwrite below comes after anything the
		// login saves.
		waitFor(() -> "登录成功".equals(toast()));
		// The saved token is one the backend never issued. Connecting must still end with the
		// backend's current token saved.
		SaveUserInfoUtil.saveToken(login, "token-of-an-earlier-server");
		HomeActivity home = next(login, HomeActivity.class);
		waitFor(() -> connected(home));
		assertEquals(backend.store().token(USER), SaveUserInfoUtil.getToken(home));
	}

	@Test
	public void aLoginAsAnotherUserWhileHomeIsStoppedConnectsWithoutClosingHome() {
		backend.store().register(USER, PASSWORD, "");
		typeLogin(USER, PASSWORD);
		waitFor(() -> "登录成功".equals(toast()));
		// Home is built with an ActivityController so its lifecycle can be stepped by hand below.
		ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
		screens.add(screen);
		waitFor(() -> connected(screen.get()));
		// the login screen comes in front of Home, which saves its state and stops
		screen.pause().saveInstanceState(new Bundle()).stop();
		String bob = backend.store().register("bob0001", PASSWORD, "").get("user_id");
		// Logging in as bob while Home is stopped must still move the RongIM session to bob's id.
		typeLogin("bob0001", PASSWORD);
		waitFor(() -> bob.equals(RongIMClient.getCurrentUserId()));
		// After starting and resuming, Home must reach the connected state again under the new
		// user.
		screen.start().resume();
		waitFor(() -> connected(screen.get()));
	}

	@Test
	public void anUnreachableChatServerGetsTheAppsToast() {
		// a user logged in before; the app starts again while the chat server cannot be reached
		Context app = RuntimeEnvironment.getApplication();
		// The saved name, sid and token make Home start as though a user had logged in before.
		SaveUserInfoUtil.saveUserName(app, USER);
		SaveUserInfoUtil.saveUserSid(app, "sid-of-an-earlier-start");
		SaveUserInfoUtil.saveToken(app, "token-of-an-earlier-start");
		System.setProperty("renbelor.server", "http://127.0.0.1:1/");
		HomeActivity home = start(HomeActivity.class);
		// The failure must surface as the app's own toast, and the application must stay marked as
		// not connected.
		waitFor(() -> "connect onError".equals(toast()));
		assertFalse(((RenbeLorApplication) home.getApplication()).isConnRongServer());
	}

	@Test
	public void officialGroupIsJoinedOnTapAndItsChatCanBeLeft() {
		// Both groups start with no members. The test waits for the second name to know the list
		// has loaded, then taps the first row.
		Map<String, String> group = officialGroup("1", "RenbeLor logistics", "|");
		officialGroup("2", "RenbeLor payments", "|");
		HomeActivity home = home();
		waitFor(() -> connected(home));
		// Pager item 3 is the chat page. Its right image button opens the official group list.
		home.getFragmentPageAdapter().getItem(3).getView().findViewById(R.id.rightImageButton).performClick();
		OfficialGroupActivity groups = next(home, OfficialGroupActivity.class);
		waitFor(() -> texts(groups).contains("RenbeLor payments"));
		assertTrue(texts(groups).contains("RenbeLor logistics"));

		ListView list = (ListView) groups.findViewById(R.id.list_view);
		Shadows.shadowOf(list).performItemClick(0);
		ConversationActivity chat = next(groups, ConversationActivity.class);
		// Tapping a group the user is not in joins it: members goes from "|" to "|" + userId + "|"
		// before the rong: conversation opens.
		assertEquals("|" + userId + "|", group.get("members"));
		Intent opened = chat.getIntent();
		assertEquals("rong", opened.getData().getScheme());
		assertTrue(texts(chat).contains("RenbeLor logistics"));
		// the conversation fragment is given the conversation's uri
		View conversation = chat.getSupportFragmentManager().findFragmentById(R.id.single_conversation).getView();
		// The conversation fragment's first child shows the target id taken from that uri.
		assertEquals("1", ((TextView) ((ViewGroup) conversation).getChildAt(0)).getText().toString());

		// Confirming the quit dialog removes the user from members and finishes the chat.
		tap(chat, R.id.rightImageButton);
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		quit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(chat::isFinishing);
		assertEquals("|", group.get("members"));
	}

	@Test
	public void aMembersTapOpensTheGroupWithoutJoiningAgain() {
		officialGroup("3", "RenbeLor trucks", "|1000|");
		home();
		// The group was seeded as "|1000|", so the test depends on the first registered user
		// getting id 1000.
		assertEquals("1000", userId);
		OfficialGroupActivity groups = start(OfficialGroupActivity.class);
		waitFor(() -> texts(groups).contains("RenbeLor trucks"));
		Shadows.shadowOf((ListView) groups.findViewById(R.id.list_view)).performItemClick(0);
		Intent opened = Shadows.shadowOf(groups).getNextStartedActivity();
		assertEquals("3", opened.getData().getQueryParameter("targetId"));
		// Only a started intent is checked, and members is unchanged, so a member's tap sends no
		// join.
		assertEquals("|1000|", backend.store().rows("imGroup").get(0).get("members"));
	}

	@Test
	public void agreementChatCreatesItsGroupAndLeadsToTheAgreement() {
		userId = backend.store().register(USER, PASSWORD, "").get("user_id");
		String partner = backend.store().register("bob0001", PASSWORD, "").get("user_id");
		Map<String, String> agreement = new HashMap<String, String>();
		agreement.put("user_id", partner);
		agreement.put("title", "Freight framework 2027");
		// The parties list has the partner first. The group the chat creates lists the current
		// user first.
		agreement.put("parties", "|" + partner + "|" + userId + "|");
		String agreementId = backend.store().add("agree", agreement).get("id");
		HomeActivity home = next(typeLogin(USER, PASSWORD), HomeActivity.class);
		waitFor(() -> texts(home).contains("Freight framework 2027"));
		// Pager item 2 shows the agreement. Its chat view gets its click listener only after the
		// data loads, hence the wait.
		View chatView = find(home.getFragmentPageAdapter().getItem(2).getView(), R.id.chat_textview);
		waitFor(chatView::hasOnClickListeners);
		chatView.performClick();
		ConversationActivity chat = next(home, ConversationActivity.class);
		Map<String, String> group = backend.store().rows("imGroup").get(0);
		assertEquals(agreementId, group.get("assoc_id"));
		assertEquals("|" + userId + "|" + partner + "|", group.get("members"));
		assertTrue(texts(chat).contains("聊天"));

		// The chat's right text leads to the agreement details for that id.
		tap(chat, R.id.righttext);
		ProtocalDetails details = next(chat, ProtocalDetails.class);
		assertEquals(agreementId, details.getIntent().getStringExtra("PROTOCOL_ID"));
		assertEquals("4", details.getIntent().getStringExtra("IS_PERMISSION"));
		waitFor(() -> texts(details).contains("NO:" + agreementId));
	}

	@Test
	public void aCargoGroupLeadsToItsWebPageWhoseMarkersOpenChatsAndAgreements() {
		Map<String, String> group = new HashMap<String, String>();
		// A group with a from_url. Its chat's right text opens a web screen that is handed exactly
		// that url.
		group.put("type", "3");
		group.put("from_url", "http://portal.example/cargo?id=7");
		group.put("members", "|1000|");
		String groupId = backend.store().add("imGroup", group).get("id");
		HomeActivity home = home();
		RongIM.getInstance().startGroupChat(home, groupId, "群聊天");
		ConversationActivity chat = next(home, ConversationActivity.class);
		tap(chat, R.id.righttext);
		HomeWebActivity page = next(chat, HomeWebActivity.class);
		assertEquals("http://portal.example/cargo?id=7", page.getIntent().getStringExtra("url"));

		// the page's links: a group chat, an agreement, back to the account
		WebView web = (WebView) page.findViewById(R.id.webview);
		WebViewClient client = Shadows.shadowOf(web).getWebViewClient();
		// The client is called directly with urls: a skip_group_msg query opens that group's chat,
		// and a skip_agree_detail query opens the agreement details with that id.
		client.onPageStarted(web, "http://portal.example/chat?skip_group_msg=" + groupId, null);
		assertEquals(groupId, waitForStarted(page).getData().getQueryParameter("targetId"));
		client.onPageStarted(web, "http://portal.example/agree?skip_agree_detail=1234", null);
		Intent details = waitForStarted(page);
		assertEquals(ProtocalDetails.class.getName(), details.getComponent().getClassName());
		assertEquals("1234", details.getStringExtra("PROTOCOL_ID"));
		// Opening the agreement leaves the page open. Only the skip_yunshu url finishes it, and by
		// then the latest dialog must be hidden.
		assertFalse(page.isFinishing());
		client.onPageFinished(web, "http://portal.example/agree?skip_agree_detail=1234");
		client.onPageStarted(web, "http://portal.example/done?skip_yunshu=1", null);
		assertTrue(page.isFinishing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void newPublishBroadcastTurnsHomeToTheChatPage() {
		HomeActivity home = home();
		OfficialGroupActivity other = start(OfficialGroupActivity.class);
		// A new-publish broadcast from another screen must turn Home's pager to item 3 and finish
		// the screen that sent it.
		TureToChat.sendNewBroadcast(other);
		ShadowLooper.idleMainLooper();
		assertEquals(3, home.getContentViewPager().getCurrentItem());
		assertTrue(other.isFinishing());
	}

	/**
	 * Polls until the activity has started another and returns that intent. The one-element array
	 * lets the lambda keep the result. Each call takes one started intent off the queue, so
	 * successive calls see successive starts.
	 */
	private Intent waitForStarted(android.app.Activity from) {
		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
		return started[0];
	}

	/**
	 * Depth-first search that checks view itself, then its children in order. Returns the first
	 * view with the id, or null if none has it.
	 */
	private static View find(View view, int id) {
		if (view.getId() == id) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
