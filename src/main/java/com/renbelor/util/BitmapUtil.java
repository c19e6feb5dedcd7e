/*
 * Decodes image bytes, given raw or as a Base64 string, into a Bitmap; the string overload decodes
 * to bytes and delegates.
 */
package com.renbelor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renbelor.account.Base64;

/**
 * @类说明：图片工具类
 */
public class BitmapUtil {
    /**
     * 字节转换成bitmap
     *
     * @param temp
     */
    public static Bitmap getBitmapFromByte(final byte[] temp) {
        // Null input yields null; BitmapFactory also returns null for bytes it cannot decode.
        if (temp != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(temp, 0, temp.length);
            return bitmap;
        } else {
            return null;
        }
    }

    public static Bitmap getBitmapFromByte(final String str) {
        if (str == null) {
            return null;
        }
        final byte[] temp = Base64.decode(str);
        return getBitmapFromByte(temp);
    }

}
