/*
 * A small menu window pinned to the top-right corner, just under the top bar, that closes on an
 * outside touch where the platform supports it. Tapping any entry closes the menu. "Back home"
 * first returns to HomeActivity, and "about" first opens AboutusActivity with a URL built from the
 * session id and device details. The help and feedback entries only close the menu.
 */
package com.renbelor.aboutus;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.renbelor.R;
import com.renbelor.fatherclass.FatherActivity;
import com.renbelor.home.activity.HomeActivity;
import com.renbelor.util.IConstant;
import com.renbelor.util.MapUtil;
import com.renbelor.util.SystemUtils;
import com.renbelor.util.save.SaveUserInfoUtil;

import java.util.HashMap;

/**
 * 通用菜单
 */
public class MenuActivity extends FatherActivity implements
        View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_menu_layout);
        setWindowAttribute();
        initView();
    }

    private void initView() {
        TextView back = (TextView) getView(R.id.back_home);
        TextView about = (TextView) getView(R.id.about_renbelor);
        TextView help = (TextView) getView(R.id.help_center);
        TextView feed = (TextView) getView(R.id.feed_back);
        back.setOnClickListener(this);
        about.setOnClickListener(this);
        help.setOnClickListener(this);
        feed.setOnClickListener(this);
    }

    private void setWindowAttribute() {
        // setFinishOnTouchOutside exists only from API 11, so on older devices an outside touch
        // leaves the menu open.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setFinishOnTouchOutside(true);
        }
        // getDimension returns pixels, so the window drops by exactly the top bar height. For
        // example, a 48dp bar on a 2x screen gives y = 96, and the cast truncates any fraction.
        float mY = getResources().getDimension(R.dimen.common_top_bar_height);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        layoutParams.y = (int) mY;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_home:
                skipToHome();
                break;
            case R.id.about_renbelor:
                startWebView();
                break;
            default:
                break;
        }
        // finish runs for every id, including help and feedback, which have no case of their own.
        finish();
    }

    private void skipToHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        // With CLEAR_TOP and SINGLE_TOP together, an existing HomeActivity in the task has the
        // activities above it removed. It then receives the intent in onNewIntent instead of being
        // recreated.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    private void startWebView() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
        hashMap.put("version_no", SystemUtils.getVersionName(context));
        hashMap.put("platform_name", "android " + SystemUtils.getSystemVersion());
        hashMap.put("platform_no", SystemUtils.getPhoneModel());
        // The sid, app version, "android" plus OS version, and phone model are joined to the
        // about-us base URL by MapUtil.
        String url = MapUtil.getMapToUrl(IConstant.ABOUT_US_URL, hashMap);
        AboutusActivity.launch(context, "关于协议宝", url);
    }
}
