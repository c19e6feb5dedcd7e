/*
 * Runs the pick, upload and apply flow for a picture as an abstract base that subclasses finish
 * with an address and display options. The click listener names a fresh camera file and opens the
 * choice dialog with two request codes; onActivityResult turns the album URI or the camera file
 * into a path, and upLoadLogo sends it with HttpPostLogo. Only a reply with status "1" stores
 * attachment_id, shows the local file and starts modifyCompanyLogo. cameraFile's path is carried
 * through the saved instance state so it outlives recreation of the activity.
 */
package com.renbelor.us.company;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renbelor.attach.activity.SelectPicture;
import com.renbelor.bean.CommonBean;
import com.renbelor.bean.UpLoadBean;
import com.renbelor.core.ToastUtils;
import com.renbelor.fatherclass.SubFatherActivity;
import com.renbelor.util.IConstant;
import com.renbelor.util.StorageUtil;
import com.renbelor.util.VolleyUtil;
import com.renbelor.util.save.SaveUserInfoUtil;

import java.io.File;
import java.util.HashMap;

/**
 * 设置头像或 logo：点击图片后从相册或相机取图，上传为附件，显示在 mAvatarImage，记下附件 id，
 * 再交给 modifyCompanyLogo 提交到 getChangeUrl()
 */
public abstract class SetCompanyLogoPhoto extends SubFatherActivity {

	/**
	 * The two request codes tell onActivityResult which source the picture came from.
	 */
	private static final int PHOTO_ALBUM = 0x0101;
	private static final int PHOTO_CAMERA = 0x0102;

	/** The view that shows the picture; subclasses set it and give it userPhotoClickListeners. */
	protected ImageView mAvatarImage;

	/** Id of the last uploaded picture, null until an upload succeeds. */
	protected String attachment_id;

	private File cameraFile;

	protected View.OnClickListener userPhotoClickListeners = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A timestamped name gives each pick its own file in the photo cache folder, for
			// example logo_ followed by the current milliseconds and .jpg.
			cameraFile = new File(StorageUtil.makeCacheDir(IConstant.FILE_SUB_PATH), "logo_" + System.currentTimeMillis() + ".jpg");
			SelectPicture.showChoiceDialog(context, cameraFile, PHOTO_ALBUM, PHOTO_CAMERA);
		}
	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (cameraFile != null) {
			// Only the path is saved, under the same key that onRestoreInstanceState reads.
			outState.putString("cameraFile", cameraFile.getAbsolutePath());
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		String cameraPath = savedInstanceState.getString("cameraFile");
		if (cameraPath != null) {
			cameraFile = new File(cameraPath);
		}
	}

	/** The address the new picture id is posted to as file_id. */
	protected abstract String getChangeUrl();

	/** How the picture is shown in mAvatarImage. */
	protected abstract DisplayImageOptions setOptions();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or shot uploads nothing and keeps the previous picture and
		// attachment_id.
		if (resultCode != RESULT_OK) {
			return;
		}
		// An album result without a data URI matches neither branch and does nothing.
		if (requestCode == PHOTO_ALBUM && data != null && data.getData() != null) {
			upLoadLogo(SelectPicture.toFilePath(context, data.getData()));
		} else if (requestCode == PHOTO_CAMERA) {
			// The file named by the click listener, or restored from saved state, is where the
			// camera was told to write.
			upLoadLogo(cameraFile.getAbsolutePath());
		}
	}

	private void upLoadLogo(final String path) {
		// A path that could not be resolved arrives as null and stops here with a toast.
		if (path == null) {
			ToastUtils.show(context, "无法读取图片");
			return;
		}
		HttpPostLogo post = new HttpPostLogo(context, IConstant.ATTAC_UPLOAD, path);
		post.setCallback(new HttpPostLogo.CallBack() {
			@Override
			public void result(String response) {
				// A null response becomes a null bean, so the failure text is shown instead of
				// parsing.
				UpLoadBean bean = response == null ? null : new Gson().fromJson(response, UpLoadBean.class);
				if (bean == null || !TextUtils.equals(bean.getStatus(), "1")) {
					ToastUtils.show(context, bean == null ? "上传失败，请重试" : bean.getMsg());
					return;
				}
				// attachment_id is stored before the change is posted, so it keeps the uploaded id
				// even if that later post fails.
				attachment_id = bean.getAttachment_id();
				// The local file is shown rather than a server copy, so the new picture appears
				// without another download.
				ImageLoader.getInstance().displayImage(Uri.fromFile(new File(path)).toString(), mAvatarImage, setOptions());
				modifyCompanyLogo(attachment_id);
			}
		});
		post.execute();
	}

	/**
	 * Posts the uploaded picture's id to getChangeUrl(); the answer is only shown, so the screen's
	 * own correcttResponse is not run.
	 */
	protected void modifyCompanyLogo(String fileId) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("sid", getSessionId());
		map.put("username", SaveUserInfoUtil.getUserName(context));
		map.put("file_id", fileId);
		VolleyUtil.getInstance(context).volley_post(getChangeUrl(), map, new VolleyUtil.OnCompleteListener() {
			@Override
			public void correct(String result) {
				CommonBean bean = new Gson().fromJson(result, CommonBean.class);
				if (bean != null) {
					ToastUtils.show(context, bean.getMsg());
				}
			}

			@Override
			public void error(VolleyError error) {
				errorResponse(error);
			}
		});
	}
}
