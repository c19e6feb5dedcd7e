package com.renbelor.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具类
 */
public class FileUtil {

	/**
	 * Length in bytes, 0 when the path names no file.
	 */
	public static long getFileSize(String filePath) {
		if (filePath == null) {
			return 0;
		}
		File file = new File(filePath);
		return file.isFile() ? file.length() : 0;
	}

	/**
	 * Copies oldPath to newPath, creating newPath's folder. Returns false when the source is
	 * missing or the copy fails.
	 */
	public static boolean copyFile(String oldPath, String newPath) {
		File source = new File(oldPath);
		if (!source.isFile()) {
			return false;
		}
		File target = new File(newPath);
		File parent = target.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(source);
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8 * 1024];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			close(in);
			close(out);
		}
	}

	/** Closes a stream that may be null; a failure to close is only printed. */
	public static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
