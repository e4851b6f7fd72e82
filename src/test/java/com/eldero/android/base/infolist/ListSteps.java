/*
 * Steps shared by the list tests: build the home screen, switch channels from its side menu, and
 * drive a ListView as a person would. tap positions count header rows while titles counts only
 * articles, so on a list with one header, tap(list, i + 1) opens titles(list).get(i). home() must
 * run first, since channel() and centre() read the menu and the main_fram container it fills.
 */
package com.eldero.android.base.infolist;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.eldero.android.PortalTestCase;
import com.eldero.android.application.control.activity.HomeSlideActivity;
import com.eldero.android.base.baseframe.sidemenu.activity.SlideMainFragment;
import com.eldero.android.base.content.Steps;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.injgl.jmportal.activity.R;

/** What the list, classify, card, message and search tests share: the home menu and list gestures. */
public class ListSteps {

	/** Home menu rows (data/frame.json): 要闻 banner list, 本地 list, 专题 cards, 服务 tabs, 分类 columns. */
	public static final int NEWS = 0, LOCAL = 1, CARDS = 2, TABS = 3, COLUMNS = 4;

	/** The home screen once its channel menu is filled and its first channel shown. */
	public static HomeSlideActivity home() throws Exception {
		final HomeSlideActivity home = Robolectric.buildActivity(HomeSlideActivity.class).setup().get();
		final ListView menu = (ListView) home.findViewById(R.id.listview);
		// Waits until the menu holds more than COLUMNS rows, so every named row exists, and the
		// centre holds a fragment other than SlideMainFragment.
		PortalTestCase.waitFor(() -> menu.getCount() > COLUMNS && centre(home) != null && !(centre(home) instanceof SlideMainFragment));
		return home;
	}

	/** Taps a channel of the home menu and returns the page it puts in the centre. */
	public static Fragment channel(HomeSlideActivity home, int row) {
		ListView menu = (ListView) home.findViewById(R.id.listview);
		// Clicks a freshly built row view for that row, passing the row number as both position
		// and id.
		menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
		Steps.idle(100);
		return centre(home);
	}

	public static Fragment centre(HomeSlideActivity home) {
		return home.getSupportFragmentManager().findFragmentById(R.id.main_fram);
	}

	/** The titles of the articles a list shows. */
	public static List<String> titles(ListView list) {
		List<String> out = new ArrayList<String>();
		// The rows come from Steps.rows, so index 0 is the first article; header and footer rows
		// are not counted.
		ListAdapter rows = Steps.rows(list);
		for (int i = 0; i < rows.getCount(); i++) {
			out.add(((InfoListEntity) rows.getItem(i)).getInfotitle());
		}
		return out;
	}

	/** Taps the row at a list position (headers included). */
	public static void tap(ListView list, int position) {
		// Builds the row view for the position and clicks it, with the position doubling as the
		// id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Pulls the list down from its top, as a person asks for a refresh. */
	public static void pull(ListView list) {
		// One down at y 5, then ten moves 60 pixels apart every 10 ms down to y 605, then up 20 ms
		// later: a 600-pixel drag from the very top.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 5, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, 5 + i * 60, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, 605, 0));
	}

	/** Taps the "load more" footer at the end of the list. */
	public static void more(ListView list) {
		ListAdapter a = list.getAdapter();
		// The last position of the full adapter is the footer, so clicking a view built for it
		// asks for the next page.
		a.getView(a.getCount() - 1, null, list).performClick();
	}
}
