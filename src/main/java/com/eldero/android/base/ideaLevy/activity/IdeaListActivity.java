/*
 * Shows a pull-to-refresh list of opinions for the solicitation whose id arrives as the intent
 * extra "solicitationId". Each pull sets the refresh/more pair and calls requestData, which asks
 * IdeaLevyService for a page; the service answers through the Handler built in initView. showView
 * then either replaces or extends arrayList, the same list object the adapter displays. refresh is
 * read again when a reply arrives, so a reply is merged according to the latest pull gesture.
 */
package com.eldero.android.base.ideaLevy.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eldero.android.base.ideaLevy.adapter.IdeaListAdapter;
import com.eldero.android.base.ideaLevy.model.IdeaLevyListEntity;
import com.eldero.android.base.ideaLevy.model.IdeaLevyService;
import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.android.thirdgit.pullToRefresh.PullRefeshAndLoadMore;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class IdeaListActivity extends BaseActivity implements PullRefeshAndLoadMore.OnRefreshListener, View.OnClickListener {

	private Button back_btn;
	public Button settingBtn;
	private TextView titleTxt;
	private PullRefeshAndLoadMore listView;
	private IdeaListAdapter adapter;
	private IdeaLevyService ideaLevyService;

	private Handler handler;
	/**
	 * refreshArrayList holds only the last page received, while arrayList is the object handed to
	 * the adapter, so it is cleared and filled in place rather than reassigned.
	 */
	private ArrayList<IdeaLevyListEntity> refreshArrayList = new ArrayList<IdeaLevyListEntity>();
	private ArrayList<IdeaLevyListEntity> arrayList = new ArrayList<IdeaLevyListEntity>();

	private String solicitationId;
	/**
	 * refresh starts true, so the first request is a type 1 fetch and its reply replaces the list;
	 * the pull callbacks always set refresh and more to opposite values.
	 */
	private boolean refresh = true;
	private boolean more = false;
	/**
	 * 1 pages by the last item's topid and orderid, 2 by its time; nothing in this class changes
	 * it, so requests use 1.
	 */
	private int orderType = 1;
	/** 连续排序置顶时候排序号,如若第一次排序方式为非置顶方式,则传空字符 */
	private String topId = "";
	/** 连续排序时候排序号,如若第一次排序方式为按后台排序号排序,则传空字符 */
	private String orderId = "";
	/** 连续排序时候时间值,如若第一次排序方式为时间排序,则传空字符 */
	private String time = "";
	/** 连续排序时候标识 */
	private String flag = "";
	/** 获取数据的方式 1-代表第一次获取（最新或更新） 2-代表按条件连续获取数据 */
	private int type = 1;
	/** 一次请求获取的条数 */
	private int count = 10;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.idealevy_list);
		// Must run before initView, whose handler and adapter setup use listView.
		findViewById();
		initView();
	}

	/** 绑定元素 */
	private void findViewById() {
		listView = (PullRefeshAndLoadMore) findViewById(R.id.idealevy_listview);
		back_btn = (Button) findViewById(R.id.top_back_btn);
		settingBtn = (Button) findViewById(R.id.top_setting_btn);
		titleTxt = (TextView) findViewById(R.id.top_title_txt);

		back_btn.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
		settingBtn.setVisibility(View.GONE);
		titleTxt.setText("意见列表");

		listView.setonRefreshListener(this);
		back_btn.setOnClickListener(this);
	}

	private void initView() {
		solicitationId = getIntent().getStringExtra("solicitationId");
		// onRefreshComplete runs for every message, so the pull indicator stops whatever the
		// reply; only IDEA_LIST messages carry a list in obj.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				listView.onRefreshComplete();
				if(msg.what == IdeaLevyService.IDEA_LIST){
					refreshArrayList = (ArrayList<IdeaLevyListEntity>) msg.obj;
					showView();
				}
			};
		};
		adapter = new IdeaListAdapter(this, arrayList);
		listView.setAdapter(adapter);
		// The service is created after the handler so its replies reach it, then the first load
		// starts.
		ideaLevyService = new IdeaLevyService(this, handler);
		requestData();
	}

	private void requestData() {
		// The cursors are reset on every call, so a refresh sends empty strings and only a
		// load-more fills them.
		topId = "";
		orderId = "";
		time = "";
		if (refresh) {
			type = 1;
		} else if (more) {
			// Example: last item with topid "3" and orderid "12" gives a type 2 request with topid
			// "3", orderid "12" and time "".
			if (orderType == 1) {
				topId = arrayList.get(arrayList.size()-1).getTopid();
				orderId = arrayList.get(arrayList.size()-1).getOrderid();
			}
			if (orderType == 2) {
				time = arrayList.get(arrayList.size()-1).getTime();
			}
			type = 2;
		}
		// flag is never assigned here, so it is always sent as "", and each page asks for count
		// (10) items.
		ideaLevyService.requestIdeaList(solicitationId, orderType, topId, orderId, time, flag, type, count);
	}
	private void showView(){
		// On refresh the reply replaces the list; on load-more it is appended after the items
		// already shown.
		if (refresh) {
			arrayList.clear();
		}
		arrayList.addAll(refreshArrayList);
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_btn:
			this.finish();
			// Plays the exit animation for the finishing activity, with no enter animation.
			overridePendingTransition(0, R.anim.activity_out);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPullUpRefresh() {
		// Pull-up loads the next page after the last item shown.
		more = true;
		refresh = false;
		requestData();
	}

	@Override
	public void onPullDownRefresh() {
		// Pull-down reloads from the first page.
		refresh = true;
		more = false;
		requestData();
	}

}
