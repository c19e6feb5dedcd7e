/*
 * Adapts Volley's ImageCache interface onto a MemoryLruImageCache, turning each URL into a key
 * before every lookup or store. A null backing cache makes lookups return null and makes stores
 * and clears do nothing.
 */
package com.renbelor.imagecache;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader.ImageCache;

/**
 * 
 * 使用此类来代替{@link ImageCache}
 * 
 */
public class BitmapImageCache implements ImageCache {

	private MemoryLruImageCache mMemoryImageCache;

	public BitmapImageCache(MemoryLruImageCache memoryImageCache) {
		this.mMemoryImageCache = memoryImageCache;
	}

	@Override
	public Bitmap getBitmap(String url) {
		String key = createKey(url);
		Bitmap bitmap = null;

		if (mMemoryImageCache != null){
			bitmap = mMemoryImageCache.getBitmap(key);
		}

		return bitmap;
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		String key = createKey(url);

		if (mMemoryImageCache != null)
			mMemoryImageCache.putBitmap(key, bitmap);
	}

	/**
	 * 清除所有缓存
	 */
	public void clear() {
		if (mMemoryImageCache != null)
			mMemoryImageCache.clear();
	}

	/**
	 * 清除内存缓存
	 */
	public void clearMemoryCache() {
		if (mMemoryImageCache != null)
			mMemoryImageCache.clear();
	}
	

	private String createKey(String url) {
		// Keys are the decimal text of String.hashCode, so a null url throws NullPointerException
		// here before the cache is touched.
		return String.valueOf(url.hashCode());
	}
}
