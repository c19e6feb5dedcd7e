package com.renbelor.fatherclass;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renbelor.account.LoginActivity;
import com.renbelor.bean.CommonBean;
import com.renbelor.imagecache.RequestManager;
import com.renbelor.util.IConstant;
import com.renbelor.util.IConstantClass;
import com.renbelor.util.NetWorkConnect;
import com.renbelor.util.ToastUtils;
import com.renbelor.util.VolleyUtil;
import com.renbelor.util.save.SaveUserInfoUtil;
import com.renbelor.whole.AppManager;
import com.renbelor.whole.RenbeLorApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Base activity: it sends Volley requests, sorts replies by their "status" field like
 * FatherFragment, and offers helpers for views, input checks, the picture code and navigation.
 * It sets no content view; subclasses do.
 */
public class FatherActivity extends FragmentActivity {

	protected FatherActivity context;
	/** Shows the picture code; subclasses that can be asked for one assign it. */
	protected ImageView verifyImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().removeActivity(this);
	}

	/**
	 * T is inferred from the caller's assignment or cast.
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int id) {
		return (T) findViewById(id);
	}

	/**
	 * The extras of the starting intent, or an empty bundle when it carried none.
	 */
	public Bundle getBundle() {
		Bundle bundle = getIntent().getExtras();
		return bundle == null ? new Bundle() : bundle;
	}

	protected String getInputStr(TextView textView) {
		return textView.getText().toString().trim();
	}

	/**
	 * Returns true when the string is empty, after showing the hint; callers stop on true.
	 */
	protected boolean checkIsEmpty(String str, String hint) {
		if (TextUtils.isEmpty(str)) {
			ToastUtils.showToast(context, hint);
			return true;
		}
		return false;
	}

	protected void setText(int id, String text) {
		setText((TextView) findViewById(id), text);
	}

	protected void setText(TextView textView, String text) {
		textView.setText(text);
	}

	public void startActivity(Class<? extends Activity> cls) {
		startActivity(new Intent(context, cls));
	}

	public void onClickView(int id, final Class<? extends Activity> cls) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(cls);
			}
		});
	}

	/**
	 * The session id this screen sends: the one handed over as SESSION_ID before login, else the
	 * saved login sid.
	 */
	protected String getSessionId() {
		String sid = getIntent().getStringExtra(IConstant.SESSION_ID);
		return sid != null ? sid : SaveUserInfoUtil.getUserSid(context);
	}

	/**
	 * The sid the picture code is asked for; it must be the one the guarded request sends.
	 */
	protected String getSid() {
		return getSessionId();
	}

	/**
	 * Posts the parameters; a null map posts none. The reply goes to parseResponse.
	 */
	public void volley_post(String url, Map<String, String> map) {
		VolleyUtil.getInstance(context).volley_post(url, map, new VolleyUtil.OnCompleteListener() {
			@Override
			public void correct(String result) {
				parseResponse(result);
			}

			@Override
			public void error(VolleyError error) {
				errorResponse(error);
			}
		});
	}

	/**
	 * Posts with the session id and the saved user name added; the caller's own entries win.
	 */
	public void postWithNameAndSis(String url, Map<String, String> map) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sid", getSessionId());
		params.put("username", SaveUserInfoUtil.getUserName(context));
		if (map != null) {
			params.putAll(map);
		}
		volley_post(url, params);
	}

	/**
	 * 子类重写correcttResponse 方法抽取想要的字段；
	 */
	protected void correcttResponse(String json_result) {

	}

	public void parseResponse(String json_result) {
		if (TextUtils.isEmpty(json_result)) {
			ToastUtils.showToast(context, "请求数据为空");
			return;
		}
		CommonBean bean;
		try {
			bean = new Gson().fromJson(json_result.trim(), CommonBean.class);
		} catch (JsonSyntaxException e) {
			ToastUtils.showToast(context, "json 解析错误:" + e.toString());
			return;
		}
		String status = bean.getStatus();
		Log.v("test", "data.getStatus() ：" + status);
		IConstantClass.statusCode = status;
		if (TextUtils.isEmpty(status)) {
			LoginAgain();
			return;
		}
		// "1" success, "201"/"100" not logged in, "102" a picture code is needed, "107" no record,
		// anything else shows the server message.
		switch (status) {
		case "1":
			correcttResponse(json_result);
			break;
		case "201":
		case IConstant.LOGOUT:
			LoginAgain();
			break;
		case "102":
			NoticeVerifyCode(json_result);
			ToastUtils.showToast(context, bean.getMsg());
			break;
		case "107":
			noRecord();
			break;
		default:
			handleerrormsg(bean.getMsg());
			break;
		}
	}

	/** 无记录，子类可以继承实现 */
	protected void noRecord() {

	}

	protected void handleerrormsg(String msg) {
		com.renbelor.core.ToastUtils.show(context, msg);
	}

	/**
	 * The server asks for a picture code; subclasses show the code input and call getVerifyCode.
	 */
	protected void NoticeVerifyCode(String json_result) {

	}

	/**
	 * Loads the picture code for getSid() into verifyImage; a tap on the image loads a new one.
	 */
	protected void getVerifyCode() {
		HashMap<String, String> find = new HashMap<String, String>();
		find.put("sid", String.valueOf(getSid()));
		ImageRequest request = new ImageRequest(getUrl(IConstant.VERIFY_CODE_URL, find),
				new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap bitmap) {
						verifyImage.setImageBitmap(bitmap);
					}
				}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						errorResponse(volleyError);
					}
				});
		RequestManager.getInstance(context).add(request);
		verifyImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getVerifyCode();
			}
		});
	}

	/**
	 * Not logged in, or the login ended: opens the login screen, as FatherFragment.noLoginin does.
	 */
	public void LoginAgain() {
		startActivity(LoginActivity.class);
	}

	public void errorResponse(VolleyError volleyError) {
		// Without a network response, a toast appears only when the device is offline.
		if (volleyError.networkResponse == null) {
			if (!NetWorkConnect.isConnect(context)) {
				ToastUtils.showToast(context, "没有网络连接，请检查");
			}
		} else {
			com.renbelor.core.ToastUtils.show(context, volleyError.networkResponse.statusCode + "");
		}
	}

	/** 通知登录状态改变 */
	public void sendLoginBroadcast() {
		// A login as another user connects to the chat server again, with that user's token.
		((RenbeLorApplication) getApplication()).setIsConnRongServer(false);
		Intent intent = new Intent();
		intent.setAction(IConstant.PERSON_LOGIN);
		context.sendBroadcast(intent);
	}

	/**
	 * Builds url?key=value&... with the values URL-encoded.
	 */
	public String getUrl(String url, Map<String, String> find) {
		StringBuilder stringBuilder = new StringBuilder(url);
		stringBuilder.append("?");
		if (find != null && find.size() != 0) {
			for (Map.Entry<String, String> entry : find.entrySet()) {
				try {
					stringBuilder.append(entry.getKey()).append("=")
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

	/**
	 * Asks the question; confirm runs confirmclick, cancel only closes the dialog.
	 */
	protected void showCancelDialog(String msg) {
		new AlertDialog.Builder(context).setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						confirmclick();
					}
				}).setNegativeButton("取消", null).show();
	}

	protected void confirmclick() {

	}
}
