package com.renbelor.util;

import android.os.Environment;

import java.io.File;

/**
 * 本地缓存目录：外部存储下的 /RenbeLor/子目录
 */
public class StorageUtil {

	/**
	 * The folder RenbeLor/subDir on external storage, created when missing. DownloadManager
	 * requests with setDestinationInExternalPublicDir("/RenbeLor/photo", ...) land in
	 * makeCacheDir("photo").
	 */
	public static File makeCacheDir(String subDir) {
		File dir = new File(Environment.getExternalStorageDirectory(), IConstant.RENBELOR + subDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * The file of that name in the photo folder, or null when it is not there.
	 */
	public static File getFile(String fileName) {
		if (fileName == null) {
			return null;
		}
		File file = new File(makeCacheDir(IConstant.FILE_SUB_PATH), fileName);
		return file.isFile() ? file : null;
	}
}
