/*
 * Shows one business card in read-only form and lets the user edit and resubmit it. initData reads
 * the card id from the launching Intent, getCardDetails fetches the card, and setData fills the
 * eight fields and locks them. The edit button unlocks the fields and reveals a save button;
 * getInputContent checks the input and posts the changes. correcttResponse then returns RESULT_OK
 * and closes. A chat button is wired only when the loaded card carries a user id.
 */
package com.renbelor.mingpian.cardholder.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.CardDetailBean;
import com.renbelor.fatherclass.SubFatherActivity;
import com.renbelor.util.IConstant;
import com.renbelor.util.ToastUtils;
import com.renbelor.util.VolleyUtil;
import com.renbelor.util.WidgetAttr;
import com.renbelor.util.save.SaveUserInfoUtil;

import io.rong.imkit.RongIM;

import java.util.HashMap;

public class CarDetailActivity extends SubFatherActivity
{
    /**
     * Extra key written by launchself and read back in initData, so both sides must use this same
     * constant.
     */
    private static String ID = "ID";
    private EditText nameEdit;
    private EditText postEdit;
    private EditText phoneEdit;
    private EditText telphoneEdit;
    private EditText emailEdit;
    private EditText addressEdit;
    private EditText companyEdit;
    private EditText webaddressEdit;
    
