/*
 * Shared screen for creating, viewing, editing and confirming agreement messages. initView binds
 * the common views; initData takes the id from getId, wires the attach button and, when locking is
 * on, locks that id under getLockType until onDestroy unlocks it. Attachments picked in
 * AttachActivity or loaded by setDetails become rows whose ids are kept in fileIdList. saveCheck
 * validates the content, joins those ids and hands everything to savePost, whose reply
 * correcttResponse shows before closing with RESULT_OK. Subclasses choose the URL, lock type, id
 * and whether rows can be deleted.
 */
package com.renbelor.xieshang.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.attach.activity.AttachActivity;
import com.renbelor.attach.activity.AttachDetailsActivity;
import com.renbelor.bean.Attachment_list;
import com.renbelor.bean.CommonBean;
import com.renbelor.bean.MessageDetailBean;
import com.renbelor.bean.TimeList;
import com.renbelor.bean.UpLoadBean;
import com.renbelor.core.ToastUtils;
import com.renbelor.fatherclass.LockActivity;
import com.renbelor.util.save.SaveUserInfoUtil;
import com.renbelor.view.AttachDeleteView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * @description 新建意见继承
 */
public abstract class DiscussBaseActivity extends LockActivity {

  protected EditText nameEdit, contentEdit;
  protected View addAttach;
  private LinearLayout attachLayout;
  protected int requestCode = 13;
  private Button saveButton;
  protected String id;
  /**
   * Message id, filled by setDetails from the loaded bean; subclasses post it as agreemsg_id.
   */
  protected String msgId;
  private TextView agreeIdText, agreeMsgIdText;

  @Override
  protected int getLayoutId() {
    return R.layout.discuss_base_layout;
  }

  @Override
  protected void initView() {
    nameEdit = (EditText) getView(R.id.xieyi_name_edit);
    contentEdit = (EditText) getView(R.id.xieyi_content_edit);
    addAttach = getView(R.id.add_attach_text);
    attachLayout = (LinearLayout) getView(R.id.xieyi_attach_layout);
    agreeIdText = (TextView) getView(R.id.agree_id_text);
    agreeMsgIdText = (TextView) getView(R.id.agreemsg_id_text);
  }

  /**
   * 设置不能输入，修改和确认协商消息
   */
  protected void setInputType() {
    setCannotInput(nameEdit);
    setCannotInput(contentEdit);
  }

  /**
   * 设置EditText不可编辑 隐藏添加附件
   *
   * @param edit
   */
  @SuppressLint("NewApi")
  protected void setCannotInput(EditText edit) {
    // Clearing both focus flags stops the field taking input without disabling it, and the null
    // background removes its edit-field look; the attach button is hidden too, since nothing may
    // be added in read-only modes.
    edit.setFocusable(false);
    edit.setFocusableInTouchMode(false);
    edit.setBackground(null);
    addAttach.setVisibility(View.GONE);
  }

  /**
   * 锁的类型
   */
  protected abstract String getLockType();

  protected abstract String getId();

  protected abstract String getUrl();

  @Override
  protected void initData() {
    // id is read once here, so getId must already return its final value; a later change is not
    // seen by the lock, the save buttons or the unlock in onDestroy.
    id = getId();
    initListener();
    if (isNeedLock()) {
      startLock(id, getLockType());
    }
  }

  protected boolean isNeedLock() {
    return true;
  }

