/*
 * Shows a deposit agreement for review and confirmation. initData reads the protocol and money ids
 * from the bundle and requests two things. The party list goes through the inherited
 * postWithNameAndSis and returns in correcttResponse, which addressUrl routes. The detail goes
 * through Volley to setDetails, which fills the rule, the remark, the deposit rows, the
 * attachments and the time records. It then wires the add-attachment and confirm buttons, and
 * calls startLock on moneyId with getLockType(). onDestroy calls unlock on the same id when
 * isNeedLock() returns true. Confirming posts money_id and closes the page when the reply status
 * is "1".
 */
package com.renbelor.ensurecash.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.renbelor.bean.Attachment_list;
import com.renbelor.bean.CommonBean;
import com.renbelor.bean.ContentBean;
import com.renbelor.bean.MoneyDetailBean;
import com.renbelor.bean.Partner;
import com.renbelor.bean.PartnerListBean;
import com.renbelor.bean.RecordTime;
import com.renbelor.bean.Rows;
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

/**
 * 复核确认保证金协议
 */
public class ConfirmSureDetail extends LockActivity {

	protected TextView contentText;
	protected EditText nameEdit;
	private LinearLayout xieyiListLayout;
	private LinearLayout cashListLayout;
	protected View addAttach;
	/**
	 * Request code for AttachActivity; onActivityResult only accepts results carrying this code.
	 */
	protected int requestCode = 13;
	private LinearLayout attachLayout;
	protected static final String TYPE = "1";
	protected TextView ruleText;
	private String moneyId;
	protected String msgId;
	protected static final int PARTNERS = 1;
	protected String action;
	protected String id;
	/**
	 * Tags the request last sent through postWithNameAndSis, so that correcttResponse can tell
	 * which reply it is handling.
	 */
	protected int addressUrl;
	protected String type;
	/**
	 * Ids of attachments added on this page through addAttach, in upload order.
	 */
	LinkedList<String> fileIdList = new LinkedList<String>();

	@Override
	protected int getLayoutId() {
		return R.layout.sure_cash_confirm_layout;
	}

	@Override
	protected void initView() {
		topBarView.renderView(R.string.protocol_ensure_money);
		// 合同参与方
		xieyiListLayout = (LinearLayout) getView(R.id.xieyi_fang_layout);
		// 保证金列表
		cashListLayout = (LinearLayout) this.getView(R.id.sure_cash_layout);
		// 个性化规则
		ruleText = (TextView) this.getView(R.id.xieyi_rule_edit);
		// 备注消息
		contentText = (TextView) this.getView(R.id.xieyi_content_text);
		addAttach = this.getView(R.id.add_attach_text);
		attachLayout = (LinearLayout) getView(R.id.xieyi_attach_layout);
	}

	protected void setInputType() {
		setCannotInput(nameEdit);
	}

	@SuppressLint("NewApi")
	protected void setCannotInput(EditText edit) {
		edit.setFocusable(false);
		edit.setFocusableInTouchMode(false);
		edit.setBackground(null);
		addAttach.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		// id must be read before getPartners runs, because getPartners sends it as the "id"
		// parameter.
		id = getBundle().getString("PROTOCOL_ID");
		moneyId = getBundle().getString(IConstant.PROTOCOL_MONEY_ID);
		// 获取合同参与方
		getPartners();
		// 获取复核确认详情
		getSureDetail();
		// 添加附件事件
		initListener();
		// 确认按钮事件
		handleProtocol();
		// 开启锁协议
		startLock(moneyId, getLockType());
	}

