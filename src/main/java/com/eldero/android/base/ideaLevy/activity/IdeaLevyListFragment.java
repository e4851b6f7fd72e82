/*
 * Fragment showing a paged list of solicitations with pull-down refresh and pull-up load-more. It
 * first binds the list the service returns for page 1, then asks the service for fresh data. The
 * service posts IDEALEVY_LIST to the handler, and showView reads the page back from the service.
 * The refresh and more flags choose the request type and the cursor sent with it, and nowpage
 * chooses which page showView reads back. Tapping an item opens IdeaLevyContent with the whole
 * list, and the top buttons open the HomeSlideActivity menus or close the page.
 */
package com.eldero.android.base.ideaLevy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.eldero.android.application.control.activity.HomeSlideActivity;
import com.eldero.android.base.ideaLevy.adapter.IdeaLevyListAdapter;
import com.eldero.android.base.ideaLevy.model.IdeaLevyListEntity;
import com.eldero.android.base.ideaLevy.model.IdeaLevyService;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.android.thirdgit.pullToRefresh.PullRefeshAndLoadMore;
import com.eldero.android.thirdgit.pullToRefresh.PullRefeshAndLoadMore.OnRefreshListener;

import java.util.ArrayList;

/**
 * 意见征集列表界面
 * 
 */
