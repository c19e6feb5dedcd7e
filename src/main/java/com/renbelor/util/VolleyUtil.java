package com.renbelor.util;

import android.app.Activity;
import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renbelor.imagecache.RequestManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts form parameters with Volley and hands the raw reply, whatever its status, to an
 * OnCompleteListener. All requests share the app's one queue (RequestManager), which passes every
 * address through IConstant.server.
 */
public class VolleyUtil {

	private Context context;

	private VolleyUtil(Context context) {
		this.context = context;
	}

	/**
	 * The returned helper is bound to the given context, which shows the progress dialog.
	 */
	public static VolleyUtil getInstance(Context context) {
		return new VolleyUtil(context);
	}

	/**
	 * Posts with a progress dialog while the request runs.
	 */
	public void volley_post(String url, Map<String, String> params, OnCompleteListener listener) {
		post(url, params, listener, context instanceof Activity);
	}

	public void volley_postNoprogress(String url, Map<String, String> params, OnCompleteListener listener) {
		post(url, params, listener, false);
	}

	private void post(String url, Map<String, String> params, final OnCompleteListener listener,
			final boolean progress) {
		if (progress) {
			ProgressDlgUtil.showProgressDlg(context, "数据加载中...");
		}
		// Volley cannot encode a null value, so such an entry is left out.
		final Map<String, String> form = new HashMap<String, String>();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (entry.getKey() != null && entry.getValue() != null) {
					form.put(entry.getKey(), entry.getValue());
				}
			}
		}
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						if (progress) {
							ProgressDlgUtil.stopProgressDlg();
						}
						listener.correct(result);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						if (progress) {
							ProgressDlgUtil.stopProgressDlg();
						}
						listener.error(volleyError);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				return form;
			}
		};
		request.setRetryPolicy(new DefaultRetryPolicy(50000, 1,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// A post is answered for its own form: not cached, nor held back behind another post to the same address.
		request.setShouldCache(false);
		RequestManager.getInstance(context).add(request);
	}

	public interface OnCompleteListener {
		/** The reply body, for any status. */
		void correct(String result);

		/** No reply, or an HTTP error. */
		void error(VolleyError error);
	}
}
