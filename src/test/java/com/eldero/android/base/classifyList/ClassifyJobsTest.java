/*
 * Drives the home screen's classify channels through Robolectric and checks each against the test
 * portal's fixed answers. In the tab channel, the tabs are counted in the indicator and each tab's
 * list is found as a child fragment of the pager. The column channel and the level page both
 * compare their columns as one string through names. Both hand leaf columns to opened, which
 * builds the started page and waits until its list has rows.
 */
package com.eldero.android.base.classifyList;

import static com.eldero.android.base.infolist.ListSteps.channel;
import static com.eldero.android.base.infolist.ListSteps.titles;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.eldero.android.PortalTestCase;
import com.eldero.android.base.content.Steps;
import com.eldero.android.application.control.activity.HomeSlideActivity;
import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.classifyList.fragment.ClassifyMultFragment;
import com.eldero.android.base.classifyList.fragment.ClassifyTabFragment;
import com.eldero.android.base.classifyList.model.ClassifyEntity;
import com.eldero.android.base.infolist.ListSteps;
import com.eldero.android.base.infolist.fragment.InfoListFragment;
import com.eldero.android.injgl.jmportal.activity.R;

/** Issue 4, jobs 1 and 2: tab, multi-column and level classify pages. */
public class ClassifyJobsTest extends PortalTestCase {

	/**
	 * Joins the resource names of the columns with single spaces so a whole adapter compares as
	 * one string. The trailing space is trimmed, so an empty adapter gives an empty string; any
	 * item that is not a ClassifyEntity makes the cast fail.
	 */
	private static String names(ListAdapter columns) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < columns.getCount(); i++) {
			b.append(((ClassifyEntity) columns.getItem(i)).getResourceName()).append(' ');
		}
		return b.toString().trim();
	}

	/** The page a column opens in WrapFragmentActivity, once its list has rows. */
	private static InfoListFragment opened(Intent intent) throws Exception {
		// setup() takes the activity through creation to resumed and visible, so its fragment is
		// already in main_fram on the next line.
		WrapFragmentActivity page = Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup().get();
		final InfoListFragment list = (InfoListFragment) page.getSupportFragmentManager().findFragmentById(R.id.main_fram);
		// Rows come from the portal asynchronously, and returning before they arrive would leave
		// callers asserting on an empty list.
		waitFor(() -> titles(list.list).size() > 0);
		return list;
	}

	@Test
	public void tabChannelShowsItsColumnsAsTabsAndEachTabItsList() throws Exception {
		HomeSlideActivity home = ListSteps.home();
		final ClassifyTabFragment tabs = (ClassifyTabFragment) channel(home, ListSteps.TABS);
		final ViewPager pager = (ViewPager) tabs.getView().findViewById(R.id.pager);
		// The indicator's first child holds one view per tab, so its child count is the tab count
		// and child 1 is the second column's tab.
		final ViewGroup tabRow = (ViewGroup) ((ViewGroup) tabs.getView().findViewById(R.id.indicator)).getChildAt(0);
		waitFor(() -> tabRow.getChildCount() == 3);
		assertEquals("便民服务", ((TextView) tabRow.getChildAt(1)).getText().toString());

		final InfoListFragment first = page(tabs, pager, 0);
		waitFor(() -> titles(first.list).size() == 3);
		assertEquals(Arrays.asList("财政预算公开", "人事任免公告", "重大项目公示"), titles(first.list));

		tabRow.getChildAt(1).performClick();
		// Gives the pager time to move before its current item is checked and page 1 is looked up.
		Steps.idle(500);
		assertEquals(1, pager.getCurrentItem());
		final InfoListFragment second = page(tabs, pager, 1);
		waitFor(() -> titles(second.list).size() == 3);
		assertEquals("停水通知", titles(second.list).get(0));
	}

	/**
	 * FragmentPagerAdapter tags each page fragment as android:switcher:<pager id>:<position>, so
	 * the page is found by that tag in the tab fragment's child manager. The result is null until
	 * the pager has built that page.
	 */
	private static InfoListFragment page(ClassifyTabFragment tabs, ViewPager pager, int i) {
		return (InfoListFragment) tabs.getChildFragmentManager()
				.findFragmentByTag("android:switcher:" + pager.getId() + ":" + i);
	}

	@Test
	public void columnChannelOpensLevelsAndLeafColumns() throws Exception {
		HomeSlideActivity home = ListSteps.home();
		ClassifyMultFragment columns = (ClassifyMultFragment) channel(home, ListSteps.COLUMNS);
		final AdapterView<?> list = (AdapterView<?>) columns.getView().findViewById(R.id.classify_mult_list);
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("教育 医疗 腾讯微博", names((ListAdapter) list.getAdapter()));

		// a column with columns below opens them in place; back returns to the channel's columns
		list.performItemClick(null, 0, 0);
		assertEquals("学校动态 招生考试", names((ListAdapter) list.getAdapter()));
		columns.getView().findViewById(R.id.top_back_btn).performClick();
		assertEquals("教育 医疗 腾讯微博", names((ListAdapter) list.getAdapter()));

		// a column without columns below opens its page
		list.performItemClick(null, 1, 1);
		// Pops the intent that the leaf click queued on the home activity; opened then builds the
		// page from it.
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals("classify", intent.getStringExtra("from"));
		assertEquals(Arrays.asList("医院预约挂号", "免费体检活动", "疫苗接种安排"), titles(opened(intent).list));
	}

	@Test
	public void levelPageListsColumnsAndOpensOne() throws Exception {
		Bundle args = new Bundle();
		args.putString("channelId", "105");
		args.putString("title", "分类");
		args.putInt("backType", 2);
		// type 3 opens the level page in WrapFragmentActivity, with channel 105, its title and
		// backType 2 in the bundle extra.
		Intent intent = new Intent().putExtra("type", 3).putExtra("bundle", args);
		final WrapFragmentActivity level = Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup().get();
		// the pull-to-refresh scroll view holds its header and then the grid
		ViewGroup scrolled = (ViewGroup) ((ViewGroup) level.findViewById(R.id.classify_level_scroll)).getChildAt(0);
		final AdapterView<?> grid = (AdapterView<?>) scrolled.getChildAt(1);
		waitFor(() -> grid.getAdapter().getCount() == 3);
		assertEquals("教育 医疗 腾讯微博", names((ListAdapter) grid.getAdapter()));
		// The title passed in the bundle is the one the top bar shows.
		assertEquals("分类", ((TextView) level.findViewById(R.id.top_title_txt)).getText().toString());

		// Position 1 is the second column, the same leaf the column channel opens, so its page
		// leads with the same first title.
		grid.performItemClick(null, 1, 1);
		assertEquals("医院预约挂号", titles(opened(shadowOf(level).getNextStartedActivity()).list).get(0));
	}
}
