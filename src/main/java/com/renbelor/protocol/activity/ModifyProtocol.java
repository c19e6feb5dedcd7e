/*
 * Screen for editing an existing agreement, identified by the PROTOCOL_ID extra. initData clears
 * the shared party list, posts a details request, wires the buttons, takes an edit lock and
 * registers a broadcast receiver. setDetails then fills the name, content, one row per party and
 * one view per attachment. Party rows are tracked by index in three parallel places: xieyiLayout
 * children, the static IConstantClass.MODIFY_PROTOCOL_LIST (null for an empty slot) and textList,
 * with n as the row count. Adding or deleting a party goes to the server first and updates the UI
 * only in the success callback. The lock is released and the receiver unregistered in onDestroy.
 */
package com.renbelor.protocol.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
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
import com.renbelor.bean.AddBean;
import com.renbelor.bean.Attachment_list;
import com.renbelor.bean.CommonBean;
import com.renbelor.bean.DetailsBean;
import com.renbelor.bean.Partner;
import com.renbelor.bean.Result;
import com.renbelor.bean.UpLoadBean;
import com.renbelor.core.ToastUtils;
import com.renbelor.fatherclass.LockActivity;
import com.renbelor.newprotocol.activity.AddProtocolActivity;
import com.renbelor.newprotocol.activity.InforModifyActity;
import com.renbelor.util.IConstant;
import com.renbelor.util.IConstantClass;
import com.renbelor.util.Log;
import com.renbelor.util.http.FangRequest;
import com.renbelor.util.save.SaveUserInfoUtil;
import com.renbelor.view.AttachDeleteView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 协议修改
 */
public class ModifyProtocol extends LockActivity {
    /**
     * Values for urlType, which is set just before each post so correcttResponse knows how to
     * parse the reply; only the most recent post is remembered.
     */
    private static final String GET_DTAILS = "GET_DTAILS";
    private static final String SUBMIT_DTAILS = "SUB_DTAILS";
    /**
     * Number of party rows added so far; also the index the next row is inserted at in the layout,
     * the shared list and textList.
     */
    private int n = 0;
    private EditText contentEdit;
    private String id;
    /**
     * Company TextView of each row, at the same index as its row.
     */
    private LinkedList<TextView> textList = new LinkedList<>();
    /**
     * Index of the last empty row tapped; the receiver and addFangRequest use it to know which
     * slot was filled.
     */
    protected int clickPosition;
    // 附件附件upload_file
    protected int requestCode = 13;
    /**
     * Attachment ids in the order they were added; getAttachList joins them when saving.
     */
    LinkedList<String> fileIdList = new LinkedList<>();
    private EditText nameEdit;
    private LinearLayout xieyiLayout;
    private View addXieYi;
    private View reduceLayout;
    /**
     * Partners from the details reply; getChildView reads it by row index whenever it gets a
     * company name, so it must be set before such rows are built.
     */
    List<Partner> partyList;
    private AddProtocolReceiv mAddReceiver;
    private String urlType;
    private Button saveButton;
    private View addAttach;
    private LinearLayout attachLayout;
    /**
     * Company id to agree_party from the details reply, handed to every attachment view; a
     * repeated company id keeps the last value.
     */
    private HashMap<String, String> partyMap = new HashMap<>();
    /**
     * partner_list 长度
     */
    private int onlyTitle;
    /**
     * 首次及每次分配方后重新赋值 onlyTitle
     */
    private boolean isAssign = true;

    @Override
    protected void initView() {

        topBarView.renderView(R.string.protocol_modify);
        nameEdit = (EditText) getView(R.id.xieyi_name_edit);
        contentEdit = (EditText) getView(R.id.xieyi_content_edit);
        addXieYi = getView(R.id.add_xieyifang_image);
        reduceLayout = getView(R.id.reduce_xieyifang_image);
        xieyiLayout = (LinearLayout) getView(R.id.xieyi_content_layout);
        addAttach = getView(R.id.add_attach_text);
        attachLayout = (LinearLayout) getView(R.id.xieyi_attach_layout);
        saveButton = (Button) getView(R.id.save_button);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.protocol_activity_modify;
    }

    /**
     * The id has to be read before getXieyiDetails and initListener, because the details request,
     * the save listener and the lock all use it.
     */
    @Override
    protected void initData() {
        // 每次进入清空
        IConstantClass.MODIFY_PROTOCOL_LIST.clear();
        // 通过intene获取数据
        id = getBundle().getString("PROTOCOL_ID");

        // 获取详情
        getXieyiDetails();

        initListener(id);

        // 加锁
        startLock(id, "agree_edit");

        receiveBroadCast();
    }

