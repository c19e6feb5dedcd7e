/*
 * Shows protocol details like its parent and, once the details are set, binds the chat view to
 * that protocol's id with group type "1" and a null third argument.
 */
package com.renbelor.bao.activity;

import android.view.View;

import com.renbelor.R;
import com.renbelor.bean.DetailsBean;
import com.renbelor.view.ChatTextView;

/**
 * 发起私聊
 *
 */
public class LaunchChatActivity extends BaoDetailsActivity {

	private View mChat;
	private ChatTextView mTextChat;
	private static final String GROUP_TYPE = "1";

	@Override
	protected void initView() {
		super.initView();
		mTextChat = (ChatTextView) getView(R.id.chat_textview);
	}

	@Override
	protected void setData(DetailsBean data) {
		super.setData(data);
		mTextChat.setProtocolId(data.getId(), GROUP_TYPE, null);

	}
}
