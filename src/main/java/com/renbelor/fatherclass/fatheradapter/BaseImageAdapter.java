/*
 * Base list adapter with loadImage helpers that fetch a URL through the shared ImageCacheManager's
 * Volley ImageLoader into an ImageView. Each overload builds its callback with getImageListener.
 * Overloads taking defaultResId show that resource at once for an empty URL and use it as both
 * placeholder and error image. The others leave the view untouched for an empty URL and pass 0, so
 * nothing changes until a bitmap arrives.
 */
package com.renbelor.fatherclass.fatheradapter;

import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.renbelor.imagecache.ImageCacheManager;

public abstract class BaseImageAdapter extends BaseAdapter {

	public void loadImage(String url, ImageView imageView, int maxWidth,
			int maxHeight) {
		if (TextUtils.isEmpty(url))
			return;
		// Zero for both ids, so neither the placeholder nor a failed load changes the view.
		ImageListener listener = BaseImageAdapter.getImageListener(imageView,
				0, 0);
		// maxWidth and maxHeight let Volley decode the bitmap scaled down to fit; 0 means no limit
		// in that dimension.
		ImageCacheManager.getInstance().getImageLoader()
				.get(url, listener, maxWidth, maxHeight);
	}

	public void loadImage(String url, ImageView imageView, int maxWidth,
			int maxHeight, int defaultResId) {
		// No request for an empty URL; the default image is shown directly.
		if (TextUtils.isEmpty(url)) {
			imageView.setScaleType(ScaleType.CENTER_INSIDE);
			imageView.setImageResource(defaultResId);
			return;
		}
		ImageListener listener = BaseImageAdapter.getImageListener(imageView,
				defaultResId, defaultResId);
		ImageCacheManager.getInstance().getImageLoader()
				.get(url, listener, maxWidth, maxHeight);
	}

	
	public void loadImage(String url, ImageView imageView, int defaultResId) {
		if (TextUtils.isEmpty(url)) {
			imageView.setScaleType(ScaleType.CENTER_INSIDE);
			imageView.setImageResource(defaultResId);
			return;
		}
		ImageListener listener = BaseImageAdapter.getImageListener(imageView,
				defaultResId, defaultResId);
		// No size limits here, so the bitmap is decoded at full size.
		ImageCacheManager.getInstance().getImageLoader().get(url, listener);
	}
	
	public void loadImage(String url, ImageView imageView) {
		if (TextUtils.isEmpty(url))
			return;
		ImageListener listener = BaseImageAdapter.getImageListener(imageView,
				0, 0);
		ImageCacheManager.getInstance().getImageLoader().get(url, listener);
	}

	/**
	 * @param view
	 *            加载图片的imageView的实例
	 * @param defaultImageResId
	 *            图片缓存里取不到图片的话，就设这张图为默认图片; <br>
	 *            若传进来的defaultImageResId为0，则不改变图片
	 * @param errorImageResId
	 *            图片加载失败的时候，就设置这张图为默认图片 <br>
	 *            若传进来的errorImageResId为0，则不改变图片
	 */
	public static ImageListener getImageListener(final ImageView view,
			final int defaultImageResId, final int errorImageResId) {

		return new ImageListener() {
			/**
			 * 当有错误发生时，要显示什么，<br>
			 * 例:显示默认图片，图片错误等
			 */
			@Override
			public void onErrorResponse(VolleyError error) {
				if (errorImageResId != 0) {
					view.setScaleType(ScaleType.CENTER_INSIDE);
					view.setImageResource(errorImageResId);
				}
			}

			/**
			 * 在这里，你可以设置在请求过程中应该给用户呈现什么 例如，我们可以显示一个默认的占位符图片
			 */
			@Override
			public void onResponse(ImageContainer response,
					boolean isImmediate) {
				// Volley first calls back immediately, with a null bitmap when the image is not
				// cached, so this branch shows the placeholder; a later call carries the bitmap.
				if (response.getBitmap() != null) {
					// Loaded photos fill the view by cropping, while placeholder and error
					// resources are only scaled to fit inside.
					view.setScaleType(ScaleType.CENTER_CROP);
					view.setImageBitmap(response.getBitmap());
				} else if (defaultImageResId != 0) {
					view.setScaleType(ScaleType.CENTER_INSIDE);
					view.setImageResource(defaultImageResId);
				}
			}
		};
	}

}
