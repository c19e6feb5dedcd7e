/*
 * Base fragment with shared helpers for views, navigation, input checks and Volley requests. The
 * request methods queue their requests on the RequestManager queue, tagged with this fragment so
 * onDestroy can cancel them. They route replies into parseResponse and failures into
 * errorResponse. parseResponse reads the status field and dispatches to hooks that subclasses
 * override: correcttResponse for success, and NoticeVerifyCode, noRecord and noLoginin for special
 * statuses.
 */
package com.renbelor.fatherclass;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renbelor.R;
import com.renbelor.account.LoginActivity;
import com.renbelor.bean.Address;
import com.renbelor.bean.CommonBean;
import com.renbelor.bean.Soned;
import com.renbelor.imagecache.RequestManager;
import com.renbelor.util.IConstant;
import com.renbelor.util.IConstantClass;
import com.renbelor.util.MapUtil;
import com.renbelor.util.NetWorkConnect;
import com.renbelor.util.ProgressDlgUtil;
import com.renbelor.util.ToastUtils;
import com.renbelor.util.save.SaveUserInfoUtil;
import com.renbelor.view.TopBarView;
import com.renbelor.view.ViewFinder;
import com.renbelor.whole.RenbeLorApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class FatherFragment extends Fragment{

	private       StringRequest        mStringRequest;
	private       RequestQueue		  mRequestQueue;
	public FragmentActivity context;
	protected TopBarView topBarView;
	public View contentView;
	public ViewGroup noLogin;
	protected ViewFinder finder;
	protected ViewGroup rootFatherView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Holds the host activity. It stays null until this runs, and the helpers that show
		// toasts, build intents or read user info all depend on it.
		context= getActivity();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// finder needs the activity, so it is built once the activity's creation has finished.
		finder=new ViewFinder(context);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mRequestQueue!=null){
			// Drops the replies still due to this fragment: their callbacks need it alive.
			mRequestQueue.cancelAll(this);
		}
	}


	protected void startActivityDefined(Class<? extends Activity> skipTo){
		Intent  intent=new Intent(context,skipTo);
		startActivity(intent);
		context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	@SuppressWarnings("unchecked")
	protected <T extends View> T findView(View root ,int rId) {
		T result;
		try {
			// The result type is taken from the caller's assignment; null is returned when root
			// has no view with rId.
			result = (T) root.findViewById(rId);
		} catch (ClassCastException e) {
			
			Log.e("test", "Could not cast View to concrete class.", e);
			e.printStackTrace();
			throw e;
		}
		return result;
	}
	
	public void onClickView(int id,final Class<? extends Activity> cls){
		// The id is looked up in the host activity's layout, not this fragment's view, so the view
		// must already be attached there.
		context.findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,cls);
				 startActivity(intent);
				 context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
	}
	protected String getInputStr(EditText editText) {
		return editText.getText().toString().trim();
	}
	protected boolean checkIsEmpty(String str, String hint) {
		boolean isException = false;
		// Returns true for the bad case: a null or empty string shows hint and yields true, and
		// callers stop when they get true.
		if (TextUtils.isEmpty(str)) {
			ToastUtils.showToast(context, hint);
			isException = true;
		}
		return isException;
	}

	public void volley_post(String url) {
		// The dialog is closed in both the reply path and the error path before dispatching.
		ProgressDlgUtil.showProgressDlg(context, "数据加载中...");
		// The app's one queue, which points each address at IConstant.server.
		mRequestQueue = RequestManager.getInstance(context);
		
		// Only the URL is posted and no body parameters are added, so any data must already be in
		// the query, for example from getUrl or getAppendUrl.
		mStringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						ProgressDlgUtil.stopProgressDlg();
						parseResponse(result);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						ProgressDlgUtil.stopProgressDlg();
						errorResponse(volleyError);
					}
				}) {
			// Whatever policy is passed in is replaced by a 50 second timeout with one retry. The
			// retry's timeout grows by the backoff multiplier of 1 to 100 seconds, so a dead
			// server can hold the request for about 150 seconds.
			public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
		        return super.setRetryPolicy(new DefaultRetryPolicy(
		        		50000,
		                 1,
		                 DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		    }
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				return headers;
			}

		};
		// The tag lets onDestroy's cancelAll(this) find this request.
		mStringRequest.setTag(this);
		mRequestQueue.add(mStringRequest);
	}
	
	/**
	 * Same request as volley_post but without the progress dialog, for background calls.
	 */
	public void volley_postNoDialog(String url) {
		mRequestQueue = RequestManager.getInstance(context);
		
		mStringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						parseResponse(result);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						errorResponse(volleyError);
					}
				}) {
			public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
		        return super.setRetryPolicy(new DefaultRetryPolicy(
		        		50000,
		                 1,
		                 DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		    }
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				return headers;
			}

		};
		mStringRequest.setTag(this);
		mRequestQueue.add(mStringRequest);
	}


	public void volley_get(String url,Map<String,String> find) {

		StringBuilder stringBuilder=new StringBuilder();
		stringBuilder.append(url);
		stringBuilder.append("?");
		// Builds url?key=value&... with only the values URL-encoded; keys go in as given. With
		// {"q":"a b"} the result is url?q=a+b, and a null or empty map leaves url?.
		if(find!=null&&find.size()!=0){
			for(Map.Entry<String,String> entry:find.entrySet()){
				try {
					stringBuilder.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(),"utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				stringBuilder.append("&");
			}
			// Drops the trailing & left by the last entry.
			stringBuilder.deleteCharAt(stringBuilder.length()-1);
		}
		mRequestQueue = RequestManager.getInstance(context);
		// The two-argument constructor issues a GET with Volley's default retry policy and shows
		// no dialog.
		mStringRequest = new StringRequest(stringBuilder.toString(), new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				parseResponse(s);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				errorResponse(volleyError);
			}
		});
		mStringRequest.setTag(this);
		mRequestQueue.add(mStringRequest);
	}

	
	/**
	 * 
	 * 子类重写correcttResponse 方法抽取想要的字段；
	 * @param json_result
	 */

	protected void correcttResponse(String json_result) {

	}
	public void parseResponse(String json_result){
		// An empty reply only shows a toast and runs no hook.
		if (TextUtils.isEmpty(json_result)) {
			ToastUtils.showToast(context, "请求数据为空");
		} else {
			Gson gson = new Gson();
			
		CommonBean bean = null;
		try {
			bean = gson.fromJson(json_result, CommonBean.class);
		} catch (JsonSyntaxException e2) {
			e2.printStackTrace();
			ToastUtils.showToast(context, "json 解析错误:"+e2.toString());
			return;
		}
		String status = bean.getStatus();
		Log.v("test", "data.getStatus() ："+status);
		// The status is also stored in the shared IConstantClass.statusCode, which every parsed
		// reply overwrites.
		IConstantClass.statusCode = status;
		if (!TextUtils.isEmpty(status)) {
			// IConstant.LOGOUT must be a String constant distinct from 1, 201, 102 and 107 for
			// this switch to compile.
			switch (status) {
			case "1":
				correcttResponse(json_result);
				break;
			case "201":
				noLoginin();
				break;
			case IConstant.LOGOUT:
				noLoginin();
				break;
			// For 102 the subclass hook runs first, for example to reveal a verification code
			// field, and then the server message is shown.
			case "102":
				NoticeVerifyCode(json_result);
				ToastUtils.showToast(context, bean.getMsg());
				break;
			case "107":
				  noRecord();  //无记录 隐藏相关
				break;
			default:
				// Unlisted statuses only show the server message, through the core ToastUtils
				// rather than the util one used above.
				com.renbelor.core.ToastUtils.show(context, bean.getMsg());
				break;
			}

		}else{
			// A missing status is treated like a logged-out session.
			noLoginin();
		}
	}
	}
	//子类可以继承实现
	protected void noRecord() {
		
	}

	protected void showToast(Activity context,String msg){
		ToastUtils.showToast(context, msg);
	}
	protected void NoticeVerifyCode(String json_result){
		
	}
	public void noLoginin() {
			 Intent intent = new Intent(context,LoginActivity.class);
				startActivity(intent);
	}

	private void notlogin() {
		rootFatherView.removeAllViews();
		View view = LayoutInflater.from(context).inflate(R.layout.renmind_layout, null);
		rootFatherView.addView(view);
		
	}
	public void errorResponse(VolleyError volleyError) {

		// With no HTTP response, such as a timeout or lost connection, a toast appears only when
		// the device reports no network; otherwise the failure is silent.
		if (volleyError.networkResponse == null) {
			boolean isConnect = NetWorkConnect.isConnect(context);
			if (!isConnect) {
				// 网路未连接
				ToastUtils.showToast(context, "没有网络连接，请检查");
			}
		} else {
			// Shows the bare status code as text, for example 500.
			com.renbelor.core.ToastUtils.show(context, volleyError.networkResponse.statusCode
					+ "");
			if (volleyError.networkResponse.statusCode == 401) {
				 
			}
		}
	}
	
	/**
	 * Same query building as volley_get, but returns the URL without sending it.
	 */
	public String getUrl(String url, Map<String, String> find) {

		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(url);
		stringBuilder.append("?");
		if (find != null && find.size() != 0) {
			for (Map.Entry<String, String> entry : find.entrySet()) {
				try {
					stringBuilder
							.append(entry.getKey())
							.append("=")
							.append(URLEncoder.encode(entry.getValue(), "utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				stringBuilder.append("&");
			}
			stringBuilder.deleteCharAt(stringBuilder.length() - 1);
		}
		return stringBuilder.toString();
	}
	
	
	
	public void setVisible() {
		// 登陆成功 内容可见
		if (contentView.getVisibility() == View.GONE) {
			noLogin.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 关闭当前界面并将Address信息保存到Application
	 * @param address
	 */
	public void saveAddress(Address  address){
		// The address is kept on the application object, so the next screen can read it after this
		// activity closes.
		RenbeLorApplication application =(RenbeLorApplication) context.getApplication();
		application.setAddress(address);
		sendAdrressBroadcast();//更新地址数据
		context.finish();
	}
	/**  通知宿主 更换了 新地址*/
	private void sendAdrressBroadcast() {
		 // The broadcast has action SETTING_SOUND and no extras, so receivers must read the new
		 // address from the application.
		 Intent mIntent = new Intent();  
        //发送广播  
        mIntent.setAction("SETTING_SOUND");  
       context.sendBroadcast(mIntent);  
	}
	/**
	 * 返回后 宿主activity 收到RESULT_OK 重新加载初始化已选值
	 * @param trade
	 */
	public void saveTrade(Soned trade){
		RenbeLorApplication application =(RenbeLorApplication) context.getApplication();
		application.setSoned(trade);
		// RESULT_OK tells the calling screen to reload its selection from the application object.
		context.setResult(Activity.RESULT_OK);
		context.finish();
	}
	public String getAppendUrl(String url) {
		// 加入session id
		HashMap<String , String> find_hashMap = new HashMap<String, String>();
		find_hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
		String userName = SaveUserInfoUtil.getUserName(context);
		find_hashMap.put("username", userName);
		// Adds sid and username through MapUtil.getMapToUrl, using the values stored at call time.
		url = MapUtil.getMapToUrl(url, find_hashMap);
		return url;
	}

}
