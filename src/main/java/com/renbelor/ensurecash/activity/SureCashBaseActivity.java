/*
 * Base screen for a guarantee-money agreement. initData reads the protocol id and requests the
 * partner list. correcttResponse decides how to parse each reply from addressUrl, and hands every
 * partner to the subclass's showParty, which fills cashDataList and the date views. Saving goes
 * through saveCheck and then savePost: these build a "partner|in|out" list and a "-"-joined
 * attachment id list, then post them to the subclass's getUrl. The screen is optionally locked in
 * initData and unlocked in onDestroy under the same isNeedLock test.
 */
package com.renbelor.ensurecash.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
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

/**
 * Subclasses supply the id map, target URL, party rows and lock type, and may override isNeedLock
 * and isNeedDelete.
 */
public abstract class SureCashBaseActivity extends LockActivity{

	protected EditText nameEdit;
	protected EditText contentEdit;
	protected LinearLayout cashListLayout;
	protected TextView ruleText;
	protected View addAttach;
	/**
	 * 当前请求的类型
	 */
	protected int addressUrl;
	/**
	 * Values stored in addressUrl just before a request; correcttResponse acts on PARTNERS and
	 * SAVE.
	 */
	protected static final int PARTNERS = 1;
	protected static final int RULE = 2;
	protected static final int SAVE =3;
	/**
	 * 上传文件的请求码
	 */
	protected int requestCode = 13;
	private LinearLayout attachLayout;
	
	/**
	 * Sent as "type" when requesting the partner list.
	 */
	protected static final String TYPE = "1";
	
	/**
	 * 协议消息编号
	 */
	protected String msgId;
	/**
	 * Attachment ids in the order they were added; getAttachList joins them with "-".
	 */
	LinkedList<String> fileIdList = new LinkedList<String>();
	/**
	 * 协议编号
	 */
	protected String id;
	/**
	 * 托管编号
	 */
	protected String moneyId;
	/**
	 * Sent as the save request's "type" and matched against choiceType when checking inflow and
	 * outflow totals.
	 */
	private static final String PLATFORM_HOST = "1";
	private static final String TIME_TRANSFER = "2";
	/**
	 * 选择的托管方式类型
	 */
	protected String choiceType;
	protected RadioGroup choiceGroup;
	private TextView agreeIdText;
	private TextView agreeMsgIdText;
	private Button saveButton;
	/**
	 * 中间规则，string拼接
	 */
	protected  String contentRule;
	/**
	 * 显示在屏幕上的协议方布局
	 */
	protected LinearLayout xieyiListLayout;
	/**
	 * 包含时间的TextView集合
	 */
	ArrayList<TextView> textDateList = new ArrayList<TextView>();
	/**
	 * 存储上传的转换的bean集合
	 */
	ArrayList<ProtocolCash> cashDataList = new ArrayList<ProtocolCash>();
	@Override
	protected int getLayoutId() {
		return R.layout.sure_cash_base_layout;
	}

	@Override
	protected void initView() {
		xieyiListLayout = (LinearLayout)getView(R.id.xieyi_fang_layout);
		cashListLayout = (LinearLayout)getView(R.id.sure_cash_layout);
		ruleText = (TextView)getView(R.id.xieyi_rule_edit);
		choiceGroup = (RadioGroup)getView(R.id.choice_group);
		contentEdit = (EditText)getView(R.id.xieyi_content_edit);
		addAttach =  getView(R.id.add_attach_text);
		attachLayout = (LinearLayout)getView(R.id.xieyi_attach_layout);
		agreeIdText = (TextView)getView(R.id.agree_id_text);
		agreeMsgIdText = (TextView)getView(R.id.agreemsg_id_text);
	}
	
	/**
	 * The rule text embeds id, so this must run after initData has read PROTOCOL_ID; if id is
	 * still null the text reads "null".
	 */
	protected void setRule(){
		contentRule = "经协议方协商，在平等自愿的基础上，一致同意，以下表单保证金用于保证各协议方遵循协议条款，本保证金协议是协议文件（编号 "+ id +"）不可分割的一部分。";
		ruleText.setText(contentRule);
	}
	
