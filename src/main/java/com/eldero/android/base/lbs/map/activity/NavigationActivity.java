/*
 * Shows driving directions in a WebView, from the user's saved position to a target passed in the
 * Intent, using a map direction web page. onCreate reads the saved latitude, longitude and place
 * name from the "mapinfo" preferences and wires the back, forward and close buttons. initView then
 * reads the Intent extras and loads the built URL while a progress dialog shows. Links ending in
 * ".apk" open through an outside viewer, and certain navigation links launch the installed map app
 * instead. On back, the activity either returns listEntity to its caller with result code 33 or
 * starts the activity class named in tragetName.
 */
package com.eldero.android.base.lbs.map.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.base.lbs.map.util.CheckIsInstallUtil;
import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.injgl.jmportal.activity.R;

/**
 * 导航类 跳转到百度地图
 * 
 *
 */
public class NavigationActivity extends BaseActivity {

	private WebView webView = null;

	private String latitude;
	private String longitude;
	private String locationName;
	private Button goBack;
	private Button canGoback;
	private Button canGofoword;
	private ProgressDialog pDialog;
	/**
	 * Replaced by the Intent's "listEntity" extra in parpareParams, marked read when a page
	 * finishes, and handed back on back press.
	 */
	protected InfoListEntity listEntity = new InfoListEntity();
	/**
	 * A fully qualified class name of the activity to open on back; null or empty means a result
	 * is returned instead.
	 */
	protected String tragetName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lbs_map_activity);

		pDialog = new ProgressDialog(this);
		pDialog.setMessage("请稍候...");
		// 获取保存的经度纬度信息
		SharedPreferences mapinfo = getSharedPreferences("mapinfo", MODE_PRIVATE);
		latitude = mapinfo.getString("latitude", "");
		longitude = mapinfo.getString("longitude", "");
		locationName = mapinfo.getString("locationName", "");
		findViewById();
		initView();
	}

	private void findViewById() {
		webView = (WebView) findViewById(com.eldero.android.base.platform.activity.R.id.webview);
		canGoback = (Button) findViewById(R.id.goback_btn);
		canGofoword = (Button) findViewById(R.id.forword_btn);
		goBack = (Button) findViewById(R.id.back_btn);

		canGoback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (webView.canGoBack()) {
					webView.goBack();
				}
			}
		});
		canGofoword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (webView.canGoForward()) {
					webView.goForward();
				}
			}
		});
		goBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NavigationActivity.this.onBackPressed();
			}
		});
	}

	/**
	 * The target coordinates and address come from the Intent and are filled only by
	 * parpareParams, so they stay null until initView runs it.
	 */
	private String lat;
	private String lng;
	private String add;
	private String NavigateUrl;

	@SuppressLint({ "HandlerLeak", "SetJavaScriptEnabled" })
	private void initView() {

		// This must run first because the URL below reads lat, lng and add; a missing extra is
		// joined in as the text "null".
		parpareParams();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBlockNetworkImage(false);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from loading the URL itself. Both special cases
				// keep true, and other URLs fall back to the default, which lets the WebView load
				// them.
				boolean flag = true;
				if (url.endsWith(".apk")) {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(url);
					intent.setData(content_url);
					startActivity(intent);
				} else if (("baidumap://map/".equals(url) || url
						.endsWith("addrlistpg.default.navbottombtn")||url.endsWith("carroutelistpg.default.navbottombtn"))
						&& CheckIsInstallUtil.isInstall(
								NavigationActivity.this, "com.baidu.BaiduMap")) {
					// This applies only when CheckIsInstallUtil reports the map app package as
					// installed; otherwise these links load in the WebView as usual.
					CheckIsInstallUtil.startApp(NavigationActivity.this,
							"com.baidu.BaiduMap");
				} else {
					flag = super.shouldOverrideUrlLoading(view, url);
				}

				return flag;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Runs after every finished page, including later ones, so the dialog is dismissed
				// and the entity marked read each time.
				pDialog.dismiss();
				listEntity.setRead(true);
				super.onPageFinished(view, url);
			}
		});
		/**
		 * http://api.map.baidu.com/direction?origin=latlng:32.063251
		 * ,118.75304
		 * |name:我的位置&destination=latlng:31.925892,118.78469
		 * |name:南航&mode=driving&region=南京
		 * &output=html&src=yourCompanyName|yourAppName
		 */
		NavigateUrl = "http://api.map.baidu.com/direction?origin=latlng:"
				+ latitude + "," + longitude + "|name:" + locationName
				+ "&destination=latlng:" + lat + "," + lng + "|name:" + add
				+ "&mode=driving&region=南京"
				+ "&output=html&src=ExampleCorp|微门户3.0.0";
		
		System.out.println("====NavigateUrl====>"+NavigateUrl);
		// The saved origin and the Intent target enter the URL as "latlng:lat,lng|name:..." pairs
		// in driving mode.
		if ("".equals(latitude) || "".equals(longitude)) {
			Toast.makeText(this, "对不起，系统不能获取到您所在位置的经纬度。", Toast.LENGTH_LONG)
					.show();
		}
		pDialog.show();
		webView.clearView();
		webView.loadUrl(NavigateUrl);

	}
     /**
      * 获取导航传递过来的参数
      */
	private void parpareParams() {

		Intent intent = getIntent();

		lat = intent.getStringExtra("latitude");
		lng = intent.getStringExtra("longitude");
		add = intent.getStringExtra("address");
		listEntity = (InfoListEntity) intent.getSerializableExtra("listEntity");
		tragetName = intent.getStringExtra("tragetName");
	}

	@Override
	public void onBackPressed() {

		// When tragetName is empty or missing, the Intent that started this activity is reused to
		// carry "result" "readok" and the entity back with code 33 before finishing.
		if (tragetName == null || "".equals(tragetName)) {
			Intent intent = getIntent();
			intent.putExtra("result", "readok");
			intent.putExtra("listEntity", listEntity);
			this.setResult(33, intent);
			finish();
		} else {

			Intent intent = new Intent();
			// Launches the named class inside this app's own package and then finishes, so the
			// caller gets no result in this branch.
			intent.setComponent(new ComponentName(this.getPackageName(),
					new String(tragetName)));
			this.startActivity(intent);
			this.finish();
		}
	}

}
