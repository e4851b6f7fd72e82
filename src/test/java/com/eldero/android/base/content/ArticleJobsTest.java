package com.eldero.android.base.content;

import static com.eldero.android.base.content.Steps.article;
import static com.eldero.android.base.content.Steps.openArticle;
import static com.eldero.android.base.content.Steps.idle;
import static com.eldero.android.base.content.Steps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.eldero.android.PortalTestCase;
import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.collection.activity.CollectionListActivity;
import com.eldero.android.base.collection.model.CollectionService;
import com.eldero.android.base.content.activity.ContentActivity;
import com.eldero.android.base.content.adapter.MyContentAdapter;
import com.eldero.android.base.content.model.ContentDao;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.Constant;
import com.eldero.util.httpRequest.HttpUtil;

/** Issue 5, jobs 1, 2, 6 and 7: an article page, its link page, favourites and sharing. */
public class ArticleJobsTest extends PortalTestCase {

	private static final String TITLE = "市政府召开常务会议";

	/** The page the WebView shows last, once it shows one. */
	private static String shown(final WebView web) throws Exception {
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	private static void chooseFont(WrapFragmentActivity page, int item) {
		page.findViewById(R.id.font_set).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(item);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(10);
	}

	@Test
	public void articleShowsIsCachedAndKeepsTheChosenFontSize() throws Exception {
		WrapFragmentActivity page = openArticle(article("10101", "101", "1", TITLE));
		WebView web = (WebView) page.findViewById(R.id.content_webview);
		String html = shown(web);
		assertTrue(html.contains(TITLE));
		assertTrue("middle size at first", html.contains("size: 18px"));
		assertEquals("kept for offline reading", TITLE, new ContentDao(page).queryContent("10101").getTitle());

		chooseFont(page, 0);
		assertTrue("large", shadowOf(web).getLastLoadDataWithBaseURL().data.contains("size: 20px"));
		WrapFragmentActivity again = openArticle(article("10101", "101", "1", TITLE));
		assertTrue("the choice is kept", shown((WebView) again.findViewById(R.id.content_webview)).contains("size: 20px"));
		chooseFont(again, 2);
		assertTrue("small", shadowOf((WebView) again.findViewById(R.id.content_webview))
				.getLastLoadDataWithBaseURL().data.contains("size: 16px"));
	}

	@Test
	public void articlesOfAListPageOneByOne() throws Exception {
		ArrayList<InfoListEntity> list = new ArrayList<InfoListEntity>();
		list.add(article("10101", "101", "1", TITLE));
		list.add(article("10102", "101", "2", "地铁三号线试运行"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class);
		intent.putExtra("infolist", list);
		intent.putExtra("resids", "101");
		ContentActivity pages = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
		final ViewPager pager = (ViewPager) pages.findViewById(R.id.content_viewpager);
		idle(50);
		assertEquals(2, pager.getAdapter().getCount());
		pager.setCurrentItem(1);
		idle(50);
		final WebView second = ((MyContentAdapter) pager.getAdapter()).getCurrentWebview();
		assertTrue(shown(second).contains("地铁三号线试运行"));
		assertTrue("each page is kept as a file",
				new File(Constant.SYSTEM_ARTICLEPATH + "/content/resId101/10102.html").exists());
	}

	@Test
	public void linkPageLoadsTheArticlesAddress() throws Exception {
		WrapFragmentActivity page = openArticle(article("10101", "101", "1", TITLE));
		shown((WebView) page.findViewById(R.id.content_webview));
		page.findViewById(R.id.content_oritext).performClick();
		Intent link = started(page, WrapFragmentActivity.class);
		assertEquals(9, link.getIntExtra("type", 0));
		WrapFragmentActivity linkPage = Robolectric.buildActivity(WrapFragmentActivity.class, link).setup().get();
		WebView web = (WebView) linkPage.findViewById(R.id.content_webview);
		assertEquals("http://portal.example/files/a10101.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void starredArticleIsListedInFavouritesUntilUnstarred() throws Exception {
		WrapFragmentActivity page = openArticle(article("10103", "101", "3", "新建图书馆对外开放"));
		shown((WebView) page.findViewById(R.id.content_webview));
		page.findViewById(R.id.content_collect).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

		CollectionListActivity favourites = Robolectric.buildActivity(CollectionListActivity.class).setup().get();
		final ListView list = (ListView) favourites.findViewById(R.id.list);
		waitFor(() -> Steps.rows(list).getCount() == 1);
		InfoListEntity starred = (InfoListEntity) Steps.rows(list).getItem(0);
		assertEquals("10103", starred.getInfoId());
		list.performItemClick(null, 1, 1);
		Intent opened = started(favourites, WrapFragmentActivity.class);
		assertEquals("10103", ((InfoListEntity) opened.getBundleExtra("bundle").getSerializable("listEntity")).getInfoId());

		page.findViewById(R.id.content_collect).performClick();
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		assertFalse(new CollectionService(page, null).isCollection("10103"));
	}

	@Test
	public void shareGivesTheOneKeyShareTheTitleAndAddress() throws Exception {
		WrapFragmentActivity page = openArticle(article("10101", "101", "1", TITLE));
		shown((WebView) page.findViewById(R.id.content_webview));
		page.findViewById(R.id.content_share).performClick();
		HashMap<String, Object> shared = OnekeyShare.getLastShared();
		assertNotNull(shared);
		assertEquals(TITLE, shared.get("title"));
		String address = new ContentDao(page).queryContent("10101").getDownUrl();
		assertEquals(address == null ? "" : address, shared.get("url"));
		assertTrue(((String) shared.get("text")).startsWith("市政府召开常务会议，记者现场报道。"));
		assertTrue("nothing outside the app", shadowOf(page).getNextStartedActivity() == null);
	}

	/** Rules: with the server out of reach an article comes from what was kept. */
	@Test
	public void offlineArticlesComeFromTheCache() throws Exception {
		WrapFragmentActivity page = openArticle(article("10104", "101", "1", "夏粮收购工作启动"));
		shown((WebView) page.findViewById(R.id.content_webview));
		String server = HttpUtil.SERVER;
		HttpUtil.SERVER = "http://127.0.0.1:1";
		try {
			WrapFragmentActivity offline = openArticle(article("10104", "101", "1", "夏粮收购工作启动"));
			assertTrue("from the database", shown((WebView) offline.findViewById(R.id.content_webview)).contains("夏粮收购工作启动"));
			WrapFragmentActivity never = openArticle(article("10105", "101", "2", "老旧小区改造全面铺开"));
			waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals(never.getString(R.string.bad_net), ShadowToast.getTextOfLatestToast());
			assertTrue(shadowOf((WebView) never.findViewById(R.id.content_webview)).getLastLoadDataWithBaseURL() == null);
		} finally {
			HttpUtil.SERVER = server;
		}
	}
}