    /**
     * Add appends an empty row, reduce removes or clears one, the attach button opens
     * AttachActivity for a result under requestCode 13, and save validates then posts.
     */
    protected void initListener(final String id) {
        addXieYi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addView(null);
            }
        });
        reduceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reduceView();
            }
        });
        addAttach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(context, AttachActivity.class),
                        requestCode);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCheck(id);
            }
        });

    }

    /**
     * Releases the same "agree_edit" key that startLock took in initData.
     */
    protected void unlock(String id) {
        // 释放锁
        super.unlockRequst(id, "agree_edit");
    }

    /**
     * 保存前校验名字
     */
    protected void saveCheck(String id) {
        EditText nameEdit = (EditText) getView(R.id.xieyi_name_edit);
        String xieyiName = super.getInputStr(nameEdit);

        // The save is posted only when checkIsEmpty returns false for the name.
        if (!checkIsEmpty(xieyiName, "请输入协议名称")) {
            String attachStr = getAttachList();
            savePost(xieyiName, attachStr, id);
        }
    }

    /**
     * Content and attachment_list are added only when non-empty, so a blank field is left out
     * rather than sent empty.
     */
    private void savePost(String xieyiName, String attachStr, String id) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
        hashMap.put("username", SaveUserInfoUtil.getUserName(context));
        hashMap.put("title", xieyiName);
        hashMap.put("id", id);

        String content = getInputStr(contentEdit);
        if (!TextUtils.isEmpty(content)) {
            hashMap.put("content", content);
        }

        if (!TextUtils.isEmpty(attachStr)) {
            hashMap.put("attachment_list", attachStr);
        }

        // Set before posting so correcttResponse treats the reply as a save result.
        urlType = SUBMIT_DTAILS;
        super.volley_post(IConstant.AGREE_MODIFY, hashMap);
    }

    private void getXieyiDetails() {
        urlType = GET_DTAILS;
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
        hashMap.put("username", SaveUserInfoUtil.getUserName(context));
        hashMap.put("id", id);
        volley_post(IConstant.PROTOCOL_DETAILS_URL, hashMap);
    }

    /**
     * A details reply fills the screen; any other reply is handled as the save result: its message
     * is toasted, CHECK_REPEAT is cleared and the screen closes.
     */
    @Override
    protected void correcttResponse(String response) {
        if (TextUtils.equals(urlType, GET_DTAILS)) {
            Gson gson = new Gson();
            DetailsBean details = gson.fromJson(response, DetailsBean.class);
            if (details != null) {
                // 赋值
                setDetails(details);
            }

        } else {
            Gson gson = new Gson();
            CommonBean data = gson.fromJson(response.trim(), CommonBean.class);
            ToastUtils.show(context, data.getMsg());
            IConstantClass.CHECK_REPEAT.clear();
            finish();
        }
    }

    // 获取字符串list文件id attachment_list 格式：文件id-文件id-文件id
    private String getAttachList() {
        String attachList = null;
        if (!fileIdList.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < fileIdList.size(); i++) {
                sb.append(fileIdList.get(i)).append("-");
            }

            sb.deleteCharAt(sb.length() - 1);
            attachList = sb.toString();
        }

        return attachList;
    }

    /**
     * 获取partlist字符串 格式：方位位置-公司ID-用户ID|方位位置-公司ID-用户ID
     */
    private String getPartlist() {
        StringBuilder sb = new StringBuilder();
        // 遍历集合
        for (int i = 0; i < IConstantClass.MODIFY_PROTOCOL_LIST.size(); i++) {
            AddBean bean = IConstantClass.MODIFY_PROTOCOL_LIST.get(i);
            if (bean != null) {
                Result result = bean.getResult();
                sb.append(String.valueOf(i)).append("-")
                        .append(result.getCompany_id()).append("-")
                        .append(result.getUser_id());
            } else {
                sb.append(String.valueOf(i)).append("-").append("0").append("-")
                        .append("0");
            }

            sb.append("|");
        }

        String str = sb.toString();
        str = str.substring(0, str.length() - 1);

        return str;
    }

    /**
     * With three or more rows the last row is removed: an empty one locally at once, a filled one
     * only after deleteFang's request succeeds. Below three rows nothing is removed; filled slots
     * are only cleared, working down from onlyTitle.
     */
    protected void reduceView() {

        // 因为list可能多一个方，长度与list方长度不一定相等，所以当布局长度大于等于3时删除方

        if (xieyiLayout.getChildCount() >= 3) {

            Log.v("kan", "reduce  n= " + n);
            Log.v("kan", "xieyiLayout.getChildCount()= "
                    + xieyiLayout.getChildCount());

            int subN = n - 1;
            AddBean addBean = IConstantClass.MODIFY_PROTOCOL_LIST.get(subN);
            if (addBean == null) {
                xieyiLayout.removeViewAt(subN);
                // n is decremented first, so it now equals the index just removed from the layout
                // and is reused for the two list removals.
                n--;
                IConstantClass.MODIFY_PROTOCOL_LIST.remove(n);
                textList.remove(n);
            } else {
                deleteFang(String.valueOf(subN));
            }

        } else {
            // onlyTitle starts from n the first time this branch runs, and again after each
            // assignment, and then counts down. For
            // example, with two filled rows the first tap deletes position 1 and the second
            // deletes position 0.
            if (isAssign) {
                onlyTitle = n;
                isAssign = false;
            }

            // 方个数大于等于1的时候
            if (onlyTitle >= 1) {

                // A null slot is already empty, so the tap only moves onlyTitle down without a
                // request or any visible change.
                AddBean addBean = IConstantClass.MODIFY_PROTOCOL_LIST.get(onlyTitle - 1);
                if (addBean == null) {
                    onlyTitle--;
                } else {
                    deleteFang(String.valueOf(onlyTitle - 1));

                }

            }

        }

    }

    /**
     * The callback ignores position and recomputes its target from the current child count,
     * onlyTitle or n. It either clears slot onlyTitle-1 in place and keeps the row, or removes the
     * last row from all three structures.
     */
    private void deleteFang(String position) {
        FangRequest.deleteFangRequst(context, id, position, new FangRequest.Result() {
            @Override
            public void resultOk() {
                if (xieyiLayout.getChildCount() < 3) {
                    IConstantClass.MODIFY_PROTOCOL_LIST.set(onlyTitle - 1, null);
                    textList.get(onlyTitle - 1).setText("");
                    onlyTitle--;
                } else {
                    xieyiLayout.removeViewAt(n - 1);
                    n--;
                    IConstantClass.MODIFY_PROTOCOL_LIST.remove(n);
                    textList.remove(n);

                }
            }
        });
    }

    /**
     * getChildView also inserts a null into the shared list at n, so the layout, shared list and
     * textList indices stay aligned before n is advanced.
     */
    protected void addView(String companyName) {
        xieyiLayout.addView(getChildView(n, companyName), n);
        Log.v("kan", "n = " + n);
        n++;
        Log.v("kan", "n++ = " + n);
    }

    /**
     * Rows are appended from the current n. With no partners, two empty rows are created so the
     * first two party slots are always shown.
     */
    protected void setDetails(DetailsBean data) {
        IConstantClass.MODIFY_PROTOCOL_LIST.clear();
        nameEdit.setText(data.getTitle());
        contentEdit.setText(data.getContent());
        partyList = data.getPartner_list();

        // 方list
        int number = partyList.size();
        if (number > 0) {
            for (int i = 0; i < number; i++) {
                Partner party = partyList.get(i);

                // The joined name always contains "-", so getChildView always treats these rows as
                // filled.
                String companyName = party.getCompany_name() + "-" + party.getUser_real_name();
                addView(companyName);

                partyMap.put(party.getCompany_id(), party.getAgree_party());
            }
        } else {
            addView(null);
            addView(null);
        }

        //附件list
        List<Attachment_list> attachList = data.getAttachment_list();
        if (!attachList.isEmpty()) {
            for (int i = 0; i < attachList.size(); i++) {
                Attachment_list attach = attachList.get(i);
                addAttach(attach);
            }
        }
    }

    /**
     * Adds a null placeholder at index n and replaces it with an AddBean built from
     * partyList.get(n) when a name is given, so filled rows must be built in partner order
     * starting from n = 0.
     */
    private View getChildView(final int n, String companyName) {

        IConstantClass.MODIFY_PROTOCOL_LIST.add(n, null);

        View layout = View.inflate(context, R.layout.single_xieyi_fang_layout,
                null);
        TextView xieyiName = (TextView) layout
                .findViewById(R.id.protacol_name_text);
        final TextView xieyiTitle = (TextView) layout.findViewById(R.id.protacol_company_text);
        textList.add(xieyiTitle);

        // 有数据
        if (!TextUtils.isEmpty(companyName)) {
            xieyiTitle.setText(companyName);
            Partner party = partyList.get(n);
            IConstantClass.MODIFY_PROTOCOL_LIST.set(n, new AddBean(party));
        }

        String name = null;
        // Positions 0 to 3 get fixed labels; from position 4 the label is built from n + 1, so n =
        // 4 gives "第5方：".
        switch (n) {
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
                name = "第" + (n + 1) + "方：";

                break;
        }

        xieyiName.setText(name);

        // n is captured when the row is built; rows are only ever removed from the end, so this
        // index keeps matching. Whether the row counts as filled is decided by its visible text,
        // not by the list entry.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mName = xieyiTitle.getText().toString();

                // 已选择的点击
                if (!TextUtils.isEmpty(mName)) {
                    AddBean protocolBean = IConstantClass.MODIFY_PROTOCOL_LIST.get(n);

                    // 数据的跳转
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ADDBEAN_VALUE", protocolBean);
                    // 协议ID
                    bundle.putString("PROTOCOL_ID", id);
                    // 方位置
                    bundle.putString("POSITION", String.valueOf(n));
                    startActivity(new Intent(context, InforModifyActity.class)
                            .putExtras(bundle));
                } else {
                    Bundle bundle = new Bundle();
                    // 记录点击位置
                    clickPosition = n;
                    bundle.putInt("N", n);
                    startActivity(new Intent(context, AddProtocolActivity.class)
                            .putExtras(bundle));
                }

            }
        });

        return layout;

    }

    /**
     * 注册广播
     */
    protected void receiveBroadCast() {
        mAddReceiver = new AddProtocolReceiv();
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("MODIFY_PROTOCOL");
        registerReceiver(mAddReceiver, iFilter);
    }

    /**
     * Builds "position-company-user", e.g. clickPosition 2, company 7 and user 3 give "2-7-3". On
     * success the row shows only the company name and isAssign is set, so the next reduce below
     * three rows restarts onlyTitle from n.
     */
    private void addFangRequest(final Result result) {
        StringBuilder strs = new StringBuilder();
        strs.append(clickPosition).append("-").append(result.getCompany_id())
                .append("-").append(result.getUser_id());
        final String partners = strs.toString();

        FangRequest.addFangRequst(context, id, partners, new FangRequest.Result() {
                    @Override
                    public void resultOk() {
                        textList.get(clickPosition).setText(result.getCompany_name());
                        isAssign = true;
                    }
                }
        );
    }

    /**
     * CHECK_REPEAT is cleared here as well as after a save, so it is reset however the screen
     * closes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        IConstantClass.CHECK_REPEAT.clear();
        unlock(id);

        if (mAddReceiver != null) {
            unregisterReceiver(mAddReceiver);
        }

    }

    /**
     * 添加方广播接收者
     */
    private class AddProtocolReceiv extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) {
                return;
            }

            if ("MODIFY_PROTOCOL".equals(intent.getAction())) {
                // 点击位置
                Log.v("kan", "接收广播  clickPosition= " + clickPosition);

                Result result = IConstantClass.MODIFY_PROTOCOL_LIST.get(clickPosition)
                        .getResult();
                addFangRequest(result);

            }

        }

    }

    /**
     * The requestCode parameter hides the field, hence this.requestCode. The "UPLOAD_RESULT" JSON
     * is parsed as an UpLoadBean and passed on as an Attachment_list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            String upResult = data.getStringExtra("UPLOAD_RESULT");
            Gson gson = new Gson();
            final UpLoadBean upBean = gson.fromJson(upResult, UpLoadBean.class);

            ToastUtils.show(context, upBean.getMsg());
            addAttach(upBean);
        }

    }

    /**
     * The view and its id are added together, and the delete action removes both.
     */
    protected void addAttach(final Attachment_list upBean) {
        final AttachDeleteView childView = new AttachDeleteView(context);
        attachLayout.addView(childView);

        fileIdList.add(upBean.getAttachment_id());

        // 对每一个附件进行显示
        childView.setContentBean(upBean, partyMap, new AttachDeleteView.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // List.remove(Object) drops only the first equal id, so an id added twice needs
                // two deletions.
                fileIdList.remove(upBean.getAttachment_id());
                attachLayout.removeView(childView);
            }
        });

        childView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the attachment details with its id and BusinessType "agree".
                Intent intent = new Intent(context,
                        AttachDetailsActivity.class);
                intent.putExtra("ATTACH_FILE_ID",
                        upBean.getAttachment_id()).putExtra("BusinessType", "agree");

                startActivity(intent);
            }
        });

    }

}
