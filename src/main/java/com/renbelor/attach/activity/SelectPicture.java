package com.renbelor.attach.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renbelor.R;
import com.renbelor.bean.UpLoadBean;
import com.renbelor.fatherclass.FatherActivity;
import com.renbelor.util.FileUtil;
import com.renbelor.util.IConstant;
import com.renbelor.util.ImageUtils;
import com.renbelor.util.StorageUtil;
import com.renbelor.util.ToastUtils;
import com.renbelor.util.http.HttpMultipartPost;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选择图片：相册或相机，结果以请求码 257 返回（相机写入 saveFile），裁剪结果为 258
 */
public class SelectPicture extends FatherActivity {

	public static final int PHOTO_REQUEST = 257;

	/** The camera writes here; a null result Intent on 257 means the shot is in this file. */
	protected File saveFile;

	/** Shows the chosen picture when a subclass sets it. */
	protected ImageView mAvatarImage;

	protected ImageLoader mImageLoader = ImageLoader.getInstance();

	private Dialog choiceDialog;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (saveFile != null) {
			outState.putString("saveFile", saveFile.getAbsolutePath());
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		String savePath = savedInstanceState.getString("saveFile");
		if (savePath != null) {
			saveFile = new File(savePath);
		}
	}

	protected void selectPhoto() {
		saveFile = new File(StorageUtil.makeCacheDir(IConstant.FILE_SUB_PATH), "camera_" + System.currentTimeMillis() + ".jpg");
		choiceDialog = showChoiceDialog(this, saveFile, PHOTO_REQUEST, PHOTO_REQUEST);
	}

	protected void cancelDialog() {
		if (choiceDialog != null && choiceDialog.isShowing()) {
			choiceDialog.dismiss();
		}
	}

	protected String uri2filePath(Uri uri) {
		return toFilePath(this, uri);
	}

	/**
	 * Uploads as an attachment and shows the server's answer; the screen stays open.
	 */
	protected void upLoadPicture(File file) {
		HttpMultipartPost post = new HttpMultipartPost(context, IConstant.ATTAC_UPLOAD, file.getAbsolutePath(), true);
		post.setFinish(new HttpMultipartPost.UploadFinish() {
			@Override
			public void result(String response) {
				UpLoadBean bean = new Gson().fromJson(response, UpLoadBean.class);
				ToastUtils.showToast(context, bean.getMsg());
			}
		});
		post.execute();
	}

	/**
	 * A crop result carries the picture as the "data" extra: it is saved, uploaded and shown.
	 */
	protected void setCutData(Intent data) {
		Bitmap bitmap = data.getParcelableExtra("data");
		if (bitmap == null) {
			return;
		}
		try {
			saveFile = File.createTempFile("crop", ".jpg", StorageUtil.makeCacheDir(IConstant.FILE_SUB_PATH));
			FileOutputStream out = new FileOutputStream(saveFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			ToastUtils.showToast(context, "图片保存失败");
			return;
		}
		upLoadPicture(saveFile);
		if (mAvatarImage != null) {
			mImageLoader.displayImage(Uri.fromFile(saveFile).toString(), mAvatarImage, ImageUtils.imageLoader(this, 0));
		}
	}

	/**
	 * The photo choice dialog (layout user_choice_photo): the album answers albumRequest with the
	 * picked Uri; the camera writes cameraOutput and answers cameraRequest.
	 */
	public static Dialog showChoiceDialog(final Activity activity, final File cameraOutput, final int albumRequest,
			final int cameraRequest) {
		final Dialog dialog = new Dialog(activity, R.style.MyDialog);
		dialog.setContentView(R.layout.user_choice_photo);
		dialog.setCanceledOnTouchOutside(true);
		dialog.findViewById(R.id.choice_aibum).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");
				activity.startActivityForResult(intent, albumRequest);
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.choice_camera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraOutput));
				activity.startActivityForResult(intent, cameraRequest);
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.choice_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		return dialog;
	}

	/**
	 * The file behind a Uri: a file Uri's path, the media store's file, or else a copy of the
	 * content in the cache folder. Null when it cannot be read.
	 */
	public static String toFilePath(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				String path = cursor.getString(0);
				if (path != null && new File(path).isFile()) {
					return path;
				}
			}
		} catch (Exception e) {
			// not a media store Uri: copied below
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			File copy = File.createTempFile("pick", ".jpg", StorageUtil.makeCacheDir(IConstant.FILE_SUB_PATH));
			out = new FileOutputStream(copy);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			out.close();
			return copy.getAbsolutePath();
		} catch (Exception e) {
			return null;
		} finally {
			FileUtil.close(in);
			FileUtil.close(out);
		}
	}
}
