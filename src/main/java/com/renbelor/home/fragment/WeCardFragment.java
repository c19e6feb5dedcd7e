/*
 * Shows the signed-in user's company and staff card. On each onResume it checks the saved login.
 * If logged in, it shows the content, sets up the image loader and top bar, wires the account
 * entry, and posts sid and username to the user-info endpoint through the base class. The base
 * class returns the body in correcttResponse, which setData draws into the protected view fields;
 * subclasses change that output by overriding getLayoutId and setData. If logged out, the content
 * is hidden and a no-login layout is inflated once into its holder. A login broadcast receiver,
 * once registered, repeats the request on "PERSON_LOGIN" and is unregistered in onDestroy.
 */
package com.renbelor.home.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renbelor.R;
import com.renbelor.account.AccountManageActivity;
import com.renbelor.account.LoginActivity;
import com.renbelor.bean.UserInfoBean;
import com.renbelor.fatherclass.FatherFragment;
import com.renbelor.us.ContactInforActivity;
import com.renbelor.us.ModifyContactInforActivity;
import com.renbelor.us.company.CompanyBaseInfor;
import com.renbelor.us.company.ModifyCompInfor;
import com.renbelor.util.AlertDialogTips;
import com.renbelor.util.IConstant;
import com.renbelor.util.ImageUtils;
import com.renbelor.util.Log;
import com.renbelor.util.ToastUtils;
import com.renbelor.util.VolleyUtil;
import com.renbelor.util.save.SaveUserInfoUtil;
import com.renbelor.view.TopBarView;

import java.util.HashMap;

public class WeCardFragment extends FatherFragment{

    protected String tag = "lifetime";

    public static WeCardFragment newInstance() {
        WeCardFragment fragment = new WeCardFragment();
        return fragment;
    }

    protected GridView gridview;
    protected View accountManage;

    protected ImageView companyLogo;
    protected ImageView companyRank;
    protected TextView companyText;
    protected TextView companyShortName;
    protected ImageView staffAvatar;
    protected TextView staffInfo;
    protected TextView staffName;
    protected TextView staffNickName;
    protected TextView staffNo;
    protected TextView staffDepart;
    protected TextView staffPost;

    protected ImageView companyCheckImage;
    protected TextView companyCheckText;
    protected TextView comcheckResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // getLayoutId is a virtual call, so a subclass's override decides which layout is
        // inflated.
        View rootView = inflater.inflate(getLayoutId(), container, false);

        //根布局
        noLogin = (ViewGroup) rootView.findViewById(R.id.nologin_layout);
        // noLogin, contentView and topBarView are inherited from FatherFragment; noLoginin and
        // setNoLoginContentView switch between the first two.
        contentView = rootView.findViewById(R.id.content_layout);

        //协议列表
        gridview = (GridView) rootView.findViewById(R.id.gridview);

        //公司信息
        companyLogo = (ImageView) findView(rootView, R.id.company_logo_image);

        //员工信息
        staffAvatar = (ImageView) findView(rootView, R.id.staff_head_image);

        //标题
        topBarView = (TopBarView) rootView.findViewById(R.id.topBarView);

        //账户管理
        accountManage = findView(rootView, R.id.account_manage_view);
        companyText = (TextView) findView(rootView, R.id.company_info_text);

        companyRank = (ImageView) findView(rootView, R.id.company_rank_image);
        companyShortName = (TextView) findView(rootView, R.id.company_shortname_text);

        staffName = (TextView) findView(rootView, R.id.staff_name_text);
        staffNickName = (TextView) findView(rootView, R.id.staff_nickname_text);
        staffDepart = (TextView) findView(rootView, R.id.staff_depart_text);
        staffPost = (TextView) findView(rootView, R.id.staff_post_text);
        staffNo = (TextView) findView(rootView, R.id.staff_no_text);

        companyCheckImage = (ImageView) findView(rootView, R.id.company_check_image);
        comcheckResult = (TextView) findView(rootView, R.id.company_checkresult_text);


