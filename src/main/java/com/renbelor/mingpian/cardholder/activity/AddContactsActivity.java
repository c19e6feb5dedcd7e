/*
 * Works as the add-card screen on top of a picture base class, which supplies selectPhoto,
 * getView, mAvatarImage and postWithNameAndSis and whose recognitionCard and correcttResponse
 * hooks are overridden here. In recognition mode a chosen photo is sent to HWCloudManager on a
 * worker thread. DiscernHandler brings the JSON back to the UI thread, where setMingPianData
 * parses it into a CardBean and fills the edit fields. Saving gathers the fields into a map,
 * requires name and mobile, and posts them; correcttResponse closes the screen with RESULT_OK.
 */
package com.renbelor.mingpian.cardholder.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.gardanex.HWCloudManager;
import com.gardanex.utils.ConnectionDetector;
import com.renbelor.R;
import com.renbelor.attach.activity.WithoutSelectionBoxPicture;
import com.renbelor.bean.CardBean;
import com.renbelor.util.IConstant;
import com.renbelor.util.ToastUtils;
import com.renbelor.view.TopBarView;

import java.util.HashMap;
import java.util.List;

/**
 * Collects card details, either typed or read from a photo by Gardanex recognition. They are posted
 * to IConstant.ADDCAD_NAME, and the screen finishes with RESULT_OK.
 */
public class AddContactsActivity extends WithoutSelectionBoxPicture {
	private EditText nameEdit, postEdit, phoneEdit, telphoneEdit, emailEdit,addressEdit,companyEdit,webaddressEdit;// 姓名，职务，手机，电话，邮箱,地址,公司,网址

	public TopBarView topBarView;// 头部导航栏

	public View editLayout, recogniseLayout;// 编辑和识别布局

	/**
	 * Intent extra key; only the value RECIG_PIC turns on recognition, and any other value, or
	 * none, gives manual input.
	 */
	public static final String INPUT_TYPE = "INPUT_TYPE";

	public static final String HAND_INPUT = "HAND_INPUT";// 手动输入

	public static final String RECIG_PIC = "RECIG_PIC";// 识别图片

