/*
 * Drives the info list screens end to end in Robolectric and checks the stored-list rules they
 * rest on. The first three tests start from the home screen through ListSteps, pick a channel, and
 * use waitFor until the asynchronous loads land. Only then do they check titles, stored rows,
 * started intents and row colours. Offline runs point HttpUtil.SERVER at an address the test
 * server never answers on. The @After method puts both that and BaseConfig.LIST_COUNT back, so
 * each test starts from the shared server and a page size of 10. The last three tests call
 * InfoData, InfoListService and ListIntentMethod directly, with no list on screen.
 */
package com.eldero.android.base.infolist;

import static com.eldero.android.base.infolist.ListSteps.LOCAL;
import static com.eldero.android.base.infolist.ListSteps.channel;
import static com.eldero.android.base.content.Steps.idle;
import static com.eldero.android.base.infolist.ListSteps.more;
import static com.eldero.android.base.infolist.ListSteps.pull;
import static com.eldero.android.base.infolist.ListSteps.tap;
import static com.eldero.android.base.infolist.ListSteps.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.eldero.android.PortalTestCase;
import com.eldero.android.application.control.activity.HomeSlideActivity;
import com.eldero.android.application.control.activity.method.ListIntentMethod;
import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.classifyList.fragment.ClassifyTabFragment;
import com.eldero.android.base.infolist.fragment.InfoListBannerFragment;
import com.eldero.android.base.infolist.fragment.InfoListFragment;
import com.eldero.android.base.infolist.model.InfoData;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.base.infolist.model.InfoListService;
import com.eldero.android.base.lbs.map.activity.NavigationActivity;
import com.eldero.android.base.lbs.street.activity.SosoStreeViewActivity;
import com.eldero.android.base.pictureBrowse.PicBrowseWrapActivity;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.config.sql.DatabaseOpenHelper;
import com.eldero.android.config.sql.FlagsData;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.httpRequest.HttpUtil;

/** Issue 4, jobs 3, 4, 6 and 7: info lists, the banner list, what an item opens, a lost network. */
public class InfoListJobsTest extends PortalTestCase {

	/**
	 * Titles of channel LOCAL in the order the list shows them. Each is one item type that
	 * anItemOpensWhatItsTypeAsks opens: article, picture set, link, column, channel, map point,
	 * street view.
	 */
	private static final List<String> LOCAL_TITLES = Arrays.asList("本地新闻：社区服务中心开业", "图集：古镇风光",
			"链接：网上办事指南", "栏目：政务公开", "频道：服务", "地图：市民中心", "街景：湖畔步道");

	@After
	public void restore() {
		// Both values are static and shared by every test, so a test that lowers the page size or
		// goes offline would otherwise change the tests that run after it.
		BaseConfig.LIST_COUNT = 10;
		HttpUtil.SERVER = server.url();
	}

	private static void offline() {
		// No request to this address reaches the test server, so list loads fail as they would
		// with no network.
		HttpUtil.SERVER = "http://127.0.0.1:1";
	}

	/**
	 * Deletes stored rows by infoid, one statement per id, so the next load finds the stored copy
	 * older than the server's list.
	 */
	private static void forget(Context context, String... infoids) {
		for (String id : infoids) {
			DatabaseOpenHelper.getInstance(context).execSQL("DELETE FROM info WHERE infoid = ?", new String[] { id });
		}
	}

