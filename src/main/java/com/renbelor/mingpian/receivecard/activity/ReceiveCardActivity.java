/*
 * Shows one received card's details and lets the user accept, ignore or delete it. launchself puts
 * the card id and status into the intent and starts this activity from the list fragment for a
 * result. initView reads both extras and, for status "1", shows the accept and ignore buttons.
 * initData requests the details, and the text is filled in correcttResponse. Every action posts
 * the same sid, username and id fields to a different URL and, on a successful reply, returns
 * RESULT_OK and finishes.
 */
package com.renbelor.mingpian.receivecard.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.CardDetailBean;
import com.renbelor.fatherclass.SubFatherActivity;
import com.renbelor.mingpian.receivecard.fragment.ReceiveCardListFragment;
import com.renbelor.util.IConstant;
import com.renbelor.util.VolleyUtil;
import com.renbelor.util.save.SaveUserInfoUtil;
import com.renbelor.view.TopBarView;

import java.util.HashMap;

public class ReceiveCardActivity extends SubFatherActivity {
	/**
	 * Intent extra keys shared by launchself when writing and initView when reading.
	 */
	private static String ID="ID";
	private static final String STATUS = "STATUS";
	private TextView detailsTextview;
	private String id;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_receive_card;
	}

	@Override
	protected void initView() {
		// Kept in a field because the detail request and every action request send this id.
		id = getIntent().getStringExtra(ID);
		detailsTextview= (TextView)getView(R.id.details_textView);
		String status =getIntent().getStringExtra(STATUS);
		// Only status "1" reveals the accept and ignore buttons; any other or missing status
		// leaves them hidden, so only delete from the top bar remains.
		if (TextUtils.equals(status,"1")){
			getView(R.id.opration_layout).setVisibility(View.VISIBLE);
			operationMingPian();
		}
	}

	@Override
	protected void initData() {
		// The right icon does not delete directly; it opens a confirmation dialog first.
		topBarView.renderView(R.string.shou_mingpian, R.drawable.icon_delete, new TopBarView.OnRightClickListener() {
			@Override
			public void onRightClick() {
				dialog();
			}
		});
		getCardDetails(id);
	}

	private void operationMingPian() {
		View acceptButton=getView(R.id.accept_button);
		View ignoreButton=getView(R.id.ignore_button);
		acceptButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getOperRequest(IConstant.CARD_ACCEPTCARD_URL);
			}
		});
		ignoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getOperRequest(IConstant.CARD_IGNORECARD_URL);
			}
		});
	}

	private void getOperRequest(String url){
		HashMap<String,String> map=new HashMap<>();
		map.put("sid",SaveUserInfoUtil.getUserSid(context));
		map.put("username",SaveUserInfoUtil.getUserName(context));
		map.put("id",id);
		VolleyUtil.getInstance(context).volley_post(url, map, new VolleyUtil.OnCompleteListener() {
			@Override
			public void error(VolleyError error) {
				Toast.makeText(context, "操作失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void correct(String response) {
				// The reply body is not read here; any response that reaches correct counts as
				// success.
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
	}

	private void getCardDetails(String id){
		HashMap<String,String> map=new HashMap<>();
		map.put("id",id);
		// postWithNameAndSis is inherited; the details text is filled in correcttResponse below.
		postWithNameAndSis(IConstant.CARD_GETCARD_URL,map);
	}

	@Override
	protected void correcttResponse(String response) {
		Gson gson=new Gson();
		CardDetailBean data=gson.fromJson(response, CardDetailBean.class);
		// Builds one labelled line per field; string concatenation turns a null field into the
		// text "null".
		String content="姓名："+data.getReal_name()+"\n职称："+data.getPosition()
				      +"\n手机："+data.getUser_mobile()+"\n电话："+data.getTel()
							+"\n邮箱："+ data.getEmail() +"\n网址："+data.getWeburl()
							+"\n公司名称："+ data.getCompany_name()+"\n地址："+data.getAddress();
		detailsTextview.setText(content);
	}

	public static void launchself(Activity context,ReceiveCardListFragment fragment,String id,String status,int requestcode){
		Intent intent=new Intent(context,ReceiveCardActivity.class);
		intent.putExtra(ID,id);
		intent.putExtra(STATUS, status);
		// Started through the fragment so the result goes to that fragment's onActivityResult;
		// context is only used to build the intent.
		fragment.startActivityForResult(intent, requestcode);
	}

	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("您确定要删除此名片吗？");

		builder.setTitle("提示");
		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The dialog is dismissed before the delete request is sent; the outcome is
				// handled in getOperRequest.
				getOperRequest(IConstant.CARD_DELETE_URL);
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
