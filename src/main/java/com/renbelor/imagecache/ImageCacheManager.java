/*
 * Holds one process-wide Volley ImageLoader backed by an in-memory bitmap cache, and forwards
 * cache reads, writes and image requests to it. init must run before the other instance methods,
 * since it builds both the cache and the loader from the shared RequestManager. Before init,
 * getBitmap and putBitmap turn the NullPointerException into IllegalStateException, clear does
 * nothing, and the getImage overloads call the loader directly.
 */
package com.renbelor.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageListener;

public class ImageCacheManager{

	private static ImageCacheManager mInstance;
	/**
	 * One eighth of the JVM's maximum heap, fixed once at class load; for example a maxMemory of
	 * 268435456 gives 33554432.
	 */
	private static final int DEFAULT_MEMORY_CACHE_SIZE = (int) (Runtime.getRuntime()
			.maxMemory() / 8);
	
	private BitmapImageCache mImageCache;
	private ImageLoader mImageLoader;
	
	/**
	 * Creates the single instance on first use, taking the class lock only while the field is
	 * still null.
	 */
	public static ImageCacheManager getInstance(){
		if(mInstance == null){
			synchronized(ImageCacheManager.class){
				if(mInstance == null){
					mInstance = new ImageCacheManager();
				}
			}
		}
		return mInstance;
	}
	
	/**
	 * 初始化
	 */
	public void init(Context context){
		
		// Each call builds a new cache and loader, so bitmaps cached before a repeated init are
		// dropped.
		MemoryLruImageCache imageCache = new MemoryLruImageCache(DEFAULT_MEMORY_CACHE_SIZE);
		mImageCache = new BitmapImageCache(imageCache);
		
		mImageLoader = new ImageLoader(RequestManager.getInstance(context), mImageCache);
	}
	/*****************************以下为缓存接口*************************************/
	
	public Bitmap getBitmap(String url) {
		try {
			return mImageCache.getBitmap(url);
		} catch (NullPointerException e) {
			// Any NullPointerException from inside the cache, such as a null url in createKey, is
			// reported the same way.
			throw new IllegalStateException("Disk Cache Not initialized");
		}
	}

	public void putBitmap(String url, Bitmap bitmap) {
		try {
			mImageCache.putBitmap(url, bitmap);
		} catch (NullPointerException e) {
			throw new IllegalStateException("Disk Cache Not initialized");
		}
	}
	
	
	/******************************以下为绑定图片接口***********************************/
	
	/**
	 * 获取ImageLoader进行使用
	 * 
	 * @return the ImageLoader
	 */
	public ImageLoader getImageLoader() {
		return mImageLoader;
	}
	
	
	/**
	 * 显示一张图片, 此接口在图片下载完成后，再展示图片
	 * 
	 * @param url
	 *            the url of image
	 * @param listtener
	 *            {@link ImageListener}
	 */
	public void getImage(String url,
			ImageListener listtener) {
		mImageLoader.get(url, listtener);
	}

	/**
	 * 显示指定大小的图片，此接口在图片下载完成后，再展示图片，并对其进行了压缩等处理
	 * 
	 * @param url
	 *            the url of image
	 * @param listener
	 *            {@link ImageListener}
	 * @param maxWidth
	 *            max width for showing image
	 * @param maxHeight
	 *            max height for showing image
	 */
	public void getImage(String url,
			ImageListener listener, int maxWidth,
			int maxHeight) {
		mImageLoader.get(url, listener, maxWidth, maxHeight);
	}
	
	
	public void getImage(String imageUrl, ImageView imageView) {
	    // Resource id 0 for both default and error images means Volley leaves the view unchanged
	    // until a bitmap arrives and on failure.
	    ImageLoader.ImageListener imageListener =  ImageLoader.getImageListener(imageView, 0, 0);
	    mImageLoader.get(imageUrl, imageListener);
	}
	
	public void getImage(String imageUrl, ImageView imageView, int defaultResId) {
		// The same resource is shown while loading and when the request fails.
		ImageLoader.ImageListener imageListener =  ImageLoader.getImageListener(imageView, defaultResId, defaultResId);
	    mImageLoader.get(imageUrl, imageListener);
	}
	
	/**
	 * Does nothing before init, unlike the cache read and write methods.
	 */
	public void clear(){
		if(null != mImageCache){
			mImageCache.clear();
		}
	}
}
