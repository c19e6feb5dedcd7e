/*
 * Turns each Recharge record into a row showing its id, money_init, money and money_date values.
 * getView inflates a new row for every position and fills it through the inherited setText, and
 * findView gives the caller a view cast to the type it assigns.
 */
package com.renbelor.payment.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbelor.R;
import com.renbelor.bean.Recharge;
import com.renbelor.fatherclass.fatheradapter.BaseListAdapter;

import java.util.List;

/**
 * 类描述：充值列表适配器
 */
public class RechargeAdapter extends BaseListAdapter<Recharge> {

    public RechargeAdapter(Context context, List<Recharge> list) {
        super(context, list);
    }

    public RechargeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is overwritten, so no view state
        // carries over from a recycled row.
        convertView = inflater.inflate(R.layout.adaper_charge_layout,
                parent, false);
        TextView numberText = findView(convertView, R.id.number_text);
        TextView infloText = findView(convertView, R.id.inflow_text);
        TextView balanceText = findView(convertView, R.id.balance_text);
        TextView dateText = findView(convertView, R.id.date_text);
        Recharge data = getItem(position);
        setText(numberText, data.getId());
        setText(infloText, data.getMoney_init());
        setText(balanceText, data.getMoney());
        setText(dateText, data.getMoney_date());
        return convertView;
    }

    void setBackgroud(View convertView) {
        convertView.setBackgroundColor(context.getResources().getColor(
                R.color.single_item_color));
    }

    /**
     * The view is cast to whatever type the caller assigns it to. A ClassCastException raised
     * inside the try is logged under the tag "test" and then rethrown, so the caller still sees
     * the failure.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(View view, int id) {
        try {
            return (T) view.findViewById(id);
        } catch (ClassCastException ex) {
            Log.e("test", "Could not cast View to concrete class.", ex);
            ex.printStackTrace();
            throw ex;
        }
    }
}
