/*
 * Builds one TextView per adapter page in a LinearLayout inside a HorizontalScrollView and keeps
 * selectedIndex in step with the pager: taps go through setCurrentItem and swipes through
 * onPageSelected, both ending in selectTab. selectTab recolors the tabs, centers the chosen one by
 * a posted scroll and asks for the redraw in which dispatchDraw paints the underline. The tabs are
 * rebuilt only by notifyDataSetChanged.
 */
package com.eldero.android.thirdgit.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one for each page of a ViewPager, titled with the adapter's getPageTitle. A tap
 * on a tab shows its page; the tab of the page shown is underlined and scrolled into view. Page
 * changes of the pager are passed on to the listener set with setOnPageChangeListener.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
	private static final int SELECTED_COLOR = 0xff005bac;

	private final LinearLayout tabLayout;
	private final Paint underline = new Paint();
	private final int underlineHeight;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int selectedIndex;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// The tab row is stretched to at least the indicator's width, so tabs of weight 1 share
		// any spare room.
		setFillViewport(true);
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		underline.setColor(SELECTED_COLOR);
		underlineHeight = dp(3);
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Binds the tabs to this pager and builds them from its adapter. */
	public void setViewPager(ViewPager pager) {
		// Binding the same pager again does nothing, so its listener is not added twice.
		if (viewPager == pager) {
			return;
		}
		if (viewPager != null) {
			// A previous pager stops driving these tabs.
			viewPager.removeOnPageChangeListener(this);
		}
		// The tabs are built from the adapter, so a pager without one is refused.
		if (pager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		viewPager = pager;
		pager.addOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	/** Rebuilds the tabs from the pager's adapter. */
	public void notifyDataSetChanged() {
		tabLayout.removeAllViews();
		// Runs only once a pager is bound through setViewPager.
		PagerAdapter adapter = viewPager.getAdapter();
		int count = adapter.getCount();
		int padH = dp(12);
		int padV = dp(10);
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			TextView tab = new TextView(getContext());
			// A null title gives an empty tab that can still be tapped.
			tab.setText(title == null ? "" : title);
			tab.setTextSize(15);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine(true);
			tab.setPadding(padH, padV, padH, padV);
			// A final copy lets each click listener keep its own page index.
			final int index = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentItem(index);
				}
			});
			// Wrap width with weight 1: when the row fits, the spare width is split evenly; when
			// it does not, tabs keep their text width and the row scrolls.
			tabLayout.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
		}
		// Clamps the pager's page to the new tabs. Example: page 5 with 3 tabs selects 2; with no
		// tabs it selects 0, which has no tab, so no underline is drawn.
		selectTab(Math.min(viewPager.getCurrentItem(), Math.max(count - 1, 0)));
		requestLayout();
	}

	/** Shows page item in the pager and marks its tab. */
	public void setCurrentItem(int item) {
		if (viewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		viewPager.setCurrentItem(item);
		// Marked at once; if the pager then reports onPageSelected, the same tab is selected
		// again.
		selectTab(item);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	private void selectTab(int item) {
		selectedIndex = item;
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			TextView tab = (TextView) tabLayout.getChildAt(i);
			tab.setSelected(i == item);
			tab.setTextColor(i == item ? SELECTED_COLOR : Color.DKGRAY);
		}
		final View selected = tabLayout.getChildAt(item);
		if (selected != null) {
			// Posted so it runs after layout, when the tab's place is known. Example: a tab at
			// left 600 and width 200 in a 720-wide indicator scrolls to 600 - 260 = 340, centering
			// it.
			post(new Runnable() {
				@Override
				public void run() {
					smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
				}
			});
		}
		// Redraws so the underline moves to the new tab.
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View selected = tabLayout.getChildAt(selectedIndex);
		if (selected != null) {
			// Drawn in content coordinates, so the underline spans the chosen tab's width along
			// the bottom underlineHeight pixels and scrolls with it.
			canvas.drawRect(selected.getLeft(), getHeight() - underlineHeight, selected.getRight(), getHeight(), underline);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Scroll progress is only passed on; the underline jumps at onPageSelected rather than
		// sliding.
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// The tab is marked first, so the caller's listener sees it already selected.
		selectTab(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
