/*
 * An abstract base activity for a deposit agreement form. In initData it optionally locks the
 * record, reads the protocol id from the bundle and requests the agreement's partners. It then
 * wires the attachment and save buttons. Every reply goes to correcttResponse, which uses
 * addressUrl (set just before each post) to either pass each partner to showParty or, after a
 * save, return RESULT_OK and finish. Attachment ids collect in fileIdList, and the cash rows in
 * cashDataList are read when saving. onDestroy releases the lock under the same isNeedLock check.
 */
package com.renbelor.ensurecash.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.attach.activity.AttachActivity;
import com.renbelor.attach.activity.AttachDetailsActivity;
import com.renbelor.bean.Attachment_list;
import com.renbelor.bean.CommonBean;
import com.renbelor.bean.MessageDetailBean;
import com.renbelor.bean.Partner;
import com.renbelor.bean.PartnerListBean;
import com.renbelor.bean.UpLoadBean;
import com.renbelor.core.ToastUtils;
import com.renbelor.fatherclass.LockActivity;
import com.renbelor.protocol.bean.ProtocolCash;
import com.renbelor.util.DateUtil;
import com.renbelor.util.IConstant;
import com.renbelor.util.save.SaveUserInfoUtil;
import com.renbelor.view.AttachDeleteView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class SureCashBaseActivityTwoModify extends LockActivity {
	/**
	 * Tags stored in addressUrl before a request so that correcttResponse can tell which reply it
	 * is handling.
	 */
	protected static final int PARTNERS = 1;
	protected static final int RULE = 2;
	protected static final int SAVE = 3;
	protected static final String TYPE = "1";

	private static final String PLATFORM_HOST = "1";
	private static final String TIME_TRANSFER = "2";
	protected View addAttach;
	protected LinearLayout xieyiListLayout, cashListLayout;
	protected EditText nameEdit, contentEdit;
	protected TextView ruleText;
	// 协议id
	protected String id, msgId;
	private Button saveButton;
	private LinearLayout attachLayout;
	protected String contentRule;

	// 所有添加的现金, 存放model
	ArrayList<ProtocolCash> cashDataList = new ArrayList<ProtocolCash>();
	/**
	 * Holds only the tag of the latest request, because every post overwrites it, and
	 * correcttResponse reads it when any reply arrives.
	 */
	protected int addressUrl;
	/**
	 * onActivityResult compares against this value, so only results from AttachActivity are
	 * handled there.
	 */
	protected int requestCode = 13;

	/**
	 * Attachment ids in the order they were added. getAttachList joins them, and a delete removes
	 * the first equal id.
	 */
	LinkedList<String> fileIdList = new LinkedList<String>();


	private TextView agreeIdText;

	private TextView agreeMsgIdText;
	/**
	 * The picker date, shared by every date field. month is zero-based, as Calendar and DatePicker
	 * give it.
	 */
	int year, month, day;
	/**
	 * Every date view passed to setDate. setOutDate writes to all of them at once.
	 */
	ArrayList<TextView> textDateList = new ArrayList<TextView>();
	protected String moneyId;

	@Override
	protected int getLayoutId() {
		return R.layout.sure_cash_base_twomodify_layout;
	}

	@Override
	protected void initView() {
		xieyiListLayout = getView(R.id.xieyi_fang_layout);
		cashListLayout = getView(R.id.sure_cash_layout);
		ruleText = getView(R.id.xieyi_rule_edit);
		contentEdit = getView(R.id.xieyi_content_edit);
		contentEdit.setText("同意");
		addAttach = getView(R.id.add_attach_text);
		attachLayout = getView(R.id.xieyi_attach_layout);

		agreeIdText = getView(R.id.agree_id_text);
		agreeMsgIdText = getView(R.id.agreemsg_id_text);

	}

	protected void setRule() {
		// getId() is read here, so call this after initData has set id. savePost sends contentRule
		// as "content", so without this call that value is null.
		contentRule = "经协议方一致同意，以下保证金出账给协宝网，协宝网根据解锁协议出账；本保证协议是主协议（编号 " + getId()
				+ "）不可分割的一部分";
		ruleText.setText(contentRule);
	}

	protected void setInputType() {
		setCannotInput(nameEdit);
		setCannotInput(contentEdit);
	}

	@SuppressLint("NewApi")
	protected void setCannotInput(EditText edit) {
		edit.setFocusable(false);
		edit.setFocusableInTouchMode(false);
		edit.setBackground(null);
	}

	@Override
	protected void initData() {
		// The lock uses moneyId as it is at this point, so it must already be set when initData
		// runs.
		if (isNeedLock()) {
			startLock(moneyId, getLockType());
		}
		// id must be read before getPartners, because that request sends getId().
		id = getBundle().getString("PROTOCOL_ID");
		getPartners();
		initListener();
		setSingleButton();
	}

	/**
	 * 获取协议方
	 */
	private void getPartners() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
		hashMap.put("username", SaveUserInfoUtil.getUserName(context));
		hashMap.put("type", TYPE);
		hashMap.put("id", getId());
		// Set before posting so the reply is routed to the partner branch of correcttResponse.
		addressUrl = PARTNERS;
		super.postWithNameAndSis(IConstant.GET_PARTNERS, hashMap);
	}

	protected String getId() {
		return id;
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

	protected void setSingleButton() {
		saveButton = getView(R.id.save_button);
		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveCheck(getId());
			}
		});
	}

	protected abstract String getLockType();

	protected void unlock(String id) {
		super.unlockRequst(id, getLockType());
	}

	/**
	 * 判断填写体是否合法
	 */
	protected void saveCheck(String id) {
		// A null or empty result means getPartnerList has already shown a toast, so the save
		// stops.
		String partnerList = getPartnerList();
		if (TextUtils.isEmpty(partnerList)) {
			return;
		}

		String attachStr = getAttachList();
		savePost(partnerList, attachStr, id);
	}

	protected void savePost(String partnerList, String attachStr, String id) {
		String content_self = getInputStr(contentEdit);
		// A true result from checkIsEmpty stops the save before any request is built.
		if (checkIsEmpty(content_self, "请输入保证金协议内容"))
			return;

		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
		hashMap.put("username", SaveUserInfoUtil.getUserName(context));
		hashMap.put("type", TYPE);
		hashMap.put("content", contentRule);
		hashMap.put("content_self", content_self);
		Map<String, String> idMap = getIdMap();
		// Subclass ids are added after the common fields, so any matching key replaces the value
		// put above.
		hashMap.putAll(idMap);

		// The attachment_list key is left out entirely when there are no attachments.
		if (!TextUtils.isEmpty(attachStr)) {
			hashMap.put("attachment_list", attachStr);
		}

		hashMap.put("partner_list", partnerList);
		addressUrl = SAVE;
		super.volley_post(getUrl(), hashMap);
	}

	protected abstract Map<String, String> getIdMap();

	protected abstract String getUrl();

	/**
	 * Builds "partner|amount|date" for each cash row, joined by commas, for example
	 * "p1|12.50|d1,p2|0.00|d2". Returns null after a toast when an amount is not a number or the
	 * total is not above zero or is too large, and saveCheck then stops.
	 */
	private String getPartnerList() {

		double sumOut = 0;
		for (ProtocolCash cash : cashDataList) {
			String outflow = cash.getOutflowEdit().getText().toString().trim();
			if (!TextUtils.isEmpty(outflow)) {
				// Blank rows count as zero. Text that is not a number stops the save after a toast.
				try {
					sumOut += Double.valueOf(outflow);
				} catch (NumberFormatException e) {
					ToastUtils.show(context, "请输入正确的出账金额");
					return null;
				}
			}
		}

		if (sumOut <= 0) {
			ToastUtils.show(context, "出账金额需大于 0");
			return null;
		}

		// The limit applies to the total of all rows, not to each row.
		if (sumOut > 99999999.99) {
			ToastUtils.show(context, "出账金额需小于99999999.99元");
			return null;
		}

		// Formats every amount to two decimals, for example "3" becomes "3.00" and "1.234" becomes
		// "1.23".
		DecimalFormat df = new DecimalFormat("######0.00");
		StringBuilder sb = new StringBuilder();
		for (ProtocolCash cash : cashDataList) {
			sb.append(cash.getPartner()).append("|");
			String outflow = cash.getOutflowEdit().getText().toString().trim();
			String out = null;
			if (TextUtils.isEmpty(outflow)) {
				out = "0.00";
			} else {
				out = df.format(Double.valueOf(outflow));
			}

			sb.append(out).append("|");
			String date = cash.getDateText().getText().toString().trim();
			sb.append(date).append(",");
		}

		// Removes the trailing comma. The list is never empty here, because a total above zero
		// needs at least one row.
		sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}
	
	protected void setDate(final TextView dateText) {
		// Each call resets the shared date to today and writes it to every registered view, so
		// adding a row also resets the dates already shown in earlier rows.
		textDateList.add(dateText);
		Calendar myCalendar = Calendar.getInstance(Locale.CHINA);
		Date myDate = new Date();
		myCalendar.setTime(myDate);

		year = myCalendar.get(Calendar.YEAR);
		month = myCalendar.get(Calendar.MONTH);
		day = myCalendar.get(Calendar.DAY_OF_MONTH);
		String fillDate = DateUtil.fillDate(year, month, day);
		setOutDate(fillDate);
		dateText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				@SuppressWarnings("deprecation")
				DatePickerDialog dpd = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int myyear, int monthOfYear, int dayOfMonth) {

						dateText.setText(DateUtil.fillDate(myyear, monthOfYear, dayOfMonth));
						year = myyear;
						month = monthOfYear;
						day = dayOfMonth;

					}
				}, year, month, day);
				dpd.show();
			}
		});

	}

	protected void setOutDate(String date) {
		for (TextView textView : textDateList) {
			textView.setText(date);
		}
	}

	protected abstract void showParty(Partner partner);

	// 获取附件列表
	private String getAttachList() {
		// Returning null makes savePost leave out the attachment key.
		if (fileIdList.isEmpty()) {
			return null;
		}

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < fileIdList.size(); i++) {
			// Ids are joined with "-", for example ["a","b"] gives "a-a-" and then "a-b" after the
			// last character is removed.
			sb.append(fileIdList.get(i)).append("-");
		}

		sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}

	protected void setDetails(MessageDetailBean data) {

		// msgId is kept for later use. Each listed attachment goes through addAttach, so its id
		// joins fileIdList like a new upload. The list is read without a null check.
		agreeIdText.setText("NO:" + data.getAgree_id());
		msgId = data.getAgreemsg_id();
		agreeMsgIdText.setText("NO:" + data.getAgreemsg_id());

		List<Attachment_list> attachList = data.getAttachment_list();
		if (!attachList.isEmpty()) {
			for (int i = 0; i < attachList.size(); i++) {
				Attachment_list attach = attachList.get(i);
				addAttach(attach);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or another request code is ignored. The UPLOAD_RESULT JSON is parsed
		// into an UpLoadBean, and its message is shown before it is added like any other
		// attachment.
		if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {

			String upResult = data.getStringExtra("UPLOAD_RESULT");

			Gson gson = new Gson();
			final UpLoadBean upBean = gson.fromJson(upResult, UpLoadBean.class);
			ToastUtils.show(context, upBean.getMsg());
			addAttach(upBean);

		}
	}

	protected void addAttach(final Attachment_list upBean) {
		final AttachDeleteView childView = new AttachDeleteView(context);
		attachLayout.addView(childView);
		// The id is recorded as soon as the row exists, so it is sent on save whether or not
		// delete is allowed.
		fileIdList.add(upBean.getAttachment_id());
		if (isNeedDelete()) {
			// The size string is parsed and divided by 1024, for example "2048" shows as "2.0kb".
			// Text that is not a number throws here.
			childView.setContent(upBean.getAttachment_name(), String.valueOf(Float.parseFloat(upBean.getAttachment_size()) / 1024f) + "kb",
					upBean.getAttachment_url(), new AttachDeleteView.OnRightClickListener() {

						@Override
						public void onRightClick() {
							// Delete removes both the id and the row, so the attachment is no
							// longer sent on save.
							fileIdList.remove(upBean.getAttachment_id());
							attachLayout.removeView(childView);
						}

					});
		} else {
			childView.setContent(upBean.getAttachment_name(), String.valueOf(Float.parseFloat(upBean.getAttachment_size()) / 1024f) + "kb",
					upBean.getAttachment_url());
		}

		childView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping a row opens the detail screen with the attachment id and the business
				// type.
				startActivity(new Intent(context, AttachDetailsActivity.class).putExtra("ATTACH_FILE_ID", upBean.getAttachment_id()).putExtra("BusinessType", "agreemoney"));
			}
		});
	}

	protected boolean isNeedDelete() {
		return true;
	}

	@Override
	protected void correcttResponse(String response) {
		Gson gson = new Gson();
		if (addressUrl == PARTNERS) {
			// Each partner from the list is passed to the subclass to draw.
			PartnerListBean data = gson.fromJson(response.trim(), PartnerListBean.class);
			List<Partner> partnerList = data.getList();
			for (Partner partner : partnerList) {
				showParty(partner);
			}
		}

		if (addressUrl == SAVE) {
			Gson gfson = new Gson();
			CommonBean data = gfson.fromJson(response.trim(), CommonBean.class);
			ToastUtils.show(context, data.getMsg());
			// After a save reply the caller receives RESULT_OK, and the screen closes whatever
			// message came back.
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the lock with the same moneyId and lock type that initData used.
		if (isNeedLock()) {
			unlock(moneyId);
		}

	}

}
