/*
 * Shows a pull-to-refresh, auto-paging list of info entries for the resource id and sort order
 * passed in the fragment arguments. onActivityCreated runs four steps in a fixed order: read
 * arguments, bind and style views, create the handler, adapter and InfoListService, then trigger
 * the first load. The refresh and load-more listeners set the refresh/more/nowpage state and call
 * requestData, which sends anchor values taken from the first or last loaded entry to
 * InfoListService. Replies come back through the handler: message 123 carries a batch that
 * showView merges into the adapter's list. Tapping a row opens a detail activity with request code
 * 3; a "readok" result replaces that row with the returned entity and marks it read.
 */
package com.eldero.android.base.infolist.fragment;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.application.control.activity.method.ListIntentMethod;
import com.eldero.android.base.baseframe.sidemenu.activity.SlideMenuActivity;
import com.eldero.android.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.base.infolist.model.InfoListService;
import com.eldero.android.base.platform.activity.R;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.thirdgit.pullToRefresh.SingleLayoutListView;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class InfoListFragment extends Fragment implements View.OnClickListener{

	public RelativeLayout top_rl;
	public Button back, settingBtn;
	public TextView top_text;
	public SingleLayoutListView list; // 信息列表

	protected View root;
	protected InfoListService infoListService; // infolist请求类
	/**
	 * This is the same list instance handed to the adapter; showView and getResultData only change
	 * it in place and then call notifyDataSetChanged.
	 */
	protected ArrayList<InfoListEntity> arrayList = new ArrayList<InfoListEntity>(); // 信息列表集合
	/**
	 * Replaced by the payload of each message 123; showView appends it to arrayList or uses it to
	 * replace arrayList's contents.
	 */
	protected ArrayList<InfoListEntity> moreList = new ArrayList<InfoListEntity>(); // 信息列表更多集合
	protected InfoListAdapter listsAdapter; // 信息列表适配器
	public Handler handler; // 数据交互器

	/**
	 * The two listeners and showfirstView always set refresh and more as an opposite pair;
	 * requestData and showView branch on them.
	 */
	protected boolean refresh = true; // 是否是刷新
	protected boolean more = false; // 是否是加载更多
	protected int orderType = 1; // 排序方式：1-orderid;2-time
	protected String topId = ""; // topid
	protected String orderId = ""; // orderid
	protected String time = ""; // time
	protected int type = 1; // 请求数据类型：1-刷新数据;2-加载更多数据
	protected int nowpage = 1; // 当前页数, 默认为1
	protected String resid = ""; // resourceid
	/**
	 * Index into arrayList of the last tapped row, kept so onActivityResult can replace that same
	 * entry.
	 */
	protected int poi; // 当前listView点击到第几条

	protected String title; // 需要显示的title
	protected boolean isShowTop = true; // 是否显示头部
	protected int backType = 1;// 点击事件类型：1-打开侧滑菜单;2-关闭当前页面

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(com.eldero.android.injgl.jmportal.activity.R.layout.infolist, container, false);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// prepareParams must run first because findViewById uses backType, title and isShowTop to
		// style the header.
		prepareParams(); // 获取参数
		findViewById(); // 获取控件
		initView(); // 设置监听
		showfirstView(); // 初始化第一屏数据
	}

	private void findViewById() {
		back = (Button) root.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.top_back_btn);
		settingBtn = (Button) root.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.top_setting_btn);
		top_rl = (RelativeLayout) root.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.top_rl);
		top_text = (TextView) root.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.top_title_txt);
		list = (SingleLayoutListView) root.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.list);
		
		// The list starts with paging enabled; showView turns auto load-more off once a batch
		// comes back shorter than a full page.
		list.setCanLoadMore(true);
		list.setAutoLoadMore(true);
		list.setCanRefresh(true);
		list.setMoveToFirstItemAfterRefresh(false);
		list.setDoRefreshOnUIChanged(false);

		// 设置左侧返回按钮样式
		if (backType == 1) {
			back.setBackgroundResource(com.eldero.android.injgl.jmportal.activity.R.drawable.top_backbtn_selector);
		} else if (backType == 2) {
			back.setBackgroundResource(com.eldero.android.injgl.jmportal.activity.R.drawable.top_arrow_backbtn_selector);
			settingBtn.setVisibility(View.GONE);
		}

		top_text.setText(title);

		if (isShowTop) {
			top_rl.setVisibility(View.VISIBLE);
		} else {
			top_rl.setVisibility(View.GONE);
		}
	}

	@SuppressLint("HandlerLeak")
	public void initView() {

		// 数据交互的handler
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// INFO_LIST ends the refresh and load-more spinners and asks the service for the
				// stored page; 123 delivers a batch; any other code marks the load as failed.
				if (msg.what == InfoListService.INFO_LIST) {
					// 请求完成后读取列表数据
					list.setLoadFailed(false);
					list.onRefreshComplete();
					list.onLoadMoreComplete();
					infoListService.getInfoList(resid, orderType, nowpage);
				} else if (msg.what == 123) {
					moreList = (ArrayList<InfoListEntity>) msg.obj;
					showView();
				} else {

					list.setLoadFailed(true);
					list.onRefreshComplete();
					list.onLoadMoreComplete();
					// A failed load-more rolls the page back, so the next attempt asks for the
					// same page. For example, going from page 1 to 2 and failing returns nowpage
					// to 1, and the next scroll raises it to 2 again.
					if (more) {
						nowpage--;
					}
				}
				super.handleMessage(msg);
			}
		};

		listsAdapter = new InfoListAdapter(arrayList, getActivity()); // 设置默认适配器

		list.setAdapter(listsAdapter);

		// The service is given the handler, so it must be created after the handler above.
		infoListService = new InfoListService(getActivity(), handler); // 获取InfoListService实例

		list.setOnItemClickListener(infolistitemcClickListener); // 给单条栏目设置点击事件监听

		list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh = true;
				more = false;
				nowpage = 1;
				requestData();
			}
		});

		list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				more = true;
				refresh = false;
				nowpage++;
				requestData();
			}
		});
		
		back.setOnClickListener(this);
		settingBtn.setOnClickListener(this);
	}

	// 显示第一屏数据，设置第一次请求参数，同时展示数据
	public void showfirstView() {
		refresh = true;
		more = false;
		nowpage = 1;
		// Starts the list's refresh state before the first request is sent.
		list.goRefresh();
		infoListService.getInfoList(resid, orderType, nowpage);
		requestData();
	}

	public void requestData() {
		// Anchors are cleared on every call so values from an earlier request are never resent;
		// with an empty list all three stay "".
		topId = "";
		orderId = "";
		time = "";
		// 请求参数的设定
		if (refresh) {
			// A refresh anchors on the first entry and a load-more anchors on the last. orderType
			// 1 sends topId and orderId, and orderType 2 sends time; type becomes 1 or 2 to match.
			if (orderType == 1 && arrayList.size() > 0) {
				topId = arrayList.get(0).getTopId();
				orderId = arrayList.get(0).getOrderId();
			}
			if (orderType == 2 && arrayList.size() > 0) {
				time = arrayList.get(0).getTime();
			}
			type = 1;
		} else if (more) {
			if (orderType == 1 && arrayList.size() > 0) {
				topId = arrayList.get(arrayList.size() - 1).getTopId();
				orderId = arrayList.get(arrayList.size() - 1).getOrderId();
			}
			if (orderType == 2 && arrayList.size() > 0) {
				time = arrayList.get(arrayList.size() - 1).getTime();
			}
			type = 2;
		}
		infoListService.requestInfoList(resid, orderType, topId, orderId, time,
				type, BaseConfig.LIST_COUNT);
	}

	protected void showView() {
		// A refresh replaces the whole list; a load-more appends to it.
		if (refresh) {
			arrayList.clear();
		}
		arrayList.addAll(moreList);

		// 确认是否有更多页面
		if (moreList != null && moreList.size() >= BaseConfig.LIST_COUNT) {
			list.setCanLoadMore(true);
			list.setAutoLoadMore(true);
		} else {
			list.setCanLoadMore(false);
			list.setAutoLoadMore(false);
		}

		listsAdapter.notifyDataSetChanged();
	}

	/**
	 * listview单条点击事件
	 */
	protected AdapterView.OnItemClickListener infolistitemcClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The click position is shifted down by one, so list position 1 maps to arrayList
			// index 0.
			poi = position - 1;
			Intent in =ListIntentMethod.intentActivity(getActivity(), arrayList.get(poi), poi, "", "");
			
			if (in != null) {
				// When this fragment is nested, the parent fragment starts the activity, so the
				// result reaches the parent's onActivityResult.
				if (InfoListFragment.this.getParentFragment() != null) {
					InfoListFragment.this.getParentFragment().startActivityForResult(in, 3);
				} else {
					InfoListFragment.this.startActivityForResult(in, 3);
				}
				getActivity().overridePendingTransition(
						R.anim.activity_in, 0);
			}
		}
	};

	public void prepareParams() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Missing keys fall back to defaults: an empty resource id and title, a visible
			// header, orderType 1 and backType 1.
			resid = bundle.getString("resourceid", "");
			title = bundle.getString("title", "");
			isShowTop = bundle.getBoolean("isShowTop", true);
			orderType = bundle.getInt("orderType", 1);
			backType = bundle.getInt("backType", 1);
		}
	}

	public void getResultData(Intent data) {
		InfoListEntity infoEntity = (InfoListEntity) data
				.getSerializableExtra("listEntity");
		// Marks the entry read in storage, then swaps the returned entity into slot poi so the row
		// keeps its position.
		infoListService.isRead(infoEntity.getInfoId());
		arrayList.remove(poi);
		arrayList.add(poi, infoEntity);
		listsAdapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result codes 33 or 44 with a "readok" result string update the row.
		if ((resultCode == 33||resultCode == 44) && data != null
				&& "readok".equals(data.getStringExtra("result"))) {
			getResultData(data);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case com.eldero.android.injgl.jmportal.activity.R.id.top_back_btn:
			// backType 1 opens the side menu of the hosting SlideMenuActivity; backType 2 closes
			// the activity.
			if(backType==1){
				SlideMenuActivity slideMenuActivity = (SlideMenuActivity) getActivity();
				slideMenuActivity.showMenu();
			}else if(backType == 2){
				getActivity().finish();
			}
			break;
		case com.eldero.android.injgl.jmportal.activity.R.id.top_setting_btn:
			// The secondary menu opens only when the host is a SlideMenuActivity; otherwise the
			// tap does nothing.
			if (getActivity() instanceof SlideMenuActivity) {
				SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
				homeActivity.showSecondaryMenu();
			}
			break;
		}
	}
}
