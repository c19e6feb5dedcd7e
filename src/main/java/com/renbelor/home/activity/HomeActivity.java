package com.renbelor.home.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.account.fragment.AccountManageFragment;
import com.renbelor.bean.SessionBean;
import com.renbelor.fatherclass.FatherActivity;
import com.renbelor.home.fragment.ChatFragment;
import com.renbelor.home.fragment.WuLiuSubFragment;
import com.renbelor.home.fragment.XieYiCardFragment;
import com.renbelor.util.GetmetaKey;
import com.renbelor.util.IConstant;
import com.renbelor.util.Log;
import com.renbelor.util.save.SaveUserInfoUtil;
import com.renbelor.view.HomeTabBarView;
import com.renbelor.whole.AppManager;
import com.renbelor.yunshu.find.findgoodsmarket.fragment.CargohelpFragment;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;

/**
 * Home screen with five ViewPager pages driven by the tab bar. It also shows the unread message
 * badge and switches pages on broadcasts.
 */
public class HomeActivity extends FatherActivity {

	/**
	 * Set in onCreate to the latest instance.
	 */
	public static HomeActivity instance = null;

	private ViewPager contentViewPager;

	private ArrayList<Fragment> contentFragmentList;// 内容区域Fragment列表

	private LogintBroadcastReceiver mLoginReceiver;
	
	public boolean isShowUpdateDialog = false;

	private HomeTabBarView tabBarView;

	/**
	 * 自定义viewpager页面适配器
	 */
	private ContentFragmentPagerAdapter fragmentPageAdapter;

	private String tag = "来自融云推送 ==== ";

	public ContentFragmentPagerAdapter getFragmentPageAdapter() {
		return fragmentPageAdapter;
	}

