/*
 * Agreement list tab that pages through results from IConstant.XIEYI_LIST, filtered by the
 * category spinner and the search keyword. getUrls builds the request parameters, and setData
 * parses the JSON response into renbelorList, which is the same list passed to XieYiAdapter and
 * read by viewProrocolList. A refresh can come from a spinner change, a NEW_PROTOCOL broadcast, or
 * a return from the details screen; each one resets page to 1. When no user is logged in, execute
 * shows the no-login layout instead of fetching.
 */
package com.renbelor.home.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.SingleXieBean;
import com.renbelor.bean.Tips;
import com.renbelor.bean.RenbeLorListBean;
import com.renbelor.core.ToastUtils;
import com.renbelor.fatherclass.FatherFragment;
import com.renbelor.fatherclass.RefreshFragment;
import com.renbelor.home.adapter.XieYiAdapter;
import com.renbelor.protocol.activity.ProtocalDetails;
import com.renbelor.protocol.activity.XieyiExactSearchActivity;
import com.renbelor.util.IConstant;
import com.renbelor.util.Log;
import com.renbelor.util.NetWorkConnect;
import com.renbelor.util.save.SaveUserInfoUtil;
import com.renbelor.view.AddPopWindow;
import com.renbelor.view.TopBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 协议列表
 */
public class XieYiCardFragment extends RefreshFragment {
	private String tag = "lifetime";
	private LogintBroadcastReceiver mLoginReceiver;
	/**
	 * Becomes true once any response has rows and is reset only in execute, so after that even an
	 * empty page takes the has-data branch of setData.
	 */
	private boolean isHaveXieyiData;
	private View exactSearch;
	/**
	 * Spinner position from 0 to 5; 0 ("全部分类") means no category filter is sent.
	 */
	protected int sortId;
	private Spinner spinner;
	/**
	 * Request code for the exact-search screen; it differs from requestCode, so returning from
	 * search does not match the refresh check in onActivityResult.
	 */
	protected int searrequestCode = 0x00AF;
	/**
	 * Set by onRefresh and consumed by the next setData, which clears the old rows before adding
	 * the fresh first page.
	 */
	private boolean isXieyiRefresh;
	/** 
	 * XieyiAdapter需要的数据源 
	 * */
	private List<SingleXieBean> renbelorList = new LinkedList<SingleXieBean>();
	/**
	 * Request code for the details screen; onActivityResult refreshes only when it sees this
	 * value.
	 */
	private int requestCode = 5;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.v(tag, "----XieYiCardFragment onCreateView----");
		ViewGroup view = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
		noLogin = (ViewGroup) view.findViewById(R.id.nologin_layout);
		contentView = view.findViewById(R.id.content_layout);
		spinner = (Spinner) findView(view, R.id.sort_spinner);
		exactSearch = findView(view, R.id.xieyi_exact_search);
		return view;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.xieyi_fragment_refresh;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.v(tag, "----XieYiCardFragment onActivityCreated----");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void execute() {
		// When logged in, the content layout is shown and the parent's load runs; otherwise the
		// no-login view replaces it.
		if (SaveUserInfoUtil.isLoginSid(context)) {
			setVisible();
			super.execute();
		} else {
			noLoginin();
		}
		// This reset runs whether or not the user is logged in, so the next response decides again
		// whether there is data.
		isHaveXieyiData = false;
		if (!renbelorList.isEmpty()) {
			renbelorList.clear();
		}
	}

	@Override
	protected void initView() {
		super.initView();
		searchMethod();
	}

	private void searchMethod() {
		sortMehtod();
		exactSearch();

	}

