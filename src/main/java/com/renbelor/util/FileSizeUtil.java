package com.renbelor.util;

import java.text.DecimalFormat;

/**
 * 文件大小的显示
 */
public class FileSizeUtil {

	/**
	 * Bytes as B, KB, MB or GB with two decimals, e.g. 1536 is "1.50KB".
	 */
	public static String FormetFileSize(long fileS) {
		DecimalFormat df = new DecimalFormat("0.00");
		if (fileS < 1024) {
			return fileS + "B";
		} else if (fileS < 1024 * 1024) {
			return df.format(fileS / 1024.0) + "KB";
		} else if (fileS < 1024 * 1024 * 1024) {
			return df.format(fileS / (1024.0 * 1024)) + "MB";
		} else {
			return df.format(fileS / (1024.0 * 1024 * 1024)) + "GB";
		}
	}
}
