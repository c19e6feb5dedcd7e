/*
 * Drives a form for drafting a new agreement, made of a title, content text, a list of party rows
 * and uploaded attachments. Party rows live in xieyiLayout and stay index-aligned with the shared
 * IConstantClass.FANG_LIST, which holds one AddBean or null per row, and with textList, which
 * holds each row's company label; n counts the rows. Tapping a row records clickPosition and opens
 * an add or modify screen, and an ADD_PROTOCOL broadcast then fills that row's label from
 * FANG_LIST. Saving posts the agreement first, then posts the chosen parties using the returned
 * id, and only afterwards resets the form, opens the details screen and finishes the host
 * activity.
 */
package com.renbelor.newprotocol.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.account.LoginActivity;
import com.renbelor.attach.activity.AttachActivity;
import com.renbelor.bean.AddBean;
import com.renbelor.bean.AgreeIdBean;
import com.renbelor.bean.CommonBean;
import com.renbelor.bean.Party;
import com.renbelor.bean.Result;
import com.renbelor.bean.UpLoadBean;
import com.renbelor.core.ToastUtils;
import com.renbelor.fatherclass.FatherFragment;
import com.renbelor.newprotocol.activity.AddProtocolActivity;
import com.renbelor.newprotocol.activity.InforModifyActity;
import com.renbelor.protocol.activity.ProtocalDetails;
import com.renbelor.util.Disablefastclick;
import com.renbelor.util.IConstant;
import com.renbelor.util.IConstantClass;
import com.renbelor.util.Log;
import com.renbelor.util.LoginUtil;
import com.renbelor.util.VolleyUtil;
import com.renbelor.util.http.FangRequest;
import com.renbelor.util.save.SaveUserInfoUtil;
import com.renbelor.view.AttachDeleteView;
import com.renbelor.view.TopBarView;

import java.util.HashMap;
import java.util.LinkedList;

