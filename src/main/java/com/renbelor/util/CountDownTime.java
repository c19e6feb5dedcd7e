package com.renbelor.util;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.renbelor.R;

/**
 * 类说明 时间工具类
 */
public class CountDownTime extends CountDownTimer {

    // 接收倒计时
    private final TextView mTextView;

    /**
     * 构造函数
     *
     * @param millisInFuture The number of millis in the future from the call
     *                       to {@link #start()} until the countdown is done and
     *                       {@link #onFinish()} is called.
     * @param textView       The view showing the countdown, ticking every second.
     */
    public CountDownTime(long millisInFuture, final TextView textView) {
        // Ticks every 1000 ms, so the text changes once a second.
        super(millisInFuture, 1000);
        mTextView = textView;
    }

    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates: 59800 ms left shows "59秒后重发".
        mTextView.setText(millisUntilFinished / 1000 + "秒后重发");
    }

    /**
     * Callback fired when the time is up.
     */
    @Override
    public void onFinish() {
        // 设置按钮为可用，并显示重发文字

        mTextView.setEnabled(true);

        // Called after setEnabled(true), so the view is clickable again when it shows the resend
        // text.
        mTextView.setText(R.string.send_again);
    }
}
