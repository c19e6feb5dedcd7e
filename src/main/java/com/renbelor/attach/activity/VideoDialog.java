/*
 * Dialog offering two video sources: picking a video already on the phone, or recording one in
 * VideoRecordActivkty. The FragmentActivity constructor shows the dialog at once, which triggers
 * onCreate to inflate the layout and wire the buttons. Each choice starts an activity for result
 * through the host activity, so the result returns to that activity's onActivityResult, and then
 * the dialog closes. captureVideo offers a further path through the system camera.
 */
package com.renbelor.attach.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.renbelor.R;
import com.renbelor.attach.video.VideoRecordActivkty;
import com.renbelor.util.IConstant;

public class VideoDialog extends Dialog {

	public VideoDialog(FragmentActivity context) {
		this(context, R.style.MyDialog);
		this.show();
		// The context field is read only inside click handlers, and these cannot fire before this
		// assignment completes, so setting it after show is still in time.
		this.context = context;
	}

	public VideoDialog(Context context, int theme) {
		super(context, theme);

	}

	public VideoDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	public void setCanceledOnTouchOutside(boolean cancel) {
		super.setCanceledOnTouchOutside(cancel);
	}

	private FragmentActivity context;

	protected int requestCode = 17;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_choice_photo);
		this.setCanceledOnTouchOutside(true);
		initUi();
		initListener();
	}

	private void initListener() {
		fromLocal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("video/*");
				// Results are told apart by request code in the host activity:
				// VIDEO_FROM_LOCAL_REQUSTCODE here, VIDEO_CUSTOM_REQUSTCODE for recording and
				// VIDEO_FROM_DEVICE_REQUSTCODE for the camera.
				context.startActivityForResult(intent, IConstant.VIDEO_FROM_LOCAL_REQUSTCODE);
				cancelDialog();
			}
		});
		fromDevice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customVideo();
				cancelDialog();
			}
		});
	}

	protected void customVideo() {
		Intent intent = new Intent(context, VideoRecordActivkty.class);
		context.startActivityForResult(intent, IConstant.VIDEO_CUSTOM_REQUSTCODE);
	}

	private void cancelDialog() {
		if (this.isShowing()) {
			this.cancel();
		}
	}

	/**
	 * The size cap of 1024 * 1024 * 5 bytes matches the 5242880-byte upload limit in
	 * UpLoadActivity.
	 */
	public void captureVideo() {
		// 作用是启动一个Camera来录制
		Intent intent = new Intent();
		// 如果要返回视频录制的结果，或者说指定的Activity在执行结束后要返回信息给发送者Activity
		// MediaStore.ACTION_VIDEO_CAPTURE
		// 是用于启动拍摄视频的Activity的Action，还有另外一个Action是用于启动拍摄照片的Activity：
		// MediaStore.ACTION_IMAGE_CAPTURE
		intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
		// 这句作用是设置视频质量
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
		// 拍摄5M的视频
		intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 1024 * 1024 * 5L);
		// EXTRA_SIZE_LIMIT用于限制拍摄的视频大小，单位是字节；
		// 启动拍摄视频的Activity的Intent可以携带两个参数来设置拍摄视频信息：
		// EXTRA_VIDEO_QUALITY可以设置视频画质，0为最低画质，1为最高画质；
		// EXTRA_DURATION_LIMIT用于限制摄像的时常，单位是毫秒；

		context.startActivityForResult(intent, IConstant.VIDEO_FROM_DEVICE_REQUSTCODE);
	}

	private TextView fromDevice;

	private TextView fromLocal;

	private void initUi() {
		// The album and camera labels of the layout are reused for video by overwriting their
		// text.
		fromLocal = (TextView) findViewById(R.id.choice_aibum);
		fromLocal.setText("从手机中选择");
		fromDevice = (TextView) findViewById(R.id.choice_camera);
		fromDevice.setText("相机拍摄");

		findViewById(R.id.choice_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (VideoDialog.this.isShowing()) {
							VideoDialog.this.cancel();
						}
					}
				});
	}
}
