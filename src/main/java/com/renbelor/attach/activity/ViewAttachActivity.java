/*
 * Displays a picture attachment. onCreate binds the views, and initData loads the URL from the
 * URI_PICTURE extra into a zoomable PhotoView with ImageLoader. A second path reads attachment
 * JSON from the JSON_DATA extra and builds a download URL with assoc_type fixed to agree. It shows
 * exact "jpg" files in place, while other files go through FileAsyncTask to the photo cache
 * directory and are opened as audio/amr.
 */
package com.renbelor.attach.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renbelor.R;
import com.renbelor.bean.UpLoadBean;
import com.renbelor.fatherclass.FatherActivity;
import com.renbelor.util.FileAsyncTask;
import com.renbelor.util.IConstant;
import com.renbelor.util.StorageUtil;
import com.renbelor.util.save.SaveUserInfoUtil;
import com.renbelor.view.TopBarView;

import java.io.File;
import java.util.HashMap;

import uk.co.senab.photoview.PhotoView;

/**
 * 查看附件的地方 要求图片
 */
public class ViewAttachActivity extends FatherActivity {
	public TopBarView topBarView;

	private PhotoView imgeView;
	
	private TextView state;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.see_attach_file);
		// initView must run first, since initData renders into topBarView and imgeView, which
		// initView assigns.
		initView();
		initData();
	}

	protected void initView() {
		imgeView = (PhotoView) getView(R.id.image_view);
		topBarView = (TopBarView) getView(R.id.topBarView);
	}

	protected void initData() {
		topBarView.renderView(R.string.view_file);
		String url= getIntent().getStringExtra("URI_PICTURE");
		ImageLoader.getInstance().displayImage(url, imgeView);
	}

	private void getFileAttribute() {
		String reponse = getIntent().getStringExtra("JSON_DATA");
		Gson gson = new Gson();
		UpLoadBean data = gson.fromJson(reponse, UpLoadBean.class);
		// from data get the attach type
		String type = data.getAttachment_type();
		// from data get the attach name
		String attacjName = data.getAttachment_name();
		downFile(type, attacjName);
	}

	private void downFile(String type, String name) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put("sid", SaveUserInfoUtil.getUserSid(context));
		hashmap.put("username", SaveUserInfoUtil.getUserName(context));
		String id = getIntent().getStringExtra("ATTACH_FILE_ID");
		hashmap.put("file_id", id);
		hashmap.put("assoc_type", "agree");
		String url = getUrl(IConstant.ATTACH_DOMNLOAD, hashmap);
		// Only lowercase jpg is shown in the PhotoView; JPG, png and every other type are
		// downloaded.
		if (TextUtils.equals(type, "jpg")) {
			ImageLoader.getInstance().displayImage(url, imgeView);
		} else {
			startDefined(url, name);
		}
	}
	
	
	private void startDefined(String url,String fileName){
		File attachFile=new File(StorageUtil.makeCacheDir("photo"),localFileName(fileName));
		FileAsyncTask task=new FileAsyncTask(context, attachFile);
		task.execute(url);
		task.setCallback(new FileAsyncTask.CallBack() {
			@Override
			public void result(File file) {
				showFile(file);
			}
		});
		
	}
	
	

	/**
	 * Keeps the name after the last / or \ so the file stays in the cache directory; . and ..
	 * become _ and __.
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

	protected void showFile(File file) {
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		// Every file is offered to viewers as audio/amr, whatever its real type.
		intent.setDataAndType(Uri.fromFile(file), "audio/amr");
		startActivity(intent);
	}
}
