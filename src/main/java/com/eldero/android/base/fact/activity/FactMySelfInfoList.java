/*
 * Shows the signed-in user's own reports in a pull-to-refresh list that loads ten entries per
 * request through FactService. Requests go out from showFirstView, the refresh listener and the
 * load-more listener. Each answer comes back as a Message to one Handler, which reads the refresh
 * and more flags to decide whether to replace the list, append to it, or only close the spinner.
 * max_id is the paging cursor: zero for the first page, otherwise the id of the last loaded entry.
 * Tapping a row stores its media paths in BaseConfig and opens Fact_Content.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.base.fact.adapter.FactPublicListAdapter;
import com.eldero.android.base.fact.model.FactEntity;
import com.eldero.android.base.fact.model.FactService;
import com.eldero.android.base.user.model.UserDao;
import com.eldero.android.base.user.model.UserInfoEntity;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.android.thirdgit.pullToRefresh.SingleLayoutListView;

import java.util.ArrayList;

/**
 * 我的爆料
 */
public class FactMySelfInfoList extends Fragment{

	private View root;
	private SingleLayoutListView revelationlistview;
	
	private LinearLayout linder;

	
	/**
	 * Static, so it outlives this fragment instance; onResume scrolls back to it, and
	 * onActivityCreated resets it to 0 for a freshly created view.
	 */
	private static int lastOpenedPosition=0;
	private ArrayList<FactEntity> revelationList = new ArrayList<FactEntity>();
	private ArrayList<FactEntity> revelationMoreList = new ArrayList<FactEntity>();
	private FactPublicListAdapter adapter;
	private FactService revelationService;
	private Handler handler;
	/**
	 * Paging cursor sent with each request: 0 asks for the first page, otherwise it holds the id
	 * of the last entry already shown. Public and static, so it is shared by every instance of
	 * this class.
	 */
	public static int max_id = 0;
	/**
	 * refresh and more mark which kind of request is in flight; the Handler reads them to choose
	 * what to do with the reply and clears them afterwards.
	 */
	private boolean refresh, more;
	private TextView mesg;
	private UserDao userDao;
	private UserInfoEntity uesrentity;
	private String lgname;

	private RelativeLayout top_rl;
	private Button back_btn;
	private TextView top_title;
	private Button top_setting_btn;
	
	public static String revelationName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.fact_public_list, null);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findViewById();
		initView();
		lastOpenedPosition=0;
	}

	@Override
	public void onResume() {
		super.onResume();
		revelationlistview.setSelection(lastOpenedPosition);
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

		linder = (LinearLayout) root.findViewById(R.id.bottom_lin);
		
		top_rl=(RelativeLayout) root.findViewById(R.id.revelation_top_rl);
		back_btn=(Button) top_rl.findViewById(R.id.top_back_btn);
		top_title=(TextView) top_rl.findViewById(R.id.top_title_txt);
		top_setting_btn=(Button) top_rl.findViewById(R.id.top_setting_btn);
		back_btn.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
		top_setting_btn.setVisibility(View.GONE);
		top_title.setText("我的报料");

		linder.setVisibility(View.GONE);

		// The user id is read once, when the view is set up; with no stored user, BaseConfig.UUID
		// is sent with each request instead.
		userDao = new UserDao(getActivity());
		uesrentity = new UserInfoEntity();
		uesrentity = userDao.queryUserInfo();
		if (uesrentity != null) {
			lgname = uesrentity.getUserId();
		} else {
			lgname = BaseConfig.UUID;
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
				// Only a message whose what is 456 carries a list in obj; every other code counts
				// as a failed load and just closes whichever spinner is open.
				if (msg.what == 456) {
					revelationlistview.setLoadFailed(false);
					if (refresh) {
						revelationlistview.onRefreshComplete();
						// 刷新状态
						revelationList = (ArrayList<FactEntity>) msg.obj;
						// A null or empty result shows the mesg placeholder instead of leaving a
						// blank list.
						if (revelationList != null && revelationList.size() > 0) {
							mesg.setVisibility(View.GONE);
						} else {
							mesg.setVisibility(View.VISIBLE);
						}
						// The reply can arrive after the fragment has left its activity; the
						// adapter needs that activity as context, so the view update is skipped
						// then.
						if (getActivity() != null) {
							showView();
						}
						refresh = false;
						more = false;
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
				} else {
					// Marks the failure on the list, then ends only the gestures whose flag is
					// raised, so a later reply is not mistaken for their result.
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
		// The service posts its replies to handler, so the Handler must be built before the
		// service and before showFirstView sends the first request.
		revelationService = new FactService(getActivity(), handler);
		showFirstView();

		revelationlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("revelationList", revelationList);
				// Click positions are one higher than list indexes: tapping position 3 opens
				// revelationList index 2, and that index is also saved for onResume.
				intent.putExtra("position", position - 1);
				lastOpenedPosition=position-1;
				// These static fields are what FactWebViewMethod.method1 and method2 later open as
				// video and audio.
				BaseConfig.videourl=revelationList.get(position - 1).getVideopath();
				BaseConfig.autiourl=revelationList.get(position - 1).getAudiopath();

				intent.putExtra("titles", "我的爆料");
				intent.setClass(getActivity(), Fact_Content.class);
				startActivity(intent);
			}
		});

		revelationlistview
				.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// 刷新调用的方法
						max_id = 0;
						refresh = true;
						// A refresh only requests data when the list is scrolled to the top;
						// otherwise the gesture is closed at once and refresh is lowered again.
						if (revelationlistview.getFirstVisiblePosition() == 0) {
							revelationService.GetMySelfFactList("10",
									max_id, lgname);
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
							// The cursor is the id of the last loaded entry, parsed as an int: if
							// that entry has id "57", the next request goes out with max_id 57. An
							// empty list sends nothing, so size - 1 is never -1 here.
							max_id = Integer.parseInt(revelationList.get(
									revelationList.size() - 1).getId());
							revelationService.GetMySelfFactList(
									"10", max_id, lgname);
						}
					}
				});

		back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		
	}

	/**
	 * 首次调用接口
	 */
	private void showFirstView() {
		max_id = 0;
		revelationService.GetMySelfFactList(
				"10", max_id, lgname);
		// refresh is raised so the first reply takes the refresh branch, which also toggles the
		// empty-list message.
		refresh = true;
	}

	/**
	 * 主界面显示
	 */
	private void showView() {
		// A new adapter is built for each full replacement; showMoreView relies on this adapter
		// already existing.
		adapter = new FactPublicListAdapter(getActivity(), revelationList);
		revelationlistview.setAdapter(adapter);
	}

	/**
	 * 加载更多界面显示
	 */
	private void showMoreView() {
		if (revelationMoreList.size() > 0) {
			// Appends the new page to the list the adapter already holds and asks it to redraw; an
			// empty page only shows a toast.
			revelationList.addAll(revelationMoreList);
			adapter.notifyDataSetChanged();
		} else if (revelationMoreList.size() == 0) {
			Toast.makeText(getActivity(), "没有更多项了", Toast.LENGTH_SHORT).show();
		}
	}

}
