/*
 * Shows a keyword search over info items as a paged list. A search click resets to page 1 and asks
 * SearchService for results, and scrolling to the end asks for the next page. The service answers
 * through the Handler built in initView, which merges each page into arrayList via showView. The
 * flags refresh and more, together with nowpage, are shared state the Handler reads to tell a
 * fresh search from an appended page, so they must be set before each request. findViewById must
 * run before initView, since initView uses the bound views.
 */
package com.eldero.android.base.search.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.application.control.activity.method.ListIntentMethod;
import com.eldero.android.base.baseframe.sidemenu.activity.SlideMenuActivity;
import com.eldero.android.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.base.platform.activity.R;
import com.eldero.android.base.search.model.SearchService;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.view.MyToast;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class SearchInfoFragment extends Fragment implements OnClickListener {
	/**
	 * 数据var
	 */

	protected SearchService searchService;
	/**
	 * Items the adapter shows; a new search clears it, and each page of results is appended to it.
	 */
	protected ArrayList<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();
	/**
	 * The latest page delivered by the Handler; showView appends it to arrayList and uses its size
	 * to decide whether more pages may exist.
	 */
	protected ArrayList<InfoListEntity> moreList = new ArrayList<InfoListEntity>();
	protected InfoListAdapter listsAdapter;
	/**
	 * refresh and more are set as a pair: a new search sets refresh true and more false, a
	 * load-more sets the reverse, and they stay that way until the next such action.
	 */
	protected boolean refresh = true;// 是否刷新
	protected boolean more = false;// 是否是加载更多
	/**
	 * Starts at 1 for each search; load-more raises it before requesting and a failed load-more
	 * lowers it back, so a retry asks for the same page.
	 */
	protected int nowpage = 1;// 当前页码
	protected View root;

	/**
	 * Index into arrayList of the last tapped item, already shifted by one from the list position.
	 */
	protected int poi;// 当前点击item的位置
	/**
	 * 其他
	 */
	protected int backType = 1;
	/**
	 * Passed unchanged with every search request; empty unless the arguments supply one.
	 */
	private String resourceid = "";
	/**
	 * Trimmed text from the search box, captured at the search click and reused for every later
	 * page of that search.
	 */
	private String keyword = "";
	/**
	 * UI
	 */
	public SingleLayoutListView list;
	protected EditText keywordEdit;
	protected TextView search;
    private LinearLayout proRelLayout;
    private LinearLayout nodataLayout;
	/**
	 * Handler
	 */
	public Handler handler;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(com.eldero.android.injgl.jmportal.activity.R.layout.search_infolist, container, false);
		return root;
	}

	// 绑定控件并初始化
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be bound first, because initView uses list, top_text, back and the two
		// layouts.
		findViewById();
		initView();
	}

	private void findViewById() {
		back = (Button) root.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.top_back_btn);
		settingBtn = (Button) root.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.top_setting_btn);
		top_rl = (RelativeLayout) root.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.top_rl);
		top_text = (TextView) root.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.top_title_txt);
		list = (SingleLayoutListView) root.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.list);
		keywordEdit = (EditText) root.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.search_keyword_edittext);
		search = (TextView) root.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.search_txt);
		proRelLayout = (LinearLayout) root.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.proRelLayout);
		nodataLayout = (LinearLayout) root.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.nodata_layout);
		// Load-more starts enabled and pull-to-refresh disabled; showView later switches load-more
		// on or off from the size of each page.
		list.setCanLoadMore(true);
		list.setAutoLoadMore(true);
		list.setCanRefresh(false);
		list.setMoveToFirstItemAfterRefresh(true);
		list.setDoRefreshOnUIChanged(false);
		back.setBackgroundResource(com.eldero.android.injgl.jmportal.activity.R.drawable.top_arrow_backbtn_selector);
		settingBtn.setVisibility(View.GONE);
	}

	/**
	 * Sets up the reply Handler, adapter and service, reads the arguments and wires the listeners;
	 * the Handler must exist before the service, which is given it to post results.
	 */
	@SuppressLint("HandlerLeak")
	public void initView() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				// Any message other than INFO_LIST, including REQUEST_FAIL from the service, is
				// handled as a failed load.
				if (msg.what == SearchService.INFO_LIST) {
					list.setLoadFailed(false);
					moreList = (ArrayList<InfoListEntity>) msg.obj;
					if (refresh) {
						list.onRefreshComplete();
						proRelLayout.setVisibility(View.GONE);
						// An empty first page shows the no-data layout and a toast; showView still
						// runs, so the cleared list stays empty.
						if(moreList.size()<=0){
							nodataLayout.setVisibility(View.VISIBLE);
							MyToast.getInstance().showToast("未能检索到任何信息", getActivity());
						}else {
							nodataLayout.setVisibility(View.GONE);
						}
					} else if (more) {
						list.onLoadMoreComplete();
					}
					showView();
				} else {
					list.setLoadFailed(true);
					if (refresh) {
						proRelLayout.setVisibility(View.GONE);
						nodataLayout.setVisibility(View.VISIBLE);
						list.onRefreshComplete();
					} else if (more) {
						// Undo the page increment made in onLoadMore, so the next load-more asks
						// for the same page again.
						nowpage--;
						list.onLoadMoreComplete();
					}
				}
				super.handleMessage(msg);
			};
		};
		listsAdapter = new InfoListAdapter(arrayList, getActivity());
		list.setAdapter(listsAdapter);
		// Service
		searchService = new SearchService(getActivity(), handler);
		prepareParams();
		top_text.setText("检索");
		list.setOnItemClickListener(infolistitemClickListener);
		list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Mark the request as an append so the Handler and showView keep the current
				// items, then ask for the next page.
				more = true;
				refresh = false;
				nowpage++;
				requestData();
			}
		});
		search.setOnClickListener(searchListener);
		back.setOnClickListener(this);
	}


	public void requestData() {
		searchService.requestInfoList(keyword, resourceid, nowpage);
	}


	// 展示服务返回的结果
	protected void showView() {
		if (refresh) {
			arrayList.clear();
		}
		arrayList.addAll(moreList);
		if (moreList != null && moreList.size() >= BaseConfig.LIST_COUNT) {
			list.setCanLoadMore(true);
			list.setAutoLoadMore(true);
		} else {
			list.setCanLoadMore(false);
			list.setAutoLoadMore(false);
		}
		listsAdapter.notifyDataSetChanged();
	}

	/*
	 * 读取传入参数
	 */
	@SuppressLint("ResourceAsColor")
	public void prepareParams() {
		// Expects the fragment to have been given an arguments bundle; backType defaults to 1 and
		// resourceid to empty.
		Bundle bundle = getArguments();
		backType = bundle.getInt("backType", 1);
		resourceid = bundle.getString("resourceid", "");
	}

	/**
	 * 头部
	 */
	public RelativeLayout top_rl;
	public TextView top_text;
	public Button back;
	public Button settingBtn;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.eldero.android.injgl.jmportal.activity.R.id.top_back_btn:
			// Any backType other than 1 or 2 leaves the back button doing nothing.
			if (backType == 1) {
				// backType 1 relies on the host activity being a SlideMenuActivity.
				SlideMenuActivity trueFatherActivity = (SlideMenuActivity) getActivity();
				trueFatherActivity.showMenu();
			} else if (backType == 2) {
				getActivity().finish();
			}
			break;
		}
	}

	/*
	 * 监听事件
	 */
	public OnClickListener searchListener = new OnClickListener() {
		public void onClick(View v) {
			// 隐藏键盘
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(keywordEdit.getWindowToken(), 0);
			// Reset to a fresh search on page 1 and clear the shown items before checking the
			// keyword, so an empty keyword still empties the list.
			refresh = true;
			more = false;
			nowpage = 1;
			arrayList.clear();
			listsAdapter.notifyDataSetChanged();
			keyword = keywordEdit.getText().toString().trim();
			if (TextUtils.isEmpty(keyword)) {
				// An empty keyword sends no request.
				MyToast.getInstance().showToast("请输关入键字", getActivity());
			} else {
				nodataLayout.setVisibility(View.GONE);
				proRelLayout.setVisibility(View.VISIBLE);
				requestData();
			}
		}
	};
	protected AdapterView.OnItemClickListener infolistitemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// List positions are one ahead of arrayList indexes, so position 1 opens
			// arrayList.get(0).
			poi = position - 1;
			Intent intent = ListIntentMethod.intentActivity(getActivity(), arrayList.get(poi), poi, "", "");
			// ListIntentMethod may return null, in which case nothing is opened.
			if (intent != null) {
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.activity_in, 0);
			}
		}

	};

}
