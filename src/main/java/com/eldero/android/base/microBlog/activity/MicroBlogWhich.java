/*
 * Fragment listing microblog entries in a pull-to-refresh list that also loads more pages.
 * Arguments set the resource id, title, top bar, back-button style and source type. A server fetch
 * goes through requestDataSina (page number) or requestDataQQ (page flag, last time and last id).
 * When the handler gets what 111 it ends the list's refresh or load-more state and reads the
 * current page from local storage. That list comes back as what 123, and showView replaces the
 * entries on refresh or appends them on load more. Any other what marks the load as failed, and
 * after a failed load more it steps the page back. Tapping an item opens MicroBlogContent.
 */
package com.eldero.android.base.microBlog.activity;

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

import com.eldero.android.base.baseframe.sidemenu.activity.SlideMenuActivity;
import com.eldero.android.base.microBlog.adapter.MicroBlogAdapter;
import com.eldero.android.base.microBlog.model.MicroBlogEntity;
import com.eldero.android.base.microBlog.model.MicroBlogService;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.android.thirdgit.pullToRefresh.SingleLayoutListView;

import java.util.ArrayList;

/*
 * 微博列表页面
 */
public class MicroBlogWhich extends Fragment implements
		SingleLayoutListView.OnRefreshListener, SingleLayoutListView.OnLoadMoreListener,
		AdapterView.OnItemClickListener, View.OnClickListener {
	private View root;
	private SingleLayoutListView andLoadMoreListView;
	private MicroBlogAdapter microBlogAdapter;
	/**
	 * Backing list of the adapter; it is only changed in place, so the adapter keeps seeing the
	 * same instance.
	 */
	private ArrayList<MicroBlogEntity> blogEntities = new ArrayList<MicroBlogEntity>();
	private ArrayList<MicroBlogEntity> refreshBlogEntities  = new ArrayList<MicroBlogEntity>();
	private String resourceid = "";

	private MicroBlogService microBlogService;
	private boolean isShowTop = true;
	private int backType = 1;// 1：菜单，2：返回
	private int type = 1;// 1新浪微博,2.qq微博
	private int nowpage = 1;
	/**
	 * Sent with QQ requests: 0 on refresh, 1 on load more.
	 */
	private int pageflag = 0;
	private String  pagetime ="";
	private String lastid  ="";
	/**
	 * onRefresh and onLoadMore each leave exactly one of these two flags true; isRefresh starts
	 * true, so the first result replaces the list.
	 */
	private boolean isRefresh = true;//是否刷新
	private boolean isMorefresh = false;//是否加载更多
	private Handler handler;
	private String title;

	// ================top=====================
	public Button  back;
	public TextView top_text;
	public Button settingBtn;
	public RelativeLayout top_rl;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.microblog_home_fragment, null);
		back = (Button) root.findViewById(R.id.top_back_btn);
		settingBtn = (Button) root.findViewById(R.id.top_setting_btn);
		
		top_rl = (RelativeLayout) root.findViewById(R.id.top_rl);
		top_text = (TextView) root.findViewById(R.id.top_title_txt);
		andLoadMoreListView = (SingleLayoutListView) root.findViewById(R.id.micro_listview);
		andLoadMoreListView.setCanLoadMore(true);
		andLoadMoreListView.setAutoLoadMore(true);
		andLoadMoreListView.setCanRefresh(true);
		andLoadMoreListView.setMoveToFirstItemAfterRefresh(true);
		andLoadMoreListView.setDoRefreshOnUIChanged(false);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		showfirstView();
	}

	
	@SuppressLint("HandlerLeak") 
	private void initView() {
		this.prepareParams();
		handler = new Handler() {
			public void handleMessage(Message msg) {
				// Treated as a finished server fetch: the list state is closed and the current
				// page is read locally, and its entries arrive later as what 123.
				if (msg.what == 111) {
					
					andLoadMoreListView.setLoadFailed(false);
					if (isRefresh) {
						andLoadMoreListView.onRefreshComplete();
					} else if (isMorefresh) {			
						andLoadMoreListView.onLoadMoreComplete();
					}
					microBlogService.getMicroBlogList(resourceid,nowpage);
				}else if (msg.what == 123){
					// The cast relies on the what 123 message carrying an ArrayList of
					// MicroBlogEntity.
					refreshBlogEntities = (ArrayList<MicroBlogEntity>)msg.obj;
					showView();	
				}else {
					andLoadMoreListView.setLoadFailed(true);
					if (isRefresh) {
						andLoadMoreListView.onRefreshComplete();
					} else if (isMorefresh) {
						// Undoes the increment from onLoadMore, so a retry asks for the same page;
						// a failed page 3 leaves nowpage at 2.
						nowpage--;
						andLoadMoreListView.onLoadMoreComplete();
					}
			
				}
			}
		};
		// Created after the handler, because the service posts its results to it.
		microBlogService = new MicroBlogService(getActivity(), handler);
		microBlogAdapter = new MicroBlogAdapter(getActivity(), blogEntities);
		andLoadMoreListView.setAdapter(microBlogAdapter);
		
		top_text.setText(title);
		
		if (isShowTop) {
			top_rl.setVisibility(View.VISIBLE);
		} else {
			top_rl.setVisibility(View.GONE);
		}
		if (backType == 1) {
			back.setBackgroundResource(R.drawable.top_backbtn_selector);
		} else if (backType == 2) {
			back.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
			settingBtn.setVisibility(View.GONE);
		}
		
		
		andLoadMoreListView.setOnRefreshListener(this);
		andLoadMoreListView.setOnLoadListener(this);
		andLoadMoreListView.setOnItemClickListener(this);
		back.setOnClickListener(this);
		settingBtn.setOnClickListener(this);
		
	}

	@SuppressLint("ResourceAsColor") public void prepareParams() {
		Bundle bundle = this.getArguments();
		if (bundle != null) {		
			resourceid = bundle.getString("resourceid");
			title = bundle.getString("title");
			isShowTop = bundle.getBoolean("isShowTop", true);
			backType = bundle.getInt("backType", 1);
			type = bundle.getInt("type", 1);		
		}
	}
	
	
	/**
	 * Shows locally stored page 1 first and then asks the server for fresh data.
	 */
	public void showfirstView(){
		nowpage = 1;
		microBlogService.getMicroBlogList(resourceid,nowpage);
		if(type==1){
			requestDataSina();
		}else{
			requestDataQQ();
		}
	}
	
	
	/**
	 * After a refresh, 20 new entries replace the list and leave 20; after load more they are
	 * appended, so 20 become 40.
	 */
	private void showView() {
		if (isRefresh) {
			blogEntities.clear();
		}
		blogEntities.addAll(refreshBlogEntities);
		microBlogAdapter.notifyDataSetChanged();
	}
	
	private void requestDataSina(){
		microBlogService.requestMicroBlogSina(resourceid, nowpage);
	}
	private void requestDataQQ(){
		
		if (isRefresh) {
			pageflag = 0;
			pagetime ="";
			lastid = "";
		}else if (isMorefresh) {
			pageflag = 1;
			if(blogEntities.size()>0){
				// The last entry's time is divided by 1000 and made a string, so 123456000 becomes
				// "123456". When the list is empty, the previous pagetime and lastid are sent
				// again.
				pagetime=blogEntities.get(blogEntities.size()-1).getWeibotime()/1000+"";
				lastid=blogEntities.get(blogEntities.size()-1).getWeiboid();
			}
		}
		microBlogService.requestMicroBlogQQ(resourceid, pageflag, pagetime, lastid);
	}
	

	@Override
	public void onRefresh() {
		// Refresh runs only when the list is scrolled to the top; otherwise nothing is requested.
		if (andLoadMoreListView.getFirstVisiblePosition() == 0) {
			nowpage = 1;
			isRefresh = true;
			isMorefresh = false;
			if(type ==1){
				requestDataSina();  
			}else{
				requestDataQQ();
			}
		}
	}

	@Override
	public void onLoadMore() {
		nowpage++;
		isRefresh = false;	
		isMorefresh = true;
		if(type ==1){
			requestDataSina();  
		}else{
			requestDataQQ();  
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), MicroBlogContent.class);
		intent.putExtra("infolist", blogEntities);
		// The index passed is one less than the list position, so the row at position 1 opens
		// entity 0.
		intent.putExtra("position", position - 1 );
		intent.putExtra("nowpage", nowpage);
		intent.putExtra("resourceid", resourceid);
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_setting_btn:
			if(getActivity() instanceof SlideMenuActivity){
				SlideMenuActivity homeActivity=(SlideMenuActivity) getActivity();
				homeActivity.showSecondaryMenu();
			}
			break;
		case R.id.top_back_btn:
			// With backType 1 the host activity is cast without a check, so it must be a
			// SlideMenuActivity.
			if(backType == 1){
				SlideMenuActivity slideMenuActivity = (SlideMenuActivity) getActivity();
				slideMenuActivity.showMenu();
			}else if(backType == 2){
				getActivity().finish();
			}
			break;
		default:
			break;
		}
	}
}