	private void exactSearch() {
		exactSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(context, XieyiExactSearchActivity.class), searrequestCode);
			}
		});
	}

	private void sortMehtod() {
		// 数据
		ArrayList<String> data_list = new ArrayList<String>();
		data_list.add("全部分类");
		data_list.add("原创协议");
		data_list.add("我的关注");
		data_list.add("我的发布");
		data_list.add("伙伴协议");
		data_list.add("客户协议");
		// 适配器
		ArrayAdapter<String> arr_adapter = 
				new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, data_list);

		// 设置样式
		arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 加载适配器
		spinner.setAdapter(arr_adapter);
		// The listener is attached after the initial selection is set. From then on, each pick
		// stores its position as sortId and reloads from page 1.
		spinner.setSelection(0, true);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				sortId = position;
				onRefresh();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v(tag, "----XieYiCardFragment onCreate----");
		receiveBroadCast();
	}

	private void receiveBroadCast() {
		mLoginReceiver = new LogintBroadcastReceiver();
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("NEW_PROTOCOL");
		// The receiver is registered on the host activity and unregistered from it in onDestroy;
		// while registered, each NEW_PROTOCOL broadcast triggers onRefresh.
		getActivity().registerReceiver(mLoginReceiver, iFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver is created in onCreate, so this guard covers the case where onCreate never
		// got that far.
		if (mLoginReceiver != null) {
			getActivity().unregisterReceiver(mLoginReceiver);
		}
	}

	/** 
	 * 收到 NEW_PROTOCOL 广播后刷新列表
	 */
	private class LogintBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				if ("NEW_PROTOCOL".equals(intent.getAction())) {
					Log.v("kan", "收到登录  广播  xieyi = ");
					onRefresh();
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.v(tag, "----XieYiCardFragment onPause----");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.v(tag, "----XieYiCardFragment onResume----");
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.v(tag, "----XieYiCardFragment onStart----");
	}

	public static FatherFragment newInstance() {
		FatherFragment newFragmnet = new XieYiCardFragment();
		return newFragmnet;
	}

	@Override
	protected void setTitle() {
		topBarView.setTitleRightImageandother(R.string.protocol_tab, new TopBarView.OnRightClickListener() {
			@Override
			public void onRightClick() {
				AddPopWindow addPopWindow = new AddPopWindow(context);
				addPopWindow.showPopupWindow(topBarView.getRightImageButton());
			}
		});
	}

	@Override
	public String getUrls() {
		// Example: sortId 2 ("我的关注"), no keyword, page 1 adds party_owner=2 next to sid, username,
		// page=1 and record=count; keyword appears only when the search text is non-empty.
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
		String name = SaveUserInfoUtil.getUserName(context);
		hashMap.put("username", name);
		Log.v("kan", "username = " + name);
		if (!TextUtils.isEmpty(seachContent)) {
			hashMap.put("keyword", seachContent);
		}
		if (sortId != 0) {
			hashMap.put("party_owner", String.valueOf(sortId));
		}
		hashMap.put("page", String.valueOf(page));
		hashMap.put("record", String.valueOf(count));
		return super.getUrl(IConstant.XIEYI_LIST, hashMap);
	}

	@Override
	protected ListAdapter setAdaper() {
		adapter = new XieYiAdapter(context);
		return adapter;
	}

	@Override
	public void onRefresh() {
		// When offline, onLoad is called and nothing is fetched, so the current rows stay in
		// place.
		if (!NetWorkConnect.isConnect(context)) {
			ToastUtils.show(context, getString(R.string.network_error_tips));
			onLoad();
		} else {
			isXieyiRefresh = true;
			page = 1;
			getXieyiListData();
		}
	}

	@Override
	protected void setData(String response) {
		Gson gson = new Gson();
		RenbeLorListBean data = gson.fromJson(response, RenbeLorListBean.class);
		// Rows from a response are counted here; isHaveXieyiData is never set back to false inside
		// this method.
		if (data.getRows().size() > 0) {
			isHaveXieyiData = true;
		}
		if (isHaveXieyiData) {
			if (isXieyiRefresh) {
				if (!renbelorList.isEmpty()) {
					renbelorList.clear();
				}
				isXieyiRefresh = false;
			}
			// Page 1 always starts from an empty list, even without the refresh flag.
			if (page == 1) {
				renbelorList.clear();
			}
			renbelorList.addAll(data.getRows());
			adapter.updateData(renbelorList);
			this.onLoad();
			// A short page marks the end. For example, with count 10, a response with 7 rows calls
			// loadFinish, so no further page is requested.
			if (data.getRows().size() < count) {
				mListView.loadFinish();
			}
		} else {
			// This branch runs only when no response since the last execute has had rows. It shows
			// the empty view and ends paging.
			isXieyiRefresh = false;
			emptyView.setVisibility(View.VISIBLE);
			mListView.setEmptyView(emptyView);
			this.onLoad();
			mListView.loadFinish();
		}
	}

	@Override
	protected void viewProrocolList(int position) {
		// position indexes renbelorList, the same list handed to the adapter, so both must keep the
		// same order.
		SingleXieBean item = renbelorList.get(position);
		Bundle bundle = new Bundle();
		bundle.putString("PROTOCOL_ID", item.getId());
		bundle.putString("USER_ID", item.getUser_id());
		bundle.putString("TITLE", item.getTitle());
		Tips tips = new Tips(item.getAgree_times(), item.getMessage_times(), item.getMoney_times(), item.getFrom_id(),
				item.getDisplay_msg_receive(), item.getDisplay_msg_times(), item.getIs_display());
		bundle.putSerializable("TIPS", tips);
		bundle.putString("IS_PERMISSION", item.getAgree_party_owner());
		bundle.putSerializable("ITEM", item);
		startActivityForResult(new Intent(context, ProtocalDetails.class).putExtras(bundle), requestCode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// back from an agreement's details: it may have been changed there
		if (requestCode == this.requestCode) {
			onRefresh();
		}
	}

	@Override
	public void noLoginin() {
		// The content is hidden and the placeholder is shown. The no_login_fragment layout is
		// inflated only when noLogin has no children, so repeated calls do not stack copies.
		contentView.setVisibility(View.GONE);
		noLogin.setVisibility(View.VISIBLE);
		if (noLogin.getChildCount() == 0) {
			View chileview = LayoutInflater.from(getActivity()).inflate(R.layout.no_login_fragment, null);
			Log.v("kan", "协议列表  没登陆。。。");
			noLogin.addView(chileview);
		}
	}
}
