/*
 * Forwards verbose messages to android.util.Log only while IConstant.DEBUG is true.
 */
package com.renbelor.util;

/**
 * 调试日志，只在 IConstant.DEBUG 打开时输出
 */
public class Log {

	public static void v(String tag, String msg) {
		if (IConstant.DEBUG) {
			android.util.Log.v(tag, msg);
		}
	}
}