	/**
	 * A network error shows a toast, and the page stays empty.
	 */
	private void getSureDetail() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
		hashMap.put("username",
				SaveUserInfoUtil.getUserName(context));
		hashMap.put("money_id",
				getBundle().getString(IConstant.PROTOCOL_MONEY_ID));
		VolleyUtil.getInstance(context).volley_post(
				IConstant.AGREE_DETAIL_GET, hashMap,
				new VolleyUtil.OnCompleteListener() {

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
	 * 根据数据填充页面
	 * 
	 * @param result
	 */
	protected void setDetails(String result) {
		// Status "1" means success. Any other status only toasts the server's msg and leaves the
		// sections empty.
		Gson gson = new Gson();
		MoneyDetailBean datail = gson.fromJson(result,
				MoneyDetailBean.class);
		if (!TextUtils.equals(datail.getStatus(), "1")) {
			ToastUtils.show(context, datail.getMsg());
		} else {
			final ContentBean contentMain = datail.getList();
			ruleText.setText(contentMain.getContent());

			// An empty own-remark shows a fixed placeholder text instead of a blank field.
			String cont = contentMain.getContent_self();
			if (TextUtils.isEmpty(cont)) {
				contentText.setText("暂无备注消息");
			} else {
				contentText.setText(cont);
			}

			// 保证金
			List<Rows> rows = contentMain.getRows();
			// One inflated row is appended to cashListLayout for each deposit row, showing the
			// party, the outflow amount and the date.
			for (Rows row : rows) {
				showCahLayout(row);
			}

			// 附件
			final List<Attachment_list> attachList = contentMain
					.getAttachment_list();
			if (!attachList.isEmpty()) {
				for (int i = 0; i < attachList.size(); i++) {
					setAttachSection(attachList.get(i));
				}
			}
			// Time-table rows are built by showTimeTableLayout, which skips records that have no
			// party code.
			List<RecordTime> records = contentMain.getRecords();
			for (RecordTime record : records) {
				showTimeTableLayout(record);
			}
		}
	}

	/**
	 * Adds a read-only attachment view; tapping it opens AttachDetailsActivity with the attachment
	 * id and the business type "agreemoney".
	 */
	private void setAttachSection(final Attachment_list data) {
		AttachDeleteView childView = new AttachDeleteView(context);
		attachLayout.addView(childView);
		childView.setContentBean(data, null);
		childView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 查看附件详情
				startActivity(new Intent(context, AttachDetailsActivity.class)
						.putExtra("ATTACH_FILE_ID", data.getAttachment_id())
						.putExtra("BusinessType", "agreemoney"));
			}
		});
	}

	private String getTransType(String type) {
		String temp = null;
		switch (type) {
		case "4":
            temp = "托管转移";
            break;
        case "1":
            temp = "平台托管";
            break;
        case "2":
            temp = "实时转移";
            break;
        case "3":
            temp = "托管解锁";
            break;
		}
		return "保证金类型：" + temp;
	}

	private void getPartners() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
		hashMap.put("username",
				SaveUserInfoUtil.getUserName(context));
		hashMap.put("type", TYPE);
		hashMap.put("id", id);
		// addressUrl is set before posting, so that the shared correcttResponse parses this reply
		// as a PartnerListBean.
		addressUrl = PARTNERS;
		super.postWithNameAndSis(IConstant.GET_PARTNERS, hashMap);
	}


	/**
	 * Decides whether onDestroy releases the lock; subclasses can override it to skip the release.
	 */
	protected boolean isNeedLock() {
		return true;
	}

	/**
	 * The chosen file comes back in onActivityResult under requestCode.
	 */
	protected void initListener() {
		addAttach.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 添加附件，上传文件
				startActivityForResult(new Intent(context, AttachActivity.class),
						requestCode);
			}
		});
	}

	/**
	 * 显示保证金列表
	 * 
	 * @param row
	 */
	private void showCahLayout(Rows row) {
		View cashView = View.inflate(context,
				R.layout.single_cash_twomodify_layout, null);
		TextView nameText = (TextView) cashView
				.findViewById(R.id.fang_name_text);
		TextView outEdit = (TextView) cashView
				.findViewById(R.id.outflow_edittext);
		TextView dateText = (TextView) cashView.findViewById(R.id.date_edittext);

		String money_out;
		nameText.setText(getFang(row.getAgree_party()));
		money_out = row.getMoney_out();

		outEdit.setText(money_out);
		dateText.setText(row.getMoney_date());
		cashListLayout.addView(cashView);
	}

	/**
	 * 显示时间表
	 * 
	 * @param record
	 */
	private void showTimeTableLayout(RecordTime record) {
		// Records with an empty agree_party add nothing. Each other record appends one row to
		// sure_time_layout.
		if (!TextUtils.isEmpty(record.getAgree_party())) {
			LinearLayout timeLayout = (LinearLayout) getView(R.id.sure_time_layout);
			View timeView = View.inflate(context,
					R.layout.single_time_layout, null);
			TextView nameText = (TextView) timeView
					.findViewById(R.id.fang_name_text);
			TextView newEdit = (TextView) timeView
					.findViewById(R.id.new_edittext);
			TextView viewEdit = (TextView) timeView
					.findViewById(R.id.view_edittext);
			TextView modifyText = (TextView) timeView
					.findViewById(R.id.modify_edittext);
			TextView confirmText = (TextView) timeView
					.findViewById(R.id.confirm_edittext);
			TextView unlockText = (TextView) timeView
					.findViewById(R.id.unlock_edittext);
			nameText.setText(getFang(record.getAgree_party()));
			newEdit.setText(record.getMy_view_time());
			viewEdit.setText(record.getMy_view_time());
			modifyText.setText(record.getMy_update_time());
			confirmText.setText(record.getMy_sign_time());
			unlockText.setText(record.getMy_unlock_time());
			timeLayout.addView(timeView);
		}
	}

	/**
	 * Maps a party code to its label: "0" to "3" map to the four fixed labels, an empty code maps
	 * to "", and any other numeric code n becomes "第(n+1)方". For example, "4" gives "第5方". A
	 * non-numeric code makes Integer.valueOf throw NumberFormatException.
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
			if (TextUtils.isEmpty(party)) {
				fang = "";
			} else {
				fang = "第" + (Integer.valueOf(party) + 1) + "方";
			}
			break;
		}
		return fang;
	}

	/**
	 * 显示参与方
	 * 
	 * @param party
	 */
	protected void showParty(Partner party) {
		// Uses the same code mapping as getFang, plus a colon, and then appends the company name
		// when it is not null. For example, party "5" with company "X" gives "第6方：X".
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
			if (TextUtils.isEmpty(agreeParty)) {
				fang = "";
			} else {
				fang = "第" + (Integer.valueOf(agreeParty) + 1) + "方：";
			}
			break;
		}
		String name = party.getCompany_name();
		if (name != null) {
			fang += party.getCompany_name();
		}
		
		// One 16sp TextView per party is appended to xieyiListLayout, in list order.
		TextView textView = new TextView(context);
		textView.setTextSize(16f);
		textView.setText(fang);
		xieyiListLayout.addView(textView);
	}

	/**
	 * 上传文件返回的结果
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to this page's own request is handled. Its UPLOAD_RESULT extra is
		// JSON that is parsed into an UpLoadBean.
		if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
			String upResult = data.getStringExtra("UPLOAD_RESULT");
			final UpLoadBean upBean = new Gson().fromJson(upResult,
					UpLoadBean.class);
			ToastUtils.show(context, upBean.getMsg());
			addAttach(upBean);
		}
	}
	

	/**
	 * Records the uploaded attachment id in fileIdList, then adds a view that opens the
	 * attachment's details when tapped.
	 */
	protected void addAttach(final UpLoadBean upBean) {
		AttachDeleteView childView = new AttachDeleteView(context);
		attachLayout.addView(childView);
		fileIdList.add(upBean.getAttachment_id());
		childView.setContentBean(upBean, null);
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
	protected void correcttResponse(String result) {
		Gson gson = new Gson();
		// Only the party-list reply is handled here. A reply arriving while addressUrl holds
		// another value is ignored.
		if (addressUrl == PARTNERS) {
			PartnerListBean data;
			data = gson.fromJson(result.trim(), PartnerListBean.class);
			List<Partner> partnerList = data.getList();
			for (Partner partner : partnerList) {
				showParty(partner);
			}
		}
	}
	private void handleProtocol() {
		Button applyConfirm = (Button) getView(R.id.apply_confirm_button);
		applyConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				handlePost();
			}
		});
	}
	/**
	 * Posts the session, the user name and money_id to AGREE_MONEY_CONFIRM. On status "1" it
	 * toasts the msg and finishes, which leads on to onDestroy's unlock. Otherwise it toasts the
	 * msg and the page stays open.
	 */
	protected void handlePost() {
		final HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
		hashMap.put("username",
				SaveUserInfoUtil.getUserName(context));
		hashMap.put("money_id",
				getBundle().getString(IConstant.PROTOCOL_MONEY_ID));
		VolleyUtil.getInstance(context).volley_post(
				IConstant.AGREE_MONEY_CONFIRM, hashMap,
				new VolleyUtil.OnCompleteListener() {

					@Override
					public void error(VolleyError error) {
						ToastUtils.show(context, "网络错误，请稍后重试");
					}

					@Override
					public void correct(String result) {
						Gson gson = new Gson();
						CommonBean data = gson
								.fromJson(result, CommonBean.class);
						if (TextUtils.equals(data.getStatus(), "1")) {
							ToastUtils.show(context, data.getMsg());
							finish();
						} else {
							ToastUtils.show(context, data.getMsg());
						}
					}
				});
	}

	protected void onDestroy() {
		super.onDestroy();
		// The lock is released with the same moneyId and lock type that initData passed to
		// startLock.
		if (isNeedLock()) {
			unlock(moneyId);
		}
	}

	protected void unlock(String id) {
		super.unlockRequst(id, getLockType());
	}

	/**
	 * Shared by startLock and unlockRequst, so the lock and the release always name the same type.
	 */
	protected String getLockType() {
		return "money_sign";
	}
}
