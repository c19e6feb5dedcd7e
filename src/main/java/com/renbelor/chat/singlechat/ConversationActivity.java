/*
 * Hosts a RongIM conversation fragment and sets up the top bar from the launch uri. onCreate
 * inflates the layout and finds the top bar, then reads the intent's data uri. The uri's last path
 * segment gives the conversation type and its targetId query picks the peer or group; a rebuilt
 * uri is then handed to the fragment. Target ids below 5 get a group title with a quit menu or a
 * plain title, and larger ids get a protocol button. That button fetches group info, which
 * correcttResponse sends on to a web page or to the protocol details screen.
 */
package com.renbelor.chat.singlechat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.GroupInforBean;
import com.renbelor.bean.SingleXieBean;
import com.renbelor.bean.Tips;
import com.renbelor.fatherclass.FatherActivity;
import com.renbelor.homewebview.HomeWebActivity;
import com.renbelor.protocol.activity.ProtocalDetails;
import com.renbelor.util.VolleyUtil;
import com.renbelor.util.save.SaveUserInfoUtil;
import com.renbelor.view.TopBarView;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.Locale;

public class ConversationActivity extends FatherActivity {
	/**
	 * 标题
	 */
	private TopBarView topBarView;


	private String mTargetIds;
	/**
	 * 会话类型
	 */
	private Conversation.ConversationType mConversationType;
	/**
	 * 对方ID
	 */
	private String mTargetId;
	private String mTargetIds1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conversation);
		initUi();
		initData();
		//获取用户信息
		getUserInfor();
	}

	private void initData() {
		// Default title; getUserInfor replaces it when the intent carries a data uri.
		topBarView.renderView("聊天");
	}

	private void initUi() {
		topBarView = (TopBarView) findViewById(R.id.topBarView);
	}

	private void getUserInfor() {
		Intent intent = getIntent();
		// Without a data uri nothing is parsed, the fragment receives no uri and the default title
		// stays.
		if (intent == null || intent.getData() == null)

			return;
		// Hands the conversation's uri to the chat fragment.
		getIntentDate(intent);
		//获取targetId
		mTargetId = intent.getData().getQueryParameter("targetId");
		System.out.println("接收的mTargetId="+mTargetId);
		Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.getDefault()));
		//获取title
		String title =intent.getData().getQueryParameter("title");
		 mTargetIds1 = intent.getData().getQueryParameter("targetIds");
		System.out.println("接收的 mTargetIds1="+ mTargetIds1);
		// Example: targetId "3" with a title query gives case 2 with that title, "3" with no title
		// gives case 3, and "12" gives case 1. Integer.valueOf requires targetId to be a decimal
		// integer.
		if (Integer.valueOf(mTargetId)<5){
		if (!TextUtils.isEmpty(title)){
			setTitle(title,2);
		}else {
			setTitle("官方群",3);
		}
		}else {
			setTitle("聊天",1);
		}
	}
	/**
	 * Type 1 shows the title with a protocol button, 2 shows a menu icon that asks before quitting
	 * the group, and 3 shows a fixed official-group title; other values leave the bar unchanged.
	 */
	private void setTitle(String title,int type) {
		switch (type) {
			case 1://单聊并且不是官方群
				topBarView.setRightTitleWithBack(title, R.string.protocol_tab, new TopBarView.OnRightClickListener() {
					@Override
					public void onRightClick() {
						getXieYiId();
					}
				});
				break;
			case 2://非官方群聊的
				topBarView.renderView(title, R.drawable.icon_menu, new TopBarView.OnRightClickListener() {
					@Override
					public void onRightClick() {
						// showCancelDialog is inherited from FatherActivity.
						showCancelDialog("退群后，您将不能收到该群的消息，确定退出吗？");


					}
				});
				break;
			case 3://官方群聊
				topBarView.renderView("官方群"
				);
				break;
			default:
				break;

		}
	}

	/**
	 * 获取协议bean类，跳转到协议详情页面
	 */
	private void getXieYiId() {
		HashMap<String, String> hashMap = new HashMap<>();
		// The peer or group id from the launch uri is sent as group_id, and the reply arrives in
		// correcttResponse through the parent's post helper.
		hashMap.put("group_id", mTargetId);
        super.postWithNameAndSis("https://im.app.example/imUser/getGroupInfo", hashMap);
    }
	@Override
	protected void correcttResponse(String response) {
		Gson gson=new Gson();
		GroupInforBean json = gson.fromJson(response, GroupInforBean.class);
		GroupInforBean.GroupInfoEntity	mGroupInfoEntity = json.getGroup_info();
		// Group type "3" opens its from_url in the in-app web page; every other type reads
		// agree_info and opens the protocol details.
		if (TextUtils.equals(mGroupInfoEntity.getGroup_type(), "3")) {
			HomeWebActivity.launch(context, mGroupInfoEntity.getFrom_url());
		}else {

				//如果是其他群
				SingleXieBean item = json.getAgree_info();
				startProtocol(item);

		}
	}



	private void startProtocol(SingleXieBean item) {

		Bundle bundle = new Bundle();

		bundle.putString("PROTOCOL_ID", item.getId());
		bundle.putString("USER_ID", item.getUser_id());

		bundle.putString("TITLE", item.getTitle());

		// Tips is built from seven of the item's fields in constructor order, and the whole item
		// is also passed under ITEM.
		Tips tips = new Tips(item.getAgree_times(), item.getMessage_times(),item.getMoney_times(),item.getFrom_id(),item.getDisplay_msg_receive(),item.getDisplay_msg_times(),item.getIs_display());
		bundle.putSerializable("TIPS", tips);

		bundle.putString("IS_PERMISSION", item.getAgree_party_owner());

		bundle.putSerializable("ITEM", item);

		startActivity(new Intent(context, ProtocalDetails.class).putExtras(bundle));

	}

	/**
	 * [获取传递过来的参数]
	 */
	private void getIntentDate(Intent intent) {
		mTargetId = intent.getData().getQueryParameter("targetId");
		mTargetIds = intent.getData().getQueryParameter("targetIds");
		// Upper-casing the segment maps, for example, "group" to GROUP; a segment that names no
		// constant makes valueOf throw IllegalArgumentException.
		mConversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.getDefault()));
		enterFragment(mConversationType, mTargetId);
	}

	/**
	 * [加载会话页面 Fragment]
	 */
	private void enterFragment(Conversation.ConversationType mConversationType, String mTargetId) {
		// The fragment is looked up in the layout set in onCreate, so this must run after
		// setContentView.
		ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.single_conversation);
		Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon().appendPath("conversation").appendPath(mConversationType.getName().toLowerCase()).appendQueryParameter("targetId", mTargetId).build();
		fragment.setUri(uri);
	}

	@Override
	protected void confirmclick() {
		// Quits the group named by mTargetId with the same type "4" that the join request uses;
		// success closes this screen and failure only shows a toast.
		HashMap<String, String> map = new HashMap<>();
		map.put("sid", SaveUserInfoUtil.getUserSid(context));
		map.put("username", SaveUserInfoUtil.getUserName(context));
		map.put("type", "4");
		map.put("id", mTargetId);
		VolleyUtil.getInstance(context).volley_post("https://im.app.example/imGroup/quit", map, new VolleyUtil.OnCompleteListener() {
			@Override
			public void correct(String str) {
				finish();
			}

			@Override
			public void error(VolleyError error) {
				Toast.makeText(context, "退群失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
			}
		});
	}

}
