package com.renbelor.imagecache;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.renbelor.util.IConstant;

/**
 * The one Volley request queue that the image loader uses. Every address it opens goes through
 * IConstant.server.
 */
public class RequestManager {

	private static RequestQueue mRequestQueue;

	public static synchronized RequestQueue getInstance(Context context) {
		if (mRequestQueue == null) {
			HurlStack stack = new HurlStack(new HurlStack.UrlRewriter() {
				@Override
				public String rewriteUrl(String originalUrl) {
					return IConstant.server(originalUrl);
				}
			});
			mRequestQueue = Volley.newRequestQueue(context.getApplicationContext(), stack);
		}
		return mRequestQueue;
	}
}
