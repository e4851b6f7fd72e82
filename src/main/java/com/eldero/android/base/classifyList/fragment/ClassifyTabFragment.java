/*
 * Shows a channel's categories as swipeable tabs, with each page a fragment supplied by
 * ClassifyTabAdapter. After prepareParams and view binding, initView attaches the adapter to the
 * pager and the indicator, then showFirstView queries ClassifyService. The Handler receives the
 * tab list as a message with what 123, and showView refills the shared classifyList from it. A
 * swipe toward the left on the first tab that moves nothing is turned into a back press. Activity
 * results that carry a read marker are passed on to the page currently shown.
 */
package com.eldero.android.base.classifyList.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.eldero.android.base.baseframe.sidemenu.activity.SlideMenuActivity;
import com.eldero.android.base.classifyList.adapter.ClassifyTabAdapter;
import com.eldero.android.base.classifyList.model.ClassifyEntity;
import com.eldero.android.base.classifyList.model.ClassifyService;
import com.eldero.android.base.infolist.fragment.InfoListBannerFragment;
import com.eldero.android.base.infolist.fragment.InfoListFragment;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.android.thirdgit.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

/*
 *分类&tab分类列表fragment
 */
public class ClassifyTabFragment extends Fragment implements View.OnClickListener {
	
	private View view;
	private String channelId;
	private int backType; //两种布局类型1：左侧弹窗   2：点击跳到新的fragment页面
	private String title;
	private Button back,setbtn;
	private TextView titleTxt;
	private ArrayList<ClassifyEntity> classifyList = new ArrayList<ClassifyEntity>();
	private ArrayList<ClassifyEntity> refreshList = new ArrayList<ClassifyEntity>();
	
	private ViewPager pager;
	private ClassifyTabAdapter adapter;
	private TabPageIndicator indicator;
	private ClassifyService classifyService;
	private Handler handler;
	/**
	 * Pixel offset reported by the first scroll callback of a gesture; 0 means the pager never
	 * moved during that gesture.
	 */
	int max = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating through a ContextThemeWrapper makes the views in this layout, including the
		// tab indicator, take their attributes from the StyledIndicators style.
		Context ctx = new ContextThemeWrapper(getActivity(), R.style.StyledIndicators);
		LayoutInflater localLiFragment = inflater
				.cloneInContext(ctx);
		view = localLiFragment.inflate(R.layout.classify_tab_fragment, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		prepareParams();
		findViewById();
		initView();

	}

	private void findViewById() {
		back=(Button) view.findViewById(R.id.top_back_btn);
		setbtn=(Button) view.findViewById(R.id.top_setting_btn);
		titleTxt = (TextView) view.findViewById(R.id.top_title_txt);
		pager = (ViewPager) view.findViewById(R.id.pager);
		indicator = (TabPageIndicator) view.findViewById(R.id.indicator);
		titleTxt.setText(title);
		if(backType == 1){
			back.setBackgroundResource(R.drawable.top_backbtn_selector);
		}else if(backType == 2){
			back.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
			setbtn.setVisibility(View.GONE);
		}
	}
    @SuppressLint("HandlerLeak")
	private void initView() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				//根据返回数据进行相应操作
				if (msg.what == ClassifyService.RESOURCE_INFO) {
					classifyService.getAllcolInfo(channelId);
				} else if (msg.what == 123) {
					refreshList = (ArrayList<ClassifyEntity>) msg.obj;
					if (refreshList.size()==1) {
						indicator.setVisibility(View.GONE);
					}
					showView();
				}
			}
		};
		// The adapter is given this classifyList object, so showView refills it in place instead
		// of replacing the field, keeping the adapter and the field on the same list.
		adapter = new ClassifyTabAdapter(getChildFragmentManager(), classifyList);
		pager.setAdapter(adapter);
		indicator.setViewPager(pager);
		classifyService = new ClassifyService(getActivity(), handler);
		// Must come after classifyService is created, since showFirstView calls it.
		showFirstView();
		
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			

			@Override
			public void onPageSelected(int arg0) {
				
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					// Only the first callback of a gesture sets max, so a nonzero value records
					// that the pager moved. Example: swiping right on tab 0 reports offset 0, so
					// max stays 0.
					if(max == 0) {
					max = Math.max(max, positionOffsetPixels);
				}
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				if(state == ViewPager.SCROLL_STATE_IDLE) {
					//max 为零表明当前绘制没有发生过偏移， currentitem为0表明左滑
					if(max == 0&&pager.getCurrentItem() == 0 && pager.getChildCount() != 1){
						back.performClick();
					}
					max = 0;
				}
			}
		});
		back.setOnClickListener(this);
		setbtn.setOnClickListener(this);
	}

	/**
	 * The bundle is used directly, so a missing arguments bundle fails here. A missing backType
	 * reads as 0, which matches neither button style.
	 */
	public void prepareParams(){
    	Bundle bundle=getArguments();
    	channelId=bundle.getString("channelId");
    	title=bundle.getString("title");
    	backType = bundle.getInt("backType");
    }
	/**
	 * Reads the channel's column info first, then starts the network request whose RESOURCE_INFO
	 * reply makes the Handler read it again.
	 */
	private void showFirstView() {
		classifyService.getAllcolInfo(channelId);
		classifyService.requestAllcolUrl(channelId);
	}
	/**
	 * Copies refreshList into the list the adapter was built with, then notifies both the pager
	 * adapter and the indicator so that tabs and pages are redrawn together.
	 */
	private void showView() {
		classifyList.clear();
		classifyList.addAll(refreshList);
		adapter.notifyDataSetChanged();
		indicator.notifyDataSetChanged();
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_setting_btn:
			SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
            homeActivity.showSecondaryMenu();
			break;
		case R.id.top_back_btn:
			// backType 1 opens the host's side menu, and 2 closes the host activity; a swipe back
			// from the first tab ends up here as well.
			if(backType == 1){
				SlideMenuActivity homeActivity1 = (SlideMenuActivity) getActivity();
			      homeActivity1.showMenu(); 
			
			}else if(backType == 2){
				getActivity().finish();
		}
			break;

		default:
			break;
		}
	}

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result codes 33 or 44 whose Intent carries result "readok" are forwarded. Anything
		// else, including a null Intent, is ignored.
		if((resultCode == 33|| resultCode == 44)&&data!=null&&"readok".equals(data.getStringExtra("result"))){
			// The tag follows the android:switcher:<pager id>:<position> form that
			// FragmentPagerAdapter gives its pages, which locates the fragment of the visible tab.
			// Only the two list fragment types receive the data; any other page type is skipped.
			Fragment  fg =  getChildFragmentManager().findFragmentByTag(
					"android:switcher:" + pager.getId() + ":"
							+ pager.getCurrentItem());
			if(fg instanceof InfoListFragment){
				InfoListFragment infoListFragment = (InfoListFragment) fg;
				infoListFragment.getResultData(data);
			}else if(fg instanceof InfoListBannerFragment){
				InfoListBannerFragment infoListBannerFragment = (InfoListBannerFragment) fg;
				infoListBannerFragment.getResultData(data);
			}
		}
    }
}
