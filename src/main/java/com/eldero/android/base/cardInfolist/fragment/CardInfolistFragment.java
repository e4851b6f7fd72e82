/*
 * Shows a pull-to-refresh list of cards for one column id taken from the fragment arguments. On
 * start it reads stored cards through CardInfoService and also asks the service for newer ones.
 * Replies come back through the Handler: CARD_INFO triggers another local read, code 123 hands a
 * list to showView, and any other code marks the load as failed. The type and nowpage fields
 * record whether the last request was a refresh (1) or a load-more (2) and for which page. They
 * are read again when the reply arrives, so each reply is handled by the kind of the latest
 * request.
 */
package com.eldero.android.base.cardInfolist.fragment;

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
import com.eldero.android.base.cardInfolist.adapter.CardListAdapter;
import com.eldero.android.base.cardInfolist.model.CardEntity;
import com.eldero.android.base.cardInfolist.model.CardInfoService;
import com.eldero.android.base.platform.activity.R;
import com.eldero.android.thirdgit.pullToRefresh.SingleLayoutListView;

import java.util.ArrayList;

public class CardInfolistFragment extends Fragment {
	private View root;// 缓存Fragment view
	public Button back;// 返回键
	public Button settingBtn;// 设置或收藏键
	public RelativeLayout top_rl;
	public TextView top_text;// 标题
	private SingleLayoutListView card_listView;
	private CardListAdapter adapter;
	private ArrayList<CardEntity> list = new ArrayList<>();
	private CardInfoService cardInfoService;// 卡片信息服务类
	private Handler handler;
	protected String orderId = "";
	protected int type = 1;// 1下拉，2上拉加载
	protected int nowpage = 1;// 当前页数
	private int poi = 0;// 记录点击条目poi
	protected String title;// 标题
	protected String resourceid = "";// 固定栏目id
	protected boolean isShowTop=true;// 是否显示头部
	protected int backType=1;//返回键点击事件   1、打开侧滑menu   2、返回上一层
	/**
	 * 初始化fragment视图
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept in root because findViewById looks up every child through it
		// later, in onActivityCreated.
		root = inflater.inflate(com.eldero.android.injgl.jmportal.activity.R.layout.card_infolist, container, false);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The order matters. findViewById reads the arguments and finds the widgets, the handler
		// must exist before initView hands it to the service, and initView starts the first
		// queries.
		findViewById();//初始化视图
		initHandle();//初始化handler
		initView();//加载视图
	}

	/**
	 * 读取fragment携带参数
	 */
	@SuppressLint("NewApi")
	public void prepareParams() {
		// Missing keys keep the defaults: an empty column id and title, header shown, back type 1.
		// Without any bundle, title stays null.
		Bundle bundle = getArguments();
		if (null != bundle) {
			resourceid = bundle.getString("resourceid", "");//获取固定栏目id
			title = bundle.getString("title", "");// 标题
			isShowTop=bundle.getBoolean("isShowTop", true);//是否显示头部
			backType=bundle.getInt("backType", 1);
		}
	}

