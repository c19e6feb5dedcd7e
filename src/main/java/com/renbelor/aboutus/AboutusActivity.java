/*
 * Shows a web page in the WebViewActivity layout, with a top bar carrying the page title. launch
 * passes the title and URL as "title" and "url" extras. The top bar's right action and the
 * hardware back key both step back through the page history first, and close the activity only
 * when there is no earlier page.
 */
package com.renbelor.aboutus;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.renbelor.R;
import com.renbelor.payment.activity.WebViewActivity;
import com.renbelor.view.TopBarView;

/**
 * 关于协保宝
 *
 */
public class AboutusActivity extends WebViewActivity {
    private TopBarView topBarView;

    @Override
    protected int getLayoutId() {
        return R.layout.webview_about_us_layout;
    }

    @Override
    protected void initView() {
        // The top bar is looked up before super.initView(), and setTtitle runs after it. setTtitle
        // reads the inherited title and webView fields and attaches the listener to this view.
        topBarView = (TopBarView) findViewById(R.id.topBarView);
        super.initView();
        setTtitle();

    }

    private void setTtitle() {
        topBarView.setWebBacktitlesetOnlytitle(title, new TopBarView.OnRightClickListener() {

            @Override
            public void onRightClick() {

                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }

            }
        });

    }

    /**
     * The body is empty, so a jumpPage call does nothing on this page.
     */
    @Override
    protected void jumpPage(String url) {

    }

    public static void launch(Context context, String title, String url) {
        Intent intent = new Intent(context, AboutusActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true after goBack consumes the key. Otherwise a back press finishes the
        // activity, and the method returns false.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();//返回html的上一页
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;

    }

}
