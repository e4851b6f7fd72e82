/*
 * Home fragment of the phone directory: it shows a grid of groups inside a pull-to-refresh scroll
 * view and fetches them from PhoneNumService when the view is created and on every pull. The
 * service answers through a Handler; a REQUEST_GRID message carries the group list, which is kept
 * in arrayList and wrapped in a new adapter. Tapping a cell opens PhoneNumList with that group's
 * id as the "groupid" extra, and the two header buttons open the host activity's side menus.
 */
package com.eldero.android.base.phoneNum.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.eldero.android.application.control.activity.HomeSlideActivity;
import com.eldero.android.base.phoneNum.adapter.PhoneMainGridAdapter;
import com.eldero.android.base.phoneNum.model.PhoneNumGridEntity;
import com.eldero.android.base.phoneNum.model.PhoneNumService;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.android.thirdgit.pullToRefresh.MyGridView;
import com.eldero.android.thirdgit.pullToRefresh.PushRefreshScrollView;

import java.util.ArrayList;

/**
 * 手机：电话首页
 * grid
 * 
 * 
 */
@SuppressLint("HandlerLeak")
public class PhoneMainGrid extends Fragment implements PushRefreshScrollView.OnRefreshListener,
		AdapterView.OnItemClickListener, View.OnClickListener {

	private PushRefreshScrollView refreshScrollView;
	private MyGridView gridView;

	private Button backbtn, setbtn;
	private ArrayList<PhoneNumGridEntity> arrayList;
	private PhoneMainGridAdapter mainGridAdapter;
	private Handler handler;

	private PhoneNumService numService;
	private View root;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The later steps all look views up in root, so it is inflated first; the handler then
		// needs the views already found, and requestData needs the service built in initView.
		root = inflater.inflate(R.layout.phonenum_main, null);
		findViewById();
		initView();
		requestData();
		return root;
	}

	private void findViewById() {
		refreshScrollView = (PushRefreshScrollView) root
				.findViewById(R.id.scrollview1);
		// The grid is inflated from its own layout rather than found in root, and it only appears
		// once it is added to the scroll view below.
		gridView = (MyGridView) LayoutInflater.from(getActivity()).inflate(R.layout.phonenum_main_grid, null);
		backbtn = (Button) root.findViewById(R.id.phone_backbtn);
		setbtn = (Button) root.findViewById(R.id.phone_setbtn);
		backbtn.setOnClickListener(this);
		setbtn.setOnClickListener(this);
		
		// A fully transparent selector, so pressing a cell draws no highlight.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setOnItemClickListener(this);
		
		refreshScrollView.addChild(gridView);
		refreshScrollView.setonRefreshListener(this);
		refreshScrollView.onRefreshComplete();
		
	}

	private void initView() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				refreshScrollView.onRefreshComplete();
				if (msg.what == PhoneNumService.REQUEST_GRID) {
					// The unchecked cast relies on the service posting an ArrayList of
					// PhoneNumGridEntity with this code; messages with other codes only end the
					// refresh.
					arrayList = (ArrayList<PhoneNumGridEntity>) msg.obj;
					mainGridAdapter = new PhoneMainGridAdapter(getActivity(),
							arrayList);
					gridView.setAdapter(mainGridAdapter);
				}
			};
		};
		numService = new PhoneNumService(handler);
	}

	@Override
	public void onRefresh() {
		requestData();

	}

	private void requestData() {
		numService.requestNumGrid();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped group's id goes to the list screen.
		Intent intent = new Intent(getActivity(), PhoneNumList.class);
		// position indexes arrayList directly, and arrayList is the same list the adapter was
		// built from, so each cell maps to its own group.
		intent.putExtra("groupid", arrayList.get(position).getId());
		startActivity(intent);
		getActivity().overridePendingTransition(com.eldero.android.base.platform.activity.R.anim.activity_in, 0);
	}

	@Override
	public void onClick(View v) {
		// The cast requires the fragment to be hosted in HomeSlideActivity; with any other host,
		// the first button tap throws ClassCastException.
		HomeSlideActivity homeActivity = (HomeSlideActivity) getActivity();
		switch (v.getId()) {
		case R.id.phone_backbtn:
			homeActivity.showMenu();
			break;
		case R.id.phone_setbtn:
			homeActivity.showSecondaryMenu();
			break;
		default:
			break;
		}
	}

}
