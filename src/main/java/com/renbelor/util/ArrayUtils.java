/*
 * Treats a null array and a zero-length array alike as empty, for int and object arrays.
 */
package com.renbelor.util;

/**
 * 数组判空
 */
public class ArrayUtils {

	public static boolean isEmpty(int[] array) {
		return array == null || array.length == 0;
	}

	public static boolean isEmpty(Object[] array) {
		return array == null || array.length == 0;
	}
}
