/*
 * WebView screen that checks each URL as it starts loading and acts on marker substrings in it.
 * The skip_myaccount and skip_yunshu markers close the screen, skip_group_msg opens a group chat,
 * and skip_agree_detail opens agreement details, with the id taken from the URL. A loading dialog
 * is shown on each page start and dismissed on finish or error. The back key walks the web history
 * before closing.
 */
package com.renbelor.homewebview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renbelor.payment.activity.WebViewActivity;
import com.renbelor.protocol.activity.ProtocalDetails;
import com.renbelor.util.ProgressDlgUtil;

import io.rong.imkit.RongIM;

/**
 * 首页网页，按链接中的标记跳转到对应页面
 */
public class HomeWebActivity extends WebViewActivity {

	protected void stopPro() {
		ProgressDlgUtil.stopProgressDlg();
	}

	@Override
	public void initListener() {
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				webView.setVisibility(View.GONE);
				System.out.println("failingUrl-->" + failingUrl + "<--");
				stopPro();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 点击网页里面的链接还是在当前的webview里跳转;不设置,则会调用系统浏览器
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				ProgressDlgUtil.showProgressDlg(context, "加载中");
				System.out.println("StarteUrl-->" + url + "<--");
				super.onPageStarted(view, url, favicon);
				// Runs on every page start, after the dialog is shown, so each navigation in this
				// WebView is checked for markers.
				jumpPage(url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				stopPro();
				System.out.println("FinisheUrl-->" + url + "<--");
				// 网页加载完成后再加载网络图片
				view.getSettings().setBlockNetworkImage(false);
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
			}
		});
	}
	
	/**
	 * The checks are separate ifs with no early return: a URL holding several markers triggers
	 * each matching action, even after finish().
	 */
	@Override
	protected void jumpPage(String url) {
		// 遇到这些标记时关闭当前页面
		String skip_myaccount = "skip_myaccount";
		String skip_yunshu = "skip_yunshu";
		if (url.contains(skip_myaccount)||url.contains(skip_yunshu)) {
			// The loading dialog of this page would outlive the screen.
			stopPro();
			finish();
		}
		String skip_conversation = "skip_group_msg";//群聊天
		if (url.contains(skip_conversation)) {
			String groupId = getIdFromUrl(url);
			// If the chat instance is null, the chat is skipped, but the page load is still
			// stopped.
			if(RongIM.getInstance()!=null)
				RongIM.getInstance().startGroupChat(context, groupId, "群聊天");
			stopLoading();
		}
		String skip_protocoldetail = "skip_agree_detail";//协议详情
		if (url.contains(skip_protocoldetail)) {
			stopLoading();
			Bundle bundle = new Bundle();
			String protocolId = getIdFromUrl(url);
			bundle.putString("PROTOCOL_ID", protocolId);
			startActivity(new Intent(context,ProtocalDetails.class).putExtras(bundle));
		}
	}
	
	
	private void stopLoading(){
		webView.stopLoading();
	}
	
	/**
	 * Returns the text between the first and second '='. For example, "…skip_agree_detail&id=42"
	 * gives "42", and "a=1&b=2" gives "1&b".
	 */
	private String getIdFromUrl(String url){
		return url.split("=")[1];
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the previous web page while history exists. Back with no history closes the
		// screen, and false is still returned.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回webView的上一页面
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return false;
	}

	public static void launch(Context c, String webUrl) {
		Intent intent = new Intent(c, HomeWebActivity.class);
		// The target address is passed in the "url" extra.
		intent.putExtra("url", webUrl);
		c.startActivity(intent);
	}

}
