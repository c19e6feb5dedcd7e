/*
 * Shows and manages the signed-in user's account screen. Each onResume posts the user-info
 * request, and correcttResponse parses a user-info reply into userInfo and fills every field. The
 * click handlers read userInfo to choose between changing an existing password or binding and
 * setting a new one; until the first reply userInfo is null and every handler takes the set or
 * bind branch. The clear-password checkbox saves its state at once, and signOut reads that saved
 * state only after the server confirms the logout.
 */
package com.renbelor.us;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.account.LoginActivity;
import com.renbelor.bean.CommonBean;
import com.renbelor.bean.UserInfoBean;
import com.renbelor.core.ToastUtils;
import com.renbelor.fatherclass.SubFatherActivity;
import com.renbelor.util.IConstant;
import com.renbelor.util.VolleyUtil;
import com.renbelor.util.save.SaveUserInfoUtil;

import java.util.HashMap;

/**
 * 个人信息管理：帐号信息、登录密码、签章密码、安全密码、绑定手机和邮箱、安全手机和邮箱、退出登录
 */
public class PersonInfoManageActivity extends SubFatherActivity {

	private UserInfoBean userInfo;

	@Override
	protected int getLayoutId() {
		return R.layout.person_infor_manager_layout;
	}

	@Override
	protected void initView() {
		topBarView.renderView(R.string.person_infor_manager);
		CheckBox clearPwd = (CheckBox) getView(R.id.clear_pwd_checkbox);
		// The saved state is applied before the listener is attached, so this initial setChecked
		// does not save anything again.
		clearPwd.setChecked(SaveUserInfoUtil.isClearPwd(context));
		clearPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SaveUserInfoUtil.saveCleanPswState(context, isChecked);
			}
		});
	}

	@Override
	protected void initData() {
		onClickView(R.id.login_secret__text, ModifyPasswordActivity.class);
		getView(R.id.sign_secret__text).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A user who has a sign password changes it; one without sets a new one.
				if (userInfo != null && TextUtils.equals(userInfo.getIs_signPwd(), "1")) {
					startActivity(ModifySignPasswordActivity.class);
				} else {
					startActivity(NewSignPasswordActivity.class);
				}
			}
		});
		// A bound phone or e-mail is unbound first (Modify*), then the new one is bound (OnceBind*).
		getView(R.id.bind_phone_text).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// userInfo is null until the first reply, so the value is read into a local that
				// is null then, which sends the user to the bind screen with the phone title.
				String mobile = userInfo == null ? null : userInfo.getMobile();
				if (TextUtils.isEmpty(mobile)) {
					BindPhoneOrEmailActivity.lauchBindActivity(context, getString(R.string.bind_phone));
				} else {
					ModifyBindPhone.lauchBindActivity(context, mobile);
				}
			}
		});
		getView(R.id.bind_email_text).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String email = userInfo == null ? null : userInfo.getEmail();
				if (TextUtils.isEmpty(email)) {
					BindPhoneOrEmailActivity.lauchBindActivity(context, getString(R.string.bind_email));
				} else {
					ModifyBindEmail.lauchBindActivity(context, email);
				}
			}
		});
		getView(R.id.safey_phone_text).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no safety phone set, the one-time bind screen opens directly; a set one is
				// handed to the modify screen.
				String mobile = userInfo == null ? null : userInfo.getSafe_mobile();
				if (TextUtils.isEmpty(mobile)) {
					startActivity(OnceBindSafePhoneActivity.class);
				} else {
					ModifySafeBindPhone.lauchBindActivity(context, mobile);
				}
			}
		});
		getView(R.id.safey_eamil_text).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String email = userInfo == null ? null : userInfo.getSafe_email();
				if (TextUtils.isEmpty(email)) {
					startActivity(OnceBindSafeEmailActivity.class);
				} else {
					ModifySafeBindEmail.lauchBindActivity(context, email);
				}
			}
		});
		getView(R.id.sign_out_text).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signOut();
			}
		});
	}

	/**
	 * The safety password row (android:onClick in the layout): changed when one is set, else set.
	 */
	public void changeSafePassword(View view) {
		// Only the exact flag "1" counts as set; a null userInfo, a null flag or any other value
		// opens the new-password screen.
		if (userInfo != null && TextUtils.equals(userInfo.getIs_alarmPwd(), "1")) {
			startActivity(ModifySafePasswordActivity.class);
		} else {
			startActivity(NewSafePasswordActivity.class);
		}
	}

	/**
	 * Reloaded on every return, so a changed password flag or binding shows at once.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Refetching on each resume lets a screen opened from here change a flag or binding and
		// have it shown on return.
		postWithNameAndSis(IConstant.USER_INFOR, null);
	}

	@Override
	protected void correcttResponse(String response) {
		// userInfo is replaced on every reply, so the click handlers act on the latest fetched
		// state.
		userInfo = new Gson().fromJson(response, UserInfoBean.class);
		setText(R.id.account_editview, userInfo.getUser_id());
		setText(R.id.unitname_editview, userInfo.getCompany_name());
		setText(R.id.name_editview, userInfo.getStaff_name());
		setText(R.id.nickname_editView, userInfo.getStaff_nickname());
		setText(R.id.phone_editView, userInfo.getMobile());
		setText(R.id.telep_editview, userInfo.getStaff_tel());
		setText(R.id.email_editView, userInfo.getEmail());
		setText(R.id.address_editView, userInfo.getStaff_address());
		setText(R.id.loginname_editview, userInfo.getStaff_username());
		// The bound rows show label, two spaces, then the value; a value the reply leaves out is
		// concatenated as the text null.
		setText(R.id.bind_phone_text, getString(R.string.bind_phone) + "  " + userInfo.getMobile());
		setText(R.id.bind_email_text, getString(R.string.bind_email) + "  " + userInfo.getEmail());
		setText(R.id.safey_phone_text, getString(R.string.bind_safe_phone) + "  " + userInfo.getSafe_mobile());
		setText(R.id.safey_eamil_text, getString(R.string.bind_safe_email) + "  " + userInfo.getSafe_email());
		((CheckBox) getView(R.id.share_local_checkbox)).setChecked(TextUtils.equals(userInfo.getShare_local(), "1"));
	}

	/**
	 * Ends the session on the server, then forgets the sid (and the saved password when the user
	 * asked for that) and opens the login screen on a fresh task.
	 */
	private void signOut() {
		HashMap<String, String> map = new HashMap<String, String>();
		// The logout is posted with the saved sid and username; nothing local changes until the
		// server answers.
		map.put("sid", SaveUserInfoUtil.getUserSid(context));
		map.put("username", SaveUserInfoUtil.getUserName(context));
		VolleyUtil.getInstance(context).volley_post(IConstant.USER_LOGOUT, map, new VolleyUtil.OnCompleteListener() {
			@Override
			public void correct(String result) {
				CommonBean bean = new Gson().fromJson(result, CommonBean.class);
				// Gson gives null for an empty body, which leaves status null, fails all three
				// checks and shows the generic failure text.
				String status = bean == null ? null : bean.getStatus();
				// "100"/"201": the session had already ended, which is what signing out wants.
				if (!TextUtils.equals(status, "1") && !TextUtils.equals(status, "100")
						&& !TextUtils.equals(status, "201")) {
					ToastUtils.show(context, bean == null ? "退出失败" : bean.getMsg());
					return;
				}
				// The sid is dropped first; the saved password is dropped only when the
				// clear-password box, saved by its listener, is ticked.
				SaveUserInfoUtil.removeLoginSid(context);
				if (SaveUserInfoUtil.isClearPwd(context)) {
					SaveUserInfoUtil.removeUserPassWord(context);
				}
				// NEW_TASK with CLEAR_TASK removes every activity of the task, so back from the
				// login screen does not return here.
				startActivity(new Intent(context, LoginActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
				finish();
			}

			@Override
			public void error(VolleyError error) {
				// A network failure leaves the session and the saved sid and password as they
				// were.
				errorResponse(error);
			}
		});
	}
}
