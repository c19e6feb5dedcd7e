/*
 * Shows a full-width, untitled window pinned to the bottom of the screen with a grid of three
 * attachment choices: audio, picture and video. A tap dispatches by grid position. Audio replaces
 * the grid with a recording view whose finished recording is uploaded, picture calls selectPhoto,
 * and video opens VideoDialog. Chosen pictures come back through the upLoadPicture override, so
 * recordings and pictures both reach the same upLoadFile size check and multipart post.
 */
package com.renbelor.attach.activity;

import android.annotation.TargetApi;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.renbelor.R;
import com.renbelor.view.AudioRecordButton;
import com.renbelor.view.RecordVoiceView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class AttachActivity extends UpLoadActivity {

	// 选择附件类型的网格
	private GridView gridview;

	private FrameLayout rootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView adds content, or Android
		// throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.attach_activity_layout);
		setWindowAttribute();
		// initView must run before initListener, which sets the click listener on the gridview
		// field that initView assigns.
		initView();
		initListener();
	}

	private void initListener() {
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selected(position);
			}
		});
	}

	@SuppressWarnings("deprecation")
	private void selected(int position) {
		// Positions follow the item order built in getArrayData: 0 is audio, 1 is picture, 2 is
		// video.
		switch (position) {
		case 0:
			recordSound();
			break;
		case 1:
			selectPhoto();
			break;
		case 2:
			selectVideo();
			break;
		case 3:
			break;
		case 5:
			Toast.makeText(context, "暂无内容", Toast.LENGTH_SHORT).show();
			break;
		default:
			Toast.makeText(context, "暂无内容", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	private void selectVideo() {
		new VideoDialog(context);
	}

	private void recordSound() {
		// Hiding the grid keeps another recording view from being added until the delete callback
		// shows the grid again.
		gridview.setVisibility(View.GONE);
		final RecordVoiceView recordView = new RecordVoiceView(context);
		FrameLayout.LayoutParams para = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		rootView.addView(recordView, para);
		AudioRecordButton button = recordView.getAudioButton();

		// The button reports the saved audio path once recording finishes, and that path goes
		// through the same 5 MB check as any other upload.
		button.setOnFinishedRecordListener(new AudioRecordButton.OnFinishedRecordListener() {
			@Override
			public void onFinishedRecord(String audioPath) {
				Log.i("RECORD!!!", "finished!!!!!!!!!! save to " + audioPath);
				// 上传文件
				upLoadFile(audioPath);

			}
		});

		recordView.setClickDelete(new RecordVoiceView.OnRightClickListener() {
			@Override
			public void onRightClick() {
				// 关闭录音视图
				rootView.removeView(recordView);
				gridview.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	protected void upLoadPicture(File file) {
		upLoadFile(file.getAbsolutePath());
	}

	private void initView() {
		rootView = (FrameLayout) getView(R.id.attach_layout);
		gridview = (GridView) getView(R.id.gridview);

		SimpleAdapter adapter = new SimpleAdapter(context, getArrayData(),
				R.layout.fragment_we_gridview_item, new String[] {
						"itemImage", "itemText" }, new int[] { R.id.itemImage,
						R.id.itemText });
		gridview.setAdapter(adapter);
		// 去除GridView自带的selector
		gridview.setSelector(new ColorDrawable(0));
	}

	/**
	 * Builds one map per grid cell under the keys "itemImage" and "itemText", which the
	 * SimpleAdapter in initView binds to its two views. The icon and label arrays must keep the
	 * same length and order.
	 */
	private ArrayList<HashMap<String, Object>> getArrayData() {
		int icno[] = { R.drawable.icon_audio, R.drawable.icon_picture,
				R.drawable.icon_video };
		String iconName[] = { "录音", "图片", "视频" };
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < icno.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemImage", icno[i]);
			map.put("itemText", iconName[i]);
			lstImageItem.add(map);
		}
		return lstImageItem;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setWindowAttribute() {

		// setFinishOnTouchOutside exists only from API 11, so older devices skip it and a touch
		// outside does not close the window.
		if (Build.VERSION.SDK_INT >= 11) {
			setFinishOnTouchOutside(true);
		}

		getView(R.id.attach_layout);

		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.BOTTOM;
		window.setAttributes(lp);
	}
}
