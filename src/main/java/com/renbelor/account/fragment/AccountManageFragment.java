/*
 * Shows the account-management screen: a grid of eight entries when the user is logged in, or a
 * not-logged-in placeholder otherwise. Once the activity is created, getUserData checks the saved
 * login state. When logged in it fills the grid, attaches the click listener and posts a user-info
 * request without a dialog. When not logged in it hides the content and inflates the placeholder.
 * A tapped grid position is turned into a screen to start in selected.
 */
package com.renbelor.account.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.renbelor.R;
import com.renbelor.account.MyCardActivity;
import com.renbelor.accountswitch.activity.ActivitySwith;
import com.renbelor.core.ToastUtils;
import com.renbelor.fatherclass.FatherFragment;
import com.renbelor.homewebview.HomeWebActivity;
import com.renbelor.payment.activity.PayMainActivity;
import com.renbelor.serialcommun.activity.UARTLoopbackActivity;
import com.renbelor.share.activity.ShareListActivity;
import com.renbelor.staffmanage.activity.StaffListActivity;
import com.renbelor.us.PersonInfoManageActivity;
import com.renbelor.us.company.CompanyBaseInfor;
import com.renbelor.util.IConstant;
import com.renbelor.util.Log;
import com.renbelor.util.save.SaveUserInfoUtil;
import com.renbelor.view.TopBarView;

import java.util.ArrayList;
import java.util.HashMap;

public class AccountManageFragment extends FatherFragment{

	// 账号管理
	private GridView gridview;

	public static AccountManageFragment newInstance() {

		AccountManageFragment fragment = new AccountManageFragment();

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.account_fragment_manage,
				container, false);
		//根据主要包裹控件和未登录包裹控件来设置显示与否
		gridview = (GridView) rootView.findViewById(R.id.gridview);
		// topBarView, noLogin and contentView are inherited fields; noLoginin and initView use
		// them, so they must be bound here first.
		topBarView = (TopBarView) rootView.findViewById(R.id.topBarView);
		noLogin = (ViewGroup) rootView.findViewById(R.id.nologin_layout);
		contentView = rootView.findViewById(R.id.content_layout);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The login check runs here, after onCreateView has bound the views, and onResume does not
		// repeat it.
		getUserData();
		
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void getUserData() {
		if (SaveUserInfoUtil.isLogin(context)) {
			setVisible();
			initView();
			initListener();
			getUserInfo();
		}else{
			noLoginin();
		}
	}
	//获取注册信息
	private void getUserInfo() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		// The request carries the saved session id and username as its parameters.
		hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
		hashMap.put("username", SaveUserInfoUtil.getUserName(context));
		// The parent posts the request with no progress dialog.
		super.volley_postNoDialog(getUrl(IConstant.USER_INFOR, hashMap));
	}

	@Override
	public void noLoginin(){
		contentView.setVisibility(View.GONE);
		noLogin.setVisibility(View.VISIBLE);
		// The child-count check keeps the placeholder from being added a second time if this runs
		// again.
		if(noLogin.getChildCount()==0){
			// Inflated with a null parent, so the root's layout parameters are not taken from
			// noLogin.
			View chileview=LayoutInflater.from(getActivity()).inflate(R.layout.no_login_fragment_us, null);
			Log.v("kan","协议列表  没登陆。。。");
			noLogin.addView(chileview);
		}
	}

	private void initView() {
		topBarView.setTitleRightMenu(R.string.account_manager);
		// images and texts are paired by index, and the loop runs over images.length, so both
		// arrays must keep the same length and order.
		int[] images = { R.drawable.icon_register, R.drawable.icon_manager,
				R.drawable.icon_personinfo, R.drawable.icon_fund,
				R.drawable.icon_account_switch, R.drawable.icon_mycard,
				R.drawable.icon_my_message, R.drawable.icon_share };
		String[] texts = new String[] { "注册信息", "工号信息", "个人信息", "保证金", "帐号切换",
				"我的名片", "消息", "共享" };
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < images.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// These keys must match the from array given to SimpleAdapter below.
			map.put("itemImage", images[i]);
			map.put("itemText", texts[i]);
			lstImageItem.add(map);
		}
		// SimpleAdapter puts each itemImage resource id into R.id.itemImage and each itemText
		// string into R.id.itemText.
		SimpleAdapter adapter = new SimpleAdapter(context, lstImageItem,
				R.layout.fragment_we_gridview_item, new String[] { "itemImage",
						"itemText" }, new int[] { R.id.itemImage, R.id.itemText });
		gridview.setAdapter(adapter);

		// A transparent ColorDrawable removes the default highlight on a pressed cell.
		gridview.setSelector(new ColorDrawable(0));
	}

	private void initListener() {
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				selected(position);
			}
		});
	}

	/**
	 * Positions follow the order of images and texts in initView, so adding or moving an entry
	 * needs the same change here. Any position past the eight entries shows the default toast.
	 */
	private void selected(int position) {
		switch (position) {
		case 0:// 注册信息
			startActivityDefined(CompanyBaseInfor.class);
			break;
		case 1:// 工号信息
			// TextUtils.isEmpty treats both null and "" as empty, so a user without a saved
			// registration number gets the prompt and stays on this screen.
			if (TextUtils.isEmpty(SaveUserInfoUtil.getRegisNum(context))) {
				ToastUtils.show(context, "请完善注册信息");
			} else
				startActivityDefined(StaffListActivity.class);
			break;
		case 2:// 个人信息
			startActivityDefined(PersonInfoManageActivity.class);
			break;
		case 3:// 保证金
			startActivityDefined(PayMainActivity.class);
			break;
		case 4:// 帐号切换
			startActivityDefined(ActivitySwith.class);
			break;
		case 5:// 我的名片
			startActivityDefined(MyCardActivity.class);
			break;
		case 6:// 消息
			// The message entry starts UARTLoopbackActivity.
			startActivityDefined(UARTLoopbackActivity.class);
			break;
		case 7:// 共享: whose shared agreements to view
			startActivityDefined(ShareListActivity.class);
			break;

		default:
			Toast.makeText(context, "暂无内容", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	protected void lauchUrl(String urlpublish) {
		// getAppendUrl adds its part before the path is joined to the publish host and opened in
		// HomeWebActivity.
		urlpublish= getAppendUrl(urlpublish);
		HomeWebActivity.launch(context, "http://publish.example/" + urlpublish);
	}
}
