/*
 * Failure screen that reuses RegisterOkActivity's goHome but overrides initData, so the parent's
 * five-second countdown never starts and the retry button simply finishes this screen.
 */
package com.renbelor.register.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.renbelor.R;

/**
 * 注册失败
 */
public class RegisterFailActivity extends RegisterOkActivity {
	private View mButton;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_register_fail;
	}

	@Override
	protected void initView() {
		mButton=getView(R.id.regis_again_button);
	}

	@Override
	protected void initData() {
		topBarView.renderView(R.string.i_register_text);
		mButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goHome();
			}
		});
	}
}
