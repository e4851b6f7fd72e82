/*
 * Shows one web address from the fragment arguments in a WebView, with an optional top bar holding
 * a title and back, history and settings buttons. Arguments are read first because backType, title
 * and isShowTop decide how findViewById sets up the views; initWebView then configures the WebView
 * and loads the address. A progress dialog shows while loading and closes when a page finishes or
 * fails, and a finished page redraws the history buttons. backType 1 makes the back button open
 * the host's slide menu, while backType 2 and the back request through
 * WrapFragmentActivity.OnBackLinstener finish the activity, either starting a named activity or
 * returning a result.
 */
package com.eldero.android.base.content.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.base.baseframe.sidemenu.activity.SlideMenuActivity;
import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.view.MyToast;

/**
 * webView
 *
 */
public class ContentLinkWebView extends Fragment implements View.OnClickListener,WrapFragmentActivity.OnBackLinstener{
	private View root;
	private WebView webView;
	private Button backBtn, gobackBtn, forwordBtn;
	public Button settingBtn;
	private TextView titleTxt;
	public RelativeLayout top_rl;

	private ProgressDialog pDialog;
	/**
	 * The article this page belongs to, if any; it is marked read when a page finishes and is
	 * handed back to the caller.
	 */
	protected InfoListEntity listEntity = new InfoListEntity();
	
	private String title = "";
	private String url = "";
	protected boolean isShowTop = true;
	/**
	 * 1 shows a menu back button and hides the history buttons; 2 shows an arrow back button and
	 * hides the settings button.
	 */
	protected int backType = 1;

