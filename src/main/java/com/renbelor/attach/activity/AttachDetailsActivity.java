/*
 * Shows one attachment's details and opens the attachment. initData posts the file id to the
 * details endpoint, and the reply arrives in correcttResponse. It is parsed into an UpLoadBean
 * that sets fileType, fileName and fileBytes, and only then is the view button wired. Pictures
 * open in ViewAttachActivity straight from the download URL. Other types reuse a cached file when
 * it is at least the reported size, or else go to DownloadManager. The receiver registered in
 * onResume matches the completion broadcast against reference and passes the finished file to
 * openFile and showFile.
 */
package com.renbelor.attach.activity;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.UpLoadBean;
import com.renbelor.core.ToastUtils;
import com.renbelor.fatherclass.SubFatherActivity;
import com.renbelor.util.FileAsyncTask;
import com.renbelor.util.FileSizeUtil;
import com.renbelor.util.IConstant;
import com.renbelor.util.StorageUtil;
import com.renbelor.util.save.SaveUserInfoUtil;

import java.io.File;
import java.util.HashMap;

public class AttachDetailsActivity extends SubFatherActivity {
	private TextView detailText;

	// 附件id
	private String fileId;

	private String fileType;

	private String fileName;

	/**
	 * Reported size in bytes as a decimal string; select compares it with the length of the cached
	 * file.
	 */
	private String fileBytes;

	private DownloadManager downloadManager;

	/** The id of the download that this screen started */
	private long reference = -1;

	private ProgressBar progress;

	private View viewButton;

	/**
	 * Guards onResume, which runs on every return to the screen, so the receiver is registered
	 * only once.
	 */
	private boolean receiverRegistered;

	@Override
	protected void onResume() {
		super.onResume();
		if (!receiverRegistered) {
			registerReceiver(receiver, new IntentFilter(
					DownloadManager.ACTION_DOWNLOAD_COMPLETE));
			receiverRegistered = true;
		}

	}

	@Override
	protected int getLayoutId() {
		return R.layout.attach_detail_layout;
	}

	@Override
	protected void initView() {
		detailText = (TextView) getView(R.id.attach_detail_text);
		progress = (ProgressBar) findViewById(R.id.progress2);
	}

	@Override
	protected void initData() {
		topBarView.renderView(R.string.attach_detail);
		fileId = getIntent().getStringExtra("ATTACH_FILE_ID");
		detailRequst(fileId);
	}

