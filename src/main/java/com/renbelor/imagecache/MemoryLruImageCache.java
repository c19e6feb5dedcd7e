/*
 * Keeps decoded bitmaps in memory for Volley's image loader and drops the least recently used ones
 * when the total byte size passes the limit given to the constructor.
 */
package com.renbelor.imagecache;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

/**
 * 内存 LRU 图片缓存，容量按位图字节数计算
 */
public class MemoryLruImageCache implements ImageCache {

	private final LruCache<String, Bitmap> mLruCache;

	public MemoryLruImageCache(int maxSize) {
		mLruCache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Because sizes are in bytes, maxSize is bytes too: a 100x100 ARGB_8888 bitmap
				// counts as 40,000.
				return bitmap.getByteCount();
			}
		};
	}

	@Override
	public Bitmap getBitmap(String key) {
		return mLruCache.get(key);
	}

	@Override
	public void putBitmap(String key, Bitmap bitmap) {
		// LruCache takes no null values.
		if (key != null && bitmap != null) {
			mLruCache.put(key, bitmap);
		}
	}

	public void clear() {
		// Empties the cache. Callers still holding a bitmap keep their reference.
		mLruCache.evictAll();
	}
}
