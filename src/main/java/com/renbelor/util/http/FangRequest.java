/*
 * Sends add, modify and delete requests for an agreement's parties to the server as form posts.
 * Each method builds a parameter map that starts with the stored session id and user name from
 * SaveUserInfoUtil, adds its own fields, and posts through the VolleyUtil singleton. A response is
 * parsed as a CommonBean whose message is always toasted, and the caller's Result is invoked only
 * on status "1". Failures show the HTTP status code when one is available.
 */
package com.renbelor.util.http;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.renbelor.bean.CommonBean;
import com.renbelor.core.ToastUtils;
import com.renbelor.util.IConstant;
import com.renbelor.util.VolleyUtil;
import com.renbelor.util.save.SaveUserInfoUtil;

import java.util.HashMap;

public class FangRequest {
	public static void addFangRequst(final Activity context, String agreeid,
			String partners, final Result result) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
		hashMap.put("username", SaveUserInfoUtil.getUserName(context));
		hashMap.put("agree_id", agreeid);
		// The partners go under "partner_list" here, while delete sends its single partner under
		// "agree_party".
		hashMap.put("partner_list", partners);
		// Unlike modify and delete, this request posts through volley_postNoprogress.
		VolleyUtil.getInstance(context).volley_postNoprogress(
				IConstant.ADD_PROTOCOL_URL, hashMap,
				new VolleyUtil.OnCompleteListener() {

					@Override
					public void error(VolleyError error) {
						// A failure with no network response shows nothing and calls nothing back.
						if (error.networkResponse != null) {
							ToastUtils.show(context,  " "
									+ error.networkResponse.statusCode);
						}

					}

					@Override
					public void correct(String response) {
						Gson gson = new Gson();
						CommonBean com = gson.fromJson(response,
								CommonBean.class);
						ToastUtils.show(context, com.getMsg());
						// TextUtils.equals is null-safe, so a missing status counts as failure;
						// for example {"status":"1","msg":"ok"} toasts "ok" and calls resultOk,
						// while status "0" only toasts its message.
						if (TextUtils.equals(com.getStatus(), "1")) {
							result.resultOk();
						}
					}

				});
	}

	public static void modfiyFangRequst(final Activity context, String agreeid,
			String agreeparty, String companyid, String userid,
			final Result result) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
		hashMap.put("username", SaveUserInfoUtil.getUserName(context));
		hashMap.put("agree_id", agreeid);
		hashMap.put("agree_party", agreeparty);
		hashMap.put("company_id", companyid);
		hashMap.put("user_id", userid);
		VolleyUtil.getInstance(context).volley_post(
				IConstant.MODIFY_PROTOCOL_URL, hashMap,
				new VolleyUtil.OnCompleteListener() {

					@Override
					public void error(VolleyError error) {
						// Same handling as in add: only a failure carrying an HTTP response
						// produces a toast, here of the bare status code.
						if (error.networkResponse != null) {
							ToastUtils.show(context,  ""
										+ error.networkResponse.statusCode);
						}

					}

					@Override
					public void correct(String response) {
						Gson gson = new Gson();
						CommonBean com = gson.fromJson(response,
								CommonBean.class);
						ToastUtils.show(context, com.getMsg());
						if (TextUtils.equals(com.getStatus(), "1")) {
							result.resultOk();
						}
					}

				});
	}

	public static void deleteFangRequst(final Activity context, String agreeid,
			String partner, final Result result) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
		hashMap.put("username", SaveUserInfoUtil.getUserName(context));
		hashMap.put("agree_id", agreeid);
		hashMap.put("agree_party", partner);
		VolleyUtil.getInstance(context).volley_post(
				IConstant.DELETE_PROTOCOL_URL, hashMap,
				new VolleyUtil.OnCompleteListener() {

					@Override
					public void error(VolleyError error) {
						if (error.networkResponse != null) {
							ToastUtils.show(context, "" + error.networkResponse.statusCode);
						}
					}

					@Override
					public void correct(String response) {
						Gson gson = new Gson();
						CommonBean com = gson.fromJson(response,
								CommonBean.class);
						ToastUtils.show(context, com.getMsg());
						if (TextUtils.equals(com.getStatus(), "1")) {
							result.resultOk();
						}
					}

				});
	}
	/**
	 * Success-only callback; the caller gets no notice when a request fails.
	 */
	public interface Result {
		public void resultOk();
	}
}
