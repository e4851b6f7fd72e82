/*
 * Shows everyone's reports in a pull-to-refresh list, paged ten at a time through FactService,
 * plus two buttons that lead to filing a report or to the user's own reports. Paging works as in
 * FactMySelfInfoList: the refresh and more flags decide how the Handler treats each reply, and
 * max_id moves from 0 to the id of the last loaded entry. The same Handler also receives the
 * category list, kept in sortList for the filing screen. The top bar and menu buttons change with
 * whether the fragment is nested and whether its host is a SlideMenuActivity.
 */
package com.eldero.android.base.fact.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.Toast;

import com.eldero.android.base.baseframe.sidemenu.activity.SlideMenuActivity;
import com.eldero.android.base.fact.adapter.FactPublicListAdapter;
import com.eldero.android.base.fact.model.FactEntity;
import com.eldero.android.base.fact.model.FactService;
import com.eldero.android.base.fact.model.FactSortsEntity;
import com.eldero.android.base.user.activity.UserPlatformLogin;
import com.eldero.android.base.user.model.UserDao;
import com.eldero.android.base.user.model.UserInfoEntity;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.android.thirdgit.pullToRefresh.SingleLayoutListView;

import java.util.ArrayList;

public class FactPublicInfolist extends Fragment {

	private boolean isShowMenu = true;
	private View root;
	private SingleLayoutListView revelationlistview;

	private ArrayList<FactEntity> revelationList = new ArrayList<FactEntity>();
	private ArrayList<FactEntity> revelationMoreList = new ArrayList<FactEntity>();
	private ArrayList<FactSortsEntity> sortList = new ArrayList<FactSortsEntity>();
	private FactPublicListAdapter adapter;
	private FactService revelationService;
	private Handler handler;
	public static int max_id = 0;
	private boolean refresh, more;
	private TextView mesg;

	private RelativeLayout top_rel;
	private Button back_btn, setting_btn;
	private TextView top_title;
	private RelativeLayout wantask, oldask;

	private boolean isShowTop = true;
	
	private UserDao userDao;
	private UserInfoEntity uesrentity;
	private String lgname;
	
	public static boolean openWhichList=false;
	
