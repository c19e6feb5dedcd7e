/*
 * Shows a paged list of nearby protocols filtered by keyword, area, trade and an optional
 * exact-search map. The area, trade and exact-search pickers all return under one request code,
 * and the chosen filters come back through the application object, which searchResult reads before
 * refreshing; a "SETTING_SOUND" broadcast triggers the same path. getUrls turns the current
 * filters into the list request, and setData appends each page to renbelorList, which also backs
 * item clicks. The first instance attached in a process also checks the server version and may
 * show an update dialog.
 */
package com.renbelor.bao.fragment;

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
import android.widget.ListAdapter;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.account.LoginActivity;
import com.renbelor.addtrad.activity.AddressGridActivity;
import com.renbelor.addtrad.activity.RradActivity;
import com.renbelor.bao.activity.ExactSearchActivity;
import com.renbelor.bao.activity.LaunchChatActivity;
import com.renbelor.bean.Address;
import com.renbelor.bean.SingleXieBean;
import com.renbelor.bean.Soned;
import com.renbelor.bean.VersionBean;
import com.renbelor.bean.RenbeLorListBean;
import com.renbelor.fatherclass.RefreshFragment;
import com.renbelor.home.adapter.RenbeLorAdapter;
import com.renbelor.location.activity.BaoMapSearchActivity;
import com.renbelor.util.IConstant;
import com.renbelor.util.SystemUtils;
import com.renbelor.util.VolleyUtil;
import com.renbelor.util.dialog.UpdateDialog;
import com.renbelor.util.save.SaveUserInfoUtil;
import com.renbelor.whole.RenbeLorApplication;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 首页--》附近协例列表
 * 
 *
 */
public class RenbeLorCardFragment extends RefreshFragment {

	/**
	 * Becomes true once any page returns rows and is reset only in onActivityCreated, so a later
	 * empty page appends nothing instead of showing the empty view.
	 */
	private boolean					isHaveRenbelorData;
	private List<SingleXieBean>		renbelorList		= new LinkedList<SingleXieBean>();
	/**
	 * One request code for all three pickers; onActivityResult treats every RESULT_OK reply the
	 * same way.
	 */
	protected int					requestCode		= 6;
	private String					area;
	protected String				sortTrade;

