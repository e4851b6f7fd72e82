/*
 * Drives the right-menu search end to end. A click on the home screen's search entry must start
 * the wrapper activity with type 8, and that activity is then built from the same intent. The test
 * uses its keyword box and search button against the test server: an empty keyword, a keyword
 * matching twelve articles that arrive as a page of ten and then two, opening one result, and a
 * keyword with no match. The test calls waitFor wherever rows or views change only after a network
 * answer.
 */
package com.eldero.android.base.search;

import static com.eldero.android.base.infolist.ListSteps.more;
import static com.eldero.android.base.infolist.ListSteps.tap;
import static com.eldero.android.base.infolist.ListSteps.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.eldero.android.PortalTestCase;
import com.eldero.android.application.control.activity.HomeSlideActivity;
import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.infolist.ListSteps;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.injgl.jmportal.activity.R;

/** Issue 6, job 7: search from the right menu. */
public class SearchJobsTest extends PortalTestCase {

	@Test
	public void keywordListsMatchingArticlesPagesAndOpensOne() throws Exception {
		HomeSlideActivity home = ListSteps.home();
		home.findViewById(R.id.home_right_search).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		// The type extra is read with a default of 0, so a missing extra fails here instead of
		// later.
		assertEquals(8, intent.getIntExtra("type", 0));
		final WrapFragmentActivity page = Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup().get();
		final ListView list = (ListView) page.findViewById(R.id.list);
		EditText keyword = (EditText) page.findViewById(R.id.search_keyword_edittext);
		View search = page.findViewById(R.id.search_txt);

		// An empty box is refused before any loading starts: the toast comes at once and the
		// progress layout stays gone, so no wait is needed.
		search.performClick(); // nothing typed
		assertEquals("请输关入键字", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, page.findViewById(R.id.proRelLayout).getVisibility());

		// "记者" is in the summary of the 12 articles of 要闻: a page of 10, then 2 more
		keyword.setText("记者");
		search.performClick();
		waitFor(() -> titles(list).size() == 10);
		assertEquals("市政府召开常务会议", titles(list).get(0));
		// more asks for the next page; the first page's 10 rows plus the remaining 2 make the 12
		// waited for.
		more(list);
		waitFor(() -> titles(list).size() == 12);
		assertEquals("市民运动会开幕", titles(list).get(11));

		tap(list, 1);
		// The tapped row's entity travels inside the "bundle" extra under "listEntity", and its id
		// is compared.
		Intent article = shadowOf(page).getNextStartedActivity();
		assertEquals("10101", ((InfoListEntity) article.getBundleExtra("bundle").getSerializable("listEntity")).getInfoId());

		// For a word found in no article, the empty view must appear, the list must have no rows
		// and a toast must report the empty result.
		keyword.setText("没有这个词");
		search.performClick();
		waitFor(() -> page.findViewById(R.id.nodata_layout).getVisibility() == View.VISIBLE);
		assertTrue(titles(list).isEmpty());
		assertEquals("未能检索到任何信息", ShadowToast.getTextOfLatestToast());
	}
}
