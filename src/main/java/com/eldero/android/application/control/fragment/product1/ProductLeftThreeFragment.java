/*
 * Shows a channel list in a grid on the left side of a slide-menu screen and opens the chosen
 * channel's fragment in the center pane, using the three-variant layout and adapter. onCreateView
 * inflates the layout, looks up the views, then initView hands a Handler to a BaseFrameService and
 * asks it for channels. A message with what 123 carries a new list, which refreshView copies into
 * the adapter's backing list before it may switch the center pane. The selected index lives in the
 * static curPos, set by item clicks and read by showCenterView.
 */
package com.eldero.android.application.control.fragment.product1;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.eldero.android.application.control.activity.setting.SettingActivity;
import com.eldero.android.application.control.adapter.ProductLeftThreeAdapter;
import com.eldero.android.base.baseframe.model.BaseFrameEntity;
import com.eldero.android.base.baseframe.model.BaseFrameService;
import com.eldero.android.base.baseframe.sidemenu.FragmentFactory;
import com.eldero.android.base.baseframe.sidemenu.activity.SlideMenuActivity;
import com.eldero.android.injgl.jmportal.activity.R;

import java.util.ArrayList;

public class ProductLeftThreeFragment extends Fragment implements AdapterView.OnItemClickListener {
	
	/**
	 * Backing list given to the adapter; refreshView refills this same instance in place so the
	 * adapter keeps seeing it.
	 */
	private ArrayList<BaseFrameEntity> list = new ArrayList<BaseFrameEntity>();
	/**
	 * Holds the list from the latest 123 message; only refreshView reads it.
	 */
	private ArrayList<BaseFrameEntity> refreshList = new ArrayList<BaseFrameEntity>();
	private View root;
	private Button settingBtn;
	private GridView gridview;
	private Handler handler;
	private BaseFrameService baseFrameService;
	private ProductLeftThreeAdapter leftThreeAdapter;
	/**
	 * Static, so the selected index is shared by every instance and outlives this fragment's view.
	 * showCenterView indexes list with it; refreshView moves it back to 0 when a new list is shorter.
	 */
	public static int curPos = 0;
	public boolean isShowCenter = true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.product_left_fragment_three, null);
		// findViewById must run before initView, which dereferences gridview and settingBtn.
		findViewById();
		initView();
		return root;
	}
	
	private void findViewById(){
		// The grid id comes from the platform R class, not this app's R.
		gridview = (GridView) root.findViewById(com.eldero.android.base.platform.activity.R.id.gridview);
		settingBtn = (Button) root.findViewById(R.id.btn_setting);
	}
	
	@SuppressLint("HandlerLeak")
	private void initView(){
		// Created on the UI thread during onCreateView, so handleMessage runs on that thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if(msg.what==123){
					// Unchecked cast: obj is expected to be an ArrayList<BaseFrameEntity>.
					refreshList = (ArrayList<BaseFrameEntity>) msg.obj;
					refreshView();
				}else if(msg.what==BaseFrameService.BASE_CHANNElS){
					baseFrameService.getChannelsList();
				}
			}
		};
		// Must exist before showLeftView, which calls into it just below.
		baseFrameService = new BaseFrameService(getActivity(), handler);
		leftThreeAdapter = new ProductLeftThreeAdapter(list, getActivity());
		gridview.setAdapter(leftThreeAdapter);
		showLeftView();	
		settingBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), SettingActivity.class);
				startActivity(intent);
			}
		});
		gridview.setOnItemClickListener(this);
	}
	
	/**
	 * 加载左侧列表
	 */
	private void showLeftView(){
		baseFrameService.getChannelsList();
		baseFrameService.requestChannels();
	}
	
	/**
	 * 刷新列表
	 */
	private void refreshView(){
		list.clear();
		list.addAll(refreshList);
		// Keeps curPos a valid index: curPos 5 with a new 2-item list becomes 0; an empty list
		// resets it too, but then nothing is shown.
		if (curPos >= list.size()) {
			curPos = 0;
		}
		leftThreeAdapter.notifyDataSetChanged();
		// With non-empty lists the center pane is switched on every other refresh: flag true means
		// show, then set false; the next refresh skips and sets it true. An empty list always
		// leaves the flag true.
		if (list.size()>0&&isShowCenter) {
			showCenterView();
			isShowCenter = false;
		}else {
			isShowCenter = true;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
		// position is the tapped cell, so it is within list's bounds.
		curPos = position;
		leftThreeAdapter.notifyDataSetChanged();
		showCenterView();
	}
	
	/**
	 * 加载中间fragment
	 */
	private void showCenterView(){
		Fragment fragment = FragmentFactory.getfromBaseFrame(list.get(curPos),1);
		// If detached or hosted by an activity other than SlideMenuActivity, the built fragment is
		// simply dropped.
		if (getActivity()!=null&&getActivity() instanceof SlideMenuActivity) {
			SlideMenuActivity fca = (SlideMenuActivity) getActivity();
			fca.switchContent(fragment);
		}
	}
	
}