	public View saveButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_contacts);
		commonSection();
		// In recognition mode both layouts keep their XML visibility until setMingPianData shows
		// the edit form; manual mode hides the recognition area at once.
		if (TextUtils.equals(getIntent().getStringExtra(INPUT_TYPE), RECIG_PIC)) {
			hanWangShiBie();
		} else {
			recogniseLayout.setVisibility(View.GONE);
			editLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 公共部分
	 */
	private void commonSection() {
		initUi();
		initData();
	}

	private void initData() {
		topBarView.renderView(R.string.cun_mingpian);
		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getInputContent();
			}
		});
	}

	/**
	 * 获取输入内容
	 */
	private void getInputContent() {
		String name = getInputStr(nameEdit);
		String post = getInputStr(postEdit);
		String phone = getInputStr(phoneEdit);
		String telphone = getInputStr(telphoneEdit);
		String email = getInputStr(emailEdit);
		String address = getInputStr(addressEdit);// 地址
		String company = getInputStr(companyEdit);// 公司
		String webaddr = getInputStr(webaddressEdit);// 网址

		HashMap<String, String> map = new HashMap<String, String>();
		// Only non-empty fields become form keys, and name is checked first, then mobile; e.g. a
		// filled name with an empty mobile shows "请填写手机号" and posts nothing, even though position
		// was already put into the map, which is then dropped.
		if (!TextUtils.isEmpty(name)) {
			map.put("real_name", name);
			if (!TextUtils.isEmpty(post)) {
				map.put("position", post);
			}
			if (!TextUtils.isEmpty(phone)) {
				map.put("mobile", phone);
				if (!TextUtils.isEmpty(telphone)) {
					map.put("tel", telphone);
				}
				if (!TextUtils.isEmpty(email)) {
					map.put("email", email);
				}
				if (!TextUtils.isEmpty(address)) {
					map.put("address", address);
				}
				if (!TextUtils.isEmpty(company)) {
					map.put("company_name", company);
				}
				if (!TextUtils.isEmpty(webaddr)) {
					map.put("weburl", webaddr);
				}
				// Sends the collected keys to IConstant.ADDCAD_NAME through the base-class helper.
				postWithNameAndSis(IConstant.ADDCAD_NAME, map);
			} else {
				ToastUtils.showToast(context, "请填写手机号");
			}
		} else {
			ToastUtils.showToast(context, "请填写姓名");
		}
	}

	@Override
	protected void correcttResponse(String response) {
		// Returns RESULT_OK to the caller of launchself, which passed its request code to
		// startActivityForResult.
		setResult(Activity.RESULT_OK);
		finish();
	}

	private void initUi() {
		topBarView = (TopBarView) findViewById(R.id.topBarView);
		editLayout = getView(R.id.edit_layout);
		recogniseLayout = getView(R.id.recognise_layout);
		nameEdit = (EditText) getView(R.id.name);
		postEdit = (EditText) getView(R.id.post);
		phoneEdit = (EditText) getView(R.id.phone);
		telphoneEdit = (EditText) getView(R.id.telphone);
		emailEdit = (EditText) getView(R.id.email);
		addressEdit = (EditText) getView(R.id.address);
		companyEdit = (EditText) getView(R.id.company_name);
		webaddressEdit = (EditText) getView(R.id.webaddress);
		saveButton = getView(R.id.save_button);
	}


	private void setMingPianData(String response) {
		// Shown before parsing, so the user can type the details even when recognition fails.
		editLayout.setVisibility(View.VISIBLE);
		Gson gson = new Gson();
		CardBean data = null;
		// A malformed reply is swallowed and leaves data null; Gson also returns null for a null
		// reply, so both cases end in the failure toast.
		try {
			data = gson.fromJson(response, CardBean.class);
		} catch (JsonParseException e) {
		}
		System.out.println(" 解析数据:" + response);
		// Only the code "0" counts as success.
		if (data == null || !TextUtils.equals(data.getCode(), "0")) {
			ToastUtils.showToast(context, "图像解析失败，请重试");
		} else {
			// 姓名
			List<String> name = data.getName();
			if (name != null && !name.isEmpty()) {
				nameEdit.setText(name.get(0));
			}
			// 职位
			List<String> title = data.getTitle();
			if (title != null && !title.isEmpty()) {
				postEdit.setText(title.get(0));
			}
			// 手机
			List<String> mobile = data.getMobile();
			if (mobile != null && !mobile.isEmpty()) {
				phoneEdit.setText(mobile.get(0));
			}
			// 固定电话
			List<String> tel = data.getTel();
			if (tel != null && !tel.isEmpty()) {
				telphoneEdit.setText(tel.get(0));
			}
			// 邮箱
			List<String> email = data.getEmail();
			if (email != null && !email.isEmpty()) {
				emailEdit.setText(email.get(0));
			}
			// 地址
			List<String> addr = data.getAddr();
			if (addr != null && !addr.isEmpty()) {
				addressEdit.setText(addr.get(0));
			}
			/** 公司名称  */
			List<String> comp = data.getComp();
			if (comp != null && !comp.isEmpty()) {
				companyEdit.setText(comp.get(0));
			}
			List<String> web = data.getWeb();
			if (web != null && !web.isEmpty()) {
				webaddressEdit.setText(web.get(0));
			}
		}
	}


    /* 汉王识别部分 */
	private HWCloudManager hwCloudManagerBcard;// 汉王识别对象

	private DiscernHandler discernHandler;

	private ProgressDialog pd;

	public View selectButton;

	/**
	 * Written on the UI thread in recognitionCard and read by DiscernThread.
	 */
	String picPath = null;

	/**
	 * Written by DiscernThread off the UI thread, then copied into the message bundle.
	 */
	String result = null;

	private void hanWangShiBie() {
		initHanUi();
		initHanWang();
		viewHanListener();
	}

	/**
	 * 初始化汉王
	 */
	private void initHanWang() {
		hwCloudManagerBcard = new HWCloudManager(this,
				"YOUR_GARDANEX_API_KEY");
		// Created on the thread that runs onCreate, so its messages are handled on the main
		// thread, where views may be updated.
		discernHandler = new DiscernHandler();
	}

	

	@Override
	protected void recognitionCard(String picpath) {
		this.picPath = picpath;
		// The network check comes first, so a null path is reported only when a connection exists.
		ConnectionDetector connectionDetector = new ConnectionDetector(
				getApplication());
		// 判断是否有网络
		if (connectionDetector.isConnectingTOInternet()) {
			if (picPath != null) {
				// The dialog also serves as the flag that DiscernHandler checks before it uses the
				// result.
				pd = ProgressDialog.show(context, "", "正在识别请稍后......");
				DiscernThread discernThread = new DiscernThread();
				new Thread(discernThread).start();
			} else

			{
				Toast.makeText(getApplication(), "请选择图片后再试",
						Toast.LENGTH_LONG).show();
			}
		}

		else {
			Toast.makeText(getApplication(), "网络连接失败，请检查网络后重试！",
					Toast.LENGTH_LONG).show();
		}

	}

	private void viewHanListener() {
		selectButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectPhoto();
			}
		});
	}

	private void initHanUi() {
		selectButton = getView(R.id.select_picturebutton);
		mAvatarImage = (ImageView) getView(R.id.sample_imageView);
	}

	public class DiscernThread implements Runnable {

		public void run() {
			try {
				// If this throws, result is cleared to null. The
				// handler receives that value.
				result = hwCloudManagerBcard.cardLanguage("auto", picPath);
			} catch (Exception e) {
				result = null;
			}
			// The bundle key "responce" must match the key DiscernHandler reads; a null result is
			// passed on as is and ends in the failure toast.
			Bundle mBundle = new Bundle();
			mBundle.putString("responce", result);
			Message msg = new Message();
			msg.setData(mBundle);
			discernHandler.sendMessage(msg);
		}
	}

	public class DiscernHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// If the dialog is no longer showing, as after onDestroy dismisses it, the result is
			// dropped and no view is touched.
			if (!pd.isShowing()) {
				return;
			}
			pd.dismiss();
			String responce = msg.getData().getString("responce");
			setMingPianData(responce);
		}

	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog from outliving the window, and it makes a late
		// DiscernHandler message be ignored.
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * type should be HAND_INPUT or RECIG_PIC; requestcode comes back with RESULT_OK in the
	 * caller's onActivityResult after a successful save.
	 */
	public static void launchself(Activity context, String type, int requestcode) {
		Intent intent = new Intent(context, AddContactsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(INPUT_TYPE, type);
		intent.putExtras(bundle);
		context.startActivityForResult(intent, requestcode);
	}

}
