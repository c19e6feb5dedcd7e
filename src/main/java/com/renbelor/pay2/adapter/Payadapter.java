/*
 * Fills payment list rows and links each one to PaymentDetailsActivity. The first two constructors
 * read the application's protocol details JSON once and keep the partner list, its size and the
 * title. getView looks up the paying partner by out_partner_id. If that partner's user_id equals
 * userId, the row is shown as an outgoing payment naming the receiver with a "- " amount;
 * otherwise it is incoming, naming the payer with "+ ". The same lookup fills a Paysupplydata that
 * is passed to the details screen on tap.
 */
package com.renbelor.pay2.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.DetailsBean;
import com.renbelor.bean.NewPaylistBean;
import com.renbelor.bean.Partner;
import com.renbelor.bean.Paysupplydata;
import com.renbelor.fatherclass.fatheradapter.BaseListAdapter;
import com.renbelor.pay2.activity.PaymentDetailsActivity;
import com.renbelor.whole.RenbeLorApplication;

import java.util.List;

public class Payadapter extends BaseListAdapter<NewPaylistBean.ResultEntity> {
    private List<Partner> partyList;
    /**
     * The cached partner count bounds both lookup loops; it stays 0 when the list constructor is
     * used, so no lookup runs.
     */
    private int number;
    private String title;
    private String userId;

    /**
     * The context must be an Activity or the cast fails. userId stays null here, and
     * TextUtils.equals treats two nulls as equal, so a row counts as outgoing only for a partner
     * with a null user_id.
     */
    public Payadapter(Context context) {
        super(context);
        getCompData((Activity) context);
    }

    public Payadapter(Context context, String user_id) {
        super(context);
        userId = user_id;
        getCompData((Activity) context);
    }

    private void getCompData(Activity context) {
        String details = ((RenbeLorApplication) context.getApplication()).getProtoldetails();
        Gson gson = new Gson();
        DetailsBean data = gson.fromJson(details, DetailsBean.class);
        partyList = data.getPartner_list();
        number = partyList.size();
        title = data.getTitle();

    }

    /**
     * Partners are not loaded here, so rows show no parties, the amount has no sign, and the
     * details screen shows it as received.
     */
    public Payadapter(Context context, List<NewPaylistBean.ResultEntity> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Row views are recycled through the ViewHolder kept in the view's tag, so the layout is
        // inflated only when no view can be reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adaper_pay_layout, parent, false);
            holder = new ViewHolder();

            holder.inforText = (TextView) findView(convertView, R.id.infor_textview);
            holder.moneyTextView = (TextView) findView(convertView, R.id.money_amout_textview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NewPaylistBean.ResultEntity data = getItem(position);
        StringBuilder stringBuilder = new StringBuilder();
        String status = null;
        // A fresh object on every bind, captured by the click listener, so a recycled view opens
        // the row it currently shows.
        final Paysupplydata supplyData = new Paysupplydata();
        for (int i = 0; i < number; i++) {
            Partner party = partyList.get(i);
            if (TextUtils.equals(data.getOut_partner_id(), party.getPartner_id())) {
                if (TextUtils.equals(userId, party.getUser_id())) {//如果是自己就是付款
                    String receivename = getCompanyName(data.getIn_partner_id());
                    stringBuilder
                            .append("收款方：").append(receivename)
                            .append("\n\n状态：付款");
                    status = "- ";
                    // The payer's name comes straight from the matched partner, and only the
                    // receiver needs a getCompanyName lookup.
                    supplyData.setPayment(party.getCompany_name());
                    supplyData.setReceive(receivename);
                    supplyData.setCurrentstate("付款");
                } else {

                    String companyName = getCompanyName(data.getOut_partner_id());
                    stringBuilder
                            .append("付款方：").append(companyName)
                            .append("\n\n状态：收款");

                    status = "+ ";
                    supplyData.setPayment(companyName);
                    supplyData.setReceive(getCompanyName(data.getIn_partner_id()));
                    supplyData.setCurrentstate("收款");
                }
                // Only the first partner with this partner_id is used.
                break;
            }
        }
        // If no partner matches, status stays null and the state is unset: the amount shows
        // without a sign, and the details screen takes its receiving branch.
        supplyData.setId(data.getId());
        supplyData.setTitle(title);

        holder.inforText.setText(stringBuilder.toString());
        holder.moneyTextView.setText((status == null ? "" : status) + data.getMoney());

        // Only the text block is clickable, not the amount; the listener is reset on each bind to
        // carry the new supplyData.
        holder.inforText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("PROTOCOL_ID", supplyData);
                intent.setClass(context, PaymentDetailsActivity.class);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Linear search over the first number partners; returns the first company name whose
     * partner_id matches, or null when none does.
     */
    public String getCompanyName(String partnerId) {
        String name = null;
        for (int i = 0; i < number; i++) {
            Partner party = partyList.get(i);
            if (TextUtils.equals(party.getPartner_id(), partnerId)) {
                name = party.getCompany_name();
                break;
            }
        }
        return name;
    }

    private class ViewHolder {
        public TextView inforText;
        public TextView moneyTextView;
    }
}
