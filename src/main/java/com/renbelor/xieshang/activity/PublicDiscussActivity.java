/*
 * Configures the inherited discussion screen through three overrides: no lock, the
 * agreement-message display endpoint as its address, and the public-discussion title string.
 */
package com.renbelor.xieshang.activity;

import com.renbelor.R;
import com.renbelor.util.IConstant;
import com.renbelor.xieshang.ConfirmDiscussActivtity;

/**
 * 看评论历史评论
 * 
 */
public class PublicDiscussActivity extends ConfirmDiscussActivtity {

	@Override
	protected boolean isNeedLock() {
		return false;
	}

	@Override
	protected String getUrl() {
		return IConstant.AGREE_MESSAGE_DISPLAY;
	}

	@Override
	protected int setTitle() {
		return R.string.public_discuss_message;
	}

}
