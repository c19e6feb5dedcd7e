/*
 * A press runs initDialogAndStartRecord, which shows the dialog and calls startAudio to start an
 * AudioRecorder2Mp3Util and an ObtainDecibelThread that polls its loudness. Moves set willCancel,
 * and release either discards through cancelRecord or finishes through completeAudio, which
 * converts to mp3 on a worker thread and posts the result back through handler. isruning is shared
 * by the main thread and the polling thread, and converting blocks new recordings until the posted
 * result runs. setSavePath must come before the first press, since util is built from its paths.
 */
package com.renbelor.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renbelor.R;
import com.renbelor.view.rawtomp3.AudioRecorder2Mp3Util;

/**
 * 按住说话的录音按钮：按下开始录音并显示音量，松开结束并转成 mp3 交给 OnFinishedRecordListener，
 * 上滑后松开或手势取消则丢弃；不足一秒的录音不保留
 */
public class AudioRecordButton extends Button {

	private static final long MIN_RECORD_TIME = 1000;
	/**
	 * Pixels above the button's top edge; a finger at y = -60 marks the recording for cancel, one
	 * at y = -40 does not.
	 */
	private static final int CANCEL_DISTANCE = 50;

	/** True while recording; ObtainDecibelThread runs as long as it stays true. */
	protected volatile boolean isruning;
	/** Raw PCM file of the recording. */
	protected String mFileName;
	/** The mp3 file handed to the listener. */
	protected String map3path;
	protected ObtainDecibelThread thread;
	protected AudioRecorder2Mp3Util util;
	/** Set once a recording was handed on; a new recording then first deletes the old files. */
	protected boolean canClean;

	private long startTime;
	private boolean willCancel;
	/** True while the previous recording is still being converted to mp3. */
	private boolean converting;
	private Dialog recordDialog;
	private ImageView volumeView;
	private TextView hintText;
	private OnFinishedRecordListener finishedRecordListener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public AudioRecordButton(Activity context) {
		super(context);
	}

	public AudioRecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AudioRecordButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public interface OnFinishedRecordListener {
		void onFinishedRecord(String audioPath);
	}