    private View editButton;
    
    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_car_detail;
    }
    
    @Override
    protected void initView()
    {
        initUi();
    }
    
    @Override
    protected void initData()
    {
        topBarView.renderView(R.string.mingpian);
        // This id is captured both for the detail request and by the edit and save listeners, so a
        // save always targets the card that was loaded.
        String id = getIntent().getStringExtra(ID);
        getCardDetails(id);
        initListener(id);
    }
    
    private void initListener(final String id)
    {
        // Editing unlocks every field, hides the operation layout and shows the save button. The
        // save listener is attached on each edit click, replacing any earlier one rather than
        // stacking.
        editButton.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                setCanInput();
                getView(R.id.opration_layout).setVisibility(View.GONE);
                View saveButton = getView(R.id.save_button);
                saveButton.setVisibility(View.VISIBLE);
                saveButton.setOnClickListener(new View.OnClickListener()
                {
                    
                    @Override
                    public void onClick(View v)
                    {
                        getInputContent(id);
                    }
                });
            }
        });
    }
    
    /**
     * Name is required first, then mobile; the other six fields are optional. Empty optional
     * fields are left out of the map instead of being sent as blanks. For example, name "A" with
     * an empty mobile shows the fill-in-phone toast and sends nothing, while name "A" with mobile
     * "1" sends only real_name, mobile and id.
     */
    private void getInputContent(String id)
    {
        String name = getInputStr(nameEdit);
        String post = getInputStr(postEdit);
        String phone = getInputStr(phoneEdit);
        String telphone = getInputStr(telphoneEdit);
        String email = getInputStr(emailEdit);
        String address = getInputStr(addressEdit);
        String company = getInputStr(companyEdit);
        String webaddr = getInputStr(webaddressEdit);
        HashMap<String, String> map = new HashMap<String, String>();
        if (!TextUtils.isEmpty(name))
        {
            map.put("real_name", name);
            if (!TextUtils.isEmpty(post))
            {
                map.put("position", post);
            }
            if (!TextUtils.isEmpty(phone))
            {
                map.put("mobile", phone);
                if (!TextUtils.isEmpty(telphone))
                {
                    map.put("tel", telphone);
                }
                if (!TextUtils.isEmpty(email))
                {
                    map.put("email", email);
                }
                if (!TextUtils.isEmpty(address))
                {
                    map.put("address", address);
                }
                if (!TextUtils.isEmpty(company))
                {
                    map.put("company_name", company);
                }
                if (!TextUtils.isEmpty(webaddr))
                {
                    map.put("weburl", webaddr);
                }
                // The id is put last, only after both required checks pass.
                map.put("id", id);
                postWithNameAndSis(IConstant.CARD_MODIFY, map);
            }
            else
            {
                ToastUtils.showToast(context, "请填写手机号");
            }
        }
        else
        {
            ToastUtils.showToast(context, "请填写姓名");
        }
    }
    
    @Override
    protected void correcttResponse(String response)
    {
        // RESULT_OK lets the activity that started this one through launchself react to the saved
        // change.
        setResult(RESULT_OK);
        finish();
    }
    
    private void getCardDetails(String id)
    {
        HashMap<String, String> map = new HashMap<String, String>();
        // The detail request carries the stored session sid and username along with the card id.
        map.put("sid", SaveUserInfoUtil.getUserSid(context));
        map.put("username", SaveUserInfoUtil.getUserName(context));
        map.put("id", id);
        VolleyUtil.getInstance(context).volley_post(IConstant.CARD_DETAIL_URL, map, new VolleyUtil.OnCompleteListener()
        {
            
            @Override
            public void correct(String response)
            {
                setData(response);
            }
            
            // On failure a toast is shown. The fields keep their layout state, and the chat
            // button gets no listener.
            @Override
            public void error(VolleyError error)
            
            {
                ToastUtils.showToast(context, "获取名片详情失败");
            }
        });
    }
    
    private void setData(String json)
    {
        Gson gson = new Gson();
        // Gson maps the raw response straight onto CardDetailBean, so the getters below return
        // whatever the JSON held for each field.
        CardDetailBean data = gson.fromJson(json, CardDetailBean.class);
        setText(nameEdit, data.getReal_name());
        setText(postEdit, data.getPosition());
        setText(phoneEdit, data.getMobile());
        setText(telphoneEdit, data.getTel());
        setText(emailEdit, data.getEmail());
        setText(addressEdit, data.getAddress());
        setText(companyEdit, data.getCompany_name());
        setText(webaddressEdit, data.getWeburl());
        // Fields are locked after filling, so the card stays read-only until the edit button
        // unlocks it.
        setNoInput();
        final String userId = data.getCard_user_id();
        // "0" means the card has no registered user to chat with
        if (!TextUtils.equals(userId, "0"))
        {
            onClickChat(userId);
        }
        
    }
    
    private void onClickChat(final String userId)
    {
        findViewById(R.id.message_button).setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // Opens a private chat with the card's user id, passing a fixed title string.
                RongIM.getInstance().startPrivateChat(context, userId, "标题");
            }
        });
        
    }
    
    private void setCanInput()
    {
        
        // All eight fields are unlocked together; setNoInput below applies the reverse to the same
        // set.
        WidgetAttr.setCanInput(nameEdit, postEdit, phoneEdit, telphoneEdit, emailEdit, addressEdit, companyEdit, webaddressEdit);
    }
    
    private void setNoInput()
    {
        WidgetAttr.setNoInput(nameEdit, postEdit, phoneEdit, telphoneEdit, emailEdit, addressEdit, companyEdit, webaddressEdit);
    }
    
    private void initUi()
    {
        // These lookups must run before initData, because initListener attaches to editButton and
        // setData writes to the fields.
        nameEdit = (EditText) getView(R.id.name);
        postEdit = (EditText) getView(R.id.post);
        phoneEdit = (EditText) getView(R.id.phone);
        telphoneEdit = (EditText) getView(R.id.telphone);
        emailEdit = (EditText) getView(R.id.email);
        addressEdit = (EditText) getView(R.id.address);
        companyEdit = (EditText) getView(R.id.company_name);
        webaddressEdit = (EditText) getView(R.id.webaddress);
        editButton = getView(R.id.edit_button);
    }
    
    public static void launchself(Activity context, String id, int requestcode)
    {
        // The id travels under the shared ID key. startActivityForResult lets the caller receive
        // the RESULT_OK set after a save.
        Intent intent = new Intent(context, CarDetailActivity.class);
        intent.putExtra(ID, id);
        context.startActivityForResult(intent, requestcode);
    }
}
