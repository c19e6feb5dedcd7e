/*
 * Shows linked sub-accounts as list rows with an id, an alias name and a delete control, and
 * handles switching to or unlinking each account. Tapping a name either switches at once or first
 * opens a dialog that asks for a password, a dynamic code or both. The switch and the code request
 * are posted through VolleyUtil with the saved sid and username. A successful switch replaces the
 * saved username, keeps the old sid, closes the host activity and sends its login broadcast. A
 * successful delete removes the matching row from the adapter's data.
 */
package com.renbelor.accountswitch.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.accountswitch.activity.ActivitySwith;
import com.renbelor.bean.CommonBean;
import com.renbelor.bean.SinAccount;
import com.renbelor.bean.UserInfoBean;
import com.renbelor.core.ToastUtils;
import com.renbelor.fatherclass.fatheradapter.BaseListAdapter;
import com.renbelor.util.IConstant;
import com.renbelor.util.VolleyUtil;
import com.renbelor.util.save.SaveUserInfoUtil;

import java.util.HashMap;
import java.util.List;

public class AccountAdapter extends BaseListAdapter<SinAccount> {
	/**
	 * Host screen used for toasts, dialogs, finish() and the login broadcast after a switch.
	 */
	private ActivitySwith activity;

	public AccountAdapter(Context context) {
		super(context);
		// The cast means this adapter only works when the context is an ActivitySwith; any other
		// context throws ClassCastException here.
		activity = (ActivitySwith) context;
	}

