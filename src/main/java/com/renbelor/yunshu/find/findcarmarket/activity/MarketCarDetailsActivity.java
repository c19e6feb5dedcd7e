/*
 * Detail page for one car-market posting, built on the goods detail activity. getInfor posts the
 * PROTOCOL_ID extra to the car details endpoint, and setNoInput and setStatus take the parsed
 * record. setStatus chooses between publisher controls, a call-and-accept panel, and the inherited
 * edit layout. Accepting posts to the server, then starts a fresh copy of this screen with the
 * same id and finishes the current one.
 */
package com.renbelor.yunshu.find.findcarmarket.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.GoodsBean.GoodsInfo;
import com.renbelor.util.IConstant;
import com.renbelor.util.Myself;
import com.renbelor.util.VolleyUtil;
import com.renbelor.util.WidgetAttr;
import com.renbelor.util.save.SaveUserInfoUtil;
import com.renbelor.view.ChatTextView;
import com.renbelor.yunshu.home.ownerfindgoods.activity.EditGoodsActivity;
import com.renbelor.yunshu.home.ownerfindgoods.activity.HomeFindGoodsDetailsActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketCarDetailsActivity extends HomeFindGoodsDetailsActivity {

	@Override
	protected void setTitle() {
		topBarView.renderView(R.string.findcarsmarket);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_finnd_show_car_goods;
	}

	@Override
	protected void getInfor() {
		// id is kept in a field because internetProtocol and gotEditPage reuse it later.
		id = getIntent().getStringExtra("PROTOCOL_ID");
		HashMap<String, String> map = new HashMap<>();
		map.put("id", id);
		postWithNameAndSis(IConstant.FINDCAR_DETAILS, map);
	}

	@Override
	protected void setNoInput(GoodsInfo data) {
		otherInforFrameLayout.settinCarMarketinfor(data);
		WidgetAttr.setNoInput(sLocationEdit, eLocationEdit);
	}

	@Override
	protected void setStatus(TextView textView, GoodsInfo data) {
		// If Myself.myself matches the record's user_id, the html shows the agreement count in
		// orange, and the edit button opens EditGoodsActivity with the loaded details in "market"
		// mode.
		if (Myself.myself(context, data.getUser_id())) {
			editLayout.setVisibility(View.GONE);
			String htmlText = "<font color='#ff8400'>网上协议" + data.getAgree_num() + "</font><br>我是发布人";
			textView.setText(Html.fromHtml(htmlText));
			View editButton = findViewById(R.id.edit_button);
			editButton.setVisibility(View.VISIBLE);
			editButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EditGoodsActivity.lauchself(context, details, "market");
				}
			});
		} else {
			String statuscode = data.getAgree_id();
			// Only "0" shows the call-and-accept panel; any other value goes to setEditLayout, and
			// a null agree_id throws NullPointerException.
			switch (statuscode) {
			case "0":
				setOnclickListener(data);
				break;
			default:
				setEditLayout(data);
				break;

			}
		}
	}

	/** 直接联系或为签协议 */
	private void setOnclickListener(final GoodsInfo data) {
		// Dials the record's tel, hides the chat view, and turns the online_protocol view into an
		// accept button wired to internetProtocol.
		View mPhone = getView(R.id.call_telephone);
		mPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callPhone(data.getTel());
			}
		});
		ChatTextView chatTextView = getView(R.id.message_textview);
		chatTextView.setVisibility(View.GONE);

		TextView editView = getView(R.id.online_protocol);
		editView.setText("接单");
		editView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				internetProtocol(data);
			}
		});
	}

	/** 网上协议 */
	private void internetProtocol(final GoodsInfo data) {
		HashMap<String, String> map = new HashMap<>();
		map.put("sid", SaveUserInfoUtil.getUserSid(context));
		map.put("username", SaveUserInfoUtil.getUserName(context));
		map.put("id", id);
		VolleyUtil.getInstance(context).volley_post(IConstant.FINDCARS_NETPROTOCOL, map, new VolleyUtil.OnCompleteListener() {
			@Override
			public void error(VolleyError error) {
			}

			@Override
			public void correct(String response) {
				try {
					// A response without agree_id throws JSONException, which is only printed, so
					// no reload happens.
					String agreeId = new JSONObject(response).getString("agree_id");
					data.setAgree_id(agreeId);
					Gson gson = new Gson();
					String jsonStr = gson.toJson(data);
					GoodsInfo info = gson.fromJson(jsonStr, GoodsInfo.class);
					// Restarts this activity with the same id and finishes the current one, so the
					// details are requested again and shown with the new agreement state.
					startActivity(new Intent(context, MarketCarDetailsActivity.class).putExtra("PROTOCOL_ID", id));
					finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** 网上协议 */
	protected void setNoAtttionEditLayout(final GoodsInfo data) {
		// Requests an agreement for the truck using the record's own id rather than the id field,
		// then stores the returned agree_id on data and passes the record to startProtocol.
		HashMap<String, String> map = new HashMap<>();
		map.put("sid", SaveUserInfoUtil.getUserSid(context));
		map.put("username", SaveUserInfoUtil.getUserName(context));
		map.put("truck_id", data.getId());
		VolleyUtil.getInstance(context).volley_post(IConstant.FINDCAR_NETAGREE, map, new VolleyUtil.OnCompleteListener() {
			@Override
			public void error(VolleyError error) {
			}

			@Override
			public void correct(String response) {
				try {
					String agreeId = new JSONObject(response).getString("agree_id");
					data.setAgree_id(agreeId);
					startProtocol(data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void gotEditPage() {
		// Does nothing until details is set, then swaps this screen for EditMarketCarActivity on
		// the same id.
		if (details != null) {
			startActivity(new Intent(context, EditMarketCarActivity.class).putExtra("PROTOCOL_ID", id));
			finish();
		}
	}
}