	private void detailRequst(String id) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put("file_id", id);
		postWithNameAndSis(IConstant.ATTACH_DETAILS, hashmap);
	}

	@Override
	protected void correcttResponse(String response) {
		setDetails(response);
	}

	private void setDetails(String upResult) {
		Gson gson = new Gson();
		UpLoadBean data = gson.fromJson(upResult, UpLoadBean.class);

		// from data get the attach type
		fileType = data.getAttachment_type();
		fileName = data.getAttachment_name();
		fileBytes = data.getAttachment_size();
		// Long.valueOf needs the size as a decimal digit string; anything else throws
		// NumberFormatException before the text is shown.
		String fileSize = FileSizeUtil.FormetFileSize(Long.valueOf(data
				.getAttachment_size()));

		String str = "附件名称：" + fileName + "\n\n发布人："
				+ data.getAttachment_publisher() + "\n\n上传时间："
				+ data.getAttachment_time() + "\n\n文件大小：" + fileSize
				+ "\n\n文件格式：" + fileType;
		detailText.setText(str);
		// Wiring the button only after parsing keeps a tap from reaching select before fileType,
		// fileName and fileBytes are set.
		initListener();
	}

	private void initListener() {
		viewButton = getView(R.id.view_attach_button);
		viewButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 图片直接查看，其他类型先下载
				select(fileType);
			}
		});
	}

	protected void select(String type) {
		String url = getDownUrl();
		// The type match is exact. "jpg", "JPG", "jpeg", "JPEG" and "png" open in the viewer, while
		// "PNG" takes the download path.
		if (TextUtils.equals(type, "jpg") || TextUtils.equals(type, "JPG")
				|| TextUtils.equals(type, "jpeg") || TextUtils.equals(type, "JPEG")
				|| TextUtils.equals(type, "png")) {
			startActivity(new Intent(context, ViewAttachActivity.class)
					.putExtra("URI_PICTURE", url));

		} else {
			File file = StorageUtil.getFile(localFileName(fileName));
			if (file != null) {
				// A cached copy shorter than the reported size counts as partial, so it is deleted
				// and downloaded again. For example, a 40000-byte file against a reported "120000"
				// is replaced, while a file of 120000 bytes or more is opened as it is.
				if (file.length() < Long.valueOf(fileBytes)) {
					file.delete();
					// The button stays hidden until the receiver shows it again, so no second
					// download can be started from it meanwhile.
					viewButton.setVisibility(View.GONE);
					beginDownLoad(url);

				} else {
					showFile(file);
				}
			} else {
				viewButton.setVisibility(View.GONE);
				beginDownLoad(url);
			}
		}
	}

	@SuppressLint("NewApi")
	protected void beginDownLoad(String urlString) {
		progress.setVisibility(View.VISIBLE);
		downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		DownloadManager.Request down = new DownloadManager.Request(
				Uri.parse(IConstant.server(urlString)));
		// 设置允许使用的网络类型，这里是移动网络和wifi都可以
		down.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
				| DownloadManager.Request.NETWORK_WIFI);
		// 下载时，通知栏显示途中
		down.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
		// 显示下载界面
		down.setVisibleInDownloadsUi(true);
		// 设置下载后文件存放的位置
		down.setDestinationUri(Uri.fromFile(new File(StorageUtil.makeCacheDir(IConstant.FILE_SUB_PATH), localFileName(fileName))));
		// 将下载请求放入队列
		down.setTitle(fileName);
		down.setDescription("正在下载");
		// The id returned by enqueue is kept in reference so that the receiver and openFile can
		// pick this download out of all system downloads.
		reference = downloadManager.enqueue(down);
		// Checks the status once, right after queuing, only to show a toast. Completion is handled
		// by the receiver.
		queryDownloadStatus(reference);

	}

	public BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 下载结束后会发送广播，获得下载ID: another download than the one started here is not this screen's
			if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != reference)
				return;
			progress.setVisibility(View.GONE);
			// 自己的业务逻辑
			String action = intent.getAction();
			// The filter registered in onResume carries only ACTION_DOWNLOAD_COMPLETE, so this
			// branch runs for every broadcast that passes the id check.
			if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
				viewButton.setVisibility(View.VISIBLE);
				openFile();
			}
		}
	};

	/**
	 * query the download status
	 * 
	 * @param reference
	 */
	private void queryDownloadStatus(Long reference) {
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(reference);
		Cursor c = downloadManager.query(query);
		if (c.moveToFirst()) {
			// Paused and pending stay silent, while running, successful and failed each show one
			// toast. The cursor is closed whatever the status.
			int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			switch (status) {
			case DownloadManager.STATUS_PAUSED:
				break;
			case DownloadManager.STATUS_PENDING:
				break;
			case DownloadManager.STATUS_RUNNING:
				ToastUtils.show(context, "正在下载");
				break;
			case DownloadManager.STATUS_SUCCESSFUL:
				ToastUtils.show(context, "下载完成");
				break;
			case DownloadManager.STATUS_FAILED:
				ToastUtils.show(context, "下载失败");
				break;
			}
		}
		c.close();
	}

	protected void openFile() {
		String fileName = "";
		DownloadManager.Query query = new DownloadManager.Query();
		// This takes the download that this screen started, once successful. If it did not succeed,
		// the name stays "" and the File path is empty.
		query.setFilterById(reference);
		query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
		Cursor c = downloadManager.query(query);
		if (c.moveToFirst()) {
			fileName = c.getString(c
					.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
		}
		c.close();
		System.out.println("==============文件名============" + fileName);

		Intent intent = new Intent(Intent.ACTION_VIEW);
		File file = new File(fileName.replace("file://", ""));
		showFile(file);
	}

	@Override
	protected void onDestroy() {
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	@SuppressWarnings("unused")
	private void startDownDefined(String url) {

		// Downloads through FileAsyncTask into the photo cache directory instead of
		// DownloadManager, then opens the result with showFile.
		File attachFile = new File(StorageUtil.makeCacheDir("photo"), localFileName(fileName));
		FileAsyncTask task = new FileAsyncTask(context, attachFile);
		task.execute(url);
		task.setCallback(new FileAsyncTask.CallBack() {
			@Override
			public void result(File file) {
				showFile(file);
			}
		});

	}

	protected void showFile(File file) {
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		// Switching on a String needs fileType to be non-null, and the match is case-sensitive.
		// Only mp4 and mp3 open; anything else, such as MP4, shows a toast and returns without
		// launching.
		switch (fileType) {
		case "mp4":
			intent.setDataAndType(Uri.fromFile(file), "video/*");
			break;
		case "mp3":
			intent.setDataAndType(Uri.fromFile(file), "audio/mp3");
			break;
		default:
			ToastUtils.show(context, "下载文件格式不支持");
			return;
		}

		startActivity(intent);
	}

	/**
	 * Keeps only the part after the last / or \ so the file is written inside the cache directory:
	 * sub/dir\clip.mp4 gives clip.mp4. A bare . or .. becomes _ or __ so it cannot name the
	 * directory itself or its parent.
	 */
	private static String localFileName(String name) {
		if (name == null) {
			return null;
		}
		String base = name.substring(Math.max(name.lastIndexOf('/'),
				name.lastIndexOf('\\')) + 1);
		if (base.equals(".") || base.equals("..")) {
			return base.replace('.', '_');
		}
		return base;
	}

	private String getDownUrl() {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put("sid", SaveUserInfoUtil.getUserSid(context));
		hashmap.put("username", SaveUserInfoUtil.getUserName(context));
		hashmap.put("file_id", fileId);
		// assoc_type comes from the BusinessType extra of the launching intent, not from the
		// details response.
		String type = getIntent().getStringExtra("BusinessType");
		hashmap.put("assoc_type", type);
		String url = getUrl(IConstant.ATTACH_DOMNLOAD, hashmap);
		return url;
	}
}