	public AccountAdapter(Context context, List<SinAccount> data) {
		super(context, data);
		activity = (ActivitySwith) context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are recycled: a new view is inflated and its holder stored as the tag only when
		// none is passed in, otherwise the cached holder is reused.
		if (convertView == null) {
			// 缓存
			convertView = inflater.inflate(R.layout.adaper_account_layout,
					parent, false);
			holder = new ViewHolder();
			holder.id = (TextView) convertView.findViewById(R.id.acc_id);
			holder.name = (TextView) convertView.findViewById(R.id.acc_name);
			holder.delete = (TextView) convertView.findViewById(R.id.acc_delet);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Click listeners are set again on every bind, so a recycled row always acts on the
		// username of the item now shown.
		SinAccount item = getItem(position);
		fillContent(holder.id, item.getId());
		fillContent(holder.name, item.getAlias_name());
		String uname = item.getSon_username();
		delete(holder.delete, uname, position);
		isSafe=item.getSafe_login();
		accSwitch(holder.name, uname, item.getPassword_validate(),
				item.getSafe_mobile_validate());
		return convertView;
	}

	private void accSwitch(TextView textview, final String uname,
			String password, String mobile) {
		final String password_validate = password;
		final String safe_mobile_validate = mobile;
		textview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ToastUtils.show(activity, "点击切换");
				// Only the pair password "1" with mobile "0" switches without asking; for example
				// ("1", "0") calls switchRes(uname, null, null), while ("0", "0") or ("1", "1")
				// opens the dialog.
				if (TextUtils.equals(password_validate, "1")
						&& TextUtils.equals(safe_mobile_validate, "0")) {
					switchRes(uname, null, null);
				} else {
					startDialog(uname, password_validate, safe_mobile_validate);
				}
			}
		});
	}

	private void startDialog(final String uname, String password,
			String mobile) {
		View view = LayoutInflater.from(activity).inflate(
				R.layout.input_alertdialog_layout, null);
		TextView mUname = (TextView) view.findViewById(R.id.uname_text);
		final EditText mPasw = (EditText) view.findViewById(R.id.password_edit);
		final EditText dyCode = (EditText) view
				.findViewById(R.id.dynamiccode_edit);
		Button dybutton = (Button) view.findViewById(R.id.dynamic_button);
		mUname.setText(uname);
		// Field visibility follows the flags: ("0", "0") shows only the password, ("1", "1") only
		// the dynamic code and ("0", "1") both; any other pair shows neither field.
		if (TextUtils.equals(password, "0") && TextUtils.equals(mobile, "0")) {
			showPsText(mPasw);
		}
		if (TextUtils.equals(password, "1") && TextUtils.equals(mobile, "1")) {
			showDynamic(dybutton, dyCode);
		}
		if (TextUtils.equals(password, "0") && TextUtils.equals(mobile, "1")) {
			showPsText(mPasw);
			showDynamic(dybutton, dyCode);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("登录账户");
		builder.setView(view);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				String pasWord = null;
				String dynamic = null;
				// Hidden fields stay null, and switchRes leaves null or empty values out of the
				// request.
				if (mPasw.getVisibility() ==View.VISIBLE) {
					pasWord = mPasw.getText().toString().trim();
				}
				if (dyCode.getVisibility() == View.VISIBLE) {
					dynamic = dyCode.getText().toString().trim();
				}
				switchRes(uname, pasWord, dynamic);
			}
		});
		builder.show();
	}

	private void showDynamic(Button dybutton, final EditText dyCode) {
		dybutton.setVisibility(View.VISIBLE);
		dyCode.setVisibility(View.VISIBLE);
		dybutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getDynamic();
			}
		});
	}

	private void showPsText(EditText mPasw) {
		mPasw.setVisibility(View.VISIBLE);
	}

	/**
	 * Asks the server to send a code for the currently saved account, with action type safe_login;
	 * a parsed reply's message is shown as a toast.
	 */
	protected void getDynamic() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		String sid = SaveUserInfoUtil.getUserSid(context);
		hashMap.put("sid", sid);
		hashMap.put("username", SaveUserInfoUtil.getUserName(context));
		hashMap.put("action_type", "safe_login");
		VolleyUtil.getInstance(context).volley_post(IConstant.GET_DYNAMIC_PASSWORD, hashMap, new VolleyUtil.OnCompleteListener() {
			
			@Override
			public void error(VolleyError error) {
				ToastUtils.show(activity, "获取验证码失败");
			}
			
			@Override
			public void correct(String response) {
				Gson gson = new Gson();
				CommonBean data = gson.fromJson(response, CommonBean.class);
				ToastUtils.show(activity, data.getMsg());
			}
		});
	}

	protected void switchRes(final String uname, String paswd, String dynamic) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		// The sid is kept in a final local so the same value can be saved again after a successful
		// switch.
		final String sid = SaveUserInfoUtil.getUserSid(context);
		hashMap.put("sid", sid);
		hashMap.put("username", SaveUserInfoUtil.getUserName(context));
		hashMap.put("uname", uname);
		if (!TextUtils.isEmpty(paswd)) {
			hashMap.put("password", paswd);
		}
		if (!TextUtils.isEmpty(dynamic)) {
			hashMap.put("auth_code", dynamic);
		}
		IConstant.DOMAIN = "https://mobile.service.example/";
		// The failure callback is empty, so a failed request leaves the screen unchanged and shows
		// no message.
		VolleyUtil.getInstance(context).volley_post(IConstant.RELATE_LOGIN, hashMap, new VolleyUtil.OnCompleteListener() {
			
			@Override
			public void error(VolleyError error) {
				
			}
			
			@Override
			public void correct(String response) {
				IConstant.changHttpsUrl();
				Gson gson = new Gson();
				UserInfoBean data = gson.fromJson(response,
						UserInfoBean.class);
				// Status "1" means the switch succeeded: stored user info is cleared, then the new
				// username and the earlier sid are saved before the activity closes and broadcasts
				// the login.
				if (TextUtils.equals(data.getStatus(), "1")) {
					if (SaveUserInfoUtil.getUserName(context) != null) {
						SaveUserInfoUtil.clearUserInfor(context);
					}
					SaveUserInfoUtil.saveUserName(context, uname);
					SaveUserInfoUtil.saveUserSid(context, sid);
					activity.finish();
					activity.sendLoginBroadcast();
				} else {
					// Any other status shows the server message and keeps the current account.
					ToastUtils.show(activity, data.getMsg());
				}
			}
		});
	}

	/**
	 * Caches the three row views so getView avoids repeated findViewById calls.
	 */
	private class ViewHolder {
		public TextView id;
		public TextView name;
		public TextView delete;
	}

	private void delete(TextView textview, final String uname,
			final int position) {
		textview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				delRequst(uname, position);
			}
		});
	}

	/**
	 * Posts the unlink request; on success the row is found by username rather than by the
	 * position argument.
	 */
	protected void delRequst(final String uname, final int position) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
		hashMap.put("username", SaveUserInfoUtil.getUserName(context));
		hashMap.put("uname", uname);
		VolleyUtil.getInstance(context).volley_post(IConstant.RELATE_DEL, hashMap, new VolleyUtil.OnCompleteListener() {
			

			@Override
			public void error(VolleyError error) {
				
			}

			@Override
			public void correct(String response) {
				Gson gson = new Gson();
				UserInfoBean data = gson.fromJson(response,
						UserInfoBean.class);
				if (TextUtils.equals(data.getStatus(), "1")) {
					// Removes the row whose username matches, so later list changes do not
					// affect which item goes.
					for (int i = 0; i < getData().size(); i++) {
						if (TextUtils.equals(((SinAccount) getData().get(i)).getSon_username(), uname)) {
							getData().remove(i);
							break;
						}
					}
					// Redraws the list after the row is gone, or unchanged if no username matched.
					notifyDataSetChanged();
				} else {
					// Failure shows the server message; the cast requires the context to be an
					// Activity.
					ToastUtils.show((Activity) context, data.getMsg());
				}
			}
		});
	}

	/**
	 * Single point where row text is set, so subclasses can override how values are shown.
	 */
	protected void fillContent(TextView textview, String str) {
		textview.setText(str);
	}

	private String isSafe;
	@Override
	@SuppressWarnings("unchecked")
	protected <T extends View> T findView(View view, int id) {
		try {
			return (T) view.findViewById(id);
		} catch (ClassCastException ex) {
			Log.e("test", "Could not cast View to concrete class.", ex);
			ex.printStackTrace();
			throw ex;
		}
	}
}
