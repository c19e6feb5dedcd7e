/*
 * Shows one guarantee unlock record and lets the user edit it. getrequestCompData posts the record
 * id. correcttResponse then routes each response by netType. A DOWN_LOAD response is parsed into
 * the header text, the content field and one inflated row per partner. submitData switches netType
 * to MODIFY before posting the edits, so the next response sets RESULT_OK and finishes. The
 * partners' sign states decide which fields and buttons are locked, and each row registers a
 * PartyContain in the inherited partycontainList.
 */
package com.renbelor.guarantee.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.GuarantDetailsBean;
import com.renbelor.bean.GuarantDetailsBean.ListEntity.PartnersEntity;
import com.renbelor.bean.Partner;
import com.renbelor.util.IConstant;
import com.renbelor.util.ToastUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 解保的详细信息
 */
public class UnlockDetailsActivity extends NewUnlockActivity {

	/**
	 * netType values: DOWN_LOAD routes a response to the detail display, MODIFY to closing the
	 * screen.
	 */
	private static final String DOWN_LOAD = "download";
	private static final String MODIFY = "modify";
	private String guaranteeUnlockId;
	/**
	 * 是否禁止输入
	 */
	private boolean isInput;
	/**
	 * 标记网络类型
	 */
	private String netType = DOWN_LOAD;

	@Override
	protected int getLayoutId() {
		return R.layout.guarant_unlockdetails_layout;
	}

	/**
	 * 获取数据之前，要传的值
	 */
	protected void getrequestCompData() {
		HashMap<String, String> map = new HashMap<String, String>();
		// Kept in a field because submitData sends the same id back with the edits.
		guaranteeUnlockId = getIntent().getStringExtra("PROTOCOL_ID");
		map.put("guarantee_unlock_id", guaranteeUnlockId);
		super.postWithNameAndSis(IConstant.GUARANTUNLOCK_DETAILS_URL, map);
	}

	/**
	 * 数据获取之后的回调方法
	 */
	protected void correcttResponse(String response) {

		// Only these two values are ever assigned, so every response takes one of the branches.
		switch (netType) {
		case DOWN_LOAD:
			nulockdetails(response);
			break;
		case MODIFY:
			// Reached only after submitData has posted the edits.
			setResult(RESULT_OK);
			finish();
		}

	}

	/**
	 * 显示解保详情
	 * 
	 * @param response
	 */
	private void nulockdetails(String response) {
		Gson gson = new Gson();
		GuarantDetailsBean data = gson.fromJson(response,
				GuarantDetailsBean.class);
		GuarantDetailsBean.ListEntity dataEntity = data.getInfo();
		inforTextView.setText("担保（编号" + dataEntity.getGuarantee_id() + ")\n主协议（编号"
				+ dataEntity.getAgree_id() + ")");
		contentEdittext.setText(dataEntity.getContent());
		List<PartnersEntity> partylist = dataEntity.getPartners();
		// One is_sign value per partner, kept in partner order.
		List<String> signList=new LinkedList<String>();
		for (PartnersEntity partner : partylist) {
			signList.add(partner.getIs_sign());
		}
		//当有任何一个签字之后，不可输入
		if(signList.contains("1")){
			if(!signList.contains("0")){
				//所有元素全部签字
				settNoInput();
				saveButton.setBackgroundResource(R.drawable.corner_gray_bkgt);
				saveButton.setEnabled(false);
				confirmButton.setEnabled(false);
				confirmButton.setBackgroundResource(R.drawable.corner_gray_bkgt);
			}else{
				settNoInput();
				saveButton.setBackgroundResource(R.drawable.corner_gray_bkgt);
				saveButton.setEnabled(false);
			}
		}
		
		// 构建views
		for (PartnersEntity partner : partylist) {

			// Runs after the lock decision, because showPartyd reads isInput to lock amounts and
			// skip listeners.
			showPartyd(partner, partylist);
		}
	}

	/**
	 * 设置不可操作item
	 */
	private void settNoInput() {
		// True means the fields are locked. It must be set before any row is built.
		isInput=true;
		noInput(contentEdittext);
		
	}