	public ViewPager getContentViewPager() {
		return contentViewPager;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.home_activity);
		instance = this;
		initView();
		initListener();
		receiveBroadCast();
		initRongMessage();

	}

	private TextView mUnreadNumView;

	/**
	 * 初始化如何设置未读消息的监听
	 */
	private void initRongMessage() {

		// Unread counts of these conversation types feed the badge.
		Conversation.ConversationType[] conversationTypes = { Conversation.ConversationType.PRIVATE, Conversation.ConversationType.DISCUSSION, Conversation.ConversationType.GROUP, Conversation.ConversationType.SYSTEM, Conversation.ConversationType.PUBLIC_SERVICE, Conversation.ConversationType.APP_PUBLIC_SERVICE };

		final Conversation.ConversationType[] finalConversationTypes = conversationTypes;
		Handler handler = new Handler();
		// The listener is registered 500 ms after onCreate, not immediately.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				RongIM.getInstance().setOnReceiveUnreadCountChangedListener(mCountListener, finalConversationTypes);
			}
		}, 500);
		getPushMessage(getIntent());
	}

	public RongIM.OnReceiveUnreadCountChangedListener mCountListener = new RongIM.OnReceiveUnreadCountChangedListener() {
		@Override
		public void onMessageIncreased(int count) {
			// Badge rule: 0 hides it, 1 to 99 shows the number, and anything else (100 or more, or
			// negative) shows the no_read_message text.
			if (count == 0) {
				mUnreadNumView.setVisibility(View.GONE);
			} else if (count > 0 && count < 100) {
				mUnreadNumView.setVisibility(View.VISIBLE);
				mUnreadNumView.setText(count + "");
			} else {
				mUnreadNumView.setVisibility(View.VISIBLE);
				mUnreadNumView.setText(R.string.no_read_message);
			}
		}
	};

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		getPushMessage(intent);
	}

	private void getPushMessage(Intent intent) {
		Log.v(tag, "有push消息");
		// Only rong-scheme URIs are handled, and their pushId is reported with
		// recordNotificationEvent.
		if (intent != null && intent.getData() != null && intent.getData().getScheme().equals("rong")) {
			String content = intent.getData().getQueryParameter("pushContent");
			String id = intent.getData().getQueryParameter("pushId");
			String extra = intent.getData().getQueryParameter("extra");

			RongIMClient.recordNotificationEvent(id);
			Log.v(tag, "--content:" + content + "--id:" + id + "---extra:" + extra);
		}
	}

	private void initWithApiKey() {
		Log.v("kan", "home activity run......");
		PushManager.startWork(getApplicationContext(), 0, GetmetaKey.getMetaValue(context, "api_key"));
	}

	private void receiveBroadCast() {
		mLoginReceiver = new LogintBroadcastReceiver();
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("PERSON_LOGIN");// 登录广播
		iFilter.addAction("NEW_PROTOCOL");// 点击消息跳转到协议页面
		iFilter.addAction("NEW_PUBLISH");
		// Registered in onCreate and unregistered in onDestroy.
		registerReceiver(mLoginReceiver, iFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mLoginReceiver != null) {
			unregisterReceiver(mLoginReceiver);
		}
		if (instance == this) {
			instance = null;
		}

	}

	private void getSessioId() {
		volley_post(IConstant.SESSION_ID_URL, null);
	}

	@Override
	public void correcttResponse(String response) {
		super.correcttResponse(response);
		Log.v("test", "session id ： " + response);
		Gson gson = new Gson();
		SessionBean data = gson.fromJson(response, SessionBean.class);
		Log.v("test", "data.getSid() ： " + data.getSid());
		String sid = data.getSid();
		String savedSid = SaveUserInfoUtil.getUserSid(context);
		// An existing sid is removed before the new one is saved.
		if (null != savedSid) {
			SaveUserInfoUtil.removeLoginSid(context);
		}
		SaveUserInfoUtil.saveUserSid(context, sid);
	}

	private void initView() {
		tabBarView = (HomeTabBarView) findViewById(R.id.tabBarView);
		mUnreadNumView = (TextView) findViewById(R.id.de_num);
		// Titles, icons and fragments must keep the same order, because a tab index is used
		// directly as a page index.
		int titles[] = { R.string.findgoodsmarket, R.string.publish_tab, R.string.protocol_tab, R.string.rong_message, R.string.my_tab };

		int imageres[] = { R.drawable.home_tab_renbelor, R.drawable.home_find_protocol, R.drawable.home_tab_protocol, R.drawable.home_tab_message, R.drawable.home_tab_we };

		tabBarView.renderView(titles, imageres);

		contentViewPager = (ViewPager) findViewById(R.id.contentViewPager);
		// With five pages, a limit of 4 keeps every page alive when off screen.
		contentViewPager.setOffscreenPageLimit(4);

		contentFragmentList = new ArrayList<Fragment>();

		Bundle bundle = new Bundle();
		// status is put explicitly as null.
		bundle.putString("status",null);
		// 添加content切换Fragment
		contentFragmentList.add(CargohelpFragment.newInstance(bundle));
		contentFragmentList.add(WuLiuSubFragment.newInstance());
		contentFragmentList.add(XieYiCardFragment.newInstance());
		// Kept in a field so the login broadcast can call setConversion on it.
		chatFragment = ChatFragment.getInstance();
		contentFragmentList.add(chatFragment);
		contentFragmentList.add(AccountManageFragment.newInstance());

		// 绑定内容区的适配器
		fragmentPageAdapter = new ContentFragmentPagerAdapter(getSupportFragmentManager());
		contentViewPager.setAdapter(fragmentPageAdapter);
		contentViewPager.setCurrentItem(0);// 默认显示第一页
	}

	private ChatFragment chatFragment;

	private void initListener() {
		tabBarView.setOnTabChangeListener(new HomeTabBarView.OnTabChangeListener() {
			@Override
			public void onTabItem(int index) {
				contentViewPager.setCurrentItem(index);
			}
		});
		contentViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			private String tag = "lifetime";

			@Override
			public void onPageSelected(int position) {
				// 导航条的背景图片跟着变化
				tabBarView.selectItem(position);
				Log.v(tag, "onPageSelected position = " + position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	private long firstTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long secondTime = System.currentTimeMillis();
			// The first back press shows a toast and is consumed. A second press within 2000 ms
			// exits through AppExit and then falls through to super.onKeyDown.
			if (secondTime - firstTime > 2000) { // 如果两次按键时间间隔大于2000毫秒，则不退出
				Toast.makeText(this, "再按一次返回键退出", Toast.LENGTH_SHORT).show();
				firstTime = secondTime;// 更新firstTime
				return true;
			} else { // 两次按键小于2秒时，退出应用
				AppManager.getAppManager().AppExit(this);
			}
		}
		return super.onKeyDown(keyCode, event);

	}

	private Fragment mConversationFragment = null;

	/**
	 * 实现会话列表
	 */
	private Fragment initConversationList() {

		if (mConversationFragment == null) {
			ConversationListFragment listFragment = ConversationListFragment.getInstance();
			// Every conversation type is set to "false", which means it is listed non-aggregated.
			Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon().appendPath("conversationlist").appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") // 设置私聊会话
					// 非聚合显示
					.appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false") // 设置群组会话 非聚合显示
					.appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false") // 设置讨论组会话 非聚合显示
					.appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false") // 设置公共服务号会话 非聚合显示
					.appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false") // 设置订阅号会话 非聚合显示
					.appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false") // 设置系统会话 非聚合显示
					.build();

			listFragment.setUri(uri);
			return listFragment;

		} else {
			return mConversationFragment;
		}

	}

	/**
	 * 内容区ViewPager适配器
	 */
	public class ContentFragmentPagerAdapter extends FragmentPagerAdapter {
		public ContentFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return contentFragmentList.get(position);
		}

		@Override
		public int getCount() {
			return contentFragmentList.size();
		}

		/**
		 * Returning POSITION_NONE makes the pager treat every page as changed on
		 * notifyDataSetChanged.
		 */
		@Override
		public int getItemPosition(Object object) {
			// 不进行Fragment的复用并即使更新
			return PagerAdapter.POSITION_NONE;
		}
	}

	private class LogintBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				if ("NEW_PROTOCOL".equals(intent.getAction())) {
					// Page indices follow the order in initView: 2 is the protocol page and 3 is
					// the message page.
					contentViewPager.setCurrentItem(2); //跳转到协议
				}

				if ("NEW_PUBLISH".equals(intent.getAction())) {
					contentViewPager.setCurrentItem(3);
				}

				if ("PERSON_LOGIN".equals(intent.getAction())) {

						// After a login the pager returns to the first page and the chat page is
						// reset.
						contentViewPager.setCurrentItem(0);
						chatFragment.setConversion();


				}
			}
		}
	}

}
