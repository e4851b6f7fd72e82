/*
 * Screen that inflates shop_webview, makes its back button close the screen, and loads a single
 * page into the embedded WebView once, during onCreate.
 */
package com.eldero.android.base.shop.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.httpRequest.HttpUtil;

/**
 * The web page of one article of the shop, at the "url" extra. Links open in the same view.
 */
public class ShopWebView extends BaseActivity {

	private Button back;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_webview);
		back = (Button) findViewById(R.id.back);
		webView = (WebView) findViewById(R.id.webview);
		// Without a WebViewClient, a WebView hands link clicks to an outside browser; the default
		// client keeps navigation inside this view.
		webView.setWebViewClient(new WebViewClient());
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The "url" extra is passed through HttpUtil.toServer before loading, so the address the
		// caller puts in the intent is not loaded as given.
		webView.loadUrl(HttpUtil.toServer(getIntent().getStringExtra("url")));
	}
}
