/*
 * Shows a drill-down list of categories, with one page per level so the back button can walk up
 * again. prepareParams reads the start category, title and back-button style from the arguments.
 * The views are then bound, and initView wires a Handler to ClassifyService so that a
 * RESOURCE_INFO message refreshes the shown page. Two parallel stacks, lists (the rows of each
 * level) and cataids (the id of each level), are pushed together when a tapped row has children
 * and popped together on back, so their top entries describe the visible page. A row without
 * children opens WrapFragmentActivity with the tapped entity instead.
 */
package com.eldero.android.base.classifyList.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.base.baseframe.sidemenu.activity.SlideMenuActivity;
import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.classifyList.adapter.ClassifyMultAdapter;
import com.eldero.android.base.classifyList.model.ClassifyEntity;
import com.eldero.android.base.classifyList.model.ClassifyService;
import com.eldero.android.injgl.jmportal.activity.R;

import java.util.ArrayList;

/*
 *分类&多级分类列表fragment
 */
public class ClassifyMultFragment extends Fragment {
	private View view;
	private int backType; //两种布局类型1：左侧弹窗   2：点击跳到新的fragment页面
	//父级
	private String cateId;	
	private String title;
	private ArrayList<ClassifyEntity> classifyList = new ArrayList<ClassifyEntity>();
	
	/**
	 * Stack of category ids, one per level shown. After a pop, its last entry becomes the new
	 * cateId.
	 */
	private ArrayList<String> cataids = new ArrayList<String>();
	/**
	 * Stack of row lists, one per level. The item click reads positions from its last list, so
	 * that list must match what the adapter shows.
	 */
	public ArrayList<ArrayList<ClassifyEntity>> lists;
	
	private ListView classify_list;
	private Button backbtn, settingBtn;
	private TextView titleTxt;
	private ClassifyMultAdapter classifyMultAdapter;
	private ClassifyService classifyService;
	private Handler handler;
	
	public RelativeLayout top_rl;
	
