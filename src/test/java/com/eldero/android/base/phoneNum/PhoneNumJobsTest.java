/*
 * Puts PhoneMainGrid in the centre of HomeSlideActivity and follows the directory down: a group
 * tap starts PhoneNumList and an entry tap starts PhoneDetailListView. Each screen is built from
 * the intent the previous one started. Both lists carry a header row at position 0, so counts and
 * positions are one higher than the data. The page's back button, reached through the host, must
 * open the left menu.
 */
package com.eldero.android.base.phoneNum;

import static com.eldero.android.base.content.Steps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.PortalTestCase;
import com.eldero.android.base.content.Steps;
import com.eldero.android.application.control.activity.HomeSlideActivity;
import com.eldero.android.base.infolist.ListSteps;
import com.eldero.android.base.phoneNum.activity.PhoneDetailListView;
import com.eldero.android.base.phoneNum.activity.PhoneMainGrid;
import com.eldero.android.base.phoneNum.activity.PhoneNumList;
import com.eldero.android.injgl.jmportal.activity.R;

/** Issue 10, job 4: the phone directory in the home screen's centre: groups, entries, an entry's numbers. */
public class PhoneNumJobsTest extends PortalTestCase {

	private static String text(ListAdapter adapter, int position, int id) {
		// A fresh row with no recycled view and no parent shows what the adapter holds for that
		// position, whatever is on screen.
		return ((TextView) adapter.getView(position, null, null).findViewById(id)).getText().toString();
	}

	@Test
	public void groupsOpenTheirEntriesAndAnEntryShowsItsNumbers() throws Exception {
		HomeSlideActivity host = ListSteps.home();
		host.switchContent(new PhoneMainGrid()); // in the centre, as the left menu puts a page
		// Gives the fragment transaction time to attach the page's views before the grid is
		// searched for.
		Steps.idle(300);
		final GridView groups = findGrid(host.findViewById(R.id.scrollview1));
		// The adapter may still be null when polling starts, so it is checked before its count.
		waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 4);
		assertEquals("公共事业", text(groups.getAdapter(), 1, R.id.grid_name));
		groups.performItemClick(null, 1, 1);

		PhoneNumList entries = Robolectric.buildActivity(PhoneNumList.class, started(host, PhoneNumList.class)).setup().get();
		final ListView list = (ListView) entries.findViewById(R.id.phonenum_listview);
		// the first row of the list is its refresh header
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + 3);
		assertEquals("自来水服务", text(list.getAdapter(), 2, R.id.list_name));
		list.performItemClick(null, 2, 2);

		PhoneDetailListView detail = Robolectric.buildActivity(PhoneDetailListView.class,
				started(entries, PhoneDetailListView.class)).setup().get();
		final ListView numbers = (ListView) detail.findViewById(R.id.detail_listview);
		// One header plus five rows: the name is at 1, two numbers are at 2 and 3, and the
		// description is at 5.
		waitFor(() -> numbers.getAdapter() != null && numbers.getAdapter().getCount() == 1 + 5);
		assertEquals("自来水服务", text(numbers.getAdapter(), 1, R.id.detail_name));
		assertEquals("025-86000001", text(numbers.getAdapter(), 2, R.id.detail_msg2));
		assertEquals("025-86000002", text(numbers.getAdapter(), 3, R.id.detail_msg2));
		assertEquals("停水报修、水费查询。", text(numbers.getAdapter(), 5, R.id.detail_msg2));

		// its back button opens the home screen's left menu
		host.findViewById(R.id.phone_backbtn).performClick();
		Steps.idle(500);
		assertTrue(host.findViewById(R.id.menu_fram).isShown());
	}

	/** The grid that the page placed in its pull-to-refresh scroll view. */
	private static GridView findGrid(View v) {
		// Searches depth-first over children in order; the first GridView found wins, and null
		// means the tree holds none.
		if (v instanceof GridView) {
			return (GridView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				GridView g = findGrid(((ViewGroup) v).getChildAt(i));
				if (g != null) {
					return g;
				}
			}
		}
		return null;
	}
}
