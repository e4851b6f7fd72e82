package com.eldero.android.base.content;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

/**
 * 自定义WebViewClient
 * 
 */
public class MyWebViewClient extends WebViewClient {

	private Activity Contentactivity = null;

	public MyWebViewClient(Activity Contentactivity) {
		this.Contentactivity = Contentactivity;
	}

	/**
	 * WebViewClient这个类主 要帮助WebView处理各种通知 、请求事件的。
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Intent intent = new Intent();

		// Only .mp4 and tel links are handled here, and nothing else is opened for them; .mp3 URLs
		// skip this block. ACTION_DIAL opens the dialer with the number filled in but does not
		// place the call.
		if (!url.endsWith(".mp3"))
		{
			if (url.endsWith(".mp4")) {
				intent.setAction(android.content.Intent.ACTION_VIEW);
				Uri uri = Uri.parse(url);
				intent.setDataAndType(uri, "video/mp4");
				Contentactivity.startActivity(intent);
				return true;
			}
			else if (url.startsWith("tel")) {
				intent.setAction(android.content.Intent.ACTION_DIAL);
				Uri uri = Uri.parse(url);
				intent.setData(uri);
				Contentactivity.startActivity(intent);
				return true;
			}
		}

		if (!url.endsWith(".amr"))
		{
			if (url.endsWith(".3gp") )
			{
				intent.setAction(android.content.Intent.ACTION_VIEW);
				Uri uri = Uri.parse(url);
				intent.setDataAndType(uri, "video/3gpp");
				Contentactivity.startActivity(intent);
			}
			else {
				// Clearing component and selector leaves the system to pick any browsable activity
				// for the URI. startActivity throws if none can handle it, so the toast is shown
				// instead of crashing.
				try {
					intent.setAction(android.content.Intent.ACTION_VIEW);
					Uri uri = Uri.parse(url);
					intent.setData(uri);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setComponent(null);
					intent.setSelector(null);
					Contentactivity.startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(Contentactivity, "对不起，链接地址有误", Toast.LENGTH_SHORT).show();
				}
			}

		}


		// Returning true means the WebView never loads a clicked URL itself; every link is handed
		// to another activity or dropped.
		return true;
	}
}
