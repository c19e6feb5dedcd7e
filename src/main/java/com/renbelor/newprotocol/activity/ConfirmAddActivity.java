/*
 * Shows the party found by a phone or account lookup and confirms adding it. setData parses the
 * response JSON into result and fills the labels. The confirm button then follows one of two
 * paths. With FIXED_VALUE "ACCOUNT" it creates an online agreement. The response id and a
 * two-party string built from the stored user and result go to FangRequest, and the agreement's
 * detail screen opens on success. Otherwise the registration number goes through the same
 * CHECK_REPEAT check and list update as AddProtocolActivity. The click then closes this screen and
 * any open add screens through their static instances.
 */
package com.renbelor.newprotocol.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renbelor.R;
import com.renbelor.bean.AddBean;
import com.renbelor.bean.AgreeIdBean;
import com.renbelor.bean.Result;
import com.renbelor.bean.UserInfoBean;
import com.renbelor.core.ToastUtils;
import com.renbelor.fatherclass.SubFatherActivity;
import com.renbelor.protocol.activity.ProtocalDetails;
import com.renbelor.util.IConstant;
import com.renbelor.util.IConstantClass;
import com.renbelor.util.ImageUtils;
import com.renbelor.util.Log;
import com.renbelor.util.http.FangRequest;
import com.renbelor.util.save.SaveUserInfoUtil;

import java.util.HashMap;

public class ConfirmAddActivity extends SubFatherActivity {
	private ImageView staffAvatar;
	private ImageLoader imageLoader;

	@Override
	protected int getLayoutId() {
		return R.layout.protocol_activity_add_confirm;
	}

	protected boolean isNew;
	private Result result;
	private AddBean addBean;
	/**
	 * True only when FIXED_VALUE equals "ACCOUNT". It chooses the agreement-creation path over the
	 * list-update path in the confirm click.
	 */
	private boolean newRelByAccount;
	private String fixedValue;

	@Override
	protected void initView() {
		Bundle bundle = getBundle();
		isNew = bundle.getBoolean("IS_NEW", false);
		fixedValue = bundle.getString("FIXED_VALUE");
		promptBox();
	}

	private void promptBox() {
		// TextUtils.equals returns false for a null FIXED_VALUE, so a missing key means the
		// list-update path.
		newRelByAccount = TextUtils.equals(fixedValue, "ACCOUNT");
		if (newRelByAccount) {
			// The positive button has no listener; the dialog only informs, and the action still
			// waits for the confirm button.
			new AlertDialog.Builder(context).setTitle("提示")
					.setMessage("你确认与该用户建立协议吗？").setPositiveButton("确定", null)
					.show();
		}
	}

	@Override
	protected void initData() {
		topBarView.renderView(R.string.add_xieyifang);
		imageLoader = ImageLoader.getInstance();
		staffAvatar = (ImageView) getView(R.id.staff_head_image);
		// The JSON is the lookup response forwarded unchanged by AddByPhoneActivity or
		// AddByRegisterNumActivity.
		String jsonStr = getIntent().getStringExtra("CONFIRM_JSON_DADA");
		setData(jsonStr);
	}

	private void sendModifyBroadcast() {
		Intent eIntent = new Intent();
		IConstantClass.MODIFY_PROTOCOL_LIST.set(getBundle().getInt("N"),
				addBean);
		com.renbelor.util.Log.v("kan", "发送广播   IConstant.N= "
				+ getBundle().getInt("N"));
		eIntent.setAction("MODIFY_PROTOCOL");
		sendBroadcast(eIntent);
	}

	private void sendConfirmBroadcast() {
		Intent eIntent = new Intent();
		IConstantClass.FANG_LIST.set(getBundle().getInt("N"),
				addBean);
		com.renbelor.util.Log.v("kan", "发送广播   IConstant.N= "
				+ getBundle().getInt("N"));
		eIntent.setAction("ADD_PROTOCOL");
		sendBroadcast(eIntent);
	}

