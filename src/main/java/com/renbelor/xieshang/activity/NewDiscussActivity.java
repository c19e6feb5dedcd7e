/*
 * Creates a new agreement message for the protocol id in PROTOCOL_ID, locked as talk_new. initData
 * loads the parties into removable rows, keeping their party codes in parterList, and wires three
 * submit buttons that each set type before saveCheck. savePost then sends the content, agreement
 * id, type, dash-joined party codes and attachment ids to MESSAGE_ADD, and the base reply handling
 * closes the screen.
 */
package com.renbelor.xieshang.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.Partner;
import com.renbelor.bean.PartnerListBean;
import com.renbelor.core.ToastUtils;
import com.renbelor.util.IConstant;
import com.renbelor.util.VolleyUtil;
import com.renbelor.util.save.SaveUserInfoUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * @description 新建协商消息
 */
public class NewDiscussActivity extends DiscussBaseActivity {

  /**
   * Party codes of the rows still shown, in load order; closing a row removes its code.
   */
  private LinkedList<String> parterList = new LinkedList<String>();
  protected LinearLayout xieyiListLayout;
  protected String type;

  @Override
  protected void initData() {
    super.initData();
    // getPartners runs after super.initData because it sends id.
    getPartners();
    setThreeButton();
  }

  /**
   * Used both as the type for the first button and as the type sent when fetching partners.
   */
  private static final String TYPE = "1";

  /**
   * 设置三个按钮 分别是编辑意见申请，确认意见申请，书面意见申请
   * <p>
   * 并设置书面意见是否允许点击
   */
  private void setThreeButton() {
    Button modifyButton = (Button) getView(R.id.apply_modify_button);
    modifyButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // type must be set before saveCheck, since savePost sends it; the three buttons send 1, 2
        // and 3.
        type = TYPE;
        saveCheck(id);
      }
    });
    Button confirmButton = (Button) getView(R.id.apply_confirm_button);
    confirmButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        type = "2";
        saveCheck(id);
      }
    });
    Bundle bundle = getBundle();
    String fromId = bundle.getString("FROM_ID");
    String protovolIsDisplay = bundle.getString("DISPLAY_ID");//内容状态
    // The publish button is enabled only when FROM_ID is 0 and DISPLAY_ID is 3; otherwise it keeps
    // its layout state and has no handler.
    if (TextUtils.equals(fromId, "0") && TextUtils.equals(protovolIsDisplay, "3")) {
      Button publicButton = (Button) getView(R.id.apply_pulic_button);
      publicButton.setBackgroundResource(R.drawable.corner_edit);
      publicButton.setEnabled(true);
      publicButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          type = "3";
          saveCheck(id);
        }
      });
    }
  }

  @Override
  protected int getLayoutId() {
    // Replaces the base layout, so the ids looked up in the base initView and in this class come
    // from this layout.
    return R.layout.new_discuss_base_layout;
  }

  private void getPartners() {
    HashMap<String, String> params = new HashMap<String, String>();
    params.put("sid", SaveUserInfoUtil.getUserSid(context));
    params.put("username", SaveUserInfoUtil.getUserName(context));
    params.put("type", TYPE);
    params.put("id", id);
    VolleyUtil.getInstance(context).volley_post(IConstant.GET_PARTNERS, params,
        new VolleyUtil.OnCompleteListener() {

          // Errors only show a message. A status other than "1" only shows the server message.
          @Override
          public void error(VolleyError error) {
            ToastUtils.show(context, "获取协商方失败");
          }

          @Override
          public void correct(String content) {
            Gson gson = new Gson();
            PartnerListBean bean = gson.fromJson(content.trim(), PartnerListBean.class);
            // On status 1 each partner gets a row, and its code is added to parterList.
            if (TextUtils.equals(bean.getStatus(), "1")) {
              List<Partner> list = bean.getList();
              for (Partner par : list) {
                showParty(par);
              }
            } else {
              ToastUtils.show(context, bean.getMsg());
            }
          }
        });
  }

  protected void showParty(Partner bean) {
    final String agreeParty = bean.getAgree_party();
    // Recorded before the row is built, so every shown party stays in parterList until its row is
    // closed.
    parterList.add(agreeParty);
    String showTxt = "";
    // Same rule as getFang in the base class: a decimal integer beyond "3", e.g. "5" gives "第6方：",
    // and a missing or non-numeric value gives no party label.
    switch (agreeParty == null ? "" : agreeParty) {
      case "0":
        showTxt = "甲方: ";
        break;
      case "1":
        showTxt = "乙方: ";
        break;
      case "2":
        showTxt = "丙方：";
        break;
      case "3":
        showTxt = "丁方：";
        break;
      default:
        try {
          int num = Integer.valueOf(agreeParty) + 1;
          showTxt = "第" + num + "方：";
        } catch (NumberFormatException e) {
          showTxt = "";
        }
        break;
    }
    // A null company name leaves just the party label.
    if (bean.getCompany_name() != null) {
      showTxt += bean.getCompany_name();
    }
    final View subview = LayoutInflater.from(context).inflate(R.layout.shang_fang_layout, null);
    TextView fang = (TextView) subview.findViewById(R.id.company_name);
    ImageView closeV = (ImageView) subview.findViewById(R.id.close_imageview);
    // A party with is_me 1 has its close icon hidden, so that row cannot be removed.
    if (TextUtils.equals(bean.getIs_me(), "1")) {
      closeV.setVisibility(View.GONE);
    } else {
      closeV.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          xieyiListLayout.removeView(subview);
          // Removes the first equal code, so if two rows share a code, one copy stays after one of
          // them is closed.
          parterList.remove(agreeParty);
        }
      });
    }
    fang.setText(showTxt);
    xieyiListLayout.addView(subview);
  }

  @Override
  protected void initView() {
    super.initView();
    topBarView.renderView(R.string.new_discuss_message);
    nameEdit.setVisibility(View.GONE);
    xieyiListLayout = (LinearLayout) getView(R.id.xieyi_fang_layout);
  }

  @Override
  protected String getId() {
    return getBundle().getString("PROTOCOL_ID");
  }

  /**
   * 锁的类型
   */
  @Override
  protected String getLockType() {
    return "talk_new";
  }

  @Override
  protected String getUrl() {
    return IConstant.MESSAGE_ADD;
  }

  /**
   * Replaces the base save: adds the button's type and the party list, which is left out when no
   * party code remains.
   */
  @Override
  protected void savePost(String content, String attachStr, String id) {
    HashMap<String, String> map = new HashMap<String, String>();
    map.put("sid", SaveUserInfoUtil.getUserSid(context));
    map.put("username", SaveUserInfoUtil.getUserName(context));
    map.put("content", content);
    map.put("agree_id", id);
    map.put("type", type);
    String parter = getPartnerList();
    if (!TextUtils.isEmpty(parter)) {
      map.put("partner_list", parter);
    }
    if (!TextUtils.isEmpty(attachStr)) {
      map.put("attachment_list", attachStr);
    }
    super.volley_post(getUrl(), map);
  }

  private String getPartnerList() {
    // Same join as the attachment ids, e.g. codes 0 and 2 give "0-2"; an empty list gives null.
    String partList = null;
    if (!parterList.isEmpty()) {
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < parterList.size(); i++) {
        sb.append(parterList.get(i)).append("-");
      }
      sb.deleteCharAt(sb.length() - 1);
      partList = sb.toString();
    }
    return partList;
  }
}
