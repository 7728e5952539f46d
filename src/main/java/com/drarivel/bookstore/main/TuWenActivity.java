/*
 * Shows a product's picture-and-text description in a WebView. Inline HTML from the mobile_body
 * extra is loaded directly; otherwise the page is fetched from the server by goods_id. The
 * WebChromeClient feeds load progress to the round progress bar and hides the bar once loading
 * finishes.
 */
package com.drarivel.bookstore.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.drarivel.bookstore.R;
import com.drarivel.bookstore.utlis.RoundProgressBar;

/** 图文详情 */
public class TuWenActivity extends Activity implements View.OnClickListener {
	private ImageView imageBack;
	private WebView webviewID;
	private RoundProgressBar roundProgressBar;// 进度条
	private String goods_id;
	private String mobile_body;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tu_wen);
		goods_id = getIntent().getStringExtra("goods_id");
		mobile_body = getIntent().getStringExtra("mobile_body");
		imageBack = (ImageView) findViewById(R.id.imageBack);
		webviewID = (WebView) findViewById(R.id.webviewID);
		roundProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBarID);
		imageBack.setOnClickListener(this);
		// JavaScript is enabled so scripts in the description page can run.
		webviewID.getSettings().setJavaScriptEnabled(true);
		webviewID.setWebViewClient(new WebViewClient() {
			// 点击网页里面的链接还是在当前的webview里跳转
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				// Loading the URL here and returning true keeps link clicks inside this WebView
				// instead of handing them to a browser.
				return true;
			}
		});
		webviewID.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// newProgress等于100，代表加载完成，隐藏进度条
				roundProgressBar.setProgress(newProgress);
				// Progress runs from 0 to 100, which matches the bar's default max of 100, so the
				// ring is full just before the bar is hidden.
				if (newProgress == 100) {
					roundProgressBar.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		// A null or empty mobile_body falls back to the server page for goods_id.
		if (mobile_body == null || mobile_body.equals("")) {
			webviewID.loadUrl("http://bookstore.example/mobile/index.php?act=goods&op=goods_body&goods_id=" + goods_id);
		} else {
			webviewID.loadDataWithBaseURL(null, mobile_body, "text/html", "utf-8", "");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageBack:
			finish();
			break;
		default:
			break;
		}
	}
}
