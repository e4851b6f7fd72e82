/*
 * Pages through solicitation details in a ViewPager, one WebView per entry of the list given to
 * the constructor. initView creates the WebViews up front; when a page is instantiated, a new
 * IdeaLevyService is asked for that entry's content together with the page position. The reply
 * comes back to this adapter's Handler, whose arg1 picks which WebView showContent loads the HTML
 * into. setPrimaryItem records the page now shown so callers can reach it through
 * getCurrentWebview.
 */
package com.eldero.android.base.ideaLevy.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.eldero.android.base.ideaLevy.model.IdeaLevyListEntity;
import com.eldero.android.base.ideaLevy.model.IdeaLevyService;
import com.eldero.android.injgl.jmportal.activity.R;

import java.util.ArrayList;

public class IdeaLevyContentAdapter extends PagerAdapter {

	private ArrayList<IdeaLevyListEntity> ideaLevyList = new ArrayList<IdeaLevyListEntity>();
	/**
	 * Built once from the list passed in; its size is the page count, so entries added to that
	 * list later get no page of their own.
	 */
	private ArrayList<View> viewList = new ArrayList<View>();
	private Activity mActivity;
	private WebView currentWebview;
	private IdeaLevyService ideaLevyService;
	private Handler handler;

	@SuppressLint("HandlerLeak")
	public IdeaLevyContentAdapter(Activity activity,ArrayList<IdeaLevyListEntity> arrayList) {
		mActivity = activity;
		ideaLevyList = arrayList;
		initView(ideaLevyList);
		handler = new Handler(){
			public void handleMessage(Message msg) {
				// arg1 carries the position sent with requestIdeaLevyContent, so the HTML lands in
				// the page that asked for it even if the user has swiped away since.
				if(msg.what== IdeaLevyService.IDEALEVY_CONTENT){
					int mCurrentIndex = msg.arg1;
					String ideaLevyContent = (String) msg.obj;
					showContent(ideaLevyContent, mCurrentIndex);
				}
			};
		};
	}

	/**
	 * Appends one configured WebView per entry it is given, in the same order, so index i of
	 * viewList matches index i of the list.
	 */
	public void initView(ArrayList<IdeaLevyListEntity> infolist) {
		for (int i = 0; i <infolist.size(); i++) {
			viewList.add(setWebview());
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private WebView setWebview() {
		// Only the WebView is taken out of the inflated layout; its root is never attached
		// anywhere.
		LayoutInflater mLayoutInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 WebView webView = (WebView) mLayoutInflater.
			inflate(R.layout.content_webview, null).findViewById(R.id.content_webview);

		WebSettings webSettings = webView.getSettings();
		// Wide viewport with overview mode scales the page to fit the screen width.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLoadsImagesAutomatically(true);

		// Transparent background lets the pager's own background show behind the content.
		webView.setBackgroundColor(Color.TRANSPARENT);
		webSettings.setJavaScriptEnabled(true);
		webView.getSettings().setBlockNetworkImage(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setLongClickable(true);
		return webView;
	}

	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are keyed by the WebView itself, which is what instantiateItem returns.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Content is requested on every instantiation, so a page re-created after destroyItem is
		// reloaded from the service.
		ideaLevyService = new IdeaLevyService(mActivity, handler);
		ideaLevyService.requestIdeaLevyContent(position,ideaLevyList.get(position).getSolicitationID());
		((ViewPager) container).addView(viewList.get(position));
		return viewList.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(viewList.get(position));
	}

	@Override
	public void setPrimaryItem(View container, int position, Object object) {
		// object is the WebView returned by instantiateItem, so the cast holds.
		setCurrentWebview((WebView) object);
	}

	public WebView getCurrentWebview() {
		return currentWebview;
	}

	public void setCurrentWebview(WebView currentWebview) {
		this.currentWebview = currentWebview;
	}
	/**
	 * 显示意见详情内容
	 * @param ideaLevyContent
	 * @param position
	 */
	private void showContent(String ideaLevyContent,int position){
		((WebView)viewList.get(position)).clearView();
		((WebView)viewList.get(position)).loadDataWithBaseURL("", ideaLevyContent, "text/html", "utf-8", "");
	}
}
