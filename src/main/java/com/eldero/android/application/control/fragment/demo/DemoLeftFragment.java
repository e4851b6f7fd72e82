/*
 * Builds a menu of demo rows and, on each click, swaps a matching demo screen into the host
 * activity's main_fram container, then calls the host's showContent. onCreateView inflates the
 * layout, findViewById caches the rows from it, and initView sets this fragment as their click
 * listener and loads a splash screen by default. onClick picks a fragment by the clicked view's id
 * and fills a Bundle with fixed demo arguments. Content and list rows also write static fields on
 * BaseConfig, which other screens can read. The host must be a HomeSlideActivity for initView and
 * a SlideMenuActivity for onClick, or the casts throw ClassCastException.
 */
package com.eldero.android.application.control.fragment.demo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.eldero.android.application.control.activity.HomeSlideActivity;
import com.eldero.android.base.baseframe.sidemenu.activity.SlideMenuActivity;
import com.eldero.android.base.classifyList.fragment.ClassifyLevelFragment;
import com.eldero.android.base.classifyList.fragment.ClassifyMultFragment;
import com.eldero.android.base.classifyList.fragment.ClassifyTabFragment;
import com.eldero.android.base.comment.activity.CommentListFragment;
import com.eldero.android.base.content.activity.ContentFragment;
import com.eldero.android.base.infolist.fragment.InfoListFragment;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.base.microBlog.activity.MicroBlogWhich;
import com.eldero.android.base.pictureBrowse.PicBrowseFragment;
import com.eldero.android.base.praise.PariserDemoFragment;
import com.eldero.android.base.splash.fragment.SplashFragment;
import com.eldero.android.base.weather.activity.WeatherHome;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.injgl.jmportal.activity.R;

import java.util.ArrayList;

/**
 * demo类
 * 
 */
public class DemoLeftFragment extends Fragment implements View.OnClickListener{
	/**
	 * Inflated menu layout; findViewById reads every row from it, so it must be set before that
	 * method runs.
	 */
	private View root;
	