	@Test
	public void listPagesRefreshesKeepsItsItemsAndShowsReadOnes() throws Exception {
		BaseConfig.LIST_COUNT = 5; // channel 本地 has 7 articles: a page of 5, then 2 more
		HomeSlideActivity home = ListSteps.home();
		final InfoListFragment local = (InfoListFragment) channel(home, LOCAL);
		waitFor(() -> titles(local.list).size() == 5);
		assertEquals(LOCAL_TITLES.subList(0, 5), titles(local.list));
		more(local.list);
		waitFor(() -> titles(local.list).size() == 7);
		assertEquals(LOCAL_TITLES, titles(local.list));
		// With a page size of 5, page 2 of order type 1 for channel 102 holds the last 2 of the 7
		// stored articles.
		assertEquals("kept for the next open", 2, new InfoData(home).queryInfo("102", 1, 2).size());

		// the stored copy lacks the two newest; opened offline, the list says so and shows what is stored
		forget(home, "10201", "10202");
		offline();
		final InfoListFragment again = (InfoListFragment) channel(home, LOCAL);
		// The toast comes first; the list then falls back to the 5 rows still stored, titles 3 to
		// 7.
		waitFor(() -> home.getString(R.string.bad_net).equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> titles(again.list).size() == 5);
		assertEquals(LOCAL_TITLES.subList(2, 7), titles(again.list));
		// back online, a pull brings the newer ones in on top
		HttpUtil.SERVER = server.url();
		pull(again.list);
		// The wait checks both the size and the first title, because the 5 stored rows are already
		// shown and the size alone would pass before the pull lands.
		waitFor(() -> titles(again.list).size() == 5 && titles(again.list).get(0).equals(LOCAL_TITLES.get(0)));
		assertEquals(LOCAL_TITLES.subList(0, 5), titles(again.list));

		// an article opened and left comes back read
		tap(again.list, 1);
		Intent open = shadowOf(home).getNextStartedActivity();
		final WrapFragmentActivity page = Robolectric.buildActivity(WrapFragmentActivity.class, open).setup().get();
		// Waits for the article body to reach the web view before leaving the page.
		waitFor(() -> shadowOf((WebView) page.findViewById(R.id.content_webview)).getLastLoadDataWithBaseURL() != null);
		page.onBackPressed();
		// The page's result is delivered to the home screen by hand before the row is read back.
		shadowOf(home).receiveResult(open, 33, shadowOf(page).getResultIntent());
		// Adapter position 1 is the tapped article. Its title colour and the stored read flags
		// show that only that item, stored first, was marked read.
		View row = again.list.getAdapter().getView(1, null, again.list);
		assertEquals(home.getResources().getColor(R.color.infolist_title_read),
				((TextView) row.findViewById(R.id.infolist_item_title)).getCurrentTextColor());
		assertTrue(new InfoData(home).queryInfo("102", 1, 1).get(0).isRead());
		assertFalse(new InfoData(home).queryInfo("102", 1, 1).get(1).isRead());
	}

	@Test
	public void bannerListShowsItsPagerAboveTheList() throws Exception {
		HomeSlideActivity home = ListSteps.home();
		final InfoListBannerFragment news = (InfoListBannerFragment) ListSteps.centre(home); // the first channel
		final ViewPager banner = (ViewPager) news.getView().findViewById(R.id.infolist_banner_viewpager);
		// The banner adapter, its 3 pages and the first 10 list rows arrive separately, so all
		// three are awaited together.
		waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3 && titles(news.list).size() == 10);
		TextView bannerTitle = (TextView) news.getView().findViewById(R.id.infolist_banner_text);
		assertEquals("城市夜景美如画", bannerTitle.getText().toString());
		// One dot under the banner per page: 3 pages, 3 children.
		assertEquals(3, ((ViewGroup) news.getView().findViewById(R.id.dian)).getChildCount());
		assertEquals("市政府召开常务会议", titles(news.list).get(0));
		// Turning the pager updates the caption below it at once, with no wait.
		banner.setCurrentItem(1);
		assertEquals("春季花展开幕", bannerTitle.getText().toString());

		// below the banner, load more brings the rest of the column
		more(news.list);
		waitFor(() -> titles(news.list).size() == 12);
		// then the banner's column changes (its flag), and the stored copy lacks its newest item:
		// a pull asks the banner afresh, and the newest comes first again
		forget(home, "20101");
		// Changes the stored flag of banner column 201, so the following pull fetches the banner
		// again rather than keeping its stored pages.
		new FlagsData(home).updateFlags("201", "an older list", "4");
		pull(news.list);
		waitFor(() -> banner.getAdapter().getCount() == 3 && "城市夜景美如画".equals(bannerTitle.getText().toString()));
		// a tap on the banner's page opens its item: a picture set
		idle(100);
		// The second banner page holds a picture set, so its click starts PicBrowseWrapActivity.
		banner.getChildAt(1).performClick();
		assertEquals(PicBrowseWrapActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// the first row under the banner is the first article
		tap(news.list, 2);
		Intent article = shadowOf(home).getNextStartedActivity();
		assertEquals(5, article.getIntExtra("type", 0));
		assertEquals("10101", ((InfoListEntity) article.getBundleExtra("bundle").getSerializable("listEntity")).getInfoId());
	}

