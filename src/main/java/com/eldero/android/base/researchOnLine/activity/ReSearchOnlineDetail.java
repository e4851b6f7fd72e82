/*
 * Shows one online survey as an HTML page in a WebView and sends the user's answers back. onCreate
 * wires the views, then initView reads the survey id from the intent and asks OnlineService for
 * the page. The service replies through the shared handler: ONLINE_DETAIL carries the HTML, and
 * ONLINE_SUBMIT carries the outcome. Submitting runs the page's getinputvalues() script, which
 * calls back into WebViewJSInterface.submitResult, and that method hands the answers to the
 * service.
 */
package com.eldero.android.base.researchOnLine.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.base.researchOnLine.model.OnlineService;
import com.eldero.android.injgl.jmportal.activity.R;

@SuppressLint("HandlerLeak")
public class ReSearchOnlineDetail extends BaseActivity implements View.OnClickListener {

	private Button btn_back;
	private Button okBtn;
	public Button settingBtn;
	private TextView titleTxt;
	private OnlineService onlineService;
	private Handler handler;
	private WebViewJSInterface webViewJSInterface = new WebViewJSInterface();
	private WebView webView;
	private String surveyid;
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.research_online_detail);
		// findViewById must run before initView, because the handler's ONLINE_DETAIL branch loads
		// into webView, which would otherwise still be null.
		findViewById();
		initView();
	}

	/***
	 * 初始化控件
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void findViewById() {
		btn_back = (Button) findViewById(R.id.top_back_btn);
		okBtn = (Button) findViewById(R.id.top_submit_btn);
		settingBtn = (Button) findViewById(R.id.top_setting_btn);
		titleTxt = (TextView) findViewById(R.id.top_title_txt);

		webView = (WebView) findViewById(R.id.online_detail_webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBlockNetworkImage(false);
		// Exposes WebViewJSInterface to page scripts under the name method, so the page can call
		// method.submitResult(...). This only works because JavaScript is enabled just above.
		webView.addJavascriptInterface(webViewJSInterface, "method");
		webView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色alpha
		webView.setLongClickable(true);
		webView.setWebChromeClient(new WebChromeClient() {

		});

		btn_back.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
		settingBtn.setVisibility(View.GONE);
		titleTxt.setText("网上调查");
		okBtn.setVisibility(View.VISIBLE);

		btn_back.setOnClickListener(this);
		okBtn.setOnClickListener(this);
	}

	private void initView() {
		surveyid = getIntent().getStringExtra("surveyid");
		// The handler is created before OnlineService because the service is built with it and
		// posts its replies to it. It is made on the main thread, so it may touch views.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == OnlineService.ONLINE_DETAIL) {
					content = (String) msg.obj;
					showView();
				} else if (msg.what == OnlineService.ONLINE_SUBMIT) {
					Bundle bundle = (Bundle) msg.obj;
					String result = bundle.getString("result");
					// On success the survey id is recorded first, so the list can later send this
					// survey straight to ReSearchOnlineResult; then the result screen opens and
					// this one closes. Any other result shows the server's message and leaves the
					// form open for another try.
					if ("success".equals(result)) {
						onlineService.insertSurveyRelation(surveyid); // 提交成功后记录调查ID
						Intent intent = new Intent(ReSearchOnlineDetail.this, ReSearchOnlineResult.class);
						intent.putExtra("surveyid", surveyid);
						startActivity(intent);
						overridePendingTransition(0, R.anim.activity_out);
						finish();
					} else {
						Toast.makeText(ReSearchOnlineDetail.this, bundle.getString("message"), Toast.LENGTH_SHORT).show();
					}
				}
			}
		};

		onlineService = new OnlineService(this, handler);
		onlineService.requestOnlineDetail(surveyid);
	}

	/*** 显示网页 */
	private void showView() {
		webView.clearView();
		webView.loadDataWithBaseURL("", content, "text/html", "utf-8", "");
	}

	/***
	 * 点击事件
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_back_btn:
			finish();
			overridePendingTransition(0, R.anim.activity_out);
			break;
		case R.id.top_submit_btn:
			// This only asks the page for its answers and sends nothing itself. The page replies
			// later through method.submitResult, so the tap does not wait for the submit.
			webView.loadUrl("javascript:getinputvalues()"); // 调用页面脚本获取填写内容
			break;
		default:
			break;
		}
	}

	class WebViewJSInterface { // WebViewJSInterface 获得调查结果时是异步执行的
		public WebViewJSInterface() {
		}

		/**调用javascript中点击提交按钮，返回填写结果。*/
		@JavascriptInterface
		public void submitResult(String result) {
			// Null or empty output means nothing was chosen; only then is the prompt toast shown,
			// and no request is made.
			if (result != null && !"".equals(result)) {
				// Splices the page's output into a JSON object, so result must be member text
				// without braces. Example: surveyid 7 and result "q1":"A" give {"surveyID":
				// "7","q1":"A"}.
				String jsonResult = "{\"surveyID\": \"" + surveyid + "\"," + result + "}";
				onlineService.requestOnlineSubmit(jsonResult);
			} else {
				// The page calls this on the WebView's own thread; a toast is shown on the main thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ReSearchOnlineDetail.this, "请选择", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}

	}
}