	/**
	 * 把editext设置为 不可编辑，置空背景
	 */
	protected void setInputType(){
		setCannotInput(nameEdit);
		setCannotInput(contentEdit);
	}
	@SuppressLint("NewApi")
	protected void  setCannotInput(EditText edit){
		edit.setFocusable(false);
		edit.setFocusableInTouchMode(false);
		edit.setBackground(null);
	}
	
	@Override
	protected void initData() {
		// Locking comes first, keyed on moneyId and the subclass's lock type; onDestroy releases
		// it under the same test.
		if (isNeedLock()) {
			startLock(moneyId,  getLockType());
		}
		// id must be read before getPartners, which sends it as "id".
		id = getBundle().getString("PROTOCOL_ID");
		getPartners();
		choiceListen();
		initListener();
		setSingleButton();
	}

	private void choiceListen() {
		// The button checked in the layout sets choiceType before any user change; if none is
		// checked it stays null and savePost asks the user to choose.
		int checkid = choiceGroup.getCheckedRadioButtonId();
		switch (checkid) {
		case R.id.platform_trust_radiobutton:
			choiceType = PLATFORM_HOST;
			break;
		case R.id.time_transfer_radiobutton:
			choiceType = TIME_TRANSFER;
			break;
		default:
			break;
		}
		choiceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.platform_trust_radiobutton:
					choiceType = PLATFORM_HOST;
					// Platform hosting makes each inflow field read-only and sets it to "0.00", so
					// the partner list sends zero inflow.
					for(ProtocolCash cash:cashDataList){
						EditText inflowEdit = cash.getInflowEdit();
						setCannotInput(inflowEdit);
						inflowEdit.setText("0.00");
					}
					break;
				case R.id.time_transfer_radiobutton:
					choiceType = TIME_TRANSFER;
					// Switching back to time transfer only restores focusability; the background
					// and the "0.00" text stay.
					for(ProtocolCash cash:cashDataList){
						EditText inflowEdit = cash.getInflowEdit();
						inflowEdit.setFocusable(true);
						inflowEdit.setFocusableInTouchMode(true);
					}
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * 获得各方
	 */
	private void getPartners() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
		hashMap.put("username", SaveUserInfoUtil.getUserName(context));
		hashMap.put("type", TYPE);
		hashMap.put("id", id);
		// Marks the pending reply as a partner list for correcttResponse.
		addressUrl = PARTNERS;
		super.postWithNameAndSis(IConstant.GET_PARTNERS, hashMap);
	}