	private void setData(String json) {
		Gson gson = new Gson();
		addBean = gson.fromJson(json, AddBean.class);
		result = addBean.getResult();
		imageLoader.displayImage(result.getAvatar(), staffAvatar,
				ImageUtils.staffImageLoader());
		// Read once here and captured by the click listener through confirm.
		final String registerNumber = result.getCompany_register_no();
		setText(R.id.company_name_text, "注册名称：" + result.getCompany_name());
		setText(R.id.company_shortname_text,
				"注册简称：" + result.getCompany_nameshort());
		setText(R.id.company_register_no_text, "注册号：" + registerNumber);
		setText(R.id.staff_no_text, "工号：" + result.getStaff_no());
		setText(R.id.staff_name_text, "姓名：" + result.getUser_realname());
		setText(R.id.staff_nickname_text, "昵称：" + result.getUser_nickname());
		confirm(registerNumber);
	}

	private void confirm(final String registerNumber) {
		Button confirmaddButton = (Button) getView(R.id.confirm_add_button);
		confirmaddButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In the account path only the creation request is sent here; the rest follows in
				// correcttResponse and addFangRequest.
				if (newRelByAccount) {
					associationProtocol();
				} else {
					addRegisNumber(registerNumber);
				}
				// This screen and all three add screens are closed in both paths. Each static
				// reference is null-checked because only the screens on the current path exist.
				finish();
				if (AddProtocolActivity.instance != null) {
					AddProtocolActivity.instance.finish();
				}
				if (AddByRegisterNumActivity.instance != null) {
					AddByRegisterNumActivity.instance.finish();
				}
				if (AddByPhoneActivity.instance != null) {
					AddByPhoneActivity.instance.finish();
				}
			}
		});
	}

	/**
	 * 通过账号初始协议
	 */
	private void associationProtocol() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		String defaultStr = "网上协议";
		hashMap.put("title", defaultStr);
		hashMap.put("content", defaultStr);
		// The same default text is used as both title and content of the new agreement.
		super.postWithNameAndSis(IConstant.ADD_XIEYI_URL, hashMap);
	}

	/**
	 * Only associationProtocol posts from this screen, so the response is the created agreement,
	 * whose id is read from AgreeIdBean.
	 */
	@Override
	protected void correcttResponse(String response) {
		String partnerStr = getPartlist();
		Gson gson = new Gson();
		AgreeIdBean agreeIdBean = gson.fromJson(response, AgreeIdBean.class);
		final String agreeId = agreeIdBean.getId();
		addFangRequest(agreeId, partnerStr);
	}

	private String getPartlist() {
		String contactInfor = SaveUserInfoUtil.getContactInfor(context);
		Gson gson=new Gson();
		UserInfoBean myself = gson.fromJson(contactInfor, UserInfoBean.class);
		StringBuilder sb = new StringBuilder();
		// Format is role-companyId-userId joined by "|". Own company 5 and user 9 with the found
		// company 7 and user 12 give "0-5-9|1-7-12". The found side comes from result, which
		// setData must have filled.
		sb.append("0").append("-").append(myself.getCompany_id()).append("-")
				.append(myself.getUser_id());
		sb.append("|");
		sb.append("1").append("-").append(result.getCompany_id()).append("-")
				.append(result.getUser_id());
		return sb.toString();
	}

	private void addFangRequest(final String id, String partnerStr) {
		FangRequest.addFangRequst(context, id, partnerStr, new FangRequest.Result() {
			@Override
			public void resultOk() {
				// Runs only when FangRequest reports success; the detail screen opens for the new
				// agreement id.
				initStatus(id);
			}
		});
	}

	private void initStatus(String agreeId) {
		Bundle bundle = new Bundle();
		bundle.putString("PROTOCOL_ID", agreeId);
		startActivity(new Intent(context, ProtocalDetails.class)
				.putExtras(bundle));
		// Closes the activity held in context, which this base class uses as the current screen.
		context.finish();
	}

	private void addRegisNumber(String registerNumber) {
		// a company already chosen for another place is not added twice
		if (IConstantClass.CHECK_REPEAT.contains(registerNumber)) {
			ToastUtils.show(context, "该协议方已添加");
			return;
		}
		// Recording the number before the broadcast makes a second confirm of the same company
		// show the duplicate toast and change no list.
		IConstantClass.CHECK_REPEAT.add(registerNumber);
		if (isNew) {
			sendConfirmBroadcast();
		} else {
			sendModifyBroadcast();
		}
	}
}
