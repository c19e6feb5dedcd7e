/*
 * Handles only release events, and each release toggles on isruning: it starts a recording when
 * idle and finishes it when one runs. No move is handled, so a recording can be discarded only
 * through the dialog's cancel.
 */
package com.renbelor.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 点按录音：点一下开始录音，点录音框结束并交给 OnFinishedRecordListener
 */
public class RecordButton extends AudioRecordButton {

	public RecordButton(Activity context) {
		super(context);
	}

	public RecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecordButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (isruning) {
				completeAudio();
			} else {
				initDialogAndStartRecord();
			}
		}
		return true;
	}
}
