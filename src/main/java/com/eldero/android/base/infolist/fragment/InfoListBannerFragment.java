/*
 * Shows a paged, pull-to-refresh list of info entries below a swipeable banner header, and fills
 * both through an InfoListService that reports back to this fragment's Handler. onActivityCreated
 * runs prepareParams, findViewById, initView and showfirstView in that order. The arguments must
 * be read before the back button is styled, and the views must exist before the handler, service
 * and adapter are wired to them. The shared flags refresh, more and nowpage decide whether an
 * incoming list replaces or extends arrayList, and which item requestData sends as its anchor.
 * Tapping a row opens a detail activity; if that activity reports the entry as read, the row is
 * replaced in place.
 */
package com.eldero.android.base.infolist.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.application.control.activity.method.ListIntentMethod;
import com.eldero.android.base.baseframe.sidemenu.activity.SlideMenuActivity;
import com.eldero.android.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.base.infolist.adapter.InfolistBannerAdapter;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.base.infolist.model.InfoListService;
import com.eldero.android.base.infolist.view.CustomViewPager;
import com.eldero.android.base.platform.activity.R;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.thirdgit.pullToRefresh.SingleLayoutListView;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class InfoListBannerFragment extends Fragment implements View.OnClickListener {
	protected View headView;
	protected LinearLayout dianLinear;
	/**
	 * Screen size in pixels, filled by computeViewSize; windowWidth sets the banner size.
	 */
	int windowWidth;
	int windowHeight;

	public Button back, settingBtn;
	protected ArrayList<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();
	/** 顶部banner栏头条列表 **/
	protected ArrayList<InfoListEntity> bannerList = new ArrayList<InfoListEntity>();

	public SingleLayoutListView list;

	protected TextView bannerTitle;
	protected CustomViewPager bannerViewpager;
	protected InfolistBannerAdapter bannerAdapter;

	/**
	 * Exactly one of refresh and more is true while a request is pending: refresh means replace
	 * the list, more means append to it.
	 */
	protected boolean refresh = true;
	protected boolean more = false;
	/**
	 * 1 anchors requests on topId/orderId, 2 anchors them on time; other values send empty
	 * anchors.
	 */
	protected int orderType = 1;
	protected String topId = "";
	protected String orderId = "";
	protected String time = "";
	/**
	 * Request direction passed to the service: 1 for a refresh from the first item, 2 for a
	 * load-more from the last item.
	 */
	protected int type = 1;
	protected int nowpage = 1;
	/**
	 * Index of the banner page currently shown, used to highlight its dot and show its title.
	 */
	protected int viewpagerPoi = 0;

	public Handler handler;
	protected InfoListAdapter listsAdapter;

	protected InfoListService infoListService;
	protected String title;

	public TextView top_text;
	public RelativeLayout top_rl;
	protected String resid = "";
	protected boolean isShowTop = true;
	/** 1.显示菜单 2.关闭页面 **/
	protected int backType = 1;
	protected String bannerid = "";
	/**
	 * dpi divided by 160; for example 480 dpi gives 3.0.
	 */
	double density;
	protected RelativeLayout bannerRl;

	/**
	 * Row index of the last tapped entry, reused by getResultData to replace that row.
	 */
	protected int poi;
	protected AdapterView.OnItemClickListener infolistitemcClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The first two list positions are treated as header rows and ignored; position 2 maps
			// to arrayList index 0.
			poi = position - 2;
			if (poi >= 0) {
				Intent intent = ListIntentMethod.intentActivity(getActivity(), arrayList.get(poi), poi, "", "");
				if (intent != null) {
					// When nested, the activity is started from the parent fragment, so the result
					// goes there. Request code 3 is not checked in onActivityResult here.
					if (getParentFragment() != null)
						getParentFragment().startActivityForResult(intent, 3);
					else
						startActivityForResult(intent, 3);
					getActivity().overridePendingTransition(R.anim.activity_in, 0);
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(com.eldero.android.injgl.jmportal.activity.R.layout.infolist, container, false);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		prepareParams();
		findViewById();
		initView();
		showfirstView();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Drops queued service results so they are not handled while paused; messages posted later
		// still arrive.
		handler.removeCallbacksAndMessages(null);
	}

	protected View root;

	private void findViewById() {
		// Must run before prepareHeadView, which sizes the banner from windowWidth.
		computeViewSize();

		back = (Button) root.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.top_back_btn);
		settingBtn = (Button) root.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.top_setting_btn);
		top_rl = (RelativeLayout) root.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.top_rl);
		top_text = (TextView) root.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.top_title_txt);
		list = (SingleLayoutListView) root.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.list);
		list.setCanLoadMore(true);
		list.setAutoLoadMore(true);
		list.setCanRefresh(true);
		list.setMoveToFirstItemAfterRefresh(false);
		list.setDoRefreshOnUIChanged(false);
		prepareHeadView();
		// The header is added here, before initView calls setAdapter, which older ListView
		// versions require.
		list.addHeaderView(headView);
		// backType 1 keeps the menu-style button; 2 shows an arrow and hides the settings button.
		if (backType == 1) {
			back.setBackgroundResource(com.eldero.android.injgl.jmportal.activity.R.drawable.top_backbtn_selector);
		} else if (backType == 2) {
			back.setBackgroundResource(com.eldero.android.injgl.jmportal.activity.R.drawable.top_arrow_backbtn_selector);
			settingBtn.setVisibility(View.GONE);
		}
	}

	private void computeViewSize() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int densityDpi = dm.densityDpi;
		density = (double) densityDpi / 160;
		windowHeight = dm.heightPixels;
		windowWidth = dm.widthPixels;
	}

	private void prepareHeadView() {
		headView = LayoutInflater.from(getActivity())
				.inflate(com.eldero.android.injgl.jmportal.activity.R.layout.infolist_item_viewpager, null);
		bannerViewpager = (CustomViewPager) headView.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.infolist_banner_viewpager);
		bannerTitle = (TextView) headView.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.infolist_banner_text);
		bannerRl = (RelativeLayout) headView.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.infolist_banner_rl);
		dianLinear = (LinearLayout) headView.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.dian);
		// Keeps the banner at 16:9; a 1080 px wide screen gives 1080*9/16 = 607 px of height after
		// integer division.
		int bigheight = windowWidth * 9 / 16;
		RelativeLayout.LayoutParams bigParams = new RelativeLayout.LayoutParams(windowWidth, bigheight);
		bannerRl.setLayoutParams(bigParams);
		bannerViewpager.setOnPageChangeListener(viewpagerChangeListener);
	}

	@SuppressLint("HandlerLeak")
	public void initView() {
		// Single dispatch point for service results, run on the main thread. Any what value not
		// handled below counts as a failure.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Clears the refresh and load-more indicators, then asks the service for the list
				// at the current nowpage, and also for the banner when refreshing.
				if (msg.what == InfoListService.INFO_LIST) {
					list.setLoadFailed(false);
					list.onRefreshComplete();
					list.onLoadMoreComplete();
					if (refresh) {
						//同时刷新顶部的头条列表
						infoListService.getBannerInfoList(bannerid, orderType, nowpage);
					}
					infoListService.getInfoList(resid, orderType, nowpage);
				} else if (msg.what == 123) {
					ArrayList<InfoListEntity> moreList = (ArrayList<InfoListEntity>) msg.obj;
					showView(moreList);
				} else if (msg.what == 456) {
					ArrayList<InfoListEntity> bannerList = (ArrayList<InfoListEntity>) msg.obj;
					if (bannerList != null && bannerList.size() > 0) {
						showBannerView(bannerList);
					}
				} else {
					// Failure path: when a load-more fails, nowpage is rolled back, so nowpage 3
					// becomes 2 and the next load-more asks for page 3 again.
					list.setLoadFailed(true);
					list.onRefreshComplete();
					list.onLoadMoreComplete();
					if (more)
						nowpage--;
				}
				super.handleMessage(msg);
			}
		};
		// Created after the handler because the service posts its results to it.
		infoListService = new InfoListService(getActivity(), handler);
		listsAdapter = new InfoListAdapter(arrayList, getActivity());
		list.setAdapter(listsAdapter);
		top_text.setText(title);
		if (isShowTop) {
			top_rl.setVisibility(View.VISIBLE);
		} else {
			top_rl.setVisibility(View.GONE);
		}

		list.setOnItemClickListener(infolistitemcClickListener);
		list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh resets paging to the first page and reloads both the banner and
				// the list.
				refresh = true;
				more = false;
				nowpage = 1;
				// 刷新频道中的头条
				requestBannerData();
				// 刷新频道中栏目信息列表
				requestData();
			}
		});
		list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Advances the page before requesting; the failure branch of the handler undoes
				// this.
				more = true;
				refresh = false;
				nowpage += 1;
				requestData();
			}
		});
		back.setOnClickListener(this);
		settingBtn.setOnClickListener(this);
	}

	public void showfirstView() {
		refresh = true;
		more = false;
		nowpage = 1;
		list.goRefresh();
		// 首次获取缓存中的数据
		infoListService.getBannerInfoList(bannerid, orderType, nowpage);
		infoListService.getInfoList(resid, orderType, nowpage);
		// 去服务器刷新数据
		requestBannerData();
		requestData();
	}

	/**
	 * A refresh anchors on the first (top) entry with type 1, and a load-more anchors on the last
	 * entry with type 2. With an empty list the anchors stay empty strings. If neither flag is
	 * set, type keeps its previous value.
	 */
	public void requestData() {
		topId = "";
		orderId = "";
		time = "";
		if (refresh) {
			if (orderType == 1) {
				if (arrayList.size() > 0) {
					topId = arrayList.get(0).getTopId();
					orderId = arrayList.get(0).getOrderId();
				}
			}
			if (orderType == 2) {
				if (arrayList.size() > 0) {
					time = arrayList.get(0).getTime();
				}
			}
			type = 1;
		} else if (more) {
			if (orderType == 1) {
				if (arrayList.size() > 0) {
					topId = arrayList.get(arrayList.size() - 1).getTopId();
					orderId = arrayList.get(arrayList.size() - 1).getOrderId();
				}
			}
			if (orderType == 2) {
				if (arrayList.size() > 0) {
					time = arrayList.get(arrayList.size() - 1).getTime();
				}
			}
			type = 2;
		}
		infoListService.requestInfoList(resid, orderType, topId, orderId, time, type, BaseConfig.LIST_COUNT);
	}

	/**
	 * Always a refresh-style request (type 1) anchored on the first banner entry and sized by
	 * BANNER_LIST_COUNT. It resets the shared topId/orderId/time fields first, so calling it just
	 * before requestData does not leak anchors into the list request.
	 */
	public void requestBannerData() {
		topId = "";
		orderId = "";
		time = "";
		if (orderType == 1) {
			if (bannerList.size() > 0) {
				topId = bannerList.get(0).getTopId();
				orderId = bannerList.get(0).getOrderId();
			}
		}
		if (orderType == 2) {
			if (bannerList.size() > 0) {
				time = bannerList.get(0).getTime();
			}
		}
		// 用来刷新顶部的头条列表,特殊处理
		infoListService.requestInfoList(bannerid, orderType, topId, orderId, time, 1, BaseConfig.BANNER_LIST_COUNT);
	}

	/**
	 * A refresh swaps in the new list object, so the adapter is given the new reference through
	 * notifyChanged. A full page keeps load-more enabled; a shorter or null page turns it off so
	 * the list stops asking for more.
	 */
	protected void showView(ArrayList<InfoListEntity> moreList) {
		if (refresh) {
			arrayList = moreList;
		} else if (more) {
			arrayList.addAll(moreList);
		}
		if (moreList != null && moreList.size() >= BaseConfig.LIST_COUNT) {
			list.setCanLoadMore(true);
			list.setAutoLoadMore(true);
		} else {
			list.setCanLoadMore(false);
			list.setAutoLoadMore(false);
		}
		listsAdapter.notifyChanged(arrayList);
	}

	/**
	 * Builds a fresh adapter for each result and jumps back to the first page. The handler only
	 * passes non-empty lists, so index 0 exists when the title is read.
	 */
	protected void showBannerView(ArrayList<InfoListEntity> morebannerList) {
		// 展示返回的列表
		bannerList = morebannerList;
		bannerAdapter = new InfolistBannerAdapter(getActivity(), bannerList);
		bannerViewpager.setAdapter(bannerAdapter);
		viewpagerPoi = 0;
		bannerTitle.setText(bannerList.get(viewpagerPoi).getInfotitle());
		pagerselectdian();
	}

	// 设置底点
	public void pagerselectdian() {
		// Rebuilds the dot row from scratch: one 8x8 px view per banner entry with an 8 px right
		// margin, and only the viewpagerPoi dot uses the selected drawable. Dots are skipped if
		// the fragment is detached.
		dianLinear.removeAllViews();
		TextView[] textViews = new TextView[bannerList.size()];
		for (int i = 0; i < bannerList.size(); i++) {
			if (getActivity() != null) {
				TextView textView = new TextView(getActivity());
				LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(8, 8);
				layout.setMargins(0, 0, 8, 0);
				textView.setLayoutParams(layout);
				textViews[i] = textView;
				if (i == viewpagerPoi) {
					textViews[i].setBackgroundResource(com.eldero.android.injgl.jmportal.activity.R.drawable.infolist_banner_select);
				} else {
					textViews[i].setBackgroundResource(com.eldero.android.injgl.jmportal.activity.R.drawable.infolist_banner_normal);
				}
				dianLinear.addView(textViews[i]);
			}
		}
	}

	public ViewPager.OnPageChangeListener viewpagerChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Stores the new page first, because both the dot redraw and the title lookup read
			// viewpagerPoi.
			viewpagerPoi = position;
			pagerselectdian();
			bannerTitle.setText(bannerList.get(viewpagerPoi).getInfotitle());
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	@SuppressLint("ResourceAsColor")
	public void prepareParams() {
		// Missing arguments keep the field defaults: list sorted by type 1, top bar shown, back
		// button opens the menu.
		Bundle bundle = getArguments();
		if (bundle != null) {
			resid = bundle.getString("resourceid", "");
			title = bundle.getString("title", "");
			isShowTop = bundle.getBoolean("isShowTop", true);
			orderType = bundle.getInt("orderType", 1);
			backType = bundle.getInt("backType", 1);
			bannerid = bundle.getString("bannerid", "");
		}
	}

	/**
	 * Marks the returned entry as read through the service and puts it at the last tapped index,
	 * so the row shows the updated entity.
	 */
	public void getResultData(Intent data) {
		InfoListEntity entity = (InfoListEntity) data.getSerializableExtra("listEntity");
		infoListService.isRead(entity.getInfoId());
		if (poi >= 0) {
			arrayList.remove(poi);
			arrayList.add(poi, entity);
			listsAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result codes 33 or 44 whose data carries result "readok" update the row; other
		// results are ignored.
		if ((resultCode == 33 || resultCode == 44) && data != null && "readok".equals(data.getStringExtra("result"))) {
			// 刷新列表
			getResultData(data);
		}
	}

	@Override
	public void onClick(View view) {
		// The settings button opens the secondary menu only when hosted by a SlideMenuActivity.
		// The back button opens the main menu when backType is 1 and finishes the activity when it
		// is 2.
		switch (view.getId()) {
		case com.eldero.android.injgl.jmportal.activity.R.id.top_setting_btn:
			if (getActivity() instanceof SlideMenuActivity) {
				SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
				homeActivity.showSecondaryMenu();
			}
			break;
		case com.eldero.android.injgl.jmportal.activity.R.id.top_back_btn:
			if (backType == 1) {
				SlideMenuActivity slideMenuActivity = (SlideMenuActivity) getActivity();
				slideMenuActivity.showMenu();
			} else if (backType == 2) {
				getActivity().finish();
			}
			break;
		}
	}

}
