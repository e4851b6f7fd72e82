/*
 * Shows the result entries of one survey in a ListView. initView reads the survey id from the
 * intent and asks OnlineService for its results. The reply comes back on the handler, which puts a
 * new adapter over the received list.
 */
package com.eldero.android.base.researchOnLine.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.base.researchOnLine.adapter.ReSearchOnlineResultAdapter;
import com.eldero.android.base.researchOnLine.model.OnlineDetailEntity;
import com.eldero.android.base.researchOnLine.model.OnlineService;
import com.eldero.android.injgl.jmportal.activity.R;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class ReSearchOnlineResult extends BaseActivity implements View.OnClickListener {

	private Button btn_back;
	public Button settingBtn;
	private TextView titleTxt;
	private ListView listView;
	private ReSearchOnlineResultAdapter resultAdapter;
	private OnlineService onlineService;
	private Handler handler;
	private String surveyid;
	private ArrayList<OnlineDetailEntity> list = new ArrayList<OnlineDetailEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.research_online_result);
		findViewById();
		initView();
	}

	/***
	 * 初始化控件
	 */
	private void findViewById() {
		listView = (ListView) findViewById(R.id.online_result_listview);
		btn_back = (Button) findViewById(R.id.top_back_btn);
		settingBtn = (Button) findViewById(R.id.top_setting_btn);
		titleTxt = (TextView) findViewById(R.id.top_title_txt);

		btn_back.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
		settingBtn.setVisibility(View.GONE);
		titleTxt.setText("网上调查");

		btn_back.setOnClickListener(this);
	}

	private void initView() {
		surveyid = getIntent().getStringExtra("surveyid");
		// showView runs for every message, not only ONLINE_RESULT. For any other what, list keeps
		// its previous value, which starts as the empty list, so the screen shows no rows.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == OnlineService.ONLINE_RESULT) {
					list = (ArrayList<OnlineDetailEntity>) msg.obj;
				}
				showView();
			}
		};

		onlineService = new OnlineService(this, handler);
		onlineService.requestOnlineResult(surveyid);
	}

	private void showView() {
		// A fresh adapter is made each time because the handler replaces list with the message's
		// object instead of filling the old list in place.
		resultAdapter = new ReSearchOnlineResultAdapter(this, list);
		listView.setAdapter(resultAdapter);
	}

	/***
	 * 按钮事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_btn:
			// overridePendingTransition is called right after finish, so the close plays the
			// activity_out animation.
			finish();
			overridePendingTransition(0, R.anim.activity_out);
			break;
		default:
			break;
		}
	}
}
