/*
 * Reuses WeCardFragment's login check, request and view lookups, but uses a different layout, adds
 * three click targets and fills the fields in its own way. onCreateView calls the parent first, so
 * every id looked up here must exist in home_fragment_us, which getLayoutId supplies to the
 * parent's inflate. setData overrides the parent's, so the response the parent passes to setData
 * is drawn by this version.
 */
package com.renbelor.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.UserInfoBean;
import com.renbelor.mingpian.cardholder.activity.CardHoldActivity;
import com.renbelor.mingpian.sendcard.activity.SendActivity;
import com.renbelor.util.FragmentType;
import com.renbelor.util.ImageUtils;
import com.renbelor.yunshu.find.findcarmarket.activity.FragmentActivity;

public class UsCardFragment extends WeCardFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent inflates the layout from getLayoutId, overridden below, and looks up the
        // shared views; the listeners here are attached to that same view.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        findView(view, R.id.mingpianjia_textView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityDefined(CardHoldActivity.class);
            }
        });

        findView(view, R.id.dimingp_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityDefined(SendActivity.class);
            }
        });

        findView(view, R.id.shoumingpian_textView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Received cards open in the shared FragmentActivity, chosen by a FragmentType.
                FragmentActivity.lauchself(context, FragmentType.RECEIVE_CARDS_LIST);

            }
        });

        return view;
    }

    @Override
    protected void setData(String response) {
        Gson gson = new Gson();
        UserInfoBean personal = gson.fromJson(response, UserInfoBean.class);
        /**公司信息**/
        comcheckResult.setText(personal.getCompany_name());
        // company_no may be null; the account line below shows a missing part as empty.
        String company_no=personal.getCompany_no();
        companyText.setText("注册号：" + company_no);
        companyShortName.setText("注册简称：" + personal.getCompany_name_short());
        imageLoader.displayImage(personal.getCavatar(), companyLogo, ImageUtils.companyImageLoader());

        // Called on each data load: it either shows a tips dialog or saves the registration
        // number, then sets the logo's click target.
        onClickCompanyLogo(companyLogo,company_no);
        // The rank goes through the parent's star mapping, so null or unknown values show zero
        // stars.
        setCompanyStar(personal.getCompany_rank(),companyRank);
        /**个人信息**/
        imageLoader.displayImage(personal.getUavatar(), staffAvatar, ImageUtils.staffImageLoader());
        staffName.setText("姓名：" + personal.getStaff_name());
        staffNickName.setText("昵称：" + personal.getStaff_nickname());
        staffDepart.setText("部门：" + personal.getStaff_depart());
        staffPost.setText("职位：" + personal.getStaff_post());
        // The account number is the company number followed by the staff number, e.g. "A01" and
        // "007" give "A01007". A missing part is shown as empty.
        staffNo.setText("账号：" + (company_no == null ? "" : company_no)
                + (personal.getStaff_no() == null ? "" : personal.getStaff_no()));

        // The avatar's target depends on whether the staff number is empty.
        onClickStaffAvatar(staffAvatar,personal.getStaff_no());
    }

    @Override
    protected int getLayoutId() {
        // Read by the parent's onCreateView, so this layout must contain every id that the parent
        // and this class look up.
        return R.layout.home_fragment_us;
    }

    /**
     * Static methods are not overridden, so this factory hides WeCardFragment.newInstance; a
     * caller gets this subclass only by calling it through UsCardFragment.
     */
    public static UsCardFragment newInstance() {
        UsCardFragment fragment = new UsCardFragment();
        return fragment;
    }
}
