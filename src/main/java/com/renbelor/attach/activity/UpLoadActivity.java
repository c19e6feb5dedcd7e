/*
 * Uploads a file by path to the attachment endpoint with a multipart post, but first refuses
 * anything over 5 * 1024 * 1024 = 5242880 bytes with a toast; a file of exactly 5242880 bytes
 * still goes through.
 */
package com.renbelor.attach.activity;

import com.renbelor.util.FileUtil;
import com.renbelor.util.IConstant;
import com.renbelor.util.ToastUtils;
import com.renbelor.util.http.HttpMultipartPost;

public class UpLoadActivity extends WithoutSelectionBoxPicture {
	protected void upLoadFile(String filePath) {
		long size = FileUtil.getFileSize(filePath);
		if (size > (5 * 1024 * 1024)) {
			ToastUtils.showToast(context, "文件大于5M，请上传小于5M的文件");
		} else {
			HttpMultipartPost post = new HttpMultipartPost(context,
					IConstant.ATTAC_UPLOAD, filePath);
			post.execute();
		}
	}
}
