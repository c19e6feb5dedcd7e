/*
 * Edit screen for a market goods entry. It reuses MarketGoodsDetailActivity's loading and layout
 * flow and prefills the service-sign checkbox and remark field from the loaded entry. settTitle
 * both sets the title and attaches the submit handler, so the button responds only after the
 * parent has called settTitle. setStatus hides the edit layout in place of the parent's owner or
 * status actions. The request posts the modify call with the session fields and the id that the
 * parent read from the intent.
 */
package com.renbelor.yunshu.find.findgoodsmarket.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renbelor.R;
import com.renbelor.bean.CarListBean;
import com.renbelor.util.IConstant;
import com.renbelor.util.ToastUtils;
import com.renbelor.util.VolleyUtil;
import com.renbelor.util.save.SaveUserInfoUtil;

import java.util.HashMap;

public class EditMarketGoodsActivity extends MarketGoodsDetailActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_finnd_edit_goods_details;
    }

    @Override
    protected void setAttionAgree(CarListBean.InfoEntity data) {
        String serviceIsSign=data.getService_is_sign();
        CheckBox attecheckBoxkbox= (CheckBox) getView(R.id.checkbox__attention_agree);
        // The checkbox is only ever set to checked, so any value other than "1" leaves it in the
        // state the layout defines.
        if(TextUtils.equals(serviceIsSign,"1")){
            attecheckBoxkbox.setChecked(true);
        }

        EditText atteremarkEdit= (EditText) getView(R.id.remark_attention_edittext);
        String attremark=data.getService_remark();
        // An empty remark leaves the field as the layout defines it.
        if(!TextUtils.isEmpty(attremark)){
            atteremarkEdit.setText(attremark);
        }

    }

    @Override

    protected void settTitle() {
        topBarView.renderView(R.string.edit_textview);
        submitRequest();
    }


    @Override
    protected void setStatus(TextView textView, CarListBean.InfoEntity data, String infor) {
        editLayout.setVisibility(View.GONE);
    }

    private void submitRequest() {
        View mbutton=  getView(R.id.submit_button);
        mbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             request();
            }
        });
    }

    private void request() {
        HashMap<String,String>map=new HashMap<>();
        CheckBox checkBoxkbox= (CheckBox) getView(R.id.checkbox__attention_agree);
        // The checkbox state is always sent, as "1" or "0", so unchecking it is submitted too.
        map.put("service_is_sign",checkBoxkbox.isChecked()?"1":"0");

        EditText remarkEdit= (EditText) getView(R.id.remark_attention_edittext);
        String remark=remarkEdit.getText().toString();
        // An emptied remark field sends no service_remark key at all, rather than an empty value.
        if(!TextUtils.isEmpty(remark))
        map.put("service_remark",remark);

        map.put("sid", SaveUserInfoUtil.getUserSid(context));
        map.put("username",SaveUserInfoUtil.getUserName(context));
        // id is set by the parent's getInfor from the PROTOCOL_ID extra before the user can tap
        // submit.
        map.put("id",id);
        VolleyUtil.getInstance(context).volley_post(IConstant.MODIFY_MARKETGOODS_URL, map, new VolleyUtil.OnCompleteListener() {
            @Override
            public void correct(String str) {
                ToastUtils.showToast(context,"修改成功");
                // The screen closes only on success; the error callback shows a toast and leaves it
                // open for another try.
                context.finish();
            }

            @Override
            public void error(VolleyError error) {
                ToastUtils.showToast(context, "保存失败，请重试");
            }
        });
    }
}
