package com.renbelor.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 旋转图片
 */
public class RotateBitmap {

	/**
	 * A new bitmap turned clockwise by angle degrees.
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
				true);
	}
}