public class NewFragment extends FatherFragment {
	private String tag = "lifetime";
	/**
	 * Number of party rows in xieyiLayout, and also the index where addView inserts the next row
	 * and FANG_LIST gets its null slot.
	 */
	private int n = 0;
	protected EditText nameEdit;
	protected EditText contentEdit;
	private View addXieYi;
	private View reduceLayout;
	/**
	 * Company label of each party row, in row order, so index i is the label for FANG_LIST entry
	 * i.
	 */
	private LinkedList<TextView> textList = new LinkedList<TextView>();
	private LinkedList<Party> partyList = new LinkedList<Party>();
	private LinearLayout xieyiLayout;
	protected Button saveButton;
	protected View addAttach;
	protected LinearLayout attachLayout;
	/**
	 * Together with isAssign, tracks which row reduceView clears next once only two rows remain;
	 * isAssign true means the next clear starts again from the last row.
	 */
	private int onlyTitle;
	/**
	 * Maps a company id to its row index as a string; the ADD_PROTOCOL receiver fills it and each
	 * attachment view is given it.
	 */
	private HashMap<String, String> fangMap = new HashMap<String, String>();
	/**
	 * Request code for AttachActivity; onActivityResult only handles results that carry it.
	 */
	protected int requestCode = 10;
	LinkedList<String> fileIdList = new LinkedList<String>();
	private boolean isAssign = true;
	private AddProtocolReceiv mAddReceiver;
	/**
	 * Index of the last tapped party row; the ADD_PROTOCOL receiver writes into this row.
	 */
	protected int clickPosition;
	private String agreeId;
	ImageView imgView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v(tag, "----NewFragment onCreate----");
		// The party list is static and shared, so it is emptied here so that a new form does not
		// start with rows from an earlier one.
		IConstantClass.FANG_LIST.clear();
		// Registered on the activity here and unregistered in onDestroy.
		receiveBroadCast();

	}

	@Override
	public void onPause() {
		super.onPause();
		Log.v(tag, "----NewFragment onPause----");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.v(tag, "----NewFragment onResume----");
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.v(tag, "----NewFragment onStart----");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.v(tag, "----NewFragment onDestroyView----");
		// The views are rebuilt on the next onCreateView, and initListener adds two rows again
		// from index 0, so the counter and shared lists must start empty to stay aligned.
		n = 0;
		IConstantClass.FANG_LIST.clear();
		IConstantClass.CHECK_REPEAT.clear();
		if (!textList.isEmpty()) {
			textList.clear();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.v(tag, "----NewFragment onStop----");
	}

	public static NewFragment newInstance() {
		NewFragment fragment = new NewFragment();
		return fragment;
	}

	public void sendLoginBroadcast() {
		Intent eIntent = new Intent();
		Log.v("person", "发送广播");
		eIntent.setAction("PERSON_LOGIN");
		context.sendBroadcast(eIntent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.v(tag, "----NewFragment onCreateView----");
		View rootView = inflater.inflate(R.layout.home_fragment_new, container,
				false);
		topBarView = (TopBarView) findView(rootView, R.id.topBarView);
		saveButton = (Button) findView(rootView, R.id.save_button);
		nameEdit = (EditText) findView(rootView, R.id.xieyi_name_edit);
		contentEdit = (EditText) findView(rootView, R.id.xieyi_content_edit);
		addXieYi = findView(rootView, R.id.add_xieyifang_image);
		reduceLayout = findView(rootView, R.id.reduce_xieyifang_image);
		xieyiLayout = (LinearLayout) findView(rootView,
				R.id.xieyi_content_layout);
		addAttach = findView(rootView, R.id.add_attach_text);
		attachLayout = (LinearLayout) findView(rootView,
				R.id.xieyi_attach_layout);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.v(tag, "----NewFragment onActivityCreated----");
		initView();
		initListener();

	}

	private void receiveBroadCast() {// 接受添加广播
		mAddReceiver = new AddProtocolReceiv();
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("ADD_PROTOCOL");
		getActivity().registerReceiver(mAddReceiver, iFilter);

	}

	protected void initView() {
	}

	protected void initListener() {
		topBarView.goHome(R.string.new_tab);
		// Two rows are added up front so the form always shows at least the first two parties;
		// reduceView never removes rows below that count.
		addView();
		addView();
		addXieYi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addView();
			}
		});
		reduceLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reduceView();
			}
		});
		attachAndSaveListener();
	}

	protected void attachAndSaveListener() {
		addAttach.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(context, AttachActivity.class), requestCode);
			}
		});
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignores rapid repeat taps and does nothing when the user is not logged in.
				if (Disablefastclick.isFastClick() || !LoginUtil.isLogin(context)) {
					return;
				}
				saveCheck();

			}
		});
	}

	protected void addView() {
		// Inserting at index n appends, because n equals the current child count; getChildView
		// also inserts the matching null slot into FANG_LIST.
		xieyiLayout.addView(getChildView(n), n);
		Log.v("kan", "add  n= " + n);
		n++;
	}

	protected void reduceView() {
		// With three or more rows, the last row is removed together with its FANG_LIST and
		// textList entries, so all three stay aligned.
		if (xieyiLayout.getChildCount() >= 3) {
			xieyiLayout.removeViewAt(n - 1);
			n--;
			// Must run before the FANG_LIST entry is removed, because it reads the bean at index
			// n.
			removeRepeat(n);
			IConstantClass.FANG_LIST.remove(n);
			textList.remove(n);
		} else {
			// 只剩两方时不删除行，只清空最后一个已填的协议方
			if (isAssign) {
				// Example with two filled rows: the first press sets onlyTitle to 2 and clears row
				// 1; the second press clears row 0 and sets onlyTitle to 0, which makes isAssign
				// true, so a third press starts again at row 1.
				onlyTitle = n;
				isAssign = false;
			}
			if (onlyTitle >= 1) {

				removeRepeat(onlyTitle - 1);

				textList.get(onlyTitle - 1).setText("");
				IConstantClass.FANG_LIST.set(onlyTitle - 1, null);

				onlyTitle--;
				isAssign = onlyTitle == 0;
			}
		}
	}

	/**
	 * Drops the removed party's company register number from CHECK_REPEAT so that company is no
	 * longer recorded as already added; empty slots are skipped.
	 */
	private void removeRepeat(int m) {
		AddBean addbean = IConstantClass.FANG_LIST.get(m);
		if (addbean != null) {// 移除重复检查记录
			String num = addbean.getResult().getCompany_register_no();
			if (IConstantClass.CHECK_REPEAT.contains(num)) {
				IConstantClass.CHECK_REPEAT.remove(num);
			}
		}
	}

	private View getChildView(final int position) {
		// Every new row starts as an empty party slot, which keeps FANG_LIST index-aligned with
		// the rows.
		IConstantClass.FANG_LIST.add(position, null);
		View layout = View.inflate(context, R.layout.single_xieyi_fang_layout,
				null);
		TextView xieyiName = (TextView) layout
				.findViewById(R.id.protacol_name_text);
		TextView xieyiTitle = (TextView) layout
				.findViewById(R.id.protacol_company_text);
		// textList.add appends, which matches position only while the size of textList equals n.
		textList.add(xieyiTitle);
		String name = getFang(position);
		xieyiName.setText(name);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is fixed when the row is built; rows are only added or removed at the
				// end, so it stays this row's index.
				if (!LoginUtil.isLogin(context)) {
					return;
				}
				Log.v("kan", "onclick  position= " + position);
				AddBean protocolBean = IConstantClass.FANG_LIST.get(position);
				// A filled row opens the modify screen with its party bean, and an empty row opens
				// the add screen flagged IS_NEW; both pass the row index as N.
				if (protocolBean != null) {
					// 已添加
					Bundle bundle = new Bundle();
					bundle.putSerializable("ADDBEAN_VALUE", protocolBean);
					// the party found there replaces this row's, as ADD_PROTOCOL fills a row
					clickPosition = position;
					bundle.putInt("N", position);
					startActivity(new Intent(context, InforModifyActity.class)
							.putExtras(bundle));
				} else {

					Bundle bundle = new Bundle();
					clickPosition = position;
					bundle.putInt("N", position);
					bundle.putBoolean("IS_NEW", true);
					startActivity(new Intent(context, AddProtocolActivity.class)
							.putExtras(bundle));

				}
			}
		});
		return layout;
	}

	private String getFang(int loction) {
		String name;

		// The first four rows get fixed labels and later rows get a numbered label; for example,
		// index 4 gives "第5方：".
		switch (loction) {
		case 0:
			name = "甲方：";
			break;
		case 1:
			name = "乙方：";
			break;
		case 2:
			name = "丙方：";
			break;
		case 3:
			name = "丁方：";
			break;
		default:
			name = "第" + (loction + 1) + "方：";
			break;
		}

		return name;

	}

	protected void saveCheck() {
		String xieyiName = super.getInputStr(nameEdit);
		String defaultString = "网上协议";
		// A blank title or blank content falls back to the same default text, so content is never
		// empty when savePost is called from here.
		if (TextUtils.isEmpty(xieyiName)) {
			xieyiName = defaultString;
		}
		String content = super.getInputStr(contentEdit);
		if (TextUtils.isEmpty(content)) {
			content = defaultString;
		}
		String attachStr = getAttachList();

		savePost(xieyiName, content, attachStr);

	}

	/**
	 * Example: ids "12" and "34" give "12-34"; with no attachments it returns null, and savePost
	 * then leaves out attachment_list.
	 */
	private String getAttachList() {
		String s = null;
		if (!fileIdList.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < fileIdList.size(); i++) {
				sb.append(fileIdList.get(i)).append("-");
			}
			sb.deleteCharAt(sb.length() - 1);
			s = sb.toString();
		}
		return s;
	}

	private String getPartlist() {
		String fangArray = null;
		// Concatenating onto null makes fangArray non-null as soon as any slot is filled, so it
		// only serves as a flag for whether any party was chosen.
		for (AddBean bean : IConstantClass.FANG_LIST) {
			if (bean != null) {
				fangArray = fangArray + bean;
			}
		}

		String s=null;
		if (fangArray == null) {
			s = null;
		} else {
			StringBuilder sb = new StringBuilder();
			// Example: slots [A(company 5, user 9), null, B(company 7, user 3)] give
			// "0-5-9|2-7-3"; the row index keeps each party's position, and empty rows are
			// skipped.
			for (int i = 0; i < IConstantClass.FANG_LIST.size(); i++) {
				AddBean bean = IConstantClass.FANG_LIST.get(i);
				if (bean != null) {
					Result result = bean.getResult();
					sb.append(String.valueOf(i)).append("-").append(result.getCompany_id()).append("-").append(result.getUser_id());
					sb.append("|");
				}
			}
			String str = sb.toString();
			s = str.substring(0, str.length() - 1);
		}
		return s;
	}

	protected void savePost(String xieyiName, String content, String attachStr) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
		hashMap.put("username", SaveUserInfoUtil.getUserName(context));
		hashMap.put("title", xieyiName);
		if (!TextUtils.isEmpty(content)) {
			hashMap.put("content", content);
		}
		if (!TextUtils.isEmpty(attachStr)) {
			hashMap.put("attachment_list", attachStr);
		}
		// opened from an agreement's "new associated agreement": the new one is associated to it
		String assocId = context.getIntent().getStringExtra("PROTOCOL_ID");
		if (!TextUtils.isEmpty(assocId)) {
			hashMap.put("assoc_agree_id", assocId);
		}
		// The reply to this post arrives in correcttResponse, which chains the party request.
		super.volley_post(getUrl(IConstant.ADD_XIEYI_URL, hashMap));
	}

	@Override
	protected void correcttResponse(String response) {
		saveButton.setEnabled(true);
		// Parties go in a second request because they need the agreement id returned in this
		// response.
		String partnerStr = getPartlist();
		Gson gson = new Gson();
		AgreeIdBean com = gson.fromJson(response, AgreeIdBean.class);
		agreeId = com.getId();
		// With no chosen parties the form is finished right away; otherwise that happens only
		// after the party request reports success.
		if (TextUtils.isEmpty(partnerStr)) {
			initStatus();
		} else {
			addFangRequest(agreeId, partnerStr);
		}

	}

	private void addFangRequest(String id, String partnerStr) {
		FangRequest.addFangRequst(context, id, partnerStr,
				new FangRequest.Result() {

					@Override
					public void resultOk() {
						initStatus();
					}
				});

	}

	/**
	 * Clears the form and shared lists before leaving, broadcasts NEW_PROTOCOL, opens the details
	 * screen for the new agreement id, then finishes the host activity.
	 */
	private void initStatus() {
		initUI();
		sendNewProtocolBroadcast();
		Bundle bundle = new Bundle();
		bundle.putString("PROTOCOL_ID", agreeId);
		startActivity(new Intent(context, ProtocalDetails.class)
				.putExtras(bundle));
		context.finish();
	}

	/**
	 * Posts the parties to ADD_PROTOCOL_URL, with partner_list in the getPartlist format; on a
	 * network error it shows the HTTP status code, and it shows the server message when status is
	 * not "1".
	 */
	private void addFangRequst(String agreeid, String partners) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
		hashMap.put("username", SaveUserInfoUtil.getUserName(context));
		hashMap.put("agree_id", agreeid);
		hashMap.put("partner_list", partners);
		VolleyUtil.getInstance(context).volley_post(
				IConstant.ADD_PROTOCOL_URL, hashMap,
				new VolleyUtil.OnCompleteListener() {
					@Override
					public void error(VolleyError error) {
						ToastUtils.show(context, error.networkResponse.statusCode);
					}

					@Override
					public void correct(String str) {
						Gson gson = new Gson();
						CommonBean com = gson.fromJson(str, CommonBean.class);
						if (!TextUtils.equals(com.getStatus(), "1")) {
							ToastUtils.show(context, com.getMsg());
						}
					}
				});
	}

	private void sendNewProtocolBroadcast() {
		Intent eIntent = new Intent();
		eIntent.setAction("NEW_PROTOCOL");
		context.sendBroadcast(eIntent);
	}

	private void initUI() {
		nameEdit.setText("");
		contentEdit.setText("");
		attachLayout.removeAllViews();
		fileIdList.clear();
		IConstantClass.FANG_LIST.clear();
		IConstantClass.CHECK_REPEAT.clear();
		xieyiLayout.removeAllViews();
		n = 0;
		// Rebuilds the minimum of two empty rows, matching the first setup in initListener.
		addView();
		addView();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration made in onCreate.
		if (mAddReceiver != null) {
			getActivity().unregisterReceiver(mAddReceiver);
		}
	}

	private class AddProtocolReceiv extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Expects the screen opened for clickPosition to have stored an AddBean in that
			// FANG_LIST slot before ADD_PROTOCOL is sent.
			if (intent != null && "ADD_PROTOCOL".equals(intent.getAction())) {

				Result result = IConstantClass.FANG_LIST.get(clickPosition)
						.getResult();
				String name = result.getCompany_name();
				textList.get(clickPosition).setText(name);
				fangMap.put(result.getCompany_id(),
						String.valueOf(clickPosition));
				// Makes reduceView start clearing from the last row again after a party is filled
				// in.
				isAssign = true;
			}
		}

	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only uploads from AttachActivity that ended with RESULT_OK; UPLOAD_RESULT holds
		// JSON that is parsed into an UpLoadBean.
		if(requestCode==this.requestCode && resultCode==Activity.RESULT_OK){
			String upResult = data.getStringExtra("UPLOAD_RESULT");
			Gson gson = new Gson();
			UpLoadBean upBean = gson.fromJson(upResult, UpLoadBean.class);
			ToastUtils.show(context, upBean.getMsg());
			addAttach(upBean);
		}
	}

	protected void addAttach(final UpLoadBean upBean) {
		final AttachDeleteView childView=new AttachDeleteView(context);
		attachLayout.addView(childView);
		// The id is added together with the view, and the view's delete action removes that same
		// id, so fileIdList matches the attachments shown.
		fileIdList.add(upBean.getAttachment_id());
		childView.setContentBean(upBean, fangMap, new AttachDeleteView.OnRightClickListener() {
			@Override
			public void onRightClick() {
				fileIdList.remove(upBean.getAttachment_id());
				attachLayout.removeView(childView);
			}
		});
	}

	@Override
	public void noLoginin() {
		startActivity(new Intent(context, LoginActivity.class));
		
	}
}
