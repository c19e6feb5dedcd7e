/*
 * Uploads a file through HttpMultipartPost. On completion it dismisses the inherited progress
 * dialog and hands the server's response string to the registered callback.
 */
package com.renbelor.us.company;

import android.app.Activity;

import com.renbelor.util.http.HttpMultipartPost;

public class HttpPostLogo extends HttpMultipartPost{

	private CallBack callback;
	
	/**
	 * Set this before the upload finishes, because onPostExecute calls the callback directly.
	 */
	public void setCallback(CallBack callback) {
		this.callback = callback;
	}

	@Override
	protected void onPostExecute(String result) {
		pd.dismiss();
		callback.result(result);
	}
	
	public HttpPostLogo(Activity context, String uri, String filePath) {
		super(context, uri, filePath);
	}

	public interface CallBack {
		public void result(String category);
	}

}