	public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
		this.finishedRecordListener = listener;
	}

	/** The raw file to record into and the mp3 file to produce. */
	public void setSavePath(String rawPath, String mp3Path) {
		mFileName = rawPath;
		map3path = mp3Path;
		// Dropping util makes the next startAudio build a recorder for the new paths.
		util = null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			initDialogAndStartRecord();
			break;
		case MotionEvent.ACTION_MOVE:
			willCancel = event.getY() < -CANCEL_DISTANCE;
			if (hintText != null) {
				hintText.setText(willCancel ? "松开手指，取消发送" : "手指上滑，取消发送");
			}
			break;
		case MotionEvent.ACTION_UP:
			if (willCancel) {
				cancelRecord();
			} else {
				completeAudio();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			cancelRecord();
			break;
		}
		// Consuming every event, including the press, is what keeps the move and release events
		// coming to this button.
		return true;
	}

	protected void initDialogAndStartRecord() {
		// A press during conversion starts nothing, and the release after it finds isruning false
		// and does nothing either.
		if (converting) {
			return;
		}
		willCancel = false;
		startTime = System.currentTimeMillis();
		showDialog();
		startAudio();
	}

	public void startAudio() {
		if (converting) {
			return;
		}
		// Set before the thread starts, or its loop would end at once.
		isruning = true;
		thread = new ObtainDecibelThread();
		thread.start();
		if (util == null) {
			util = new AudioRecorder2Mp3Util(null, mFileName, map3path);
		}
		// With unchanged paths this deletes the mp3 handed to the listener earlier, so the
		// listener has to be done with it before the next press.
		if (canClean) {
			util.cleanFile(AudioRecorder2Mp3Util.RAW | AudioRecorder2Mp3Util.MP3);
		}
		// After a failed start isruning is false, so the release that follows ends in the early
		// return of completeAudio.
		if (!util.startRecording()) {
			stopAudio();
			Toast.makeText(getContext(), "无法录音，请检查麦克风权限", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Ends the recording; the mp3 is written off the main thread and then handed to the listener.
	 */
	protected void completeAudio() {
		// Makes a second end, such as a release after a tap on the dialog, do nothing.
		if (!isruning) {
			return;
		}
		stopAudio();
		// A local copy keeps the worker on this recorder even if setSavePath replaces util
		// meanwhile.
		final AudioRecorder2Mp3Util recorder = util;
		// Example: a release 800 ms after the press is under 1000 ms, so both files are deleted
		// and no mp3 is made.
		if (System.currentTimeMillis() - startTime < MIN_RECORD_TIME) {
			recorder.stopRecording();
			recorder.cleanFile(AudioRecorder2Mp3Util.RAW | AudioRecorder2Mp3Util.MP3);
			Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
			return;
		}
		// the file that this recorder wrote
		final String mp3 = recorder.getFilePath(AudioRecorder2Mp3Util.MP3);
		// Set and later cleared on the main thread only.
		converting = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean converted = recorder.stopRecordingAndConvertFile();
				// handler runs on the main looper, so the toast and the listener get called on the
				// UI thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						converting = false;
						if (!converted) {
							Toast.makeText(getContext(), "录音失败", Toast.LENGTH_SHORT).show();
							return;
						}
						canClean = true;
						if (finishedRecordListener != null) {
							finishedRecordListener.onFinishedRecord(mp3);
						}
					}
				});
			}
		}).start();
	}

	/** Discards the recording. */
	protected void cancelRecord() {
		if (!isruning) {
			return;
		}
		stopAudio();
		// Joins the recorder's thread on the main thread before deleting the files.
		util.stopRecording();
		util.cleanFile(AudioRecorder2Mp3Util.RAW | AudioRecorder2Mp3Util.MP3);
	}

	private void stopAudio() {
		isruning = false;
		if (thread != null) {
			// Wakes the polling thread from its sleep, so it ends now instead of up to 200 ms
			// later.
			thread.interrupt();
		}
		if (recordDialog != null && recordDialog.isShowing()) {
			recordDialog.dismiss();
		}
	}

	private void showDialog() {
		if (recordDialog == null) {
			Context context = getContext();
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setGravity(Gravity.CENTER);
			volumeView = new ImageView(context);
			volumeView.setId(R.id.volume_animation);
			hintText = new TextView(context);
			layout.addView(volumeView);
			layout.addView(hintText);
			// A tap on the dialog ends the recording, back discards it.
			layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					completeAudio();
				}
			});
			recordDialog = new Dialog(context, R.style.MyDialog);
			recordDialog.setContentView(layout);
			recordDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					cancelRecord();
				}
			});
		}
		// The previous recording left its last icon and hint, so both are reset on every show.
		volumeView.setImageResource(R.drawable.icon_voice_01);
		hintText.setText("手指上滑，取消发送");
		recordDialog.show();
	}

	private void showVolume(int decibel) {
		if (volumeView == null) {
			return;
		}
		// getVolume gives 20*log10 of the mean amplitude; an amplitude of 400 gives 52, which
		// shows the middle icon.
		if (decibel < 40) {
			volumeView.setImageResource(R.drawable.icon_voice_01);
		} else if (decibel < 60) {
			volumeView.setImageResource(R.drawable.icon_voice_02);
		} else {
			volumeView.setImageResource(R.drawable.icon_voice_03);
		}
	}

	/**
	 * Reads the recording's loudness five times a second and shows it in the dialog, for as long as
	 * the button records.
	 */
	protected class ObtainDecibelThread extends Thread {
		@Override
		public void run() {
			while (isruning) {
				try {
					sleep(200);
				} catch (InterruptedException e) {
					return;
				}
				// util is read once, because setSavePath may set the field to null while this
				// thread runs.
				AudioRecorder2Mp3Util recorder = util;
				if (recorder != null) {
					final int decibel = recorder.getVolume();
					handler.post(new Runnable() {
						@Override
						public void run() {
							// Posted so the icon changes on the UI thread.
							showVolume(decibel);
						}
					});
				}
			}
		}
	}
}