	private AddressBroadcastReceiver	mReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mReceiver = new AddressBroadcastReceiver();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("SETTING_SOUND");
		// Registered here and unregistered in onDestroy, so the receiver lives for the whole
		// fragment lifetime.
		context.registerReceiver(mReceiver, mFilter);
	}

	private class AddressBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && "SETTING_SOUND".equals(intent.getAction())) {
				RenbeLorCardFragment.this.searchResult();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (mReceiver != null) {
			context.unregisterReceiver(mReceiver);
		}
	}

	protected void searchResult() {
		RenbeLorApplication app = (RenbeLorApplication) context.getApplication();
		HashMap<String, String> appMap = (HashMap<String, String>) app.getMap();
		// The app map is copied before being cleared, so an exact search is used once: later pages
		// reuse exactmap, while the next searchResult finds the app map empty and sets exactmap to
		// an empty map.
		exactmap = appMap == null ? null : new HashMap<String, String>(appMap);
		if (appMap != null) appMap.clear();

		Address address = app.getAddress();
		// A null address or trade resets both the label and the filter, so a choice cleared in the
		// application is dropped from the query.
		if (address != null) {
			areaSearch.setText(address.getName());
			area = address.getId_link();
		} else {
			areaSearch.setText(R.string.area_text);
			area = null;
		}

		Soned son = app.getSoned();
		if (son != null) {
			tradeSearch.setText(son.getName());
			sortTrade = son.getId();
		} else {
			tradeSearch.setText(R.string.sort_trade);
			sortTrade = null;
		}

		// Old rows are dropped before onRefresh so results from the previous filters are not mixed
		// in.
		if (!renbelorList.isEmpty()) {
			renbelorList.clear();
		}
		onRefresh();
	}

	/**
	 * Static, so the version check runs once per process, not once per fragment instance.
	 */
	private static boolean isShowUpdateDialog = false;

	/**
	 * 首次附加时获取版本信息
	 */
	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		if (!isShowUpdateDialog) {
			// The flag is set before the request, so a failed request, whose error callback does
			// nothing, is not retried on later attaches.
			isShowUpdateDialog = true;
			getVersionInfor(activity);
		}
	}

	/**
	 * 获取版本信息
	 */
	private void getVersionInfor(final Activity activity) {
		VolleyUtil instance = VolleyUtil.getInstance(activity);
		instance.volley_post(IConstant.VERSION_URL, null, new VolleyUtil.OnCompleteListener() {

			@Override
			public void error(VolleyError error) {
			}

			@Override
			public void correct(String str) {

				System.out.println("version str = " + str);
				Gson gson = new Gson();
				VersionBean json = gson.fromJson(str, VersionBean.class);
				String no = json.getNo();
				if (!TextUtils.isEmpty(no)) {
					// Dots are stripped and the rest is compared with the installed version code:
					// "1.2.3" becomes 123, so with version code 120 the update dialog is shown. A
					// non-numeric remainder makes Integer.valueOf throw NumberFormatException.
					no = no.replace(".", "");

					int netVersion = Integer.valueOf(no);
					int sysVersion = SystemUtils.getVersionCode(activity);
					if (netVersion > sysVersion) {
						new UpdateDialog(activity, json);
					}
				}
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.home_fragment_xiebaolist;
	}

	@Override
	protected void getXieyiListData() {
		super.volley_postNoDialog(getUrls());
	}

	public static RenbeLorCardFragment newInstance() {
		RenbeLorCardFragment fragment = new RenbeLorCardFragment();
		return fragment;

	}

	protected View		exactSearch, mapSearch;
	protected TextView	areaSearch, tradeSearch;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 初始化视图
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		exactSearch = findView(rootView, R.id.exact_search);
		areaSearch = (TextView) findView(rootView, R.id.area_search);
		tradeSearch = (TextView) findView(rootView, R.id.sort_trade);

		mapSearch = findView(rootView, R.id.map_search);
		return rootView;
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Reset here so a recreated view starts with no rows and the empty view can show again.
		isHaveRenbelorData = false;
		// 清空数据集合
		if (!renbelorList.isEmpty()) {
			renbelorList.clear();
		}
	}

	@Override
	protected void initView() {
		searchEdit.setHint(R.string.hint_renbelor_seach_text);
		super.initView();

		// 精确搜索
		exactSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(ExactSearchActivity.class);
			}
		});

		// 选择地址
		areaSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(AddressGridActivity.class);
			}
		});
		// 选择行业
		tradeSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(RradActivity.class);
			}
		});

		dituSearch();

	}

	/**
	 * Every picker is started with the shared requestCode.
	 */
	private void startActivityForResult(Class<? extends Activity> cls) {
		startActivityForResult(new Intent(context, cls), requestCode);

	}

	/**
	 * 跳入地图界面
	 */
	protected void dituSearch() {
		mapSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityDefined(BaoMapSearchActivity.class);
				// The host activity is finished after the map screen starts, so returning does not
				// land on this list.
				context.finish();
			}
		});
	}

	// 精确搜索
	private HashMap<String, String>	exactmap;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
			searchResult();
		}
	}

	@Override
	protected void setTitle() {
		topBarView.goHome(R.string.find_tab);
	}

	/**
	 * 
	 * 添加服务器接口
	 * 
	 * @return 服务端接口Url
	 */
	@Override
	public String getUrls() {

		HashMap<String, String> hashMap = new HashMap<String, String>();

		// 增加查找条件
		if (!TextUtils.isEmpty(seachContent)) hashMap.put("keyword", seachContent);
		if (!TextUtils.isEmpty(area)) hashMap.put("area_ids", area);
		if (!TextUtils.isEmpty(sortTrade)) hashMap.put("industry_cat_id", sortTrade);
		// Exact-search keys are merged last, so they override keyword, area and trade. They are
		// kept for every page of the current search until the next search.
		if (exactmap != null && !exactmap.isEmpty()) {
			// For example, area "3" from the area picker and area_ids "9" in exactmap send
			// area_ids=9.
			hashMap.putAll(exactmap);
		}

		// page and count come from the base class and are added after the merge, so exact-search
		// keys cannot replace them.
		hashMap.put("page", String.valueOf(page));
		hashMap.put("record", String.valueOf(count));
		return super.getUrl(IConstant.RENBELOR_LIST, hashMap);

	}

	/**
	 * 设置适配器
	 */
	@Override
	protected ListAdapter setAdaper() {
		adapter = new RenbeLorAdapter(context);
		return adapter;
	}

	/**
	 * 给适配器填充数据
	 * 
	 * @param response
	 *            网络数据
	 */
	@Override
	protected void setData(String response) {
		Gson gson = new Gson();
		RenbeLorListBean data = gson.fromJson(response, RenbeLorListBean.class);
		List<SingleXieBean> rows = data.getRows();

		// Example with count 10: a refresh returning 4 rows clears the old list, shows the 4 rows
		// and calls loadFinish, since 4 < 10 means no further page.
		if (rows.size() > 0) {
			isHaveRenbelorData = true;
		}
		if (isHaveRenbelorData) {

			// isRefresh is consumed by the first page after a refresh, so the pages that follow
			// append.
			if (isRefresh) {
				if (!renbelorList.isEmpty()) {
					renbelorList.clear();
				}
				isRefresh = false;
			}

			renbelorList.addAll(rows);
			// 填充数据
			adapter.updateData(renbelorList);

			onLoad();
			// 是否继续加载更多
			if (rows.size() < count) mListView.loadFinish();
		} else {
			// Reached only while no page has ever returned rows.
			emptyView.setVisibility(View.VISIBLE);
			mListView.setEmptyView(emptyView);
		}

	}

	@Override
	protected void viewProrocolList(int position) {

		// Opening a chat needs a login, otherwise the login screen opens; position indexes
		// renbelorList, which holds rows in the order they were added to the adapter.
		if (!SaveUserInfoUtil.isLoginSid(context)) {
			startActivityDefined(LoginActivity.class);
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("PROTOCOL_ID", renbelorList.get(position).getId());
			startActivity(new Intent(context, LaunchChatActivity.class).putExtras(bundle));
			context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}

	}

}
