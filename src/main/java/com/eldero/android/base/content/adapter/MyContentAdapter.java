/*
 * Serves one WebView page per list entry to a ViewPager and fills each page with article HTML
 * fetched on demand. The constructor reads the saved font choice and builds every WebView up
 * front. It then creates the Handler, and after it the ContentService that reports back to that
 * Handler. When the pager instantiates a page, instantiateItem asks the service for that
 * position's content. The reply arrives at the handler, which renders it into the WebView at the
 * same index and forwards the entity's URL to the caller's handler.
 */
package com.eldero.android.base.content.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.eldero.android.base.content.MyWebViewClient;
import com.eldero.android.base.content.WebViewInterfaceMethods;
import com.eldero.android.base.content.model.ContentEntity;
import com.eldero.android.base.content.model.ContentService;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.injgl.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 内容详情Adapter
 */
public class MyContentAdapter extends PagerAdapter {
	/**
	 * Filled once by initView with one WebView per entry, so index i matches Coninfolist index i;
	 * pages leave the pager but never this list, so a returning page reuses its WebView.
	 */
	private ArrayList<View> viewList = new ArrayList<View>();
	private ArrayList<InfoListEntity> Coninfolist;
	private WebView CurrentWebview;
	private MyWebViewClient webviewClient;
	private Activity ConaActivity;
	private WebViewInterfaceMethods mwebInterfaceMethods;
	private ContentService contentService;// 数据请求变量
	/**
	 * Static, so a value set by one adapter is seen by all; initFontSize leaves it unchanged when
	 * the stored position is not 0, 1 or 2.
	 */
	public static String font_size = "";
	/**
	 * Message code of the reply sent to the caller's handler, whose arg1 is the page position and
	 * obj the entity URL.
	 */
	public static int BACK_URL = 200;
	private Handler handler;
	private Handler myHandler;
	
	@SuppressLint("HandlerLeak")
	public MyContentAdapter(ArrayList<InfoListEntity> infolist,
			ViewPager viewpager, Activity activity,WebViewInterfaceMethods webInterfaceMethods,Handler mHandler,ProgressBar mPbLoading) {
		Coninfolist = infolist;
		ConaActivity = activity;
		this.mwebInterfaceMethods = webInterfaceMethods;
		this.webviewClient = new MyWebViewClient(ConaActivity);
		this.myHandler = mHandler;
		initFontSize();
		initView(Coninfolist);
		// Created after initView but before contentService, which needs it; the no-argument
		// Handler binds to the looper of the thread running the constructor.
		handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				if (msg.what == ContentService.CONTENT) {
					int mCurrentIndex = msg.arg1;
					Bundle bundle = (Bundle) msg.obj;
					ContentEntity contentEntity = (ContentEntity) bundle
							.getSerializable("contentEntity");
					String content = bundle.getString("content");
					showContent(content,mCurrentIndex);
					// The page is rendered even when no entity came back; only the URL forwarding
					// depends on it.
					if(contentEntity != null){
						Message message = new Message();
						message.arg1 = mCurrentIndex;
						message.obj = contentEntity.getUrl();
						message.what = BACK_URL;
						myHandler.sendMessage(message);
					}
				}
			}
		};
		contentService = new ContentService(ConaActivity, handler);
	}
	
	/**
	 * 获取内容页数据
	 * @return
	 */
	public ArrayList<InfoListEntity> getConinfolist() {
		return Coninfolist;
	}
	private void initFontSize(){
		SharedPreferences sharedPreferences = ConaActivity
				.getSharedPreferences("weimenhu",
						ConaActivity.MODE_PRIVATE);
		// Default 1 picks the medium size when no choice has been saved.
		int position= sharedPreferences.getInt("font_pos", 1);
		switch (position) {
			case 0:
				font_size=BaseConfig.GOL_ARTICALTEXT_L_FONTSIZE;
			break;
			case 1:
				font_size=BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE;
			break;
			case 2:
				font_size=BaseConfig.GOL_ARTICALTEXT_S_FONTSIZE;
			break;
		}
	}
	/**
	 * 初始化
	 */
	public void initView(ArrayList<InfoListEntity> infolist) {
		for (int i = 0; i < infolist.size(); i++) {
			viewList.add(setWebview());
		}
	}
	/**
	 * 内容Adapter设置Webview
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	private WebView setWebview() {
		LayoutInflater inflater = (LayoutInflater) ConaActivity
				.getSystemService(ConaActivity.LAYOUT_INFLATER_SERVICE);
		// Only the WebView inside the inflated layout is returned and later added to the pager,
		// not the layout root.
		View layout = inflater.inflate(R.layout.content_webview, null);
		WebView webView = (WebView)layout.findViewById(R.id.content_webview);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setWebViewClient(webviewClient);
		webView.setVerticalScrollBarEnabled(false);
		webView.setLongClickable(true);
		// Every page shares one MyWebViewClient and exposes mwebInterfaceMethods to page scripts
		// under the name "methods".
		webView.addJavascriptInterface(
				mwebInterfaceMethods,
				"methods");
		WebSettings webSettings = webView.getSettings();
		webSettings.setBlockNetworkImage(false);
		webSettings.setDomStorageEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		return webView;
	}
	@Override
	public int getCount() {
		return viewList.size();
	}
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity check holds because instantiateItem returns the view itself as the page key.
		return view == object;
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		InfoListEntity infoListEntity = Coninfolist.get(position);
		// A new request is issued every time a page is instantiated, so revisiting a destroyed
		// page loads its content again.
		contentService.requestContent(position, infoListEntity, "content");
		((ViewPager) container).addView(viewList.get(position));
		return viewList.get(position);
	}
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(viewList.get(position));
	}
	
	@Override
	public void setPrimaryItem(View container, int position, Object object) {
		// The key is the WebView returned by instantiateItem, so the cast yields the page the
		// pager is showing.
		this.setCurrentWebview((WebView) object);
	}
	public WebView getCurrentWebview() {
		return CurrentWebview;
	}
	public void setCurrentWebview(WebView currentWebview) {
		CurrentWebview = currentWebview;
	}
	private void showContent(String content,int position) {
		((WebView)viewList.get(position)).clearView();
		// "outime" or an empty body shows the bundled asset page instead of the returned HTML.
		if("outime".equals(content) || "".equals(content)){
			((WebView)viewList.get(position)).loadUrl("file:///android_asset/outime.html");
		}else{
			// replaceAll reads its first argument as a regular expression; each "size: " plus the
			// medium value becomes "size:" plus the chosen value, e.g. with font_pos 2 the medium
			// value is swapped for the small one, and with font_pos 1 only the space is dropped.
			content = content.replaceAll("size: "+ BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE, "size:"+font_size);
			((WebView)viewList.get(position)).loadDataWithBaseURL("", content, "text/html", "utf-8", "");
		}
	}
}