	/**
	 * Public static switch: when it is true at onResume, the list reloads from the first page and
	 * the switch is cleared, so each set triggers one request.
	 */
	public static boolean isneedrefesh = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.fact_public_list, null);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Both flags must be set before findViewById, which reads them: a nested fragment hides
		// its own top bar, and only a SlideMenuActivity host gets the menu-style back button.
		if (getParentFragment() != null)
			isShowTop = false;
		else
			isShowTop = true;

		if (getActivity() instanceof SlideMenuActivity) {
			isShowMenu = true;
		} else
			isShowMenu = false;

		findViewById();
		initView();
	}

	@Override
	public void onResume() {
		// onActivityCreated runs before onResume, so revelationService already exists when this
		// request is sent.
		if(isneedrefesh){
    		max_id = 0;
    		isneedrefesh= false;
    		refresh = true;
    		revelationService.GetPublicFactList("10", max_id,"");
		}
		// The user is read again on each resume, so after coming back from the login screen lgname
		// holds the newly stored id; with no stored user, lgname keeps its previous value.
		userDao = new UserDao(getActivity());
		uesrentity = new UserInfoEntity();
		uesrentity = userDao.queryUserInfo();
		if (uesrentity != null) {
			lgname = uesrentity.getUserId();
		}
		super.onResume();
	}

	private void findViewById() {
		mesg = (TextView) root.findViewById(R.id.mesg);
		revelationlistview = (SingleLayoutListView) root
				.findViewById(R.id.revelation_infolist);
		// 可加载更多
		revelationlistview.setCanLoadMore(true);
		// 自动加载更多
		revelationlistview.setAutoLoadMore(true);
		// 可刷新
		revelationlistview.setCanRefresh(true);
		// 移动到第一条
		revelationlistview.setMoveToFirstItemAfterRefresh(true);
		revelationlistview.setDoRefreshOnUIChanged(false);
		revelationlistview.setCacheColorHint(Color.TRANSPARENT);

		top_rel = (RelativeLayout) root.findViewById(R.id.revelation_top_rl);
		back_btn = (Button) top_rel.findViewById(R.id.top_back_btn);
		setting_btn = (Button) top_rel.findViewById(R.id.top_setting_btn);
		top_title = (TextView) top_rel.findViewById(R.id.top_title_txt);
		wantask = (RelativeLayout) root.findViewById(R.id.wantask);
		oldask = (RelativeLayout) root.findViewById(R.id.oldask);

		mesg.setVisibility(View.GONE);

		if (isShowMenu) {
			back_btn.setBackgroundResource(R.drawable.top_backbtn_selector);
			// With SLIDE_MODE 1 the settings button stays hidden; any other mode shows it.
			if (BaseConfig.SLIDE_MODE == 1) {
				setting_btn.setVisibility(View.GONE);
			} else
				setting_btn.setVisibility(View.VISIBLE);
		} else {
			back_btn.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
			setting_btn.setVisibility(View.GONE);
		}

		if (isShowTop) {
			top_rel.setVisibility(View.VISIBLE);
		} else {
			top_rel.setVisibility(View.GONE);
		}

		Bundle arg = getArguments();
		// The fragment must be created with arguments; the top bar title comes from their "title"
		// entry.
		top_title.setText(arg.getString("title"));
		
		userDao = new UserDao(getActivity());
		uesrentity = new UserInfoEntity();
		uesrentity = userDao.queryUserInfo();
		if (uesrentity != null) {
			lgname = uesrentity.getUserId();
		}

	}

	/**
	 * 初始化界面
	 */
	@SuppressLint("HandlerLeak")
	private void initView() {

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Code 456 carries a page of reports and 123 carries the category list; any other
				// code is handled as a failed load.
				if (msg.what == 456) {
					revelationlistview.setLoadFailed(false);
					if (refresh) {
						revelationlistview.onRefreshComplete();
						// 刷新状态
						revelationList = (ArrayList<FactEntity>) msg.obj;
						// Skips building the adapter when the reply arrives after the fragment has
						// left its activity.
						if (getActivity() != null) {
							showView();
						}
						refresh = false;
					} else if (more) {
						revelationlistview.onLoadMoreComplete();
						// 加载更多状态
						revelationMoreList = (ArrayList<FactEntity>) msg.obj;
						if (getActivity() != null) {
							showMoreView();
						}
						more = false;
					} else {

						// 正常状态
						revelationList = (ArrayList<FactEntity>) msg.obj;
						if (getActivity() != null) {
							showView();
						}
					}
				} else if (msg.what == 123) {
					// Stored as it arrives and used only when wantask opens the filing screen, so
					// a tap before this reply arrives passes the empty initial list.
					sortList = (ArrayList<FactSortsEntity>) msg.obj;
				} else {
					revelationlistview.setLoadFailed(true);
					if (refresh) {
						revelationlistview.onRefreshComplete();
						refresh = false;
					}
					if (more) {
						revelationlistview.onLoadMoreComplete();
						more = false;
					}
				}
				super.handleMessage(msg);
			}

		};
		revelationService = new FactService(getActivity(), handler);
		// Two requests go out together: first the categories, then the first page. The Handler
		// tells their replies apart by msg.what.
		revelationService.GetSOrtList();
		showFirstView();

		revelationlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("revelationList", revelationList);
				// Click position 3 maps to revelationList index 2; the same shifted index picks
				// the media paths below.
				intent.putExtra("position", position - 1);
				intent.putExtra("titles", "大家的报料");
				BaseConfig.videourl=revelationList.get(position - 1).getVideopath();
				BaseConfig.autiourl=revelationList.get(position - 1).getAudiopath();
				intent.setClass(getActivity(), Fact_Content.class);
				getActivity().startActivity(intent);
			}
		});

		revelationlistview
				.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// 刷新调用的方法
						max_id = 0;
						refresh = true;
						// Data is only fetched when the list is at its top; otherwise the gesture
						// ends at once and refresh is lowered.
						if (revelationlistview.getFirstVisiblePosition() == 0) {
							revelationService.GetPublicFactList("10", max_id,
									"");
						} else {
							refresh = false;
							revelationlistview.onRefreshComplete();
						}
					}
				});

		revelationlistview
				.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
					@Override
					public void onLoadMore() {
						// 加载更多调用的方法
						if (revelationList.size() == 0) {
						} else {
							more = true;
							// The next page starts after the last loaded id, e.g. max_id 57 if the
							// last entry's id is "57"; an empty list sends nothing.
							max_id = Integer.parseInt(revelationList.get(
									revelationList.size() - 1).getId());
							revelationService.GetPublicFactList("10", max_id,
									"");
						}
					}
				});

		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back button only opens the side menu when the host is a SlideMenuActivity;
				// in any other host, tapping it does nothing.
				if (getActivity() instanceof SlideMenuActivity) {
					SlideMenuActivity slideMenuActivity = (SlideMenuActivity) getActivity();
					slideMenuActivity.showMenu();
				}
			}
		});

		setting_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getActivity() instanceof SlideMenuActivity) {

					SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
					homeActivity.showSecondaryMenu();
				}
			}
		});

		wantask.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null or empty lgname counts as not logged in and sends the user to
				// UserPlatformLogin; otherwise Fact_Revelation opens with the category list.
				if("".equals(lgname)||lgname==null){
		    		startActivity(new Intent(getActivity(),UserPlatformLogin.class));
		    	}else{
		    		Intent it =new Intent(getActivity(),Fact_Revelation.class);
		    		it.putExtra("sortList", sortList);
					startActivity(it);
		    	}
			}
		});

		oldask.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same login check as wantask; a logged-in user gets their own list through
				// FactMySelfWrapActivity, with a slide-in animation.
				if("".equals(lgname)||lgname==null){
		    		startActivity(new Intent(getActivity(),UserPlatformLogin.class));
		    	}else{
				Intent intent = new Intent(getActivity(), FactMySelfWrapActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(com.eldero.android.base.platform.activity.R.anim.activity_in, 0);
		    	}
			}
		});
		
	}

	public void showhomemenu() {

	}

	/**
	 * 首次调用接口
	 */
	private void showFirstView() {
		max_id = 0;
		revelationService.GetPublicFactList("10", max_id, "");
		// refresh is raised so the first reply replaces the list through the refresh branch.
		refresh = true;
	}

	/**
	 * 主界面显示
	 */
	private void showView() {
		adapter = new FactPublicListAdapter(getActivity(), revelationList);
		revelationlistview.setAdapter(adapter);
	}

	/**
	 * 加载更多界面显示
	 */
	private void showMoreView() {
		// Appends the new page to the list the adapter already holds; an empty page only shows a
		// toast.
		if (revelationMoreList.size() > 0) {
			revelationList.addAll(revelationMoreList);
			adapter.notifyDataSetChanged();
		} else if (revelationMoreList.size() == 0) {
			Toast.makeText(getActivity(), "没有更多项了", Toast.LENGTH_SHORT).show();
		}
	}

	
}