	protected boolean isNeedLock(){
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
	
	protected void setSingleButton(){
		saveButton = (Button)getView(R.id.save_button);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveCheck(id);
			}
		});
	}
	
	protected void unlock(String id){
		super.unlockRequst(id,  getLockType());
	}
	
	/**
	 * 存储前的检查，获取各类参数，如果没有，提示。如果有，存储
	 * @param id
	 */
	protected void saveCheck(String id) {
		// getPartnerList returns null after its own toast when totals differ, so no message is
		// passed here.
		final String partnerList = getPartnerList();
		if (checkIsEmpty(partnerList, "")) {
			return;
		}
		final String attachStr = getAttachList();
		savePost(partnerList, attachStr, id);	
	}


	protected void savePost(final String partnerList, final String attachStr,
			String id) {
		String moneyDate="";
		String  content_self="";
		if (checkIsEmpty(choiceType, "请选择保证方式")) {
			return;
		}
		// Every date view holds the same text through setOutDate, so the first one stands for all
		// rows.
		moneyDate = textDateList.get(0).getText().toString();
		if (checkIsEmpty(moneyDate, "请设置时间")) {
			return;
		}
		content_self = getInputStr(contentEdit);
		if (checkIsEmpty(content_self, "请输入保证金协议内容")) {
			return;
		}
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
		hashMap.put("username", SaveUserInfoUtil.getUserName(context));
		hashMap.put("type", choiceType);
		hashMap.put("money_date", moneyDate);
		// The generated rule text goes as "content", and the user's own text as "content_self".
		hashMap.put("content", contentRule);
		hashMap.put("content_self", content_self);
		hashMap.putAll(getIdMap());
		if (!TextUtils.isEmpty(attachStr)) {
			hashMap.put("attachment_list", attachStr);
		}
		hashMap.put("partner_list", partnerList);
		// Marks the pending reply as a save result, which closes the screen.
		addressUrl = SAVE;
		super.volley_post(getUrl(), hashMap);
	}

	/**
	 * 获取各协议方，选择的取决于接口文档
	 */
	private String getPartnerList() {
		// In time-transfer mode, the inflow and outflow totals must match to two decimals. For
		// example, inflows 100 and 50.5 against a single outflow of 150.50 both format as "150.50"
		// and pass; 100 against 99.99 fails.
		if (TextUtils.equals(choiceType, TIME_TRANSFER)) {
			double sumIn = 0.00;
			double sumOut = 0.00;
			for(ProtocolCash cash:cashDataList){
				String inflow = cash.getInflowEdit().getText().toString().trim();
				if (!TextUtils.isEmpty(inflow)) {
					 sumIn += Double.valueOf(inflow);
				}
				String outflow = cash.getOutflowEdit().getText().toString().trim();
				if (!TextUtils.isEmpty(outflow)) {
					sumOut += Double.valueOf(outflow);
				}
			}
			// 按两位小数比较，避免浮点误差
			DecimalFormat sumFormat = new DecimalFormat("######0.00");
			if (!sumFormat.format(sumIn).equals(sumFormat.format(sumOut))) {
				ToastUtils.show(context, "转入转出不相等");
				return null;
			}
		}
		DecimalFormat df = new DecimalFormat("######0.00");  
		StringBuilder sb = new StringBuilder();
		// Each row becomes "partner|in|out" with two decimals and an empty field read as 0.00, for
		// example "0|0.00|12.50,1|12.50|0.00".
		for(ProtocolCash cash:cashDataList){
			sb.append(cash.getPartner()).append("|");
			String in;
			String inflow = cash.getInflowEdit().getText().toString().trim();
			if (TextUtils.isEmpty(inflow)) {
				in = "0.00";
			}else {
				in =  df.format(Double.valueOf(inflow));
			}
			sb.append(in).append("|");
			
			String out;
			String outflow = cash.getOutflowEdit().getText().toString().trim();
			if (TextUtils.isEmpty(outflow)) {
				out = "0.00";
			}else{
				out = df.format(Double.valueOf(outflow));
			}
			sb.append(out).append(",");
		}
		// Drops the trailing comma; with no rows the result is an empty string.
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length()-1);
		}
		String s = sb.toString();
		return s;
	}
	
	/**
	 * 各协议方可以共有一个时间，把当前textView放到集合内，统一设置时间。
	 * @param dateText
	 */
	protected void setDate(final TextView dateText) {
		// Every row's date view is registered here, so a date picked on any row is written to all
		// of them.
		textDateList.add(dateText);
		Calendar myCalendar = Calendar.getInstance(Locale.CHINA);
		Date myDate = new Date();
		myCalendar.setTime(myDate);
		// Seeds the picker with today; month is zero-based as Calendar returns it.
		year = myCalendar.get(Calendar.YEAR);
		month = myCalendar.get(Calendar.MONTH);
		day = myCalendar.get(Calendar.DATE);
		dateText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DatePickerDialog dpd = new DatePickerDialog(context,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int myyear,
									int monthOfYear, int dayOfMonth) {
								setOutDate(DateUtil.fillDate(myyear, monthOfYear,
										dayOfMonth));
								// The shared fields remember the last pick, so the next picker on
								// any row opens on that date.
								year = myyear;
								month = monthOfYear;
								day = dayOfMonth;
							}
						}, year, month, day);
				dpd.show();
			}

		});
	}
	
	private void setOutDate(String date) {
		for(TextView textView:textDateList){
			textView.setText(date);
		}
	}
	
	/**
	 * 把文件id 集合转为用“-”相连的字符串
	 */
	private String getAttachList() {
		String s;
		// null when there are no attachments, so savePost leaves out attachment_list; ids "12" and
		// "15" give "12-15".
		if (fileIdList.isEmpty()) {
			s = null;
		}else {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < fileIdList.size(); i++) {
				sb.append(fileIdList.get(i)).append("-");
			}
			sb.deleteCharAt(sb.length()-1);
			s = sb.toString();
		}
		return s;
	}

	int day;
	int month;
	int year;
	
	/**
	 * 抽象方法：根据不同的id名称，获取到对应的map
	 * @return
	 */
	protected abstract Map<String, String> getIdMap();
	/**
	 * 抽象方法： 获取地址
	 * @return
	 */
	protected abstract String getUrl();
	
	
	/**
	 *  显示在屏幕上的各协议方
	 * @param partner
	 */
	protected abstract void showParty(Partner partner);

	/**
	 * 抽象方法：禁锁的类型，不需要禁锁。直接返回空
	 * @return
	 */
	protected abstract String getLockType();
	
	protected void setDetails(MessageDetailBean data){
		agreeIdText.setText("NO:"+data.getAgree_id());
		msgId = data.getAgreemsg_id();
		agreeMsgIdText.setText("NO:"+data.getAgreemsg_id());
		List<Attachment_list> attachList = data.getAttachment_list();
		// Existing attachments go through addAttach, so their ids join fileIdList and are sent
		// again on save.
		if (!attachList.isEmpty()) {
			for (int i = 0; i < attachList.size(); i++) {
				Attachment_list attach = attachList.get(i);
				UpLoadBean upload = (UpLoadBean) attach;
				addAttach(upload);
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the attachment picker is handled; its "UPLOAD_RESULT"
		// extra holds UpLoadBean JSON.
		if (requestCode == this.requestCode && RESULT_OK == resultCode) {
			String upResult = data.getStringExtra("UPLOAD_RESULT");
			Gson gson = new Gson();
			final UpLoadBean upBean = gson.fromJson(upResult, UpLoadBean.class);		
			ToastUtils.show(context, upBean.getMsg());
			addAttach(upBean);
		}
	}

	protected void addAttach(final UpLoadBean upBean) {
		final AttachDeleteView childView = new AttachDeleteView(context);
		attachLayout.addView(childView);
		fileIdList.add(upBean.getAttachment_id());
		if (isNeedDelete()) {
			// Size is shown as attachment_size divided by 1024 with "kb", so "2048" displays as
			// "2.0kb".
			childView.setContent(upBean.getAttachment_name(), String.valueOf(Float.parseFloat(upBean.getAttachment_size())/1024)+"kb", upBean.getAttachment_url(), new AttachDeleteView.OnRightClickListener() {
				@Override
				public void onRightClick() {
					// Removal by value drops the first equal id from the list along with its view.
					fileIdList.remove(upBean.getAttachment_id());
					attachLayout.removeView(childView);
				}
			});
		}else {
			childView.setContent(upBean.getAttachment_name(), String.valueOf(Float.parseFloat(upBean.getAttachment_size())/1024)+"kb", upBean.getAttachment_url());
		}
		
		childView.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, AttachDetailsActivity.class).putExtra("ATTACH_FILE_ID", upBean.getAttachment_id()).putExtra("BusinessType", "agreemoney"));
			}
		});
	}

	/**
	 * 根据不同的子类，获取到是否可以删除附件
	 * @return
	 */
	protected boolean isNeedDelete(){
		return true;
	}
	
	@Override
	protected void correcttResponse(String response) {
		Gson gson = new Gson();
		
		// addressUrl holds one value at a time, so only one of these two branches runs per reply.
		if (addressUrl == PARTNERS) {
			PartnerListBean data = gson.fromJson(response.trim(), PartnerListBean.class);
			List<Partner> partnerList = data.getList();
			for (Partner partner:partnerList) {
				showParty(partner);
			}
		}
		
		if (addressUrl == SAVE) {
			Gson gfson = new Gson();
			CommonBean data = gfson.fromJson(response.trim(), CommonBean.class);
			ToastUtils.show(context, data.getMsg());
			// Any save reply that parses shows its message, returns RESULT_OK and closes the
			// screen.
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the lock only when initData took it, using the same moneyId and lock type.
		if (isNeedLock()) {
			unlock(moneyId);
		}
	}

}
