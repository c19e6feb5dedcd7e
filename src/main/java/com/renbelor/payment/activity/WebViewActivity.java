/*
 * Shows a web page inside the app under the title passed in. launch puts "title" and "url" into
 * the intent, and onCreate reads them before building the views. It then loads the address through
 * IConstant.server. Links stay in this view, and each page start goes to jumpPage, which
 * subclasses may override.
 */
package com.renbelor.payment.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renbelor.R;
import com.renbelor.fatherclass.FatherActivity;
import com.renbelor.util.IConstant;
import com.renbelor.view.TopBarView;

/**
 * 网页页面（在线充值等）：显示 "title"，在本页内加载 "url"
 */
public class WebViewActivity extends FatherActivity {

	protected WebView webView;
	protected String title;
	protected String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses may give another layout, but it must contain topBarView and webview, because
		// initView looks both up.
		setContentView(getLayoutId());
		title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");
		initView();
		initListener();
		webView.loadUrl(IConstant.server(url));
	}

	protected int getLayoutId() {
		return R.layout.webview_payment_layout;
	}

	protected void initView() {
		TopBarView topBar = (TopBarView) findViewById(R.id.topBarView);
		topBar.renderView(title);
		webView = (WebView) findViewById(R.id.webview);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
	}

	/**
	 * Links open in this view; every page start is offered to jumpPage.
	 */
	public void initListener() {
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Each followed link is rewritten by IConstant.server like the first address.
				// Returning true keeps it inside this view instead of an external browser.
				view.loadUrl(IConstant.server(url));
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// This runs at the start of every page, so a redirect to an exit page also closes
				// the screen.
				jumpPage(url);
			}
		});
	}

	/**
	 * A page that leads back to the account ("skip_myaccount") ends the web screen.
	 */
	protected void jumpPage(String url) {
		if (url != null && url.contains("skip_myaccount")) {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the page history first and leaves the screen only when there is none.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public static void launch(Context context, String title, String url) {
		context.startActivity(new Intent(context, WebViewActivity.class).putExtra("title", title).putExtra("url", url));
	}
}