	/**
	 * FindviewById
	 */
	private void findViewById() {
		// 接收参数
		prepareParams();
		// 初始化固定方法
		back = (Button) root.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.top_back_btn);
		settingBtn = (Button) root.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.top_setting_btn);
		top_rl=(RelativeLayout) root.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.top_rl);
		top_text = (TextView) root.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.top_title_txt);
		card_listView = (SingleLayoutListView) root.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.card_list);
		// 设置标题
		top_text.setText(title);
		//根据是否显示头部设置view是否显示
		if(isShowTop){
			top_rl.setVisibility(View.VISIBLE);
		}else{
			top_rl.setVisibility(View.GONE);
		}
		//不同的点击事件
		if(backType==1){//打开侧滑menu
			// Any backType other than 1 or 2 keeps the layout's own background and leaves the
			// settings button visible.
			back.setBackgroundResource(com.eldero.android.injgl.jmportal.activity.R.drawable.top_backbtn_selector);
		}else if(backType==2){//返回上一层
			back.setBackgroundResource(com.eldero.android.injgl.jmportal.activity.R.drawable.top_arrow_backbtn_selector);
			settingBtn.setVisibility(View.GONE);
		}
		// 设置默认加载更多可见
		card_listView.setCanLoadMore(true);
		card_listView.setAutoLoadMore(true);
		card_listView.setCanRefresh(true);
		card_listView.setMoveToFirstItemAfterRefresh(false);
		card_listView.setDoRefreshOnUIChanged(false);
	}

	@SuppressLint("HandlerLeak")
	public void initHandle() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				// 刷新
				card_listView.onRefreshComplete();
				// 加载
				card_listView.onLoadMoreComplete();
				// CARD_INFO clears the failed state and reads local data again for the current
				// page through getCardTag.
				if (msg.what == CardInfoService.CARD_INFO) {
					card_listView.setLoadFailed(false);
					queryData();
				} else if (msg.what == 123) {
					ArrayList<CardEntity> arraylist = (ArrayList<CardEntity>) msg.obj;
					showView(arraylist);
				} else {
					card_listView.setLoadFailed(true);
					// A failed load-more rolls nowpage back, so the next attempt asks for the same
					// page. For example, if page 3 fails, nowpage returns to 2 and the next
					// load-more tries 3 again.
					if (type == 2) {
						nowpage = nowpage - 1;
					}
				}
				super.handleMessage(msg);
			};
		};
	}

	/**
	 * 加载视图
	 */
	private void initView() {
		// The service posts its results to this handler, so replies run on the thread that created
		// it.
		cardInfoService = new CardInfoService(getActivity(), handler);
		adapter = new CardListAdapter(getActivity(), list);
		card_listView.setAdapter(adapter);
		// type starts at 1, so after queryData reads stored cards for page 1, requestData asks for
		// newer ones as a refresh.
		queryData();
		requestData();
		// 刷新监听
		card_listView.setOnRefreshListener(onRefreshListener);
		// 加载更多监听
		card_listView.setOnLoadListener(onLoadMoreListener);
		// 列表点击监听
		card_listView.setOnItemClickListener(onItemClickListener);
		// 返回键
		back.setOnClickListener(backClickListener);
		// 设置或收藏
		settingBtn.setOnClickListener(settingClickListener);
	}

	/**
	 * 查询本地数据
	 */
	public void queryData() {
		cardInfoService.getCardTag(resourceid,nowpage);
	}

	/**
	 * 批量请求数据
	 */
	public void requestData() {
		// The order id anchors the request: a refresh sends the first card's order id, a load-more
		// sends the last card's, and an empty list sends "".
		orderId = "";
		if (type == 1) {// 下拉刷新
			if (list.size() > 0) {
				orderId = list.get(0).getCardTagEntity().getOrderid();
			}
		} else if (type == 2) {// 上拉加载更多
			if (list.size() > 0) {
				orderId = list.get(list.size() - 1).getCardTagEntity().getOrderid();
			}
		}
		cardInfoService.requestCard(resourceid,orderId, type);
	}

	/**
	 * 显示加载数据
	 */
	public void showView(ArrayList<CardEntity> arraylist) {
		if (type == 1) {// 下拉刷新
			// A refresh adopts the reply list itself, while a load-more appends to the current
			// list.
			list = arraylist;
		} else if (type == 2) {// 上拉加载更多
			list.addAll(arraylist);
		}
		// 设置加载更多是否可见
		if (arraylist != null && arraylist.size() >= 2) {
			card_listView.setCanLoadMore(true);
			card_listView.setAutoLoadMore(true);
		} else {
			card_listView.setCanLoadMore(false);
			card_listView.setAutoLoadMore(false);
		}
		// 刷新适配器
		adapter.notifyChanged(list);
	}

	// ####################监听######################
	/**
	 * 返回键点击事件
	 */
	public View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if(backType==1){
				// With backType 1, the host activity is cast without a check, so it must be a
				// SlideMenuActivity.
				SlideMenuActivity slideMenuActivity = (SlideMenuActivity) getActivity();
				slideMenuActivity.showMenu(); 
			}else if(backType==2){
				getActivity().finish();	
			}
		}
	};

	/**
	 * 设置或收藏键点击监听
	 */
	public View.OnClickListener settingClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
		  if(getActivity() instanceof SlideMenuActivity){
				SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
				homeActivity.showSecondaryMenu(); //展示右侧菜单
		  }
		}
	};

	/**
	 * 下啦刷新
	 */
	public SingleLayoutListView.OnRefreshListener onRefreshListener = new SingleLayoutListView.OnRefreshListener() {
		public void onRefresh() {
			type = 1;
			// A refresh always restarts paging at page 1.
			nowpage = 1;
			requestData();
		}
	};

	/**
	 * 上啦加载更多
	 */
	public SingleLayoutListView.OnLoadMoreListener onLoadMoreListener = new SingleLayoutListView.OnLoadMoreListener() {
		public void onLoadMore() {
			type = 2;
			// The page is raised before the request; the handler lowers it again if the load
			// fails.
			nowpage = nowpage + 1;
			requestData();
		}
	};

	/**
	 * 条目点击监听
	 */
	public AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions from this list view run one ahead of the adapter's, so tapping position 1
			// opens card 0.
			poi = position-1;
			 // Carousel cards do nothing on a row tap; their pages open items on their own.
			 if(list.get(poi).getInfotype()==1){
				
			}else{
				Intent intent = ListIntentMethod.intentActivity(getActivity(),
						list.get(poi).getCardInfoEntity(), poi, "", "");
				if (intent != null) {
					// When the fragment is nested, the parent fragment starts the activity and so
					// receives its result.
					if(getParentFragment()!=null){
						getParentFragment().startActivityForResult(intent, 3);
					}else{
						startActivityForResult(intent, 3);	
					}
		
					getActivity().overridePendingTransition(R.anim.activity_in, 0);
				}
			}
		}
	};

}