	@Test
	public void anItemOpensWhatItsTypeAsks() throws Exception {
		HomeSlideActivity home = ListSteps.home();
		final InfoListFragment local = (InfoListFragment) channel(home, LOCAL);
		waitFor(() -> titles(local.list).size() == 7);
		// Each tap's intent is popped at once, so opened[i] lines up with LOCAL_TITLES.get(i);
		// position i + 1 skips the header row.
		Intent[] opened = new Intent[7];
		for (int i = 0; i < 7; i++) {
			tap(local.list, i + 1);
			opened[i] = shadowOf(home).getNextStartedActivity();
		}
		assertEquals(5, opened[0].getIntExtra("type", 0)); // an article page
		assertEquals(PicBrowseWrapActivity.class.getName(), opened[1].getComponent().getClassName());
		assertEquals(9, opened[2].getIntExtra("type", 0)); // a link page
		// A link item passes its address in the bundle under hudongurl.
		assertEquals("http://portal.example/files/guide.html", opened[2].getBundleExtra("bundle").getString("hudongurl"));
		assertEquals(NavigationActivity.class.getName(), opened[5].getComponent().getClassName());
		assertEquals("32.0603", opened[5].getStringExtra("latitude"));
		assertEquals(SosoStreeViewActivity.class.getName(), opened[6].getComponent().getClassName());
		// Street view takes its coordinates as int extras, as LbsJobsTest builds them, while the
		// map page gets strings.
		assertEquals(118785200, opened[6].getIntExtra("longitude", 0));

		// a column opens its list, a channel its page
		WrapFragmentActivity column = Robolectric.buildActivity(WrapFragmentActivity.class, opened[3]).setup().get();
		final InfoListFragment columnList = (InfoListFragment) column.getSupportFragmentManager().findFragmentById(R.id.main_fram);
		waitFor(() -> titles(columnList.list).size() == 3);
		assertEquals("财政预算公开", titles(columnList.list).get(0));
		WrapFragmentActivity channel = Robolectric.buildActivity(WrapFragmentActivity.class, opened[4]).setup().get();
		assertTrue(channel.getSupportFragmentManager().findFragmentById(R.id.main_fram) instanceof ClassifyTabFragment);
		assertEquals("服务", ((TextView) channel.findViewById(R.id.top_title_txt)).getText().toString());
	}

	// ---- the rules the jobs rest on ----

	private static InfoListEntity item(String id, String topid, String orderid, String time) {
		// Builds a stored row under resource 9 with the given id, sort keys and time; every other
		// field stays unset.
		InfoListEntity e = new InfoListEntity();
		e.setInfoId(id);
		e.setResourceId("9");
		e.setTopId(topid);
		e.setOrderId(orderid);
		e.setTime(time);
		return e;
	}

