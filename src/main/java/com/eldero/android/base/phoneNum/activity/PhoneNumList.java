/*
 * Lists the phone entries of one group. The "groupid" extra from the launching intent is sent to
 * PhoneNumService, and its REQUEST_LIST reply carries the entries, shown through a new
 * PhoneNumListAdapter. Each reply first ends the pull-to-refresh state, and a pull runs the
 * request again with the same group id. Tapping a row opens PhoneDetailListView with that entry's
 * id as the "id" extra, and the back button finishes the screen.
 */
package com.eldero.android.base.phoneNum.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.eldero.android.base.phoneNum.adapter.PhoneNumListAdapter;
import com.eldero.android.base.phoneNum.model.PhoneNumListEntity;
import com.eldero.android.base.phoneNum.model.PhoneNumService;
import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.android.thirdgit.pullToRefresh.PushRefreshListView;

import java.util.ArrayList;

/**
 * 手机：电话详细列表
 * list 列表
 *
 */

@SuppressLint("HandlerLeak")
public class PhoneNumList extends BaseActivity implements PushRefreshListView.OnRefreshListener,
		View.OnClickListener, AdapterView.OnItemClickListener {
	private PushRefreshListView phoneNumListView;
	private Handler handler;
	private PhoneNumService numService;
	private ArrayList<PhoneNumListEntity> numListEntities;
	private PhoneNumListAdapter phoneNumListAdapter;
	private Button phonenum_back;

	/**
	 * Order matters: the handler uses the list view found first, and requestData calls the service
	 * built in initView.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phonenum_list);
		findViewById();
		initView();
		requestData();
	}

	private void findViewById() {
		phoneNumListView = (PushRefreshListView) findViewById(R.id.phonenum_listview);
		phoneNumListView.setonRefreshListener(this);
		phoneNumListView.setOnItemClickListener(this);
		phonenum_back = (Button) findViewById(R.id.phonenum_back);
		phonenum_back.setOnClickListener(this);
	}

	private void initView() {
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				phoneNumListView.onRefreshComplete();
				if (msg.what == PhoneNumService.REQUEST_LIST) {
					// The cast relies on the service pairing REQUEST_LIST with an ArrayList of
					// PhoneNumListEntity; the list is kept in a field and also handed to the
					// adapter.
					numListEntities = (ArrayList<PhoneNumListEntity>) msg.obj;
					phoneNumListAdapter = new PhoneNumListAdapter(
							PhoneNumList.this, numListEntities);
					phoneNumListView.setAdapter(phoneNumListAdapter);
				}
			};
		};
		numService = new PhoneNumService(handler);
	}

	private void requestData() {
		numService.requestNumList(getIntent().getStringExtra("groupid"));
	}

	@Override
	public void onRefresh() {
		requestData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phonenum_back:
			// Calling overridePendingTransition right after finish gives the screen below no enter
			// animation and plays activity_out on this one.
			this.finish();
			overridePendingTransition(0, R.anim.activity_out);
			break;

		default:
			break;
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped entry's id goes to the detail screen (the list may have a header row).
		Intent intent = new Intent(PhoneNumList.this, PhoneDetailListView.class);
		intent.putExtra("id", ((PhoneNumListEntity) parent.getItemAtPosition(position)).getId());
		startActivity(intent);
		overridePendingTransition(com.eldero.android.base.platform.activity.R.anim.activity_in, 0);
	}
}