        return rootView;

    }

    protected int getLayoutId() {
        return R.layout.home_fragment_we;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v(tag, "----我们Fragment onCreate----");


    }

    /**
     * The receiver is registered on the host activity, not on the fragment, and is kept in
     * mLoginReceiver so onDestroy can unregister it from that activity.
     */
    private void receiveBroadCast() {
        mLoginReceiver = new LogintBroadcastReceiver();
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("PERSON_LOGIN");
        getActivity().registerReceiver(mLoginReceiver, iFilter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.v(tag, "----我们Fragment onResume----");
        // Runs on every resume, so returning from the login or edit screens reloads the card with
        // current data.
        getUserInfor();
    }

    private void getUserInfor() {
        // setVisible comes from FatherFragment. All four steps run only when a saved login exists;
        // otherwise only the no-login view is shown.
        if (SaveUserInfoUtil.isLogin(context)) {
            setVisible();
            initView();
            initListener();
            getUserInfo();
        } else {
            noLoginin();
        }
    }

    /**
     * Sends the same sid and username as getUserInfo, but through VolleyUtil directly. status "1"
     * means success and leads to setData; any other status shows the server's msg as a toast, and
     * network errors are ignored.
     */
    private void getUserInformation() {
        HashMap<String, String> map = new HashMap<String, String>();

        map.put("sid", SaveUserInfoUtil.getUserSid(context));
        map.put("username", SaveUserInfoUtil.getUserName(context));

        VolleyUtil.getInstance(context).volley_post(IConstant.USER_INFOR, map,
                new VolleyUtil.OnCompleteListener() {
                    @Override
                    public void error(VolleyError error) {

                    }

                    @Override
                    public void correct(String str) {

                        Gson gson = new Gson();
                        UserInfoBean personal = gson.fromJson(str, UserInfoBean.class);

                        if (TextUtils.equals(personal.getStatus(), "1")) {

                            setData(str);

                        } else
                            ToastUtils.showToast(context, personal.getMsg());
                    }
                });
    }

    /**
     * Builds the URL from the endpoint and map with getUrl, then uses the base class's
     * volley_post; on success the body arrives in correcttResponse.
     */
    private void getUserInfo() {

        HashMap<String, String> map = new HashMap<String, String>();

        map.put("sid", SaveUserInfoUtil.getUserSid(context));
        map.put("username", SaveUserInfoUtil.getUserName(context));

        super.volley_post(getUrl(IConstant.USER_INFOR, map));
    }

    protected ImageLoader imageLoader;

    private void initView() {

        // setData uses imageLoader. initView runs before the request is sent, so the loader is set
        // by the time a response arrives.
        imageLoader = ImageLoader.getInstance();

        topBarView.goHome(R.string.about_us);

    }

    private void initListener() {

        // When logged in, the account view opens AccountManageActivity through onClickView;
        // otherwise the login screen is started right away.
        if (SaveUserInfoUtil.isLogin(context))
            onClickView(R.id.account_manage_view, AccountManageActivity.class);
        else
            startActivityDefined(LoginActivity.class);

    }

    /**
     * Company name and number share one text view, separated by a blank line, and every other line
     * is a fixed label followed by the bean's value.
     */
    protected void setData(String response) {
        Gson gson = new Gson();
        UserInfoBean personal = gson.fromJson(response, UserInfoBean.class);

        /**公司信息**/
        companyText.setText("注册名称：" + personal.getCompany_name() + "\n\n注册号：" + personal.getCompany_no());
        companyShortName.setText("注册简称：" + personal.getCompany_name_short());
        imageLoader.displayImage(personal.getCavatar(), companyLogo, ImageUtils.companyImageLoader());

        // Runs on each response, so the tips dialog or the saved registration number is repeated
        // on every resume.
        onClickCompanyLogo(companyLogo,personal.getCompany_no());

        // TextUtils.equals handles null, so any value other than "1", including null, shows the
        // unverified icon and text.
        if (TextUtils.equals(personal.getCompany_is_check(), "1")) {
            companyCheckImage.setImageResource(R.drawable.icon_have_verify);
            comcheckResult.setText("已认证");
        } else {
            companyCheckImage.setImageResource(R.drawable.icon_no_verify);
            comcheckResult.setText("未认证");
        }
        setCompanyStar(personal.getCompany_rank(),companyRank);

        /**个人信息**/
        imageLoader.displayImage(personal.getUavatar(), staffAvatar, ImageUtils.staffImageLoader());
        staffName.setText("姓名：" + personal.getStaff_name());
        staffNickName.setText("昵称：" + personal.getStaff_nickname());
        staffDepart.setText("部门：" + personal.getStaff_depart());
        staffPost.setText("职位：" + personal.getStaff_post());
        staffNo.setText("工号：" + personal.getStaff_no());
        onClickStaffAvatar(staffAvatar,personal.getStaff_no());

    }

    @Override
    protected void correcttResponse(String str) {
        setData(str);
    }

    /**
     * staff_number is captured when the listener is set; when it is null or empty the tap opens
     * ModifyContactInforActivity, otherwise ContactInforActivity.
     */
    protected void onClickStaffAvatar(ImageView imageview ,final String staff_number){
        imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(staff_number))
                    startActivityDefined(ModifyContactInforActivity.class);
                else
                    startActivityDefined(ContactInforActivity.class);
            }
        });
    }
    /**
     * Works in two stages. Right away it shows a dialog for an empty number or saves a non-empty
     * one; later a tap opens the edit screen or the company info screen.
     */
    protected void onClickCompanyLogo(ImageView imageView, final String str) {

        if (TextUtils.isEmpty(str))
            AlertDialogTips.showTipsDlg(context);
        else
            SaveUserInfoUtil.saveRegisNum(context,str);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(str))
                    ModifyCompInfor.lauchThisActivity(context, "empty_nuber");
                else
                   startActivityDefined(CompanyBaseInfor.class);
            }
        });
    }

    /**
     * "0" to "5" map to star images, and any other string falls back to zero stars. A null rank
     * also shows zero stars.
     */
    protected void setCompanyStar(String rank ,ImageView image) {
        int id;

        // A switch on a null String throws NullPointerException, so null is turned into "", which
        // reaches default. For example, "3" gives icon_star_three and "6" gives zero stars.
        switch (rank == null ? "" : rank) {
            case "0":
                id = R.drawable.icon_star_zero;
                break;
            case "1":
                id = R.drawable.icon_star_one;
                break;
            case "2":
                id = R.drawable.icon_star_two;
                break;
            case "3":
                id = R.drawable.icon_star_three;
                break;
            case "4":
                id = R.drawable.icon_star_four;
                break;
            case "5":
                id = R.drawable.icon_star_five;
                break;
            default:
                id = R.drawable.icon_star_zero;
                break;
        }
        image.setImageResource(id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mLoginReceiver is set only by receiveBroadCast, so the check avoids unregistering a
        // receiver that was never registered.
        if (mLoginReceiver != null) {
            getActivity().unregisterReceiver(mLoginReceiver);
        }
    }

    /**
     * Holds the registered receiver so that onDestroy can unregister it.
     */
    protected LogintBroadcastReceiver mLoginReceiver;

    @Override
    public void noLoginin() {//对于没有登录情况
        // Hides the card content; the no-login holder is then shown and filled if needed.
        contentView.setVisibility(View.GONE);
        setNoLoginContentView();
    }

    private void setNoLoginContentView() {
        noLogin.setVisibility(View.VISIBLE);
        // The holder keeps its child across resumes, so the no-login layout is inflated only the
        // first time and not added again on each logged-out resume.
        if (noLogin.getChildCount() == 0) {
            // Inflating with a null parent means the layout's root ignores its own layout params
            // until addView applies the holder's defaults.
            View chileview = LayoutInflater.from(getActivity()).inflate(R.layout.no_login_fragment_us, null);
            Log.v("kan", "协议列表  没登陆。。。");
            noLogin.addView(chileview);
        }
    }

    /********************  广播接受者------------*/
    private class LogintBroadcastReceiver extends BroadcastReceiver {

        /**
         * Called on the main thread. It checks the action again and, for "PERSON_LOGIN", sends the
         * same user-info request that onResume sends.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null)
                return;

            String str = intent.getAction();
            if ("PERSON_LOGIN".equals(str)) {
                Log.v("kan", "收到登录  广播    we= ");
                getUserInfo();
            }
        }
    }


}