	@Test
	public void storedListBoundsAndPages() {
		Context context = RuntimeEnvironment.getApplication();
		InfoData data = new InfoData(context);
		// On an empty table all three bounds come back as empty strings rather than null.
		assertEquals("no stored rows: no bounds", "", data.maxTopid("9"));
		assertEquals("", data.minOrderid("9"));
		assertEquals("", data.maxTime("9"));
		for (int i = 1; i <= 12; i++) {
			// orderid compares as a number: 10 comes after 9
			data.insertInfo(item("a" + i, i == 12 ? "1" : "0", String.valueOf(i), String.valueOf(1714400000000L + i)));
		}
		// maxTopid sees the single topid 1, minOrderid is the numeric minimum, and maxTime is the
		// base plus 12, from a12.
		assertEquals("1", data.maxTopid("9"));
		assertEquals("1", data.minOrderid("9"));
		assertEquals("1714400000012", data.maxTime("9"));
		// Order type 1, page 1: a12 comes first as the only row with topid 1, then a1 to a9 by
		// orderid. That is 10 rows, since LIST_COUNT is back at 10; page 2 holds the rest, a10 and
		// a11.
		List<InfoListEntity> first = data.queryInfo("9", 1, 1);
		assertEquals("a12", first.get(0).getInfoId()); // topid first, then orderid
		assertEquals("a1", first.get(1).getInfoId());
		assertEquals(10, first.size());
		assertEquals(Arrays.asList("a10", "a11"), Arrays.asList(data.queryInfo("9", 1, 2).get(0).getInfoId(),
				data.queryInfo("9", 1, 2).get(1).getInfoId()));
		// Order type 2 sorts by time, newest first: a12, then a11.
		assertEquals("a12", data.queryInfo("9", 2, 1).get(0).getInfoId()); // newest time first
		assertEquals("a11", data.queryInfo("9", 2, 1).get(1).getInfoId());
		assertTrue(data.queryInfo("9", 3, 1).isEmpty());
		// isRead is true for a stored id and false for one never stored.
		assertTrue(data.isRead("a3"));
		assertFalse(data.isRead("zz"));
	}

	@Test
	public void refreshWithoutAnchorAsksForWhatIsNewerThanTheStoredCopy() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The service reports each finished request through this handler. Counting messages on the
		// main looper lets the test wait for the first request before it starts the second.
		final int[] done = new int[1];
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				done[0]++;
			}
		};
		// The service is built with a real activity as its context.
		WrapFragmentActivity host = Robolectric.buildActivity(WrapFragmentActivity.class).setup().get();
		InfoListService service = new InfoListService(host, handler);
		service.requestInfoList("102", 1, "", "", "", 1, 10);
		waitFor(() -> done[0] == 1);
		final InfoData data = new InfoData(context);
		// A refresh with empty anchors on an empty table stores all 7 articles of channel 102.
		assertEquals(7, data.queryInfo("102", 1, 1).size());
		forget(context, "10201", "10202");
		// the stored copy starts at orderid 3: a refresh asks for what stands before it
		service.requestInfoList("102", 1, "", "", "", 1, 10);
		waitFor(() -> done[0] == 2);
		// The second refresh brings the two deleted newest articles back to the top, 7 in all
		// again.
		assertEquals("10201", data.queryInfo("102", 1, 1).get(0).getInfoId());
		assertEquals(7, data.queryInfo("102", 1, 1).size());
		// an unknown order type reads nothing
		assertTrue(data.queryInfo("102", 3, 1).isEmpty());
	}

	@Test
	public void intentBranchesWithoutAList() {
		Context context = RuntimeEnvironment.getApplication();
		InfoListEntity video = new InfoListEntity();
		video.setInfoType("6");
		video.setUrl("http://portal.example/files/v.mp4");
		// Type 6 is a video: the intent is a plain ACTION_VIEW with the URL as data and video/mp4
		// as its type. With an empty URL it carries no data.
		Intent play = ListIntentMethod.intentActivity(context, video, 0, "", "");
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("video/mp4", play.getType());
		video.setUrl("");
		assertNull(ListIntentMethod.intentActivity(context, video, 0, "", "").getData());

		InfoListEntity place = new InfoListEntity();
		place.setInfoType("7");
		place.setPoitype("3");
		// Type 7 with poitype 3 and no coordinates gives an intent with no component.
		assertNull("no location, nothing to open", ListIntentMethod.intentActivity(context, place, 0, "", "").getComponent());

		InfoListEntity plain = new InfoListEntity();
		// With no type set the item opens as an article page. The position and source arguments
		// land in the bundle extra; the last argument is not checked.
		Intent article = ListIntentMethod.intentActivity(context, plain, 4, "push", "X");
		assertEquals(5, article.getIntExtra("type", 0)); // no type: an article page
		assertEquals(4, article.getBundleExtra("bundle").getInt("position"));
		assertEquals("push", article.getBundleExtra("bundle").getString("from"));
	}
}
