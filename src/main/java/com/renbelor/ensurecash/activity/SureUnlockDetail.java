/*
 * Shows one deposit unlock agreement and lets the user ask to edit or confirm it. initData reads
 * the ids from the bundle and then fires two requests. The partner list goes through the parent's
 * postWithNameAndSis and comes back in correcttResponse, tagged by addressUrl. The detail request
 * goes straight through VolleyUtil and fills the text views plus one time row per party, keeping
 * the raw JSON in detailJson for the edit page. Uploaded attachments arrive through
 * onActivityResult and their ids are tracked in fileIdList, while the protected hooks such as
 * isNeedDelete, setDetails and selectJumpPage can be overridden.
 */
package com.renbelor.ensurecash.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.attach.activity.AttachActivity;
import com.renbelor.attach.activity.AttachDetailsActivity;
import com.renbelor.bean.CommonBean;
import com.renbelor.bean.ContentBean;
import com.renbelor.bean.MoneyDetailBean;
import com.renbelor.bean.Partner;
import com.renbelor.bean.PartnerListBean;
import com.renbelor.bean.RecordTime;
import com.renbelor.bean.UpLoadBean;
import com.renbelor.core.ToastUtils;
import com.renbelor.fatherclass.LockActivity;
import com.renbelor.util.IConstant;
import com.renbelor.util.VolleyUtil;
import com.renbelor.util.save.SaveUserInfoUtil;
import com.renbelor.view.AttachDeleteView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class SureUnlockDetail extends LockActivity {

	protected View addAttach;
	private TextView lockIdText;
	protected TextView ruleText;
	protected TextView contentText;
	protected EditText nameEdit;
	protected String id;
	protected String lockId;
	protected String action;
	protected String msgId;
	protected static final String TYPE = "2";
	/**
	 * Raw JSON of the last detail response whose status was "1"; it stays null until then and is
	 * forwarded as JSON_DATA when the edit page opens.
	 */
	private String detailJson;
	/**
	 * Tag for the request last sent through postWithNameAndSis; correcttResponse parses the reply
	 * as a partner list only when this equals PARTNERS.
	 */
	protected int addressUrl;
	protected static final int PARTNERS = 1;
	private LinearLayout xieyiListLayout;
	private static final String PALTFORM_TRUST = "1";
	private TextView transText;
	/**
	 * Request code for the attachment picker; onActivityResult compares against this field
	 * explicitly because its parameter of the same name shadows it.
	 */
	protected int requestCode = 13;
	/**
	 * Attachment ids in upload order; an entry is removed when the delete action of its view runs.
	 */
	LinkedList<String> fileIdList = new LinkedList<>();
	private LinearLayout attachLayout;

	@Override
	protected int getLayoutId() {
		return R.layout.sure_cash_unlock_detail_layout;
	}

	@Override
	protected void initView() {
		topBarView.renderView(R.string.sure_money_unlock_protocol);
		xieyiListLayout = (LinearLayout) getView(R.id.xieyi_fang_layout);
		transText = (TextView) getView(R.id.trans_content_text);
		ruleText = (TextView) getView(R.id.xieyi_rule_edit);
		lockIdText = (TextView) getView(R.id.lock_id_text);
		contentText = (TextView) getView(R.id.xieyi_content_text);
		addAttach = getView(R.id.add_attach_text);
		attachLayout = (LinearLayout) getView(R.id.xieyi_attach_layout);

	}

	protected void setInputType() {
		setCannotInput(nameEdit);
	}

	/**
	 * Makes the field read-only by dropping both kinds of focus and its background, and also hides
	 * the add-attachment trigger so a read-only page offers no uploads.
	 */
	@SuppressLint("NewApi")
	protected void setCannotInput(EditText edit) {
		edit.setFocusable(false);
		edit.setFocusableInTouchMode(false);
		edit.setBackground(null);
		addAttach.setVisibility(View.GONE);

	}

	@Override
	protected void initData() {
		// lockId must be set before getPartners runs, since that request sends it as the id
		// parameter.
		id = getBundle().getString("PROTOCOL_ID");
		lockId = getBundle().getString(IConstant.PROTOCOL_UNLOCK_ID);
		lockIdText.setText("NO:" + lockId);
		// The two requests run independently, so partner names and detail fields may fill in
		// either order.
		getPartners();
		getSureDetail();
		initListener();
		// 甲乙方确定
		handleProtocol();

	}

	// 获取详情
	private void getSureDetail() {
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
		hashMap.put("username", SaveUserInfoUtil.getUserName(context));
		hashMap.put("money_id", getBundle().getString(IConstant.PROTOCOL_UNLOCK_ID));
		// Posts the credentials and money id; on success setDetails parses the body, and on a
		// transport error only a toast is shown.
		VolleyUtil.getInstance(context).volley_post(IConstant.AGREE_DETAIL_GET, hashMap, new VolleyUtil.OnCompleteListener() {

			@Override
			public void error(VolleyError error) {
				ToastUtils.show(context, "网络请求失败，请稍后重试");
			}

			@Override
			public void correct(String result) {
				setDetails(result);
			}
		});
	}

	/**
	 * Only a status of "1" fills the views and stores detailJson; any other status shows the
	 * server's msg and leaves the views unfilled. An empty self content is replaced by placeholder
	 * text, and each record adds one time row.
	 */
	protected void setDetails(String json) {
		Gson gson = new Gson();
		MoneyDetailBean datail = gson.fromJson(json, MoneyDetailBean.class);
		if (TextUtils.equals(datail.getStatus(), "1")) {
			detailJson = json;
			ContentBean contentMain = datail.getList();
			ruleText.setText(contentMain.getContent());
			String cont = contentMain.getContent_self();
			if (TextUtils.isEmpty(cont)) {
				contentText.setText("暂无备注消息");
			} else {
				contentText.setText(cont);
			}
			transText.setText(contentMain.getTrans_content());
			List<RecordTime> records = contentMain.getRecords();
			for (RecordTime record : records) {
				showTimeTableLayout(record);
			}
		} else {
			ToastUtils.show(context, datail.getMsg());
		}

	}

	private String getTransType(String type) {
		String temp = null;
		switch (type) {
		case "1":
			temp = "平台托管";
			break;
		case "2":
			temp = "实时转移";
			break;
		case "3":
			temp = "托管解锁";
			break;
		case "4":
			temp = "托管转移";
			break;
		default:
			break;
		}
		return "保证金类型：" + temp;
	}

	// 获取合同签署人
	private void getPartners() {
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
		hashMap.put("username", SaveUserInfoUtil.getUserName(context));
		hashMap.put("type", TYPE);
		hashMap.put("id", lockId);
		// Set before posting so that correcttResponse, which receives the reply, knows to read a
		// partner list.
		addressUrl = PARTNERS;
		postWithNameAndSis(IConstant.GET_PARTNERS, hashMap);

	}

	protected boolean isNeedLock() {
		return true;
	}

	protected void initListener() {
		addAttach.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(context, AttachActivity.class), requestCode);
			}
		});

	}

	/**
	 * Inflates one row into sure_time_layout showing the party label and its create, view, update,
	 * sign and unlock times; a record with an empty agree_party adds nothing.
	 */
	private void showTimeTableLayout(RecordTime record) {
		String party = record.getAgree_party();
		if (!TextUtils.isEmpty(party)) {
			LinearLayout timeLayout = ((LinearLayout) getView(R.id.sure_time_layout));
			View timeView = View.inflate(context, R.layout.single_time_layout, null);
			TextView nameText = (TextView) timeView.findViewById(R.id.fang_name_text);
			TextView newEdit = (TextView) timeView.findViewById(R.id.new_edittext);
			TextView viewEdit = (TextView) timeView.findViewById(R.id.view_edittext);
			TextView modifyText = (TextView) timeView.findViewById(R.id.modify_edittext);
			TextView confirmText = (TextView) timeView.findViewById(R.id.confirm_edittext);
			TextView unlockText = (TextView) timeView.findViewById(R.id.unlock_edittext);
			nameText.setText(getFang(record.getAgree_party()));
			newEdit.setText(record.getMy_create_time());
			viewEdit.setText(record.getMy_view_time());
			modifyText.setText(record.getMy_update_time());
			confirmText.setText(record.getMy_sign_time());
			unlockText.setText(record.getMy_unlock_time());
			timeLayout.addView(timeView);

		}

	}

	/**
	 * Maps party indices 0 to 3 to fixed labels; any other index is parsed and shown as its
	 * 1-based ordinal, so "4" becomes "第5方". A non-numeric value makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	private String getFang(String party) {
		String fang;
		switch (party) {
		case "0":
			fang = "甲方";
			break;
		case "1":
			fang = "乙方";
			break;
		case "2":
			fang = "丙方";
			break;
		case "3":
			fang = "丁方";
			break;

		default:
			fang = "第" + (Integer.valueOf(party) + 1) + "方";
			break;
		}
		return fang;
	}

	/**
	 * Uses the same mapping as getFang with a trailing colon, appends the company name when it is
	 * non-null, and adds a 16sp TextView to xieyi_fang_layout on every call.
	 */
	protected void showParty(Partner party) {
		String agreeParty = party.getAgree_party();
		String fang;
		switch (agreeParty) {
		case "0":
			fang = "甲方: ";
			break;
		case "1":
			fang = "乙方: ";
			break;
		case "2":
			fang = "丙方：";
			break;
		case "3":
			fang = "丁方：";
			break;
		default:
			fang = "第" + (Integer.valueOf(agreeParty) + 1) + "方：";
			break;
		}
		String name = party.getCompany_name();
		if (name != null) {
			fang = fang + party.getCompany_name();
		}
		TextView textView = new TextView(context);
		textView.setTextSize(16);
		textView.setText(fang);
		xieyiListLayout.addView(textView);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only picker results with this request code and RESULT_OK are handled; the UPLOAD_RESULT
		// extra holds the upload response as JSON.
		if (requestCode == this.requestCode && resultCode == context.RESULT_OK) {
			// 上传成功更新附件控件内容
			String upResult = data.getStringExtra("UPLOAD_RESULT");
			Gson gson = new Gson();
			UpLoadBean upBean = gson.fromJson(upResult, UpLoadBean.class);
			ToastUtils.show(context, upBean.getMsg());
			addAttach(upBean);
		}
	}

	/**
	 * Appends a view for the upload and records its id. The size string is divided by 1024 and
	 * shown with "kb", so "2048" gives "2.0kb". When isNeedDelete is true, the right-hand action
	 * removes both id and view; tapping the view opens its details under business type agreemoney.
	 */
	protected void addAttach(final UpLoadBean upBean) {
		final AttachDeleteView childView = new AttachDeleteView(context);
		attachLayout.addView(childView);
		fileIdList.add(upBean.getAttachment_id());
		// 添加附件自定义控件
		if(isNeedDelete()){
			childView.setContent(upBean.getAttachment_name(), String.valueOf(Float.parseFloat(upBean.getAttachment_size()) / 1024) + "kb",
					upBean.getAttachment_url(), new AttachDeleteView.OnRightClickListener() {

						@Override
						public void onRightClick() {
							// LinkedList.remove(Object) drops only the first equal id, so
							// uploading the same id twice leaves one entry after a single delete.
							fileIdList.remove(upBean.getAttachment_id());
							attachLayout.removeView(childView);
						}
					});
		} else {
			childView.setContent(upBean.getAttachment_name(), String.valueOf(Float.parseFloat(upBean.getAttachment_size()) / 1024) + "kb",
					upBean.getAttachment_url());
		}
		
		childView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, AttachDetailsActivity.class)
				.putExtra("ATTACH_FILE_ID", upBean.getAttachment_id())
				.putExtra("BusinessType", "agreemoney"));
				
			}
		});
	}

	protected boolean isNeedDelete() {
		return true;
	}

	@Override
	protected void correcttResponse(String response) {
		Gson gson = new Gson();
		// Replies arriving under any other addressUrl are ignored here; the body is trimmed before
		// parsing.
		if (addressUrl == PARTNERS) {
			PartnerListBean data = gson.fromJson(response.trim(), PartnerListBean.class);
			List<Partner> partnerList = data.getList();
			for (Partner partner : partnerList) {
				showParty(partner);
			}

		}

	}

	private void handleProtocol() {
		Button applyModify = (Button) getView(R.id.apply_modify_button);
		applyModify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				action = "edit";
				handlePost(action);

			}

		});

		Button applyConfirm = (Button) getView(R.id.apply_confirm_button);
		applyConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				action = "sign";
				handlePost(action);

			}

		});

	}

	/**
	 * Sends the action ("edit" or "sign") with the money id; only a status of "1" moves on to the
	 * next page, otherwise the server message is shown and this page stays.
	 */
	protected void handlePost(final String action) {
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
		hashMap.put("username", SaveUserInfoUtil.getUserName(context));
		hashMap.put("money_id", lockId);
		hashMap.put("type", action);
		VolleyUtil.getInstance(context).volley_post(IConstant.HANDLE_AGREEMONEY, hashMap, new VolleyUtil.OnCompleteListener() {

			@Override
			public void error(VolleyError error) {
				ToastUtils.show(context, "网络请求失败，请稍后重试");
			}

			@Override
			public void correct(String result) {
				Gson gson = new Gson();
				CommonBean data = gson.fromJson(result, CommonBean.class);
				if (TextUtils.equals(data.getStatus(), "1")) {
					selectJumpPage(action);
				} else {
					ToastUtils.show(context, data.getMsg());
				}

			}
		});

	}

	/**
	 * "edit" opens the modify page with the original bundle plus detailJson, and "sign" opens the
	 * confirm page with the bundle; finish runs for every action, including an unknown one,
	 * closing this page.
	 */
	protected void selectJumpPage(final String action) {
		switch (action) {
		case "edit":
			startActivity(new Intent(context, ModifyEnsureUnlockActivity.class).putExtras(getBundle()).putExtra("JSON_DATA", detailJson));
			break;
		case "sign":
			startActivity(new Intent(context, ConfirmSureUnlockDetail.class).putExtras(getBundle()));
			break;
		default:
			break;
		}
		finish();
	}

}
