/*
 * Shows one phone entry's details. onCreate reads the "id" extra from the launching intent and
 * asks PhoneNumService for that entry. The service replies through a Handler, and a
 * REQUEST_DETAILLIST message carries the entity. Each reply stops the pull-to-refresh indicator; a
 * detail reply also builds a new PhoneDetailListViewAdapter around the entity. Pulling down runs
 * the same request again, and the back button closes the screen.
 */
package com.eldero.android.base.phoneNum.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.eldero.android.base.phoneNum.adapter.PhoneDetailListViewAdapter;
import com.eldero.android.base.phoneNum.model.PhoneNumDetailListEntity;
import com.eldero.android.base.phoneNum.model.PhoneNumService;
import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.android.thirdgit.pullToRefresh.PushRefreshListView;

/**
 * 手机：电话详细列表
 * 点击list 进入的详细页面
 *
 */

@SuppressLint("HandlerLeak")
public class PhoneDetailListView extends BaseActivity implements
		PushRefreshListView.OnRefreshListener, View.OnClickListener {
	private PushRefreshListView pushRefreshListView;
	private Handler handler;
	private Button detail_back;
	private PhoneNumService numService;
	private PhoneDetailListViewAdapter detailListViewAdapter;
	private PhoneNumDetailListEntity numDetailListEntity;

	/**
	 * The three steps must run in this order: the handler touches the list view found first, and
	 * requestData needs the service created in initView.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phonenum_detail_list);
		findViewById();
		initView();
		requestData();
	}

	private void findViewById() {
		pushRefreshListView = (PushRefreshListView) findViewById(R.id.detail_listview);
		pushRefreshListView.setonRefreshListener(this);
		detail_back = (Button) findViewById(R.id.detail_back);
		detail_back.setOnClickListener(this);
	}

	private void initView() {

		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				pushRefreshListView.onRefreshComplete();
				// Any message stops the refresh spinner, but only the detail result replaces the
				// adapter; other codes leave the current rows in place.
				if (msg.what == PhoneNumService.REQUEST_DETAILLIST) {
					numDetailListEntity = (PhoneNumDetailListEntity) msg.obj;
					detailListViewAdapter = new PhoneDetailListViewAdapter(
							PhoneDetailListView.this, numDetailListEntity);
					pushRefreshListView.setAdapter(detailListViewAdapter);
				}
			};
		};
		numService = new PhoneNumService(handler);
	}

	private void requestData() {
		numService.requestDetailList(getIntent().getStringExtra("id"));
	}

	@Override
	public void onRefresh() {
		requestData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.detail_back:
			this.finish();
			overridePendingTransition(0, R.anim.activity_out);
			break;

		default:
			break;
		}
	}
}