	protected String tragetName;//跳转的activity

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.content_link_webview, container, false);
		return root;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prepareParams();
		findViewById();
		initWebView();
	}

	@SuppressLint("NewApi")
	@Override
	public void onDestroy() {
		super.onDestroy();
		webView.onPause();
	}
	
	/** 接受参数 */
	private void prepareParams() {
		Bundle bundle = getArguments();
		// Without arguments the field defaults stay; with arguments but no listEntity the field
		// becomes null, which onPageFinished checks for.
		if(bundle!=null){
		listEntity = (InfoListEntity) bundle.getSerializable("listEntity");
		title = bundle.getString("title");
		url = bundle.getString("hudongurl");
		isShowTop = bundle.getBoolean("isShowTop", true);
		backType = bundle.getInt("backType", 1);
		tragetName =bundle.getString("tragetName");
		}
	}

	private void findViewById() {
		pDialog = new ProgressDialog(getActivity());

		backBtn = (Button) root.findViewById(R.id.back_btn);
		settingBtn = (Button) root.findViewById(R.id.top_setting_btn);
		top_rl = (RelativeLayout) root.findViewById(R.id.top_rl);
		titleTxt = (TextView) root.findViewById(R.id.title_txt);
		gobackBtn = (Button) root.findViewById(R.id.goback_btn);
		forwordBtn = (Button) root.findViewById(R.id.forword_btn);
		webView = (WebView) root.findViewById(R.id.content_webview);
		
		if (backType == 1) {
			backBtn.setBackgroundResource(R.drawable.top_backbtn_selector);
			gobackBtn.setVisibility(View.GONE);
			forwordBtn.setVisibility(View.GONE);
		} else if (backType == 2) {
			backBtn.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
			settingBtn.setVisibility(View.GONE);
		}
		
		titleTxt.setText(title);
		
		if (isShowTop) {
			top_rl.setVisibility(View.VISIBLE);
		} else {
			top_rl.setVisibility(View.GONE);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		WebSettings webSettings = webView.getSettings();
		// Wide viewport with overview mode fits the page to the screen width.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDefaultFontSize(17);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDatabaseEnabled(true);
		// Private app directory used as the geolocation database path.
		String dir = getActivity().getApplicationContext().getDir("database",
				Context.MODE_PRIVATE).getPath();
		webSettings.setGeolocationEnabled(true);
		webSettings.setGeolocationDatabasePath(dir);
		webSettings.setDomStorageEnabled(true);
		// A transparent background lets the layout behind show through.
		webView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
		webView.setLongClickable(true);
		// Downloads are not handled in the WebView; the URL goes to whichever app handles
		// ACTION_VIEW.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype, long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new MyWebChromeClient());

		// A null or empty address only shows a toast: nothing is loaded and the dialog is not
		// shown.
		if (url == null || "".equals(url)) {
			MyToast.getInstance().showToast("此信息无外链地址",getActivity());
		} else {
			pDialog.setMessage("请稍候...");
			pDialog.show();
			webView.clearView();
			webView.loadUrl(url);
		}

		backBtn.setOnClickListener(this);
		gobackBtn.setOnClickListener(this);
		forwordBtn.setOnClickListener(this);
		settingBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			// backType 1 expects the host activity to be a SlideMenuActivity, as the cast throws
			// otherwise; other backType values do nothing here.
			if (backType == 1) {
				SlideMenuActivity slideMenuActivity = (SlideMenuActivity) getActivity();
				slideMenuActivity.showMenu();
			} else if (backType == 2) {
				onBackPressed();
			}

			break;
		case R.id.goback_btn:
			// The history buttons stay enabled but do nothing when there is no page in that
			// direction.
			if (webView.canGoBack()) {
				webView.goBack();
			}
			break;
		case R.id.forword_btn:
			if (webView.canGoForward()) {
				webView.goForward();
			}
			break;
		case R.id.top_setting_btn:
			// The settings button is ignored in any host that is not a SlideMenuActivity.
			if (getActivity() instanceof SlideMenuActivity) {

				SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
				homeActivity.showSecondaryMenu();
			}
			break;
		}
	}

	class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin,
				final GeolocationPermissions.Callback callback) {
			// With the fragment detached there is no activity for a dialog, so the request is
			// denied.
			if (getActivity() == null) {
				callback.invoke(origin, false, false);
				return;
			}
			// Every answer, cancel included, is passed on with retain false, so the choice is not
			// remembered and the prompt can appear again.
			new AlertDialog.Builder(getActivity())
					.setMessage(origin + " 请求获取您的位置信息")
					.setPositiveButton("允许", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							callback.invoke(origin, true, false);
						}
					})
					.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							callback.invoke(origin, false, false);
						}
					})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							callback.invoke(origin, false, false);
						}
					})
					.show();
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			// Returning false leaves JavaScript alerts to the WebView's default handling.
			return false;
		}
	};

	class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link is loaded in this same WebView, so it joins the back and forward history.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// A page hidden by an earlier error is shown again when the next one starts.
			webView.setVisibility(View.VISIBLE);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

			// On error the dialog is closed and the page is hidden until the next page starts. Only a
			// host lookup failure shows the bad-network toast.
			pDialog.dismiss();
			webView.setVisibility(View.INVISIBLE);
			if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
				Toast.makeText(getActivity(),
						getString(R.string.bad_net), Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			pDialog.dismiss();
			// listEntity is null when the arguments held none.
			if (listEntity != null) {
				listEntity.setRead(true);
			}
			
			// The button images show whether history exists in each direction.
			if (webView.canGoBack()) {
				gobackBtn.setBackgroundResource(R.drawable.content_link_webview_goback);
			} else {
				gobackBtn.setBackgroundResource(R.drawable.content_link_webview_no_goback);
			}

			if (webView.canGoForward()) {
				forwordBtn.setBackgroundResource(R.drawable.content_link_webview_forword);
			} else {
				forwordBtn.setBackgroundResource(R.drawable.content_link_webview_no_forword);
			}
			super.onPageFinished(view, url);
		}
	};
	
	public void onBackPressed() {
		// A non-empty target name takes precedence: that activity is started in this package and
		// the current one closed.
		if(tragetName != null && !"".equals(tragetName)){
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(getActivity().getPackageName(), new String(tragetName)));
			startActivity(intent);
			getActivity().finish();
		}else{
		// Otherwise result code 33 carries listEntity back, with its read flag set if a page
		// finished loading.
		Intent intent = getActivity().getIntent();
		intent.putExtra("result", "readok");
		intent.putExtra("listEntity", listEntity);
		getActivity().setResult(33, intent);
		getActivity().finish();
		}
	}

	/* (non-Javadoc)
	 * @see com.eldero.android.base.baseframe.sidemenu.activity
	 * .WrapFragmentActivity.OnBackLinstener#onBackPress()
	 */
	@Override
	public void onBackPress() {
		// The host's back request takes the same path as the back button.
		onBackPressed();
		
	}
}
