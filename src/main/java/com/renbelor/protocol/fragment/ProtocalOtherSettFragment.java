/*
 * Shows the settings screen of one agreement, whose id arrives under PROTOCOL_ID in the arguments.
 * onActivityCreated finds the views and requests the details. correcttResponse parses the reply
 * into a DetailsBean, keeps the raw JSON on the application object, and wires the
 * associated-agreement links, the guarantee/payment/discussion tip list and the group-location
 * row. The location switch is set from the current user's partner entry, and that loaded value is
 * kept in comeStatus so onStop uploads the switch only when the user changed it. Partner count,
 * fromId and isDispllay are cached in fields for later clicks.
 */
package com.renbelor.protocol.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.baiduhawkeye.activity.BaiduHawkeyeActivity;
import com.renbelor.bao.activity.FormerBaoDetailsActivity;
import com.renbelor.bao.activity.LaunchChatActivity;
import com.renbelor.bean.DetailsBean;
import com.renbelor.bean.Partner;
import com.renbelor.bean.SingleStatus;
import com.renbelor.bean.SingleXieBean;
import com.renbelor.bean.TipsBean;
import com.renbelor.fatherclass.FatherFragment;
import com.renbelor.newprotocol.activity.NewProtocolActivity;
import com.renbelor.pay2.activity.PaylistActivity;
import com.renbelor.protocol.activity.ProtocalDetails;
import com.renbelor.protocol.adapter.ViewAdapterTip;
import com.renbelor.util.FragmentType;
import com.renbelor.util.IConstant;
import com.renbelor.util.Myself;
import com.renbelor.util.ToastUtils;
import com.renbelor.util.UserInforUtil;
import com.renbelor.util.VolleyUtil;
import com.renbelor.util.save.SaveUserInfoUtil;
import com.renbelor.view.StatusGridView;
import com.renbelor.whole.RenbeLorApplication;
import com.renbelor.xieshang.activity.DiscussListActivity;
import com.renbelor.yunshu.find.findcarmarket.activity.FragmentActivity;
import com.renbelor.yunshu.find.findcarmarket.activity.MarketCarDetailsActivity;
import com.renbelor.yunshu.home.ownerfindgoods.activity.HomeFindGoodsDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ProtocalOtherSettFragment extends FatherFragment {

	private static final String GROUP_TYPE = "2";
	private static final CharSequence ZERO = "0";

	private ListView listView;
	private TextView backTextView;
	/**
	 * Partner count from the last loaded details; selectedItem needs at least two before opening
	 * the guarantee or payment lists.
	 */
	private int number;
	String strs = null;
	private View rootView;
	private String id;
	private SingleXieBean singleXieBean;
	private DetailsBean detailsBean;
	/**
	 * Cached by getTipData from the details and forwarded to the discussion list as FROM_ID.
	 */
	private String fromId;
	private Bundle bundle;
	/**
	 * Cached by getTipData and forwarded to the discussion list as DISPLAY_ID.
	 */
	private String isDispllay;
	private Switch mSwitch;
	/**
	 * Last switch state known to the server: set on load and moved by uploadLocationInformation.
	 * It stays null when partners exist but none has the current user's id, and then onStop does
	 * not upload.
	 */
	private Boolean comeStatus;
	private Boolean outStatus;

	public static ProtocalOtherSettFragment newInstance(Bundle bundle) {
		ProtocalOtherSettFragment fragment = new ProtocalOtherSettFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must be assigned before initView, which reads from it; rootView is already set by
		// onCreateView at this point.
		this.bundle = getArguments();
		initView();
		// Read before getXieyiDetails because the request sends it as id.
		id = bundle.getString("PROTOCOL_ID");
		getXieyiDetails();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_protocal_other_sett,
				container, false);
		return rootView;
	}

	// 给服务器发送一条消息：群组定位开关状态
	private void getLocationStatus() {
		HashMap<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("sid", SaveUserInfoUtil.getUserSid(context));
		requestMap.put("username", SaveUserInfoUtil.getUserName(context));
		requestMap.put("agree_id", id);
		VolleyUtil.getInstance(context).volley_post(
				IConstant.LOCATION_STATUS, requestMap,
				new VolleyUtil.OnCompleteListener() {

					@Override
					public void error(VolleyError arg1) {

					}

					@Override
					public void correct(String arg1) {
					}
				});
	}

	@Override
	protected void correcttResponse(String arg1) {
		((RenbeLorApplication) context.getApplication()).setProtoldetails(arg1);
		Gson gson = new Gson();
		detailsBean = gson.fromJson(arg1, DetailsBean.class);
		initData(detailsBean);
		List<Partner> partner_list = detailsBean.getPartner_list();
		// partner_list must be non-null in the reply; its size drives the switch setup below and
		// the checks in selectedItem.
		number = partner_list.size();
		// Runs after detailsBean is assigned because it, and getTipData inside it, read the field
		// rather than the parameter.
		listviewLisenter(detailsBean);
		View viewLocation = rootView.findViewById(R.id.location_layout);
		mSwitch = (Switch) rootView.findViewById(R.id.switcher_button);
		if (number > 0) {
			setSwitchStatus(partner_list, viewLocation);
		} else {
			// With no partners there is no entry to read, so the loaded state is taken as off;
			// turning the switch on then makes onStop upload status 1.
			comeStatus = false;
			viewLocation.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String myselfId = UserInforUtil.getUserId(context);
					// Launches BaiduHawkeyeActivity with a null list and the user's id.
					BaiduHawkeyeActivity.launchself(context, null, myselfId);
				}
			});
		}
	}
	
	private void getXieyiDetails() {
		HashMap<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("sid", SaveUserInfoUtil.getUserSid(context));
		requestMap.put("username", SaveUserInfoUtil.getUserName(context));
		requestMap.put("id", id);
		volley_post(getUrl(IConstant.PROTOCOL_DETAILS_URL, requestMap));
	}

	/**
	 * Sets the switch from the current user's partner entry, where share_location "1" means on and
	 * any other value off, and stops at the first match. If no partner has the user's id, the
	 * switch and comeStatus are left as they were.
	 */
	private void setSwitchStatus(final List<Partner> partner_list,
			View viewLocation) {
		final String myselfId = UserInforUtil.getUserId(context);
		for (Partner partner : partner_list) {
			String user_id = partner.getUser_id();
			if (TextUtils.equals(myselfId, user_id)) {
				String type = partner.getShare_location();
				if (TextUtils.equals(type, "1")) {
					mSwitch.setChecked(true);
				} else {
					mSwitch.setChecked(false);
				}
				// Records the state just shown as the baseline that onStop compares against.
				comeStatus = mSwitch.isChecked();
				break;
			}
		}

		// Built lazily on the first click and reused afterwards, so the names come from the
		// details as loaded then. list holds at most one map, from user id to real name, of each
		// partner whose share_location is "1".
		final List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		final Map<String, String> map = new HashMap<String, String>();
		viewLocation.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (list.isEmpty()) {
					for (Partner partner : partner_list) {
						if (TextUtils.equals(partner.getShare_location(), "1")) {
							String user_real_name = partner
									.getUser_real_name();
							String key = partner.getUser_id();
							map.put(key, user_real_name);
						}
					}
					// An empty map is not added, so BaiduHawkeyeActivity receives an empty list
					// when no partner shares location.
					if (!map.isEmpty()) {
						list.add(map);
					}
				}
				if (list.isEmpty()) {

				}
				BaiduHawkeyeActivity.launchself(context, list, myselfId);
			}
		});

	}

	@Override
	public void onStop() {
		// 详情未加载时开关尚不存在
		if (mSwitch != null) {
			outStatus = mSwitch.isChecked();
			// Boxed comparison: the upload fires only when a loaded state exists and the switch
			// now differs from the last state sent to the server.
			if (comeStatus != null && !comeStatus.equals(outStatus)) {
				uploadLocationInformation();
			}
		}

		super.onStop();
	}

	/**
	 * 上传群组定位开关状态
	 */
	private void uploadLocationInformation() {
		HashMap<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("sid", SaveUserInfoUtil.getUserSid(context));
		requestMap.put("username", SaveUserInfoUtil.getUserName(context));
		requestMap.put("agree_id", id);
		// outStatus was set by onStop just before this call, so unboxing it here does not meet
		// null.
		String status = "0";
		if (outStatus) {
			status = "1";
		}
		requestMap.put("status", status);
		// Example: loaded off, user turns it on; comeStatus becomes true now, so another onStop
		// before the reply sends nothing, and a failed request sets it back to false.
		final Boolean previousStatus = comeStatus;
		final Boolean sentStatus = outStatus;
		comeStatus = sentStatus;
		VolleyUtil.getInstance(context).volley_postNoprogress(
				IConstant.LOCATION_UPLOCATION, requestMap,
				new VolleyUtil.OnCompleteListener() {

					@Override
					public void error(VolleyError arg1) {
						if (sentStatus.equals(comeStatus)) {
							comeStatus = previousStatus;
						}
					}

					@Override
					public void correct(String arg0) {
						// The baseline moves when the change is sent. On error it goes back unless a
						// newer change was sent since, so the next onStop sends it again.
					}
				});
	}

	/**
	 * Needs rootView from onCreateView, so it can only run after the view exists.
	 */
	protected void initView() {
		listView = (ListView) rootView.findViewById(R.id.list_view);
		backTextView = (TextView) rootView.findViewById(R.id.back_textview);
		bundle.getString("USER_ID");
		bundle.getString("PROTOCOL_ID");
	}

	private void setDisplay(View protocl_text) {
		final String oldId = detailsBean.getFrom_id();
		final Bundle bundle = new Bundle();
		bundle.putString("PROTOCOL_ID", oldId);
		bundle.putString("OLD_PROTOCOL_ID", "oldid");
		final TextView numMessage = (TextView) rootView
				.findViewById(R.id.message_num);
		String count = "0";
		if (TextUtils.equals(count, ZERO)) {
			numMessage.setVisibility(View.GONE);
		} else {
			numMessage.setText(count);
		}
		TextView oldidtext = (TextView) rootView
				.findViewById(R.id.oldprotocolid_text);
		oldidtext.setText("NO: " + oldId);
		protocl_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, FormerBaoDetailsActivity.class).putExtras(bundle));
			}
		});
	}

	private void intStatusView(final Map<String, SingleStatus> singleMap) {
		final LinearLayout linerLayout = (LinearLayout) rootView
				.findViewById(R.id.protocol_status_layout);
		StatusGridView childView = new StatusGridView(context);
		childView.setData(singleMap);
		linerLayout.addView(childView);
		final View statusView = rootView.findViewById(R.id.xieyi_status_text);
		statusView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (linerLayout.getVisibility() == View.GONE) {
					linerLayout.setVisibility(View.VISIBLE);
				} else {
					linerLayout.setVisibility(View.GONE);
				}
			}
		});

	}

	/**
	 * Hook called with the parsed details before any listener is wired; empty here, and subclasses
	 * may override it.
	 */
	protected void initData(DetailsBean detailsBean) {
	}

	/**
	 * Reads the detailsBean field, not the bean parameter.
	 */
	private void listviewLisenter(DetailsBean bean) {

		final String assocAgreeId = detailsBean.getAssoc_agree_id();
		final String fromId = detailsBean.getFrom_id();
		// An assoc id of "0" leaves the associd label, the from-tip label and the fromid_layout
		// click untouched.
		if (!TextUtils.equals(assocAgreeId, "0")) {
			TextView assic_textView = (TextView) rootView
					.findViewById(R.id.associd_textview);
			assic_textView.setText("ID: " + assocAgreeId);
			// An empty or "0" from id opens the associated agreement's details; any other value
			// relabels the row and opens the chat screen. Both branches pass the associated id,
			// not fromId, and finish the hosting activity.
			if (TextUtils.isEmpty(fromId) || TextUtils.equals(fromId, "0")) {
				rootView.findViewById(R.id.fromid_layout).setOnClickListener(
						new View.OnClickListener() {
							public void onClick(View v) {
								Bundle bundle = new Bundle();
								bundle.putString("PROTOCOL_ID",
										assocAgreeId);
								startActivity(new Intent(context, ProtocalDetails.class)
										.putExtras(bundle));
								context.finish();
							}
						});

			} else {
				// 公开信
				((TextView) rootView.findViewById(R.id.fromtip_textView))
						.setText("公开信");
				rootView.findViewById(R.id.fromid_layout).setOnClickListener(
						new View.OnClickListener() {
							public void onClick(View v) {
								Bundle bundle = new Bundle();
								bundle.putString("PROTOCOL_ID",
										assocAgreeId);
								startActivity(new Intent(context, LaunchChatActivity.class)
										.putExtras(bundle));
								context.finish();
							}
						});
			}
		}

		View assicLayout = rootView.findViewById(R.id.assic_layout);
		assicLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens the associated-agreement list for this agreement's id.
				FragmentActivity.lauchself(context, FragmentType.ASSOCXIEYI_LIST, id);
			}
		});

		View imageView = rootView.findViewById(R.id.addassic_textview);
		imageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Starts NewProtocolActivity with this agreement's id as PROTOCOL_ID.
				context.startActivity(new Intent(context,
						NewProtocolActivity.class).putExtra(
						"PROTOCOL_ID", id));
			}
		});
		// Row positions here are the positions selectedItem switches on.
		ViewAdapterTip adapter = new ViewAdapterTip(context, getTipData());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int postion,
					long arg3) {
				selectedItem(postion);
			}
		});

	}

	private void jumppage(String ad_id, String ad_cat_id, String market_id,
			String from_id, String user_id, String party) {
		if (!TextUtils.equals(from_id, "0")) {
			Bundle bundle = new Bundle();
			bundle.putString("PROTOCOL_ID", from_id);
			startActivity(new Intent(context, ProtocalDetails.class).putExtras(bundle));
		}
		if (!TextUtils.equals(market_id, "0")) {
			if (Myself.myself(context, user_id)) {
				startActivity(new Intent(context, MarketCarDetailsActivity.class).putExtra("PROTOCOL_ID", market_id));
			} else {
				startActivity(new Intent(context, HomeFindGoodsDetailsActivity.class)
						.putExtra("PROTOCOL_ID", market_id));
			}
		}
		if (!TextUtils.equals(ad_id, "0")) {
			if (Myself.myself(context, user_id)) {
				if (TextUtils.equals(party, "0")) {
					ToastUtils.showToast(context, "跳到服务商接单详情");
				}
				if (TextUtils.equals(party, "1")) {
					startActivity(new Intent(context, MarketCarDetailsActivity.class)
							.putExtra("PROTOCOL_ID", market_id));
				}
			} else {
				startActivity(new Intent(context, HomeFindGoodsDetailsActivity.class)
						.putExtra("PROTOCOL_ID", market_id));
			}
		}
	}

	/**
	 * Maps a tapped row of getTipData to its screen: 0 guarantee list, 1 payment list, 2
	 * discussion list. Rows 0 and 1 need at least two partners, so with number 1 only a toast
	 * appears; the fragment arguments are passed on unchanged.
	 */
	protected void selectedItem(int position) {
		bundle.getString("IS_PERMISSION");

		switch (position) {
		case 0:// 首先检查是否符合条件
			if (number > 1) {
				PaylistActivity.lauchself(context, FragmentType.GUARANT_LIST, bundle);
			} else {
				ToastUtils.showToast(context, "只有一个协议方，请添加协议方");
			}
			break;
		case 1:
			if (number > 1) {
				PaylistActivity.lauchself(context, FragmentType.PAY_LIST, bundle);
			} else {
				ToastUtils.showToast(context, "只有一个协议方，请添加协议方");
			}
			break;
		case 2:// 协商消息: the discussions of this agreement, with the details cached by getTipData
			Bundle discuss = new Bundle();
			discuss.putString("PROTOCOL_ID", id);
			discuss.putString("FROM_ID", fromId);
			discuss.putString("DISPLAY_ID", isDispllay);
			startActivity(new Intent(context, DiscussListActivity.class).putExtras(discuss));
			break;
		case 4:
			context.finish();
			break;
		}
	}

	private List<String> getData() {
		String[] strs = { "主协议", "保证交易", "协商消息", "设置" };
		List<String> data = new LinkedList<String>();
		for (int i = 0; i < strs.length; i++) {
			data.add(strs[i]);
		}
		return data;
	}

	/**
	 * This also caches fromId and isDispllay from the loaded details, so detailsBean must be set
	 * first. Every row starts with an empty explanation and a count of 0.
	 */
	private List<TipsBean> getTipData() {
		fromId = detailsBean.getFrom_id();
		isDispllay = detailsBean.getIs_display();
		List<TipsBean> list = new LinkedList<TipsBean>();
		// The order is fixed: selectedItem maps positions 0, 1 and 2 to guarantee, payment and
		// discussion, and ViewAdapterTip shows its add icon on position 1, the payment row.
		list.add(new TipsBean("担保", "", 0));
		list.add(new TipsBean("支付", "", 0));
		list.add(new TipsBean(getString(R.string.discuss_message), "", 0));
		return list;
	}

}
