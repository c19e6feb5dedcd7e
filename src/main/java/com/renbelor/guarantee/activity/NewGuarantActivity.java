/*
 * Builds and submits a new guarantee that locks deposit amounts for the parties of an agreement.
 * initData fills the form from agreement JSON held by the application object, then wires save
 * (sign "0") and confirm (sign "1"), which both call submitData. Each party gets an inflated row
 * whose amount field is tracked in partycontainList. getPartnerList turns those rows into the
 * partner_list parameter. A correct reply sets RESULT_OK and finishes. Subclasses override the
 * layout, data loading, submission, reply handling and name lookup, and reuse the shared fields.
 */
package com.renbelor.guarantee.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.DetailsBean;
import com.renbelor.bean.Partner;
import com.renbelor.fatherclass.SubFatherActivity;
import com.renbelor.util.DateUtil;
import com.renbelor.util.IConstant;
import com.renbelor.util.ToastUtils;
import com.renbelor.whole.RenbeLorApplication;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class NewGuarantActivity extends SubFatherActivity{

	/**
	 * Bound by id in initView. A subclass that returns a different layout still goes through this
	 * binding.
	 */
	protected TextView  dateTextView;
	protected TextView contentEdittext;
	protected TextView inforTextView;
	protected LinearLayout containerLinearlayout;
	protected TextView saveButton,confirmButton;
	protected String agreeId;
	/**
	 * Written by whichever button was tapped just before submitData reads it.
	 */
	protected String isSign;
	/**
	 * One entry per shown row, in insertion order. Removing a row also drops it from the payload.
	 */
	protected List<PartyContain> partycontainList=new LinkedList<>();

	@Override
	protected int getLayoutId() {
		return R.layout.new_guarant_layout;
	}

	@Override
	protected void initView() {
		topBarView.renderView(R.string.guaran_text);
		inforTextView=(TextView) getView(R.id.show_infor_textview);
		containerLinearlayout=(LinearLayout) getView(R.id.container_linearlayout);
		contentEdittext=(TextView) getView(R.id.content_edittext);
		dateTextView = (TextView) getView(R.id.date_textView);
		saveButton=(TextView) getView(R.id.save_button);
		confirmButton=(TextView) getView(R.id.confirm_button);
	}

	@Override
	protected void initData() {
		// Data is loaded before the buttons get their listeners.
		getCompData();
		initListener();
	}
	
	private void initListener() {
		saveButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// "0" marks a plain save and "1" a confirm. Both are sent as the sign parameter.
				isSign="0";
				submitData();
			}
		});
		
		confirmButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isSign="1";
				submitData();
			}
		});
		
	}
	
	/**
	 * Defaults the date to today plus one month as yyyy-MM-dd. If DateUtil cannot parse the date,
	 * the text is left unchanged and the dialog still works.
	 */
	private void settDate() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
	    String dateString = formatter.format(currentTime);
	    try {
			dateTextView.setText(DateUtil.addOneMonth(dateString));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		dateTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DateUtil.showDateDialog(context, dateTextView);
			}
		});
	}

	/**
	 * 提交
	 */
	protected void submitData() {
		String partnerList=getPartnerList();
		// Null or empty means there are no rows, a non-numeric amount or no positive amount, so nothing is posted.
		if(TextUtils.isEmpty(partnerList)){
			ToastUtils.showToast(context, "请输入金额");
		}else {
		HashMap<String,String> params=new HashMap<String, String>();
		params.put("agree_id", agreeId);
		params.put("partner_list", partnerList);
		String content=contentEdittext.getText().toString();
		if(content!=null){
			params.put("content", content);
		}
		String date=dateTextView.getText().toString();
		// Sent as the text currently shown, whether it is the default or a date picked in the
		// dialog.
		params.put("money_date", date);
		params.put("sign", isSign);
		
		super.postWithNameAndSis(IConstant.NEW_GUARANT_URL,params);
		}
	}
	
	@Override
	protected void correcttResponse(String response) {
		// Any correct reply ends the screen with RESULT_OK for the caller.
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Builds "party|amount" pairs joined by commas, in row order. Amounts are rounded to two
	 * decimals, and an empty field is sent as 0.00. Example: rows "0" with 12.5 and "1" empty give
	 * "0|12.50,1|0.00". Returns null when there are no rows or the positive amounts sum to zero or
	 * less, or when an entry is non-numeric.
	 */
	protected String getPartnerList() {
		if(partycontainList==null || partycontainList.isEmpty()){
			return null;
		}
		// Only tested for being positive. It is never sent.
		Double sum=0.00;
		StringBuilder sb=new StringBuilder();
		for (PartyContain partyContain: partycontainList) {
			String money=partyContain.getEditText().getText().toString();
			if(!TextUtils.isEmpty(money)){
				// A negative amount is formatted and sent but not added to the sum. Rows "0" with
				// 5 and "1" with -4 give sum 5 and "0|5.00,1|-4.00".
				DecimalFormat df = new DecimalFormat("######0.00");   
				try {
					money=df.format(Double.valueOf(money));
				} catch (NumberFormatException e) {
					return null;
				}
			sb.append(partyContain.getParty()).append("|").append(money).append(",");
			}else {
				sb.append(partyContain.getParty()).append("|").append("0.00").append(",");	
			}
			// money is the formatted value here, or empty for a blank field, so blanks add
			// nothing.
			if(!TextUtils.isEmpty(money)&& Double.valueOf(money)>0){
				sum+=Double.valueOf(money);
			}
		}
		if(sum<=0){
			return null;
		}
		// A positive sum implies at least one row was appended, so a trailing comma is there to
		// drop.
		sb.deleteCharAt(sb.length()-1);
		return sb.toString();
	}

	protected void getCompData() {
		settDate();
		// The agreement JSON comes from the application object. Its id is kept as agreeId for
		// submitData.
		String details=((RenbeLorApplication)context.getApplication()).getProtoldetails();
		Gson gson=new Gson();
		DetailsBean data=gson.fromJson(details, DetailsBean.class);
		agreeId=data.getId();
		inforTextView.setText("同意《协议宝》锁定保证金。主协议（编号"+agreeId+")");
		List<Partner> partyList=data.getPartner_list();
		for (Partner partner : partyList) {
				showParty(partner);
		}
	}

	/**
	 * The row whose user_id equals the USER_ID extra gets no close icon. The others can be removed
	 * only while more than two rows remain. With three rows, one removal succeeds and the next
	 * shows the toast.
	 */
	private void showParty(Partner partner) {
		final View subview=LayoutInflater.from(context).inflate(R.layout.new_guarant_item_layout, null);
		TextView fangView=(TextView) subview.findViewById(R.id.company_name);
		ImageView closeView=(ImageView) subview.findViewById(R.id.close_imageview);
		EditText monetEdit=(EditText) subview.findViewById(R.id.monet_edittext);
		fangView.setText(getFang(partner));
		String myUseId=getIntent().getStringExtra("USER_ID");
		final PartyContain partyContain=new PartyContain(partner.getAgree_party(), monetEdit);
		partycontainList.add(partyContain);
		if(TextUtils.equals(partner.getUser_id(), myUseId)){
			closeView.setVisibility(View.GONE);
		}else {
			closeView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Keeps at least two parties in the form.
					if(partycontainList.size()>2){
					containerLinearlayout.removeView(subview);
					partycontainList.remove(partyContain);
					}else {
						ToastUtils.showToast(context, "至少有两个协议方");
					}
					
				}
			});
		}
		
		containerLinearlayout.addView(subview);
	}

	/**
	 * The label comes from agree_party. "0" to "3" get fixed names, and higher values become "第N方"
	 * with N one above, e.g. "4" gives "第5方：". A missing or non-numeric value gives no label.
	 * Without a company name, only the label is returned.
	 */
	protected String getFang(Partner partner) {
		String agree_party=partner.getAgree_party();
		String fang=null;
		// Switching on a null String would throw, so null becomes "", which falls to default and
		// fails to parse.
		switch (agree_party == null ? "" : agree_party) {
		case "0":
			fang="甲方: ";
			break;
		case "1":
			fang="乙方: ";
			break;
		case "2":
			fang="丙方：";
			break;
		case "3":
			fang="丁方：";
			break;
		default:
			try {
				fang="第"+(Integer.valueOf(agree_party)+1)+"方：";
			} catch (NumberFormatException e) {
				fang="";
			}
			break;
		}
		String name=partner.getCompany_name();
		if(name!=null){
			// The name part goes through getUser_realname so subclasses can read their own field.
			fang+=name+"-"+getUser_realname(partner);
		}
		return fang;
	}
	
	protected String getUser_realname(Partner partner) {
		return partner.getUser_realname();
	}

}
