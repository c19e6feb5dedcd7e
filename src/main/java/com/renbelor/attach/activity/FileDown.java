/*
 * Downloads or opens an attachment from any Activity, without a details screen. startdown takes
 * the name, size and id from an Attachment_list, derives the type from the extension of the name,
 * and builds the download URL with getUrl. Pictures open in ViewAttachActivity by URL. Other files
 * reuse a cached copy of at least the reported size, or are queued with DownloadManager into the
 * cache directory. The download id stays local to beginDownLoad and is used for one status check.
 */
package com.renbelor.attach.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.renbelor.bean.Attachment_list;
import com.renbelor.core.ToastUtils;
import com.renbelor.util.IConstant;
import com.renbelor.util.StorageUtil;
import com.renbelor.util.save.SaveUserInfoUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class FileDown {
	private Activity context;

	private DownloadManager downloadManager;

	private ProgressBar progress;

	public FileDown(Activity context) {
		super();
		this.context = context;
		progress = new ProgressBar(context);
	}

	public void startdown(Attachment_list data, String urltype) {
		String fileName = data.getAttachment_name();
		String fileBytes = data.getAttachment_size();
		// 附件id
		String fileId = data.getAttachment_id();
		// Uses the text after the last '.' of the name: "clip.mp4" gives "mp4", "a.jpeg" gives
		// "jpeg". A name without a '.' is used whole.
		String filetype = fileName.substring(fileName.lastIndexOf('.') + 1);

		String url = getDownUrl(urltype, fileId);
		// The type here comes from the file name, so "clip.PNG" yields "PNG" and is downloaded
		// rather than viewed.
		if (TextUtils.equals(filetype, "jpg")
				|| TextUtils.equals(filetype, "JPG")
				|| TextUtils.equals(filetype, "jpeg")
				|| TextUtils.equals(filetype, "JPEG")
				|| TextUtils.equals(filetype, "png")) {
			context.startActivity(new Intent(context, ViewAttachActivity.class)
					.putExtra("URI_PICTURE", url));
		} else {
			File file = StorageUtil.getFile(localFileName(fileName));
			if (file != null) {
				// Long.valueOf needs the reported size as decimal digits. A shorter cached file is
				// deleted and fetched again, and one at least that long is opened.
				if (file.length() < Long.valueOf(fileBytes)) {
					file.delete();
					beginDownLoad(url, fileName);
				} else {
					showFile(file, filetype);
				}
			} else {
				beginDownLoad(url, fileName);
			}
		}
	}

	protected void showFile(File file, String fileType) {
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		// Matches only lowercase mp4 and mp3. Any other extension shows a toast and returns before
		// startActivity.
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

		context.startActivity(intent);
	}

	@SuppressLint("NewApi")
	protected void beginDownLoad(String urlString, String fileName) {
		progress.setVisibility(View.VISIBLE);
		downloadManager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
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
		down.setTitle(fileName);
		down.setDescription("正在下载");
		long reference = downloadManager.enqueue(down);
		queryDownloadStatus(reference);

	}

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
			int status = c.getInt(c
					.getColumnIndex(DownloadManager.COLUMN_STATUS));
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

	private static String localFileName(String name) {
		if (name == null) {
			return null;
		}
		// Strips any / or \ path part so the file lands inside the cache directory: a/b\c.mp3
		// gives c.mp3, and . and .. become _ and __.
		String base = name.substring(Math.max(name.lastIndexOf('/'),
				name.lastIndexOf('\\')) + 1);
		if (base.equals(".") || base.equals("..")) {
			return base.replace('.', '_');
		}
		return base;
	}

	private String getDownUrl(String urltype, String fileId) {

		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put("sid", SaveUserInfoUtil.getUserSid(context));
		hashmap.put("username", SaveUserInfoUtil.getUserName(context));
		hashmap.put("file_id", fileId);
		// assoc_type is the caller's urltype, passed through unchanged alongside the user's sid
		// and name.
		hashmap.put("assoc_type", urltype);
		String url = getUrl(IConstant.ATTACH_DOMNLOAD, hashmap);
		return url;
	}

	public String getUrl(String url, HashMap<String, String> hashMap) {
		StringBuilder sb = new StringBuilder();
		// Produces url?k1=v1&k2=v2, with each value URL-encoded as UTF-8, so a value "a b" is
		// written a+b. The trailing & is dropped after the loop, and a null or empty map leaves
		// url?. HashMap gives no fixed parameter order.
		sb.append(url).append("?");
		if (hashMap != null && hashMap.size() != 0) {
			for (Map.Entry<String, String> entry : hashMap.entrySet()) {
				try {
					sb.append(entry.getKey()).append("=")
							.append(URLEncoder.encode(entry.getValue(), "utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				sb.append("&");
			}
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}
}