@SuppressLint("HandlerLeak")
public class IdeaLevyListFragment extends Fragment implements OnRefreshListener,
OnClickListener,OnItemClickListener{
	private View root,headView;
	private Handler handler;
	private IdeaLevyService ideaLevyService;
	private PullRefeshAndLoadMore ideaLevyListView;
	private IdeaLevyListAdapter adapter;
	private ArrayList<IdeaLevyListEntity> arrayList = new ArrayList<IdeaLevyListEntity>();
	private ArrayList<IdeaLevyListEntity> refreshArrayList=new ArrayList<IdeaLevyListEntity>();
	/**
	 * The pull handlers keep refresh and more opposite. Starting with refresh true makes the first
	 * request a refresh.
	 */
	private boolean refresh = true;// 判断刷新标志位
	private boolean more = false;// 判断是否加载更多标志位
	private int orderType = 1; // 排序方式，默认1
	/**
	 * Cursor values sent with a request; requestData clears them each time and fills them only for
	 * load-more.
	 */
	private String topId = "";// 在排序方式为1的情况下使用
	private String orderId = "";// 在排序方式为1的情况下使用
	private String time = ""; //在排序方式为2的情况下时间
	private String flag = "";
	/**
	 * Request type sent to the service: 1 refresh, 2 load more.
	 */
	private int type = 1;// 1：刷新，2：加载更多
	private Button back_btn;//左侧按钮
	public Button settingBtn;//右侧按钮
	private TextView titleTxt; // 标题
	/**
	 * Page number read back in showView: reset to 1 on refresh and raised by one on each
	 * load-more.
	 */
	private int nowpage = 1;// 当前加载数据页
	private int count = 10;// 列表每次加载条数,默认10条
	private SharedPreferences infokeysPreferences;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.idealevy_list, container,false);
		findViewById();
		initView();
		return root;
	}
	/**
	 * 初始化页面控件
	 * */
	private void findViewById() {
		ideaLevyListView = (PullRefeshAndLoadMore) root.findViewById(R.id.idealevy_listview);
		back_btn = (Button) root.findViewById(R.id.top_back_btn);
		settingBtn = (Button) root.findViewById(R.id.top_setting_btn);
		titleTxt = (TextView) root.findViewById(R.id.top_title_txt);
		headView= LayoutInflater.from(getActivity()).inflate(R.layout.idealevy_list_headview, null);
		ideaLevyListView.addHeaderView(headView);
		titleTxt.setText("意见征集");
		ideaLevyListView.setonRefreshListener(this);
		ideaLevyListView.setOnItemClickListener(this);
		
		back_btn.setOnClickListener(this);
		settingBtn.setOnClickListener(this);
	}
	
	/**
	 * 初始化页面
	 * */
	private void initView() {
	
	handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
				// Stops the pull indicator for every message, whatever its what, before checking
				// for list data.
				ideaLevyListView.onRefreshComplete();
				
				if (msg.what==IdeaLevyService.IDEALEVY_LIST) {
					showView();
				}
			}
		};
		infokeysPreferences = getActivity().getSharedPreferences("flags",  
				Activity.MODE_PRIVATE);
		ideaLevyService=new IdeaLevyService(getActivity(), handler);
		showFirstView();
	}
	/**
	 * 首次加载
	 * */
	private void showFirstView() {
		nowpage = 1;
		// showView later clears and refills arrayList in place instead of reassigning it, then
		// notifies the adapter built on it here.
		arrayList=ideaLevyService.getIdeaLevyList(orderType, nowpage, count);
		adapter = new IdeaLevyListAdapter(getActivity(), arrayList);
		ideaLevyListView.setAdapter(adapter);
		requestData();
	}
	/**
	 * 网络请求
	 * */
	private void requestData() {
		// Re-read from the "flags" preferences on every request and sent as the service's flag,
		// with "0" as default.
		flag = infokeysPreferences.getString("ideakey", "0");
		topId="";
		orderId="";
		time="";
		if(refresh) {
			type=1;
		} else if(more){
			// Load-more takes its cursor from the last item, so arrayList must not be empty here:
			// orderType 1 sends topid and orderid, orderType 2 sends time.
			if (orderType == 1) {
				topId = arrayList.get(arrayList.size() - 1).getTopid();
				orderId = arrayList.get(arrayList.size() - 1).getOrderid();
			} 
			if (orderType == 2) {
				time = arrayList.get(arrayList.size() - 1).getTime();
			}
			type = 2;
		}
		ideaLevyService.requestIdeaLevyList(orderType, topId, orderId, time, flag, type, count);
	} 
	/**
	 * 界面显示
	 * */
	private void showView(){
		// On refresh the old rows are dropped; on load-more the page is appended. For example,
		// after two pull-ups nowpage is 3 and page 3 is added below pages 1 and 2.
		if(refresh) {
			arrayList.clear();
		} 
		refreshArrayList=ideaLevyService.getIdeaLevyList(orderType, nowpage, count);
		arrayList.addAll(refreshArrayList);
		adapter.notifyDataSetChanged();
	}
	/**
	 * 下拉刷新监听器
	 * */
	public void onPullDownRefresh() {
		refresh = true;
		more = false;
		nowpage = 1;
		requestData();
	}
	/**
	 * 上拉加载更多监听器
	 * */
	public void onPullUpRefresh() {
		more = true;
		refresh = false;
		// The page number goes up before the request is sent, whether or not the request succeeds.
		nowpage += 1;
		requestData();
	}
	/**
	 * 列表条目监听器
	 * */
	public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
		// Position 1 is ignored, and item index is position minus 2, so position 2 opens arrayList
		// item 0.
		if(position!=1){
			Intent intent = new Intent(getActivity(), IdeaLevyContent.class);
			// The whole list goes into the intent so the detail pager can swipe between items;
			// IdeaLevyContent reads "ideaLevyList" and "position".
			intent.putExtra("ideaLevyList", arrayList);
			intent.putExtra("position", position-2);
			startActivity(intent);
			getActivity().overridePendingTransition(com.eldero.android.base.platform.activity.R.anim.activity_in, 0);
		}
		
	}
	
	public void onClick(View v) {
		// Hosted elsewhere than HomeSlideActivity (WrapFragmentActivity), back closes the page.
		if (!(getActivity() instanceof HomeSlideActivity)) {
			// Outside HomeSlideActivity only the back button acts, and the setting button does
			// nothing.
			if (v.getId() == R.id.top_back_btn) {
				getActivity().finish();
			}
			return;
		}
		// The cast follows the instanceof check above, and both buttons open the host's side
		// menus.
		HomeSlideActivity homeActivity = (HomeSlideActivity) getActivity(); 
		switch (v.getId()) {
		case R.id.top_setting_btn:
			/**
			 * 右侧设置按钮
			 * */
			homeActivity.showSecondaryMenu();
			break;
		case R.id.top_back_btn:
			/**
			 * 左侧返回按钮
			 * */
			homeActivity.showMenu();
			break;
		}
		
	}
	
}
