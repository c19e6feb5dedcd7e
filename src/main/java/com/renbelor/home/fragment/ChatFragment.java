/*
 * Shows the RongIM conversation list once the client is connected for a logged-in user.
 * onActivityCreated builds the list fragment first and then, if a session sid is saved, starts
 * connecting. A saved token goes to RongIM.connect, or straight to the list if the application
 * already reports a connection. A missing or rejected token is fetched over HTTP with the sid and
 * username, saved, and used. Only a successful connect marks the application connected and swaps
 * the list fragment into the rootview container; setConversion lets callers start the same
 * sequence later.
 */
package com.renbelor.home.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.renbelor.R;
import com.renbelor.chat.officialgroup.OfficialGroupActivity;
import com.renbelor.chat.receive.RongCloudEvent;
import com.renbelor.fatherclass.FatherFragment;
import com.renbelor.util.VolleyUtil;
import com.renbelor.util.save.SaveUserInfoUtil;
import com.renbelor.view.TopBarView;
import com.renbelor.whole.RenbeLorApplication;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatFragment extends FatherFragment {

	public static ChatFragment instance = null;
	private Fragment mConversationFragment  = null;
	private RenbeLorApplication app; 
	
	/**
	 * Returns one shared instance kept in the static field, creating it on the first call.
	 */
	public static ChatFragment getInstance(){
		if (instance == null){
			instance = new ChatFragment();
		}
		return instance;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rooView = inflater.inflate(R.layout.fragmnet_chat_layout, container, false);
		topBarView = (TopBarView)rooView.findViewById(R.id.topBarView);
		return rooView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		topBarView.setTitleRightImage(R.string.rong_message, R.drawable.icon_add_protocol, new TopBarView.OnRightClickListener() {

			@Override
			public void onRightClick() {
				startActivityDefined(OfficialGroupActivity.class);
			}
		});
		// Built before any connection attempt, because a connect callback calls
		// loadConversationList, which needs this fragment to put into the container.
		mConversationFragment = initConversationList();
		boolean isLoginSid = SaveUserInfoUtil.isLoginSid(context);
		if (isLoginSid) {
			initconversion();
		}
	}
	
	public void setConversion(){
		initconversion();
	}
	
	private void initconversion() {
		String token = SaveUserInfoUtil.getToken(context);
		if (TextUtils.isEmpty(token)) {
			requestToken();
		}else {
			ConnectionRongServer(token);
		}
	}

	/**
	 * Stores the application in the app field here; httpRequest's success callback later uses it
	 * to set the connected flag, so httpRequest must only run through this method.
	 */
	protected void ConnectionRongServer(String token) {
		app = (RenbeLorApplication)context.getApplication();
		boolean isconn = app.isConnRongServer();
		if (isconn) {
			loadConversationList();
		}else {
			httpRequest(token);
		}
		
	}
	
	private void httpRequest(final String token){
		RongIM.connect(token, new RongIMClient.ConnectCallback() {

			@Override
			public void onTokenIncorrect() {
				// The saved token is no longer valid: a new one is fetched, saved and used.
				requestToken();
			}

			@Override
			public void onSuccess(String userid) {
				// Event listeners are attached only when that singleton already exists.
				if(RongCloudEvent.getInstance() != null){
					RongCloudEvent.getInstance().setOtherListener();
				}
				app.setIsConnRongServer(true);
				loadConversationList();
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				System.out.println("connect onError");
				// A connect error only shows a toast; nothing retries and the list stays hidden.
				Toast.makeText(context,"connect onError", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	private void requestToken(){
		HashMap<String, String> hashMap = getStringHashMap();
		VolleyUtil.getInstance(context).volley_post("https://im.chat-service.example/imUser/getToken", hashMap, new VolleyUtil.OnCompleteListener() {
			
			@Override
			public void error(VolleyError error) {
				Toast.makeText(context,"获取token失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void correct(String result) {
				// Expects a JSON object with a "token" string; a body without it throws
				// JSONException, which is only printed, so no connect follows.
				try {
					JSONObject object = new JSONObject(result);
					String token = object.getString("token");
					SaveUserInfoUtil.saveToken(context, token);
					ConnectionRongServer(token);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
			}
		});
		
	}
	
	/**
	 * Request body for the token call: the saved session sid and user name.
	 */
	private HashMap<String, String> getStringHashMap(){
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
		hashMap.put("username", SaveUserInfoUtil.getUserName(context));
		return hashMap;
	}

	/**
	 * 显示所有会话界面
	 */
	private void loadConversationList() {
		// The connect callback may arrive after this fragment left its activity, which then shows the
		// list when it creates the fragment's view again, or after the host saved its state.
		if (!isAdded()) {
			return;
		}
		getFragmentManager().beginTransaction().replace(R.id.rootview, mConversationFragment).commitAllowingStateLoss();
	}
	
	/**
	 * 设置所有会话
	 */
	private Fragment initConversationList() {
		// Reuses an existing list fragment, so repeated calls never rebuild the URI.
		if (mConversationFragment == null) {
			ConversationListFragment listFragment = ConversationListFragment.getInstance();
			Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
					.appendPath("conversationlist")
					.appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
					.appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")
					.appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")
					.appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")
					.appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")
					.appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")
					.build();
			listFragment.setUri(uri);
			return listFragment;
		} else {
			return mConversationFragment;
		}
	}
}
