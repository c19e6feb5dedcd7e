/*
 * Records a video with the device camera and hands the file path back to the caller. onResume
 * opens the camera and surfaceCreated starts its preview on the SurfaceView. The capture button
 * then switches between startRecording and stopRecording: the first lends the unlocked camera to a
 * MediaRecorder that writes an MP4 into the cache "video" folder, and the second releases the
 * recorder and locks the camera again. A Handler tick shows the elapsed time while recording. The
 * cancel and return buttons, and onPause, go through discard, which deletes a half-made file.
 */
package com.renbelor.attach.video;

import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbelor.R;
import com.renbelor.fatherclass.FatherActivity;
import com.renbelor.util.StorageUtil;
import com.renbelor.util.ToastUtils;

import java.io.File;
import java.util.Locale;

/**
 * 录制视频：拍摄键开始，再按一次结束并把文件路径以 "RECORD" 返回；取消删除已录的文件
 */
@SuppressWarnings("deprecation")
public class VideoRecordActivkty extends FatherActivity implements SurfaceHolder.Callback {

	/** Recordings stop by themselves at the 5 MB upload limit. */
	private static final long MAX_SIZE = 1024 * 1024 * 5L;

	/**
	 * Opened in onResume and released in onPause. It is null when no camera could be opened, which
	 * startRecording and surfaceCreated check before using it.
	 */
	private Camera camera;
	/**
	 * Non-null only from startRecording until releaseRecorder, which uses that to decide whether
	 * the camera must be locked back.
	 */
	private MediaRecorder recorder;
	private SurfaceHolder holder;
	private File videoFile;
	private boolean recording;

	private ImageView captureButton;
	private View timerLayout;
	private TextView timeText;
	/**
	 * Whole seconds since recording began; the tick turns 75 into "01:15".
	 */
	private int seconds;
	private final Handler handler = new Handler();
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			seconds++;
			timeText.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
			// Reposts itself every second until stopRecording or onDestroy removes it.
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_video_record);
		SurfaceView preview = (SurfaceView) findViewById(R.id.camera_preview);
		holder = preview.getHolder();
		holder.addCallback(this);
		captureButton = (ImageView) findViewById(R.id.button_capture);
		timerLayout = findViewById(R.id.ll_timer);
		timeText = (TextView) findViewById(R.id.tv_recorderTime);
		timerLayout.setVisibility(View.GONE);

		captureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (recording) {
					stopRecording();
					// A stop that fails deletes the file, so whether the file exists decides
					// between returning the path and showing the failure toast.
					if (videoFile.exists()) {
						setResult(RESULT_OK, new Intent().putExtra("RECORD", videoFile.getAbsolutePath()));
						finish();
					} else {
						ToastUtils.showToast(context, "录制失败");
					}
				} else {
					startRecording();
				}
			}
		});
		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				discard();
				finish();
			}
		});
		findViewById(R.id.return_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				discard();
				finish();
			}
		});
	}

	private void startRecording() {
		if (camera == null) {
			ToastUtils.showToast(context, "无法打开相机");
			return;
		}
		videoFile = new File(StorageUtil.makeCacheDir("video"), "video_" + System.currentTimeMillis() + ".mp4");
		recorder = new MediaRecorder();
		// The camera must be unlocked before MediaRecorder can take it over; releaseRecorder locks
		// it back.
		camera.unlock();
		recorder.setCamera(camera);
		// MediaRecorder needs the sources set before the output format, and the encoders after it;
		// changing this order makes the setters throw IllegalStateException.
		recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
		recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		recorder.setMaxFileSize(MAX_SIZE);
		recorder.setOutputFile(videoFile.getAbsolutePath());
		recorder.setPreviewDisplay(holder.getSurface());
		recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
			@Override
			public void onInfo(MediaRecorder mr, int what, int extra) {
				if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
					// Clicking the button runs the normal stop path, so a recording that reaches
					// the size limit is returned as if the user had stopped it.
					captureButton.performClick();
				}
			}
		});
		try {
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			// Releasing here also relocks the camera. Recording stays false, so the next click
			// tries again.
			releaseRecorder();
			ToastUtils.showToast(context, "录制失败");
			return;
		}
		recording = true;
		captureButton.setImageResource(R.drawable.video_record_done_normal);
		seconds = 0;
		timeText.setText("00:00");
		timerLayout.setVisibility(View.VISIBLE);
		handler.postDelayed(tick, 1000);
	}

	private void stopRecording() {
		handler.removeCallbacks(tick);
		recording = false;
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// stopped before any frame was written
			videoFile.delete();
		}
		releaseRecorder();
		captureButton.setImageResource(R.drawable.video_recorder_start_btn_nor);
		timerLayout.setVisibility(View.GONE);
	}

	private void discard() {
		if (recording) {
			stopRecording();
			videoFile.delete();
		}
		setResult(RESULT_CANCELED);
	}

	private void releaseRecorder() {
		if (recorder != null) {
			recorder.reset();
			recorder.release();
			recorder = null;
			// Gives the camera back to this activity after the recorder had it unlocked.
			camera.lock();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Camera.open throws RuntimeException when the camera is busy or unavailable; camera
			// then stays null and recording is refused.
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null;
		}
	}

	@Override
	protected void onPause() {
		// Discard must run before the camera is released, because releaseRecorder calls
		// camera.lock().
		if (recording) {
			discard();
		}
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (camera == null) {
			return;
		}
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			ToastUtils.showToast(context, "无法打开相机");
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			camera.stopPreview();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the timer so no tick touches the views after the activity is gone.
		handler.removeCallbacks(tick);
		super.onDestroy();
	}
}