	/**
	 * 设置控件不可输入
	 */
	private void noInput(TextView edittext) {
		// Clearing both focus flags stops the field from gaining focus, so it cannot be typed
		// into.
		edittext.setFocusable(false);
		edittext.setFocusableInTouchMode(false);
	}

	/**
	 * 装载布局
	 */
	private void showPartyd(final PartnersEntity partner,
			List<PartnersEntity> partyList) {
		// 显示的item集合
		final List<Partner> listCopy = new LinkedList<Partner>();
		// 用于显示的Spinner中需要给partner类赋值
		listCopy.addAll(partyList);
		// 装载布局
		View subview = LayoutInflater.from(context).inflate(
				R.layout.new_guarant_unlock_item_layout, null);
		// Rows are inflated with a null parent and only attached at the end, by addView on the
		// container.
		final TextView fangView = (TextView) subview
				.findViewById(R.id.company_name);// 方数据
		final ImageView turnView = (ImageView) subview
				.findViewById(R.id.turn_imageview);// 转账
		EditText monetEdit = (EditText) subview
				.findViewById(R.id.monet_edittext);// 金额
		final View selectView = subview.findViewById(R.id.select_layout);// 下拉布局
		final Spinner selectSpinner = (Spinner) subview
				.findViewById(R.id.payment_spinner);// 下拉列表
		fangView.setText(getFang(partner));
		monetEdit.setText(partner.getMoney());
		// 记录金额输入框及对应的方
		final PartyContain partyContain = new PartyContain(
				partner.getAgree_party(), monetEdit,
				partner.getAgree_party());
		partycontainList.add(partyContain);//将对象放到集合中
		// A locked amount can still be shown but cannot be edited.
		if(isInput){
			noInput(monetEdit);
		}
		// When locked, no listeners are attached, so the transfer icon does nothing and the
		// spinner stays hidden.
		if (!isInput) {
			// 对TransferView做监听，点击显示下拉列表
			turnView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Disabling the icon makes this block run once, so the partner is removed from
					// listCopy only once.
					turnView.setEnabled(false);
					selectView.setVisibility(View.VISIBLE);// 显示下拉布局
					// 下拉列表中不包含当前的方
					listCopy.remove(partner);

					ArrayAdapter<Partner> arr_adapter = new ArrayAdapter<Partner>(
							context, android.R.layout.simple_spinner_item,
							listCopy);
					// 设置样式
					arr_adapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					selectSpinner.setAdapter(arr_adapter);
					// 设置当没有被点击item的时候，默认选项是会有值的
					if (!listCopy.isEmpty()) {
						// Sets a default target so toParty has a value even if the user never
						// picks an item. An empty list leaves the earlier value.
						partyContain.setToParty(listCopy.get(0)
								.getAgree_party());
					}
				}
			});
			// 当item被点击的时候，所取出的值时保证和位置一致的
			selectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// position indexes listCopy, the same list the adapter shows, so the picked
					// item and the stored party match.
					partyContain.setToParty(listCopy.get(position)
							.getAgree_party());
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

		}
		// 将组装好布局加到父容器中
		containerLinearlayout.addView(subview);
	}

	/**
	 * 做更新数据的提交工作
	 */
	protected void submitData() {
		String partnerList = getPartnerList();
		// 返回空说明输入不完全
		if (TextUtils.isEmpty(partnerList)) {
			ToastUtils.showToast(context, "请输入金额");
		} else {
			// Sent only when getPartnerList returns a non-empty string; an empty one shows the
			// amount prompt instead.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("partner_list", partnerList);
			map.put("guarantee_unlock_id", guaranteeUnlockId);
			String content = contentEdittext.getText().toString();
			if (content != null) {
				map.put("content", content);
			}
			map.put("is_sign", isSign);
			// Set before posting, so the reply is handled as a modify result rather than parsed as
			// details.
			netType = MODIFY;
			super.postWithNameAndSis(IConstant.MODIFY_GUARANTUNLOCK_URL, map);
		}

	}

}
