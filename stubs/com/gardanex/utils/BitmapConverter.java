// Stand-in for the cloud OCR vendor's image converter: turns a picture into the grey ARGB_8888 image sent for recognition.
package com.gardanex.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

public class BitmapConverter {

	/**
	 * A grey copy of the bitmap, or null without one.
	 */
	public static Bitmap convert(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			int pixel = pixels[i];
			int grey = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
			pixels[i] = Color.argb(Color.alpha(pixel), grey, grey, grey);
		}
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, width, 0, 0, width, height);
		return result;
	}
}
