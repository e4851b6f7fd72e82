/*
 * Lists online surveys with pull-down refresh and pull-up paging, and opens the right screen for a
 * tapped survey. The first page is shown at once from OnlineService.getOnlineList, and then
 * requestData asks the server for newer data. The reply arrives on the handler, which ends the
 * refresh animation and rebuilds the rows from the service. The refresh and more flags, set by the
 * pull listeners, decide in requestData whether a request is a refresh or a page load, and in
 * showView whether rows are replaced or appended.
 */
package com.eldero.android.base.researchOnLine.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.eldero.android.application.control.activity.HomeSlideActivity;
import com.eldero.android.base.baseframe.sidemenu.activity.SlideMenuActivity;
import com.eldero.android.base.researchOnLine.adapter.ReSearchOnlineAdapter;
import com.eldero.android.base.researchOnLine.model.OnlineListEntity;
import com.eldero.android.base.researchOnLine.model.OnlineService;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.android.thirdgit.pullToRefresh.PullRefeshAndLoadMore;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class ReSearchOnlineFragment extends Fragment implements View.OnClickListener,
		PullRefeshAndLoadMore.OnRefreshListener, AdapterView.OnItemClickListener {
	private View root; // 视图
	private PullRefeshAndLoadMore onLineListView;
	private ArrayList<OnlineListEntity> arrayList = new ArrayList<OnlineListEntity>();
	private ArrayList<OnlineListEntity> refreshArrayList = new ArrayList<OnlineListEntity>();
	private ReSearchOnlineAdapter onlienAdapter;
	private Button btn_back;
	private Button btn_set;
	private TextView titleTxt;
	/**
	 * The pull listeners always set refresh and more as an opposite pair. refresh starts true, so
	 * the first request is a refresh.
	 */
	private boolean refresh = true;
	private boolean more = false;
	/**
	 * A value of 1 pages by the last row's topid and orderid, and 2 pages by its time. Nothing
	 * here changes it from 1.
	 */
	private int orderType = 1;
	private OnlineService onlineService;
	private Handler handler;
	private SharedPreferences infokeysPreferences;
	private String topId = "";
	private String orderId = "";
	private String time = "";
	private String flag = "";
	private int type = 1;// 请求的判断
	private int nowpage = 1;
	private int count = 10;
	private View headView;
	private boolean showMenu = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.research_online_list, null);
		// showMenu records whether the host is a SlideMenuActivity. findViewById uses it to pick
		// the back icon, and onClick relies on it before casting.
		if (getActivity() instanceof SlideMenuActivity) {
			showMenu = true;
		} else {
			showMenu = false;
		}
		findViewById();
		initView();
		return root;
	}

	/***
	 * 初始化控件
	 */
	private void findViewById() {
		onLineListView = (PullRefeshAndLoadMore) root.findViewById(R.id.online_listview);
		btn_back = (Button) root.findViewById(R.id.top_back_btn);
		btn_set = (Button) root.findViewById(R.id.top_setting_btn);
		titleTxt = (TextView) root.findViewById(R.id.top_title_txt);
		headView = LayoutInflater.from(getActivity()).inflate(R.layout.research_online_list_headview, null);
		onLineListView.addHeaderView(headView);
		if (showMenu) {
			btn_back.setBackgroundResource(R.drawable.top_backbtn_selector);
		} else {
			btn_back.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
			btn_set.setVisibility(View.GONE);
		}
		titleTxt.setText("网上调查");
		btn_back.setOnClickListener(this);
		btn_set.setOnClickListener(this);
		onLineListView.setonRefreshListener(this);
		onLineListView.setOnItemClickListener(this);

	}

	private void initView() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Every reply ends the pull animation, whatever its what value, so the list never
				// stays in its refreshing state after a message.
				onLineListView.onRefreshComplete();
				if (msg.what == OnlineService.ONLINE_LIST) {
					refreshArrayList = (ArrayList<OnlineListEntity>) msg.obj;
					showView();
				}
			}
		};
		infokeysPreferences = getActivity().getSharedPreferences("flags", Context.MODE_PRIVATE);
		onlineService = new OnlineService(getActivity(), handler);
		showFirstView();
	}

	/***
	 * 显示第一页的数据
	 */
	private void showFirstView() {
		nowpage = 1;
		arrayList = onlineService.getOnlineList(orderType, nowpage, count);
		onlienAdapter = new ReSearchOnlineAdapter(getActivity(), arrayList);
		onLineListView.setAdapter(onlienAdapter);
		requestData();
	}

	/***
	 * 拉取最新数据
	 */
	private void requestData() {
		// The researchkey flag is read from the flags preferences on every request and defaults to
		// "0".
		flag = infokeysPreferences.getString("researchkey", "0");
		topId = "";
		orderId = "";
		time = "";

		if (refresh) {
			type = 1;
		} else if (more) {
			// A page load uses the last row already shown as its cursor, so arrayList must hold at
			// least one row here.
			if (orderType == 1) {
				topId = arrayList.get(arrayList.size() - 1).getTopid();
				orderId = arrayList.get(arrayList.size() - 1).getOrderid();
			}
			if (orderType == 2) {
				time = arrayList.get(arrayList.size() - 1).getTime();
			}
			type = 2;

		}

		onlineService.requestOnlineList(orderType, topId, orderId, time, flag, type, count);
	}

	/***
	 * 填充界面
	 */
	private void showView() {
		if (refresh) {
			arrayList.clear();
		}
		// Rows are re-read from the service by page rather than taken from the message. Example:
		// after one pull-up, nowpage is 2 and count is 10, so page 2 is appended to the ten rows
		// already shown. A refresh clears the list first and reads page 1.
		refreshArrayList = onlineService.getOnlineList(orderType, nowpage, count);
		arrayList.addAll(refreshArrayList);
		onlienAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows sit two positions below their list index, so position 2 opens arrayList entry 0;
		// position 1 is skipped.
		if (position != 1) {
			OnlineListEntity onlineListEntity = arrayList.get(position - 2);
			Intent intent = new Intent();

			if ("1".equals(onlineListEntity.getSurveyState())) { // 调查状态
				// An open survey (state 1) that isSurveyed reports as submitted goes to its
				// results, and otherwise to the form. A closed survey (state 2) always goes to its
				// results.
				if (onlineService.isSurveyed(onlineListEntity.getSurveyID())) { // 该调查已提交
					intent = new Intent(getActivity(), ReSearchOnlineResult.class);
					intent.putExtra("surveyid", onlineListEntity.getSurveyID());
				} else {
					intent = new Intent(getActivity(), ReSearchOnlineDetail.class);
					intent.putExtra("surveyid", onlineListEntity.getSurveyID());
				}
			} else if ("2".equals(onlineListEntity.getSurveyState())) { // 调查状态
				intent = new Intent(getActivity(), ReSearchOnlineResult.class);
				intent.putExtra("surveyid", onlineListEntity.getSurveyID());
			}

			startActivity(intent);
			getActivity().overridePendingTransition(com.eldero.android.base.platform.activity.R.anim.activity_in, 0);
		}
	}

	/***
	 * 加载更多
	 */
	@Override
	public void onPullUpRefresh() {
		more = true;
		refresh = false;
		// nowpage advances before the request, so showView reads the next page when the reply
		// arrives.
		nowpage++;
		requestData();
	}

	/***
	 * 刷新数据
	 */
	@Override
	public void onPullDownRefresh() {
		refresh = true;
		more = false;
		nowpage = 1;
		requestData();

	}

	/***
	 * 按钮监听
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_back_btn:
			if (showMenu) {
				// This cast holds because showMenu is true only when the host is a
				// SlideMenuActivity.
				SlideMenuActivity slideMenuActivity = (SlideMenuActivity) getActivity();
				slideMenuActivity.showMenu();
			} else {
				getActivity().finish();
			}
			break;
		case R.id.top_setting_btn:
			if (getActivity() instanceof HomeSlideActivity) {
				((HomeSlideActivity) getActivity()).showSecondaryMenu();
			}
			break;
		default:
			break;
		}
	}

}
