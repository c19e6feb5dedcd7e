package com.renbelor.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.renbelor.R;

/**
 * universal-image-loader 的显示选项：加载中、地址为空和加载失败时显示的默认图，并缓存在内存和磁盘
 */
public class ImageUtils {

	/**
	 * Options showing defaultResId while loading, for an empty address and on failure; 0 shows
	 * no default image. context is not needed for the options and may be null.
	 */
	public static DisplayImageOptions imageLoader(Context context, int defaultResId) {
		return options(defaultResId);
	}

	/** 协议、名片、群组等列表的图标 */
	public static DisplayImageOptions xieyiImageLoader() {
		return options(R.drawable.icon_xieyi_default_pic);
	}

	/** 公司 logo */
	public static DisplayImageOptions companyImageLoader() {
		return options(R.drawable.icon_company_default_logo);
	}

	/** 员工头像 */
	public static DisplayImageOptions staffImageLoader() {
		return options(R.drawable.icon_staff_default_head);
	}

	/** 车辆、货物照片 */
	public static DisplayImageOptions photographImageLoader() {
		return options(R.drawable.icon_photograph);
	}

	private static DisplayImageOptions options(int defaultResId) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultResId)
				.showImageForEmptyUri(defaultResId)
				.showImageOnFail(defaultResId)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}
}
