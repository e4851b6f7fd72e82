/*
 * Hosts a two-tab pager for the shop section: a themed layout is inflated, the title bar buttons
 * call into the sliding-menu host activity, and a TabPager fills the ViewPager from the static
 * TITLE list. onActivityCreated fixes the order. findView creates an empty TITLE and finds the
 * views, prepareParams adds the titles and click listeners, and chagePager builds the adapter.
 * Only then is the pager bound, because the adapter's count and titles read TITLE. Tab 0 is a
 * ShopListItem given its arguments in a Bundle, and any other tab is a ShopMyshop. Page selections
 * go to one static onPositionChangedListener shared by all instances.
 */
package com.eldero.android.base.shop.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.base.baseframe.sidemenu.activity.SlideMenuActivity;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.android.thirdgit.viewpagerindicator.TabPageIndicator;
import com.eldero.util.Constant;

import java.util.ArrayList;

/**
 * list整合页
 * 
 */
public class ShopList extends Fragment {

	/**
	 * The inflated layout; every findViewById in this class goes through it, so onCreateView must
	 * have run first.
	 */
	private View root;

	private Button top_setting_btn;
	protected Button back;
	protected TabPageIndicator indicator;
	protected FragmentPagerAdapter adapter;
	protected RelativeLayout top_layout;
	protected TextView top_text;

	private ViewPager pager;
	/**
	 * Holds the first nonzero pixel offset of the current drag; it stays 0 only when a drag moved
	 * no pixels, which the idle check reads before resetting it to 0.
	 */
	private int max = 0;
	protected static onPositionChangedListener monPositionChangedListener;
	/**
	 * Static; findView swaps in a new empty list on each onActivityCreated and prepareParams then
	 * adds two titles, so the adapter count is 2.
	 */
	protected static ArrayList<String> TITLE;
	/**
	 * Shared by getItem calls and left holding the most recently built page.
	 */
	protected Fragment fragment;
	protected Bundle bundle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Wrapping the activity in StyledIndicators gives the cloned inflater that theme, so the
		// tab indicator is styled without changing the activity's own theme.
		Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.StyledIndicators);
		// 通过LayoutInflater的cloneInContext()方法来生成一个可以使用新的theme的全新的LayoutInflater对象
		LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
		// 使用新的localInflater对布局文件进行加载
		root = localInflater.inflate(R.layout.shop_activity_classify2, null);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化sdk所有东西
		Constant.initBasePlatform(Constant.PACKAGENAME, getActivity());
		findView();
		prepareParams();
		chagePager();
		// Binding happens after chagePager, so adapter is already set here.
		pager = (ViewPager) root.findViewById(R.id.pager);
		pager.setAdapter(adapter);

		indicator = (TabPageIndicator) root.findViewById(R.id.indicator);
		indicatorListener();
		indicator.setViewPager(pager);

		// 如果TITLE的长度为1，就将indicator的可见性设置为GONE
		if (TITLE.size() == 1) {
			indicator.setVisibility(View.GONE);
		}
		// Replaces the listener indicatorListener just installed; both have the same bodies.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (monPositionChangedListener != null) {
					monPositionChangedListener.positionSelected(position);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Only the first offset of a drag is kept, because once max is nonzero this branch
				// is skipped until idle resets it. Example: offsets 0, 12, 40 leave max at 12.
				if (max == 0) {
					max = Math.max(max, positionOffsetPixels);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

				// If a drag ended on page 0 without any offset, it was a swipe
				// past the first page, and that opens the menu through the back button. max is
				// then reset for the next drag.
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					// getChildCount counts the pager's child views, so the menu is not opened when
					// exactly one is attached.
					if ((max == 0) && (pager.getCurrentItem() == 0) && (pager.getChildCount() != 1)) {
						back.performClick();
					}
					max = 0;
				}

			}
		});

	}

	private void findView() {
		TITLE = new ArrayList<String>();
		back = (Button) root.findViewById(R.id.back);
		top_setting_btn = (Button) root.findViewById(R.id.top_setting_btn);
		top_layout = (RelativeLayout) root.findViewById(R.id.top);
		top_text = (TextView) root.findViewById(R.id.title);
	}

	/**
	 * Installs the same page-change handling as onActivityCreated; indicator must already be
	 * found, and pager must be set before any scroll ends.
	 */
	public void indicatorListener() {
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pos) {
				if (monPositionChangedListener != null) {
					monPositionChangedListener.positionSelected(pos);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (max == 0) {
					max = Math.max(max, positionOffsetPixels);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					if ((max == 0) && (pager.getCurrentItem() == 0) && (pager.getChildCount() != 1)) {
						back.performClick();
					}
					max = 0;
				}

			}
		});
	}

	/**
	 * Built on the child fragment manager, so the tab fragments are owned by this fragment.
	 */
	public void chagePager() {
		adapter = new TabPager(getChildFragmentManager());
	}

	/**
	 * Static, so it can be called before any ShopList exists; passing null stops forwarding,
	 * because both listeners check for null.
	 */
	public static void setonPositionChangedListener(onPositionChangedListener onpositionChangedListener) {
		monPositionChangedListener = onpositionChangedListener;
	}

	class TabPager extends FragmentPagerAdapter {

		public TabPager(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Page 0 gets classifyid "2", its tab title and its index, so TITLE must already be
			// filled when the pager first asks for it.
			if (position == 0) {
				fragment = new ShopListItem();
				bundle = new Bundle();
				bundle.putString("classifyid", "2");
				bundle.putString("title", TITLE.get(position));
				bundle.putInt("position", position);
				fragment.setArguments(bundle);
			} else
				fragment = new ShopMyshop();
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside TITLE; with two titles, position 3 gives title 1.
			return TITLE.get(position % TITLE.size());
		}

		@Override
		public int getCount() {
			return TITLE.size();
		}
	}

	// 页面切换监听器
	public interface onPositionChangedListener {
		public void positionSelected(int position);
	}

	/**
	 * 准备数据
	 */
	public void prepareParams() {
		getArguments();
		// 顶部显示
		top_text.setText("打折");
		// 每个Item的模块的名称加载
		TITLE.add("商品列表");
		TITLE.add("我的订单");

		// 返回键监听
		back.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The host must be a SlideMenuActivity; with any other host the cast throws a
				// ClassCastException when the button is clicked.
				SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
				homeActivity.showMenu();
			}

		});

		// 显示二级菜单
		top_setting_btn.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
				homeActivity.showSecondaryMenu();

			}

		});

	}
}