  protected void initListener() {
    addAttach.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        startActivityForResult(new Intent(context, AttachActivity.class), requestCode);
      }
    });
  }

  /**
   * 单个保存按钮
   */
  protected void setSingleButton() {
    saveButton = (Button) getView(R.id.save_button);
    saveButton.setVisibility(View.VISIBLE);
    saveButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        saveCheck(id);
      }
    });
  }

  protected void unlock(String id) {
    super.unlockRequst(id, getLockType());
  }

  protected void saveCheck(String id) {
    String content = getInputStr(contentEdit);
    // The content is posted only when checkIsEmpty returns false for it; the text passed is the
    // prompt for missing content.
    if (!checkIsEmpty(content, "请输入协商消息内容")) {
      String attachStr = getAttachList();
      savePost(content, attachStr, id);
    }
  }

  /**
   * Default save: posts the content and the agreement id as agree_id to getUrl(), adding
   * attachment ids only when there are any.
   */
  protected void savePost(String content, String attachStr, String id) {
    HashMap<String, String> map = new HashMap<String, String>();
    map.put("sid", SaveUserInfoUtil.getUserSid(context));
    map.put("username", SaveUserInfoUtil.getUserName(context));
    map.put("content", content);
    map.put("agree_id", id);
    if (!TextUtils.isEmpty(attachStr)) {
      map.put("attachment_list", attachStr);
    }
    super.volley_post(getUrl(), map);
  }

  @Override
  protected void correcttResponse(String response) {
    // The reply is parsed as a CommonBean and its msg is shown; RESULT_OK is set before finish so
    // the caller can tell the save went through.
    super.correcttResponse(response);
    Gson gson = new Gson();
    CommonBean bean = gson.fromJson(response.trim(), CommonBean.class);
    ToastUtils.show(context, bean.getMsg());
    this.setResult(RESULT_OK);
    finish();
  }

  /**
   * Ids of the attachments currently shown, in the order they were added; a row removed by its
   * delete action drops its id here too.
   */
  LinkedList<String> fileIdList = new LinkedList<String>();

  /*
   * 返回附件列表id
   */
  private String getAttachList() {
    // Joins the ids with dashes and drops the trailing one, e.g. ids a then b give "a-b"; an empty
    // list returns null, which savePost treats as no attachments.
    String fileIdS = null;
    if (!fileIdList.isEmpty()) {
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < fileIdList.size(); i++) {
        sb.append(fileIdList.get(i)).append("-");
      }
      sb.deleteCharAt(sb.length() - 1);
      fileIdS = sb.toString();
    }
    return fileIdS;
  }

  /**
   * 设置详情
   *
   * @param bean
   */
  protected void setDetails(MessageDetailBean bean) {
    // Fills the fields and records msgId, then appends one time row per TimeList entry and one
    // attachment row per attachment, each of which also adds its id to fileIdList.
    nameEdit.setText(bean.getTitle());
    contentEdit.setText(bean.getContent());
    agreeIdText.setText("NO:" + bean.getAgree_id());
    msgId = bean.getAgreemsg_id();//协商消息ID
    agreeMsgIdText.setText("NO:" + bean.getAgreemsg_id());
    List<TimeList> times = bean.getTimeList();
    if (times != null) {
      for (TimeList timeL : times) {
        showTimeTableLayout(timeL);
      }
    }
    List<Attachment_list> attacList = bean.getAttachment_list();
    if (!attacList.isEmpty()) {
      for (int i = 0; i < attacList.size(); i++) {
        Attachment_list attach = attacList.get(i);
        addAttach(attach);
      }
    }
  }

  private void showTimeTableLayout(TimeList timeL) {
    // Each call makes the table heading visible and appends a new row to sure_time_layout, so rows
    // pile up in list order.
    LinearLayout layout = (LinearLayout) getView(R.id.table_title_layout);
    layout.setVisibility(View.VISIBLE);
    LinearLayout perLayout = (LinearLayout) getView(R.id.sure_time_layout);
    View itemView = View.inflate(context, R.layout.single_time_layout, null);
    TextView fangName = (TextView) itemView.findViewById(R.id.fang_name_text);
    TextView newTime = (TextView) itemView.findViewById(R.id.new_edittext);
    TextView viewTime = (TextView) itemView.findViewById(R.id.view_edittext);
    TextView editTime = (TextView) itemView.findViewById(R.id.modify_edittext);
    TextView sureTime = (TextView) itemView.findViewById(R.id.confirm_edittext);
    TextView unlockTime = (TextView) itemView.findViewById(R.id.unlock_edittext);
    unlockTime.setVisibility(View.GONE);
    fangName.setText(getFang(timeL.getAgree_party()));
    newTime.setText(timeL.getNew_time());
    viewTime.setText(timeL.getView_time());
    editTime.setText(timeL.getUpdate_time());
    sureTime.setText(timeL.getSign_time());
    perLayout.addView(itemView);
  }

  private String getFang(String agreeParty) {
    String name = "";
    // Outside "0" to "3" agreeParty should be a decimal integer. The default shows the 1-based
    // position, e.g. "4" gives "第5方". A missing or non-numeric value gives no party label.
    switch (agreeParty == null ? "" : agreeParty) {
      case "0":
        name = "甲方";
        break;
      case "1":
        name = "乙方";
        break;
      case "2":
        name = "丙方";
        break;
      case "3":
        name = "丁方";
        break;

      default:
        try {
          int num = Integer.valueOf(agreeParty) + 1;
          name = "第" + num + "方";
        } catch (NumberFormatException e) {
          name = "";
        }
        break;
    }
    return name;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == this.requestCode && resultCode == RESULT_OK) {
      // UPLOAD_RESULT holds the upload reply as JSON; its UpLoadBean is passed straight to
      // addAttach, so it must be usable as an Attachment_list.
      String upResult = data.getStringExtra("UPLOAD_RESULT");
      Gson gson = new Gson();
      UpLoadBean upBean = gson.fromJson(upResult, UpLoadBean.class);
      ToastUtils.show(context, upBean.getMsg());
      addAttach(upBean);
    }
  }

  protected void addAttach(final Attachment_list upBean) {
    final AttachDeleteView childView = new AttachDeleteView(context);
    attachLayout.addView(childView);
    // The id is recorded as soon as the row exists, so it is saved even when the row cannot be
    // deleted.
    fileIdList.add(upBean.getAttachment_id());
    if (isNeedDelete()) {
      childView.setContentBean(upBean, null, new AttachDeleteView.OnRightClickListener() {

        @Override
        public void onRightClick() {
          // LinkedList.remove(Object) drops only the first equal id, so a duplicated attachment id
          // stays once for each remaining row.
          fileIdList.remove(upBean.getAttachment_id());
          attachLayout.removeView(childView);
        }
      });
    } else {
      childView.setContentBean(upBean, null);
    }
    childView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startActivity(new Intent(context, AttachDetailsActivity.class)
            .putExtra("ATTACH_FILE_ID", upBean.getAttachment_id())
            .putExtra("BusinessType", "agreemsg"));
      }
    });
  }

  protected boolean isNeedDelete() {
    return true;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Unlocks with the same id read in initData, and only when locking is enabled, matching the
    // startLock call.
    if (isNeedLock()) {
      unlock(id);
    }
  }
}
