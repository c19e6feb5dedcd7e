/*
 * Lists the phone's contacts so the user can pick some, then uploads the picks as one joined
 * string to the card-import endpoint. onActivityCreated sets the title, fills the list from
 * GetPhoneNumberFromMobile through PhoneContactsAdapter, then wires the save button. On save,
 * getSonList reads the adapter's selected entries, and saverequst posts them with the stored sid,
 * user name and real name. A reply with status "1" closes the host activity with RESULT_OK.
 */
package com.renbelor.mingpian.cardholder.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.CommonBean;
import com.renbelor.core.ToastUtils;
import com.renbelor.fatherclass.FatherFragment;
import com.renbelor.mingpian.cardholder.adapter.PhoneContactsAdapter;
import com.renbelor.mingpian.cardholder.other.GetPhoneNumberFromMobile;
import com.renbelor.mingpian.cardholder.other.PhoneInfo;
import com.renbelor.util.IConstant;
import com.renbelor.util.UserInforUtil;
import com.renbelor.util.VolleyUtil;
import com.renbelor.util.save.SaveUserInfoUtil;
import com.renbelor.view.TopBarView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class AddMingPianByPhoneFragment extends FatherFragment{
	private ListView listView;
	private PhoneContactsAdapter contactsAdapter;
	private View saveButton;
	
	/**
	 * Takes no arguments, so the fragment carries no bundle and every instance shows the same
	 * contact list.
	 */
	public static FatherFragment newInstance(){
		AddMingPianByPhoneFragment fragment=new AddMingPianByPhoneFragment();
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// Only looks up views here; topBarView is an inherited field filled here so
		// onActivityCreated can set the title on it.
		View view=inflater.inflate(R.layout.fragment_phone_list,container,false);
		topBarView=(TopBarView) view.findViewById(R.id.top_textview);
		listView=(ListView) findView(view, R.id.list_view);
		saveButton=findView(view, R.id.save_button);
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		topBarView.goHome(R.string.import_contact);
		// initData creates contactsAdapter, which getSonList reads when save is tapped.
		initData();
		initListener();
	}
	
	private void initListener(){
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saverequst();
			}
		});
	}
	 
	private void initData() {
		GetPhoneNumberFromMobile getPhoneNumberFromMobile = new GetPhoneNumberFromMobile();
		// Reads the contacts on the calling thread before the adapter is built.
		List<PhoneInfo> list=getPhoneNumberFromMobile.getPhoneNumberFromMobile(context);
		contactsAdapter=new PhoneContactsAdapter(context);
		contactsAdapter.updateData(list);
		listView.setAdapter(contactsAdapter);
	}
	
	/**
	 * Joins the selected contacts as "name-number" entries separated by "|".
	 * @return the joined string, or null when nothing is selected
	 */
	protected String getSonList() {
		StringBuilder sb=new StringBuilder();
		String list=null;
		LinkedList<PhoneInfo> phoneInfos=contactsAdapter.getIdList();
			//判断这个list是否有值。
		if(phoneInfos.isEmpty()){
			return list;
		}else{
			for(int i=0;i<phoneInfos.size();i++){
				PhoneInfo phoneInfo=phoneInfos.get(i);
				String phone=phoneInfo.getName().concat("-").concat(phoneInfo.getNumber());
				sb.append(phone).append("|");
			}
			// Removes the "|" appended after the last entry; for contacts A/123 and B/456 the
			// result is "A-123|B-456". The list is known to be non-empty here, so there is a
			// character to delete.
			sb.deleteCharAt(sb.length()-1);
			list=sb.toString();
			return list;
		}
	}
	 
	protected void saverequst() {
		String list=getSonList();
		// TextUtils.isEmpty treats the null from getSonList as empty, so no request is sent
		// without a selection.
		if(TextUtils.isEmpty(list)){
			ToastUtils.show(context, "请选择联系人");
		}else{
			HashMap<String,String> map=new HashMap<String,String>();
			map.put("sid", SaveUserInfoUtil.getUserSid(context));
			map.put("username", SaveUserInfoUtil.getUserName(context));
			String realName = UserInforUtil.getRealNmae(context);
			map.put("real_name",realName);
			// The whole selection travels in the single "ones" field as the joined string.
			map.put("ones", list);
			VolleyUtil.getInstance(context).volley_post(IConstant.ADDCAD_ADDONES, map, new VolleyUtil.OnCompleteListener() {
				@Override
				public void error(VolleyError error) {
					ToastUtils.show(context, "导入失败，请重试");
				}
				@Override
				public void correct(String response) {
					Gson gson=new Gson();
					CommonBean bean=gson.fromJson(response, CommonBean.class);
					// The server's message is shown for every parsed reply, success or not.
					ToastUtils.show(context,bean.getMsg());
					// Only status "1" closes the screen; any other status keeps it open so the
					// user can change the selection and retry.
					if(TextUtils.equals(bean.getStatus(), "1")){
						context.setResult(Activity.RESULT_OK);
						context.finish();
					}
				}
			});
		}
	}
}