	//是否显示导航栏
	protected boolean isShowTop = true;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.classify_mult_fragment, container, false);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// prepareParams must run first: findviewById reads backType, title and isShowTop, and
		// initView uses cateId.
		prepareParams();
		findviewById();
		initView();
	}
	private void findviewById() {
		top_rl = (RelativeLayout) view.findViewById(R.id.top_rl);
		backbtn = (Button) view.findViewById(R.id.top_back_btn);
		settingBtn = (Button) view.findViewById(R.id.top_setting_btn);
		titleTxt = (TextView) view.findViewById(R.id.top_title_txt);
		classify_list = (ListView) view.findViewById(R.id.classify_mult_list);
		classify_list.setSelector(new ColorDrawable(Color.TRANSPARENT));
		lists = new ArrayList<ArrayList<ClassifyEntity>>();
		
		if (isShowTop) {
			top_rl.setVisibility(View.VISIBLE);
		}else{
			top_rl.setVisibility(View.GONE);
		}
		// backType 1 gets the side-menu button and keeps settings. 2 gets an arrow and hides
		// settings. Any other value, such as the 0 a missing argument gives, leaves the layout
		// defaults.
		if(backType == 1){
			backbtn.setBackgroundResource(R.drawable.top_backbtn_selector);
		}else if(backType == 2){
			backbtn.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
			settingBtn.setVisibility(View.GONE);
		}
		titleTxt.setText(title);
	}
    @SuppressLint("HandlerLeak")
	private void initView() {
		// The no-argument Handler binds to the thread running onActivityCreated, which is the main
		// thread, so requestSuccess can touch the ListView.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				//根据返回数据进行相应操作
				if (msg.what == ClassifyService.RESOURCE_INFO) {
					requestSuccess();
				}
			}
		};
		// The root id is pushed before the first request so that cataids and lists both start with
		// exactly one entry.
		cataids.add(cateId);
		classifyService = new ClassifyService(getActivity(), handler);
		requestDate();
		setListener();
	}
    /**
     * Shows whatever the service already holds for cateId, pushes that as the root level, then
     * starts the request whose RESOURCE_INFO reply calls requestSuccess.
     */
    private void requestDate() {
		showNowView();
		lists.add(classifyList);
		classifyService.requestColUrl(cateId);
	}
    /**
     * Reloads the entries for the current cateId and swaps them in for the top level, so the stack
     * depth is unchanged.
     */
    private void requestSuccess() {
    	showNowView();
		lists.remove(lists.size()-1);
    	lists.add(classifyList);
	}
    
	/**
	 * Builds a new adapter over the entries for the current cateId. classifyList is reassigned
	 * rather than cleared, so lists already pushed onto the stack keep their contents.
	 */
	private void showNowView() {
		classifyList = new ArrayList<ClassifyEntity>();
		classifyList = classifyService.getColInfo(cateId);
		classifyMultAdapter = new ClassifyMultAdapter(getActivity(), classifyList);
		classify_list.setAdapter(classifyMultAdapter);
	}

	public void setListener() {
		classify_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				// The position indexes the top level because that is the list the adapter was last
				// built from.
				ClassifyEntity entity = lists.get(lists.size()-1).get(position);
				classifyList = new ArrayList<ClassifyEntity>();
				classifyList = classifyService.getColInfo(entity.getResourceId());
				// A non-empty child list means the entry has sub-categories: its id and list are
				// pushed and shown. An empty list means a leaf, which opens in a new activity and
				// leaves both stacks untouched.
				if (classifyList.size() > 0) {
					// Once below the root, the side-menu button turns into an arrow because back
					// now goes up a level.
					if (backType == 1) {
						backbtn.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
					}
					cateId = entity.getResourceId();
					cataids.add(cateId);
					classifyMultAdapter = new ClassifyMultAdapter(getActivity(), classifyList);
					classify_list.setAdapter(classifyMultAdapter);
					lists.add(classifyList);
				}else {
					Intent intent=new Intent(getActivity(),WrapFragmentActivity.class);
					intent.putExtra("from", "classify");
					intent.putExtra("classifyEntity", entity);
					startActivity(intent);
					}
				}
			
		});
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// With more than one level, both stacks are popped and the new top is shown, and
				// cateId follows so a later refresh loads that level. Example: at depth 3 both
				// stacks drop to depth 2 and the second page reappears.
				if(lists.size() > 1){
					ArrayList<ClassifyEntity> nowpageList = new ArrayList<ClassifyEntity>();
					lists.remove(lists.size()-1);
					cataids.remove(cataids.size()-1);
					cateId = cataids.get(cataids.size()-1);
					nowpageList = lists.get(lists.size()-1);
					classifyMultAdapter = new ClassifyMultAdapter(getActivity(), nowpageList);
					classify_list.setAdapter(classifyMultAdapter);
					if(lists.size() == 1){
						if(backType == 1){
						backbtn.setBackgroundResource(R.drawable.top_backbtn_selector);
						}
					}
					
				}else{	
					// At the root, back leaves the list. backType 1 opens the side menu of the
					// hosting SlideMenuActivity, and 2 finishes the activity.
					if(backType == 1){
						backbtn.setBackgroundResource(R.drawable.top_backbtn_selector);
						SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
                        homeActivity.showMenu();
					}else if (backType ==2) {
						getActivity() .finish();
					}
				}
			}
		});
		settingBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only a SlideMenuActivity host has a secondary menu to show; with any other host
				// the tap does nothing.
				if(getActivity() instanceof SlideMenuActivity){
					SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
                    homeActivity.showSecondaryMenu();
				}
			}
		});
	}
	
	/**
	 * The bundle is used directly, so a fragment created without arguments fails here. A missing
	 * backType reads as 0, and isShowTop defaults to true.
	 */
	public void prepareParams(){
    	Bundle bundle=getArguments();
    	cateId=bundle.getString("cateId");
    	title=bundle.getString("title");
    	backType = bundle.getInt("backType");
    	isShowTop=bundle.getBoolean("isShowTop",true);
    }
}
