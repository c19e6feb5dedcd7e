/*
 * Success screen that counts down five seconds in a TextView and then closes itself, or closes at
 * once when the return button is tapped. goHome cancels the timer first so it does not fire after
 * the screen is gone.
 */
package com.renbelor.register.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.renbelor.R;
import com.renbelor.fatherclass.SubFatherActivity;

/**
 * 注册成功
 */
public class RegisterOkActivity extends SubFatherActivity {
	private TextView countDown;
	private CountDownTimer countTimer;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_register_ok;
	}

	@Override
	protected void initView() {
		countDown=(TextView) getView(R.id.countdown_textView);
	}

	@Override
	protected void initData() {
		topBarView.renderView(R.string.i_register_text);
		initListener();
	}

	private void initListener() {
		countdownTimer();
		View returnBack=getView(R.id.return_home);
		returnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				goHome();
			}
		});
	}
	
	/**
	 * 倒计时
	 */
	private void countdownTimer() {
		countTimer = new CountDownTimer(5000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division shows whole seconds left, so 3400 ms remaining is shown as 3.
				countDown.setText((millisUntilFinished / 1000) + "");
			}

			@Override
			public void onFinish() {
                goHome();
            }
		}.start();
	}
	
	/**
	 * Protected so RegisterFailActivity can reuse it; there countTimer is null because the
	 * countdown is never started.
	 */
	protected void goHome(){
		if(countTimer!=null)
			countTimer.cancel();
        finish();
    }
}