	/**
	 * Each row field stays null until findViewById fills it from root during onCreateView.
	 */
	private LinearLayout splash_one,splash_two;//启动动画
	private LinearLayout column_tab,column_level,column_mult;//栏目列表
	private LinearLayout infolist_rl1,infolist_rl2,infolist_rl3,infolist_rl4,infolist_rl5,infolist_rl6,infolist_rl7,infolist_rl8,infolist_rl9;//资讯列表
	private LinearLayout content_one,content_two,content_three,content_four;//文章内容
	private LinearLayout interaction_parise,interaction_comment,interaction_tidbits,interaction_microsina,interaction_microqq,interaction_weather;//交互功能
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// With a null parent the view is not attached here; the fragment manager attaches the
		// returned view to the container.
		root = inflater.inflate(R.layout.home_left_fragment_scroll, null);
		// Lookups must run before initView, because initView calls setOnClickListener on these
		// fields and a null field would throw NullPointerException.
		findViewById();
		initView();
		return root;
	}
	
	 /**
	 * 找到各个控件
	 */
	private void findViewById(){
		// Each cast assumes the id exists in home_left_fragment_scroll as a LinearLayout; a
		// missing id yields null, and a different view type throws ClassCastException.
		splash_one=(LinearLayout)root.findViewById(R.id.splash_one_rl);
		splash_two=(LinearLayout)root.findViewById(R.id.splash_two_rl);
		column_tab=(LinearLayout)root.findViewById(R.id.column_tab_rl);
		column_level=(LinearLayout)root.findViewById(R.id.column_level_rl);
		column_mult=(LinearLayout)root.findViewById(R.id.column_mult_rl);
		infolist_rl1=(LinearLayout)root.findViewById(R.id.infolist_rl1);
		infolist_rl2=(LinearLayout)root.findViewById(R.id.infolist_rl2);
		infolist_rl3=(LinearLayout)root.findViewById(R.id.infolist_rl3);
		infolist_rl4=(LinearLayout)root.findViewById(R.id.infolist_rl4);
		infolist_rl5=(LinearLayout)root.findViewById(R.id.infolist_rl5);
		infolist_rl6=(LinearLayout)root.findViewById(R.id.infolist_rl6);
		infolist_rl7=(LinearLayout)root.findViewById(R.id.infolist_rl7);
		infolist_rl8=(LinearLayout)root.findViewById(R.id.infolist_rl8);
		infolist_rl9=(LinearLayout)root.findViewById(R.id.infolist_rl9);
		content_one=(LinearLayout)root.findViewById(R.id.content_one_rl);
		content_two=(LinearLayout)root.findViewById(R.id.content_two_rl);
		content_three=(LinearLayout)root.findViewById(R.id.content_three_rl);
		content_four=(LinearLayout)root.findViewById(R.id.content_four_rl);
		interaction_parise=(LinearLayout)root.findViewById(R.id.interaction_parise_rl);
		interaction_comment=(LinearLayout)root.findViewById(R.id.interaction_comment_rl);
		interaction_tidbits=(LinearLayout)root.findViewById(R.id.interaction_tidbits_rl);
		interaction_microsina=(LinearLayout)root.findViewById(R.id.interaction_microsina_rl);
		interaction_microqq=(LinearLayout)root.findViewById(R.id.interaction_microqq_rl);
		interaction_weather=(LinearLayout)root.findViewById(R.id.interaction_weather_rl);
	}
	
	/**
	 * 设置各个控件的点击监听
	 */
	private void initView() {
		// Every registered row reports to this fragment's onClick, which tells them apart by view
		// id.
		splash_one.setOnClickListener(this);
		splash_two.setOnClickListener(this);
		column_tab.setOnClickListener(this);
		column_level.setOnClickListener(this);
		column_mult.setOnClickListener(this);
		infolist_rl1.setOnClickListener(this);
		infolist_rl2.setOnClickListener(this);
		infolist_rl3.setOnClickListener(this);
		infolist_rl4.setOnClickListener(this);
		infolist_rl5.setOnClickListener(this);
		infolist_rl6.setOnClickListener(this);
		infolist_rl7.setOnClickListener(this);
		infolist_rl8.setOnClickListener(this);
		infolist_rl9.setOnClickListener(this);
		content_one.setOnClickListener(this);
		content_two.setOnClickListener(this);
		content_three.setOnClickListener(this);
		content_four.setOnClickListener(this);
		interaction_parise.setOnClickListener(this);
		interaction_comment.setOnClickListener(this);
		interaction_microsina.setOnClickListener(this);
		interaction_microqq.setOnClickListener(this);
		interaction_weather.setOnClickListener(this);
		
		//默认显示启动画面
		Fragment fragment=new SplashFragment();
		// getActivity is non-null here because onCreateView runs while the fragment is attached.
		final HomeSlideActivity home_an=(HomeSlideActivity)getActivity();
		// replace discards whatever main_fram held, and commit only schedules the change. With no
		// back stack entry, Back does not return to the earlier content.
		home_an.getSupportFragmentManager().beginTransaction().replace(R.id.main_fram, fragment).commit();
		home_an.showContent();
	}
	
	/**
	 * Every view registered in initView has a matching case below, so fragment is set before the
	 * transaction for each of those rows.
	 */
	@Override
	public void onClick(View v) {
		//跳转子菜单并传值用
		Fragment fragment=null;
		// A new Bundle per click keeps arguments from earlier clicks out of the next screen; some
		// cases never attach it.
		Bundle bundle=new Bundle();
		SlideMenuActivity home_an=(SlideMenuActivity)getActivity();
		
		switch(v.getId()){
			// Both splash rows build the same SplashFragment with no arguments, so they open
			// identical screens.
			case R.id.splash_one_rl://启动画面一
				fragment=new SplashFragment();
				
				break;
			case R.id.splash_two_rl://启动画面二
				fragment=new SplashFragment();
				break;
			// The tab and level rows send channel "83" under "channelId", with backType 1.
			case R.id.column_tab_rl://tab左右滑动栏目
				fragment=new ClassifyTabFragment();
				bundle.putString("channelId", "83");
				bundle.putString("title", "左右切换栏目");
				bundle.putInt("backType", 1);
				fragment.setArguments(bundle);
				break;
			case R.id.column_level_rl://平级栏目
				fragment=new ClassifyLevelFragment();
				bundle.putString("channelId", "83");
				bundle.putString("title", "平级栏目");
				bundle.putInt("backType", 1);
				fragment.setArguments(bundle);
				break;
			case R.id.column_mult_rl://多级栏目
				fragment=new ClassifyMultFragment();
				// This row uses the key "cateId" instead of "channelId" for the same "83"; the key
				// must match what ClassifyMultFragment reads.
				bundle.putString("cateId", "83");
				bundle.putString("title", "多级栏目");
				bundle.putInt("backType", 1);
				fragment.setArguments(bundle);
				break;
			// The three content rows differ only in the entity's ids and INFO_TYPE: row one gives
			// resourceId "1", infoId "123" and INFO_TYPE "1", and rows two and three give
			// "2"/"234" and "3"/"345".
			case R.id.content_one_rl://文章内容样式一
				ArrayList<InfoListEntity> infolist_one = new ArrayList<InfoListEntity>();
				InfoListEntity info_one = new InfoListEntity();
				info_one.setResourceId("1");
				info_one.setInfoId("123");
				infolist_one.add(info_one);
				// INFO_TYPE is a shared static field set before the fragment is created, so it
				// stays at this value after the click until another row changes it.
				BaseConfig.INFO_TYPE="1";
				fragment=new ContentFragment();
				// The list holds one entity. The ArrayList is Serializable, and InfoListEntity
				// must be Serializable too, or saving the arguments fails.
				bundle.putSerializable("infolist",infolist_one);
				bundle.putString("resid","152");
				fragment.setArguments(bundle);
				break;
			case R.id.content_two_rl://文章内容样式二
				ArrayList<InfoListEntity> infolist_two = new ArrayList<InfoListEntity>();
				InfoListEntity info_two = new InfoListEntity();
				info_two.setResourceId("2");
				info_two.setInfoId("234");
				infolist_two.add(info_two);
				BaseConfig.INFO_TYPE="2";
				fragment=new ContentFragment();
				bundle.putSerializable("infolist",infolist_two);
				bundle.putString("resid","152");
				fragment.setArguments(bundle);
				break;
			case R.id.content_three_rl://文章内容样式三
				ArrayList<InfoListEntity> infolist_three = new ArrayList<InfoListEntity>();
				InfoListEntity info_three = new InfoListEntity();
				info_three.setResourceId("3");
				info_three.setInfoId("345");
				infolist_three.add(info_three);
				BaseConfig.INFO_TYPE="3";
				fragment=new ContentFragment();
				bundle.putSerializable("infolist",infolist_three);
				bundle.putString("resid","152");
				fragment.setArguments(bundle);
				break;
			case R.id.content_four_rl://文章内容样式四
				fragment=new PicBrowseFragment();
				// The String "152" is stored through putSerializable; a String is Serializable, so
				// getString on "resourceid" still returns it.
				bundle.putSerializable("resourceid", "152");
				bundle.putString("titleid", "152");
				fragment.setArguments(bundle);
				break;
			case R.id.infolist_rl1://纯列表样式
				// LIST_TYPE follows the row number: infolist_rl1 sets "1" through infolist_rl9
				// setting "9", all against resourceid "3". It is a shared static field and stays set
				// after this screen is left.
				BaseConfig.LIST_TYPE="1";
				// Each list row differs only in LIST_TYPE and title. Every list row sends
				// isShowTop true and backType 1.
				fragment=new InfoListFragment();
				bundle.putString("resourceid", "3");
				bundle.putString("title", "纯列表");
				bundle.putBoolean("isShowTop", true);
				bundle.putInt("backType", 1);
				fragment.setArguments(bundle);
				break;
			case R.id.infolist_rl2://无摘要样式
				BaseConfig.LIST_TYPE="2";
				fragment=new InfoListFragment();
				bundle.putString("resourceid", "3");
				bundle.putString("title", "无摘要");
				bundle.putBoolean("isShowTop", true);
				bundle.putInt("backType", 1);
				fragment.setArguments(bundle);
				break;
			case R.id.infolist_rl3://有摘要样式
				BaseConfig.LIST_TYPE="3";
				fragment=new InfoListFragment();
				bundle.putString("resourceid", "3");
				bundle.putString("title", "有摘要");
				bundle.putBoolean("isShowTop", true);
				bundle.putInt("backType", 1);
				fragment.setArguments(bundle);
				break;
			case R.id.infolist_rl4://左侧图样式
				BaseConfig.LIST_TYPE="4";
				fragment=new InfoListFragment();
				bundle.putString("resourceid", "3");
				bundle.putString("title", "左侧图");
				bundle.putBoolean("isShowTop", true);
				bundle.putInt("backType", 1);
				fragment.setArguments(bundle);
				break;
			case R.id.infolist_rl5://右侧图样式
				BaseConfig.LIST_TYPE="5";
				fragment=new InfoListFragment();
				bundle.putString("resourceid", "3");
				bundle.putString("title", "右侧图");
				bundle.putBoolean("isShowTop", true);
				bundle.putInt("backType", 1);
				fragment.setArguments(bundle);
				break;
			case R.id.infolist_rl6://图文混排样式
				BaseConfig.LIST_TYPE="6";
				fragment=new InfoListFragment();
				bundle.putString("resourceid", "3");
				bundle.putString("title", "图文混排");
				bundle.putBoolean("isShowTop", true);
				bundle.putInt("backType", 1);
				fragment.setArguments(bundle);
				break;
			case R.id.infolist_rl7://大图标题样式
				BaseConfig.LIST_TYPE="7";
				fragment=new InfoListFragment();
				bundle.putString("resourceid", "3");
				bundle.putString("title", "大图标题");
				bundle.putBoolean("isShowTop", true);
				bundle.putInt("backType", 1);
				fragment.setArguments(bundle);
				break;
			case R.id.infolist_rl8://纯图左一样式
				BaseConfig.LIST_TYPE="8";
				fragment=new InfoListFragment();
				bundle.putString("resourceid", "3");
				bundle.putString("title", "纯图左一");
				bundle.putBoolean("isShowTop", true);
				bundle.putInt("backType", 1);
				fragment.setArguments(bundle);
				break;
			case R.id.infolist_rl9://纯图右一样式
				BaseConfig.LIST_TYPE="9";
				fragment=new InfoListFragment();
				bundle.putString("resourceid", "3");
				bundle.putString("title", "纯图右一");
				bundle.putBoolean("isShowTop", true);
				bundle.putInt("backType", 1);
				fragment.setArguments(bundle);
				break;
			case R.id.interaction_parise_rl://点赞
				
				// The praise and comment screens get no arguments, so the bundle built above is
				// unused for them.
				fragment=new PariserDemoFragment();
				break;
			case R.id.interaction_comment_rl://评论功能
				fragment=new CommentListFragment();
				break;
			case R.id.interaction_weather_rl://天气
				fragment=new WeatherHome();
				// Weather receives the still-empty bundle, so getArguments there is non-null but
				// holds no keys.
				fragment.setArguments(bundle);
				break;
			case R.id.interaction_microsina_rl://新浪微博
				fragment=new MicroBlogWhich();
				// The two microblog rows share MicroBlogWhich and differ by resourceid ("18" vs
				// "6") and by type (1 vs 2).
				bundle.putSerializable("resourceid", "18");
				bundle.putString("title", "新浪微博");
				bundle.putBoolean("isShowTop", true);
				bundle.putInt("backType", 1);
				bundle.putInt("type", 1);
				fragment.setArguments(bundle);
				break;
			case R.id.interaction_microqq_rl://腾讯微博
				fragment=new MicroBlogWhich();
				bundle.putSerializable("resourceid", "6");
				bundle.putString("title", "腾讯微博");
				bundle.putBoolean("isShowTop", true);
				bundle.putInt("backType", 1);
				// type 2 with resourceid "6" selects the second microblog variant; the Sina row
				// sends type 1 with "18".
				bundle.putInt("type", 2);
				fragment.setArguments(bundle);
				break;		
		}
		
		// Same activity as home_an, reached through getActivity. No back stack is added, so each
		// click replaces the previous demo outright.
		getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fram, fragment).commit();
		// Called after the transaction is scheduled, the same final step as initView's default
		// splash load.
		home_an.showContent();
	}
}
