/*
 * Shows a grid of category entries for one channel inside a pull-to-refresh scroll view, under a
 * top bar whose left button opens the side menu or closes the activity. Arguments are read first,
 * then views are bound. A Handler is then wired to ClassifyService, so each service message ends
 * the refresh animation and either queries again or replaces the grid data. Tapping an entry opens
 * WrapFragmentActivity with that entity.
 */
package com.eldero.android.base.classifyList.fragment;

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
import android.widget.TextView;

import com.eldero.android.base.baseframe.sidemenu.activity.SlideMenuActivity;
import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.classifyList.adapter.ClassifyLevelAdapter;
import com.eldero.android.base.classifyList.model.ClassifyEntity;
import com.eldero.android.base.classifyList.model.ClassifyService;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.android.thirdgit.pullToRefresh.MyGridView;
import com.eldero.android.thirdgit.pullToRefresh.PushRefreshScrollView;

import java.util.ArrayList;

public class ClassifyLevelFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener,PushRefreshScrollView.OnRefreshListener {

	private View root;
	private String channelId;//必传 栏目id
	private String title;//可选，标题名
	/**
	 * Any other value, including 0 when the argument is missing, leaves the left button without an
	 * action.
	 */
	private int backType;//必传 1，2 栏目左边的按钮是菜单还是返回
	private Handler handler;
	private Button backBtn;
	private Button settingBtn;
	private TextView titleTxt;
	private MyGridView classifyGridView;
	private ClassifyLevelAdapter adapter;
	private ClassifyService classifyService;
	private ArrayList<ClassifyEntity> classifyList = new ArrayList<ClassifyEntity>();
	private ArrayList<ClassifyEntity> refreshList = new ArrayList<ClassifyEntity>();
	private PushRefreshScrollView refreshScrollView;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.classify_level_fragment, container, false);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The order matters: title and backType must be read before findviewById uses them, and
		// the views must exist before initView attaches the adapter and listeners.
		prepareParams();
		findviewById();
		initView();
	}
	
	private void findviewById(){
		backBtn = (Button)root.findViewById(R.id.top_back_btn);
		settingBtn = (Button)root.findViewById(R.id.top_setting_btn);
		titleTxt = (TextView)root.findViewById(R.id.top_title_txt);
		refreshScrollView = (PushRefreshScrollView)root.findViewById(R.id.classify_level_scroll);
		// The grid is inflated with no parent and handed to the refresh view as its child.
		classifyGridView = (MyGridView)LayoutInflater.from(getActivity()).inflate(R.layout.classify_level_grid, null);
		refreshScrollView.addChild(classifyGridView);
		titleTxt.setText(title);
		if(backType==2){
			backBtn.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
			settingBtn.setVisibility(View.GONE);
		}
	}
	
	@SuppressLint("HandlerLeak")
	private void initView(){
		// Every message stops the refresh spinner. RESOURCE_INFO triggers another getAllcolInfo
		// for the channel; message 123 carries a list in obj that replaces the grid contents.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				refreshScrollView.onRefreshComplete();
				if(msg.what==ClassifyService.RESOURCE_INFO){
					classifyService.getAllcolInfo(channelId);
				}else if(msg.what==123){
					refreshList = (ArrayList<ClassifyEntity>) msg.obj;
					showView();
				}
			}
		};
		
		adapter = new ClassifyLevelAdapter(getActivity(),classifyList);
		classifyGridView.setAdapter(adapter);
		// The service receives this handler, so it must be created after the handler; its messages
		// arrive in handleMessage.
		classifyService = new ClassifyService(getActivity(),handler);
		
		showFirstView();
		refreshScrollView.setonRefreshListener(this);
		classifyGridView.setOnItemClickListener(this);
		backBtn.setOnClickListener(this);
		settingBtn.setOnClickListener(this);
	}
	
	public void prepareParams(){
		Bundle bundle = getArguments();
		channelId = bundle.getString("channelId");
		title = bundle.getString("title");
		backType = bundle.getInt("backType");
	}
	
	private void showFirstView(){
		// Runs getAllcolInfo and then requestAllcolUrl. A pull refresh repeats only the second
		// call, and the handler runs getAllcolInfo again when a RESOURCE_INFO message comes back.
		classifyService.getAllcolInfo(channelId);
		classifyService.requestAllcolUrl(channelId);
	}
	
	private void showView(){
		// Clearing and refilling keeps the same list object that was handed to the adapter and
		// that onItemClick indexes, so tap positions match the displayed items.
		classifyList.clear();
		classifyList.addAll(refreshList);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,long arg3) {
		ClassifyEntity entity = classifyList.get(position);
		Intent intent = new Intent(getActivity(), WrapFragmentActivity.class);
		intent.putExtra("from", "classify");
		intent.putExtra("classifyEntity", entity);
		startActivity(intent);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_setting_btn:
			// The menu opens only when the host is a SlideMenuActivity; otherwise the tap does
			// nothing.
			if (getActivity() instanceof SlideMenuActivity) {
				SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
				homeActivity.showSecondaryMenu();
			}
			break;
		case R.id.top_back_btn:
			// backType 1 opens the host's side menu; backType 2 finishes the activity, matching
			// the back arrow set in findviewById.
			if (backType==1) {
				SlideMenuActivity slideMenuActivity = (SlideMenuActivity) getActivity();
				slideMenuActivity.showMenu();

			} else if(backType==2) {
				getActivity().finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Only the remote request is repeated here; the grid updates when the service's message
		// reaches the handler.
		classifyService.requestAllcolUrl(channelId);
	}

}
