/*
 * Exercises the article page and the article pager against the test portal. It covers showing and
 * caching an article, font size, the link page, favourites, sharing, offline reading, links and
 * pictures tapped inside a page. A single article opens through Steps.openArticle in a
 * WrapFragmentActivity. Pager tests build ContentActivity through pages and read the WebView on
 * screen through currentPage. shown reads what a WebView displayed from its last
 * loadDataWithBaseURL call. change rewrites one portal answer for one titleid by keeping a rule in
 * CHANGED, and portalAnswersUnchanged empties CHANGED after every test so no rule reaches the next
 * one.
 */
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
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.eldero.android.PortalTestCase;
import com.eldero.android.application.control.activity.HomeSlideActivity;
import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.collection.activity.CollectionListActivity;
import com.eldero.android.base.collection.model.CollectionService;
import com.eldero.android.base.content.activity.ContentActivity;
import com.eldero.android.base.content.activity.ContentFragment;
import com.eldero.android.base.content.adapter.MyContentAdapter;
import com.eldero.android.base.content.model.ContentDao;
import com.eldero.android.base.infolist.ListSteps;
import com.eldero.android.base.infolist.model.InfoData;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.base.pictureBrowse.PicBrowseWrapActivity;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.Constant;
import com.eldero.util.httpRequest.HttpUtil;

/** Issue 5, jobs 1, 2, 6 and 7: an article page, its link page, favourites and sharing. */
public class ArticleJobsTest extends PortalTestCase {

	/**
	 * The title of article 10101 wherever it is opened; both the shown page and the share are
	 * checked against it.
	 */
	private static final String TITLE = "市政府召开常务会议";

	/** The page the WebView shows last, once it shows one. */
	private static String shown(final WebView web) throws Exception {
		// The shadow's record stays null until content is loaded with a base URL; the data of that
		// last call is the whole HTML.
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	/**
	 * Opens the font dialog, ticks the item at that index and confirms. The tests expect item 0 to
	 * give 20px and item 2 to give 16px, with 18px at first. The short idle lets the page reload
	 * at the new size.
	 */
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
		// Opening the article also stores it in ContentDao under its infoId.
		assertEquals("kept for offline reading", TITLE, new ContentDao(page).queryContent("10101").getTitle());

		chooseFont(page, 0);
		assertTrue("large", shadowOf(web).getLastLoadDataWithBaseURL().data.contains("size: 20px"));
		// A fresh page of the same article opens at 20px, so the choice outlives the page that
		// made it.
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
		// Lets the pager build its pages before its adapter is counted.
		idle(50);
		assertEquals(2, pager.getAdapter().getCount());
		pager.setCurrentItem(1);
		idle(50);
		// getCurrentWebview follows the pager's current item, so after setCurrentItem(1) it is the
		// second article's view.
		final WebView second = ((MyContentAdapter) pager.getAdapter()).getCurrentWebview();
		assertTrue(shown(second).contains("地铁三号线试运行"));
		// The path joins SYSTEM_ARTICLEPATH, the resource id and the infoId: resource 101 and
		// article 10102 give content/resId101/10102.html.
		assertTrue("each page is kept as a file",
				new File(Constant.SYSTEM_ARTICLEPATH + "/content/resId101/10102.html").exists());
	}

	@Test
	public void linkPageLoadsTheArticlesAddress() throws Exception {
		WrapFragmentActivity page = openArticle(article("10101", "101", "1", TITLE));
		shown((WebView) page.findViewById(R.id.content_webview));
		// The original-text button starts a WrapFragmentActivity of type 9, the link page, which
		// is then built from that intent.
		page.findViewById(R.id.content_oritext).performClick();
		Intent link = started(page, WrapFragmentActivity.class);
		assertEquals(9, link.getIntExtra("type", 0));
		WrapFragmentActivity linkPage = Robolectric.buildActivity(WrapFragmentActivity.class, link).setup().get();
		WebView web = (WebView) linkPage.findViewById(R.id.content_webview);
		assertEquals("http://portal.example/files/a10101.html", shadowOf(web).getLastLoadedUrl());

		WebViewClient client = shadowOf(web).getWebViewClient();
		// A failed load hides the WebView.
		client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "refused", "http://portal.example/files/a10101.html");
		assertEquals(View.INVISIBLE, web.getVisibility());
		// A good load followed by a link to another portal page shows the view again, so one error
		// does not hide later pages.
		shadowOf(web).performSuccessfulPageLoadClientCallbacks();
		client.shouldOverrideUrlLoading(web, "http://portal.example/files/a10102.html");
		idle(10);
		assertEquals("the next page shows", View.VISIBLE, web.getVisibility());
	}

	@Test
	public void starredArticleIsListedInFavouritesUntilUnstarred() throws Exception {
		WrapFragmentActivity page = openArticle(article("10103", "101", "3", "新建图书馆对外开放"));
		shown((WebView) page.findViewById(R.id.content_webview));
		// The star toggles: this tap stars the article, and the same tap on the same page further
		// down unstars it.
		page.findViewById(R.id.content_collect).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

		CollectionListActivity favourites = Robolectric.buildActivity(CollectionListActivity.class).setup().get();
		final ListView list = (ListView) favourites.findViewById(R.id.list);
		waitFor(() -> Steps.rows(list).getCount() == 1);
		InfoListEntity starred = (InfoListEntity) Steps.rows(list).getItem(0);
		assertEquals("10103", starred.getInfoId());
		// Position 1 opens the list's only row, 10103, so the list view's positions run one past
		// its rows.
		list.performItemClick(null, 1, 1);
		Intent opened = started(favourites, WrapFragmentActivity.class);
		// The favourite hands on its article in the bundle under listEntity.
		assertEquals("10103", ((InfoListEntity) opened.getBundleExtra("bundle").getSerializable("listEntity")).getInfoId());

		page.findViewById(R.id.content_collect).performClick();
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		// A fresh CollectionService reads the stored state, so the unstar is checked in storage
		// and not only in the toast.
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
		// The share must carry whatever address the cache holds for 10101, with null compared as
		// an empty string.
		String address = new ContentDao(page).queryContent("10101").getDownUrl();
		assertEquals(address == null ? "" : address, shared.get("url"));
		assertTrue(((String) shared.get("text")).startsWith("市政府召开常务会议，记者现场报道。"));
		// Sharing starts no other activity.
		assertTrue("nothing outside the app", shadowOf(page).getNextStartedActivity() == null);
	}

	/** Rules: with the server out of reach an article comes from what was kept. */
	@Test
	public void offlineArticlesComeFromTheCache() throws Exception {
		WrapFragmentActivity page = openArticle(article("10104", "101", "1", "夏粮收购工作启动"));
		shown((WebView) page.findViewById(R.id.content_webview));
		// The server address is swapped for one that nothing answers on; the finally puts it back
		// so later tests reach the portal.
		String server = HttpUtil.SERVER;
		HttpUtil.SERVER = "http://127.0.0.1:1";
		try {
			// 10104 was opened online just above, so its content comes back from the database.
			WrapFragmentActivity offline = openArticle(article("10104", "101", "1", "夏粮收购工作启动"));
			assertTrue("from the database", shown((WebView) offline.findViewById(R.id.content_webview)).contains("夏粮收购工作启动"));
			// 10105 was never opened, so nothing is kept for it: the page shows the bad_net toast
			// and loads nothing into its WebView.
			WrapFragmentActivity never = openArticle(article("10105", "101", "2", "老旧小区改造全面铺开"));
			waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals(never.getString(R.string.bad_net), ShadowToast.getTextOfLatestToast());
			assertTrue(shadowOf((WebView) never.findViewById(R.id.content_webview)).getLastLoadDataWithBaseURL() == null);
		} finally {
			HttpUtil.SERVER = server;
		}
	}
	/** Changes the portal makes to its answers in a test, by path and titleid: none outside it. */
	private static final Map<String, UnaryOperator<String>> CHANGED = new ConcurrentHashMap<String, UnaryOperator<String>>();

	@After
	public void portalAnswersUnchanged() {
		// Rules set by change are dropped after each test, so any handler change installed then
		// finds no rule and passes the normal answer through.
		CHANGED.clear();
	}

	/** The portal's answer on path ("infocount.do") for one article, changed by how. */
	private static void change(final String path, String titleid, UnaryOperator<String> how) {
		// The key is the path followed by the titleid, for example infocontent.do10106; the
		// handler rebuilds it from the titleid parameter of the call.
		CHANGED.put(path + titleid, how);
		// The handler serves every call on the path. It always builds the normal answer with
		// portalAnswer and applies a rule only when one is kept for that call's titleid, so other
		// articles on the same path are untouched.
		server.on("interfaces/" + path, call -> {
			String answer = portalAnswer(call, path);
			UnaryOperator<String> changed = CHANGED.get(path + call.param("titleid"));
			// The answer is sent as UTF-8 JSON whatever the rule turned it into.
			call.bytes("application/json; charset=UTF-8",
					(changed == null ? answer : changed.apply(answer)).getBytes(StandardCharsets.UTF_8));
		});
	}

	/** The article pager over a list page, opened at position, as a list hands it on. */
	private static ContentActivity pages(ArrayList<InfoListEntity> list, int position) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class);
		intent.putExtra("infolist", list);
		// position, nowpage and resids are the extras a list passes on when it opens an article;
		// nowpage 1 marks the list page the rows came from.
		intent.putExtra("position", position);
		intent.putExtra("nowpage", 1);
		intent.putExtra("resids", "101");
		ContentActivity pages = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
		// Lets the pager build its first pages before callers look for the current WebView.
		idle(50);
		return pages;
	}

	private static ViewPager pager(View screen) {
		return (ViewPager) screen.findViewById(R.id.content_viewpager);
	}

	private static WebView currentPage(View screen) {
		// The cast to MyContentAdapter reaches the WebView of the page the pager is on.
		return ((MyContentAdapter) pager(screen).getAdapter()).getCurrentWebview();
	}

	private static ArrayList<InfoListEntity> articles(InfoListEntity... entities) {
		ArrayList<InfoListEntity> list = new ArrayList<InfoListEntity>();
		for (InfoListEntity e : entities) {
			list.add(e);
		}
		return list;
	}

	/** Rules: sharing an article whose address leaves no room for a summary. */
	@Test
	public void shareOfAnArticleWithALongAddress() throws Exception {
		// The address is 28 + 130 + 5 = 163 characters.
		final String address = "http://portal.example/files/" + "a".repeat(130) + ".html";
		// The rule fills the empty downurl of the infocontent.do answer with the long address, for
		// 10106 only.
		change("infocontent.do", "10106", answer -> answer.replace("\"downurl\":\"\"", "\"downurl\":\"" + address + "\""));
		WrapFragmentActivity page = openArticle(article("10106", "101", "3", "全市就业招聘会举行"));
		shown((WebView) page.findViewById(R.id.content_webview));
		page.findViewById(R.id.content_share).performClick();
		// The shared text is the address after three dots, with nothing of the summary left.
		assertEquals("..." + address, OnekeyShare.getLastShared().get("text"));
	}

	@Test
	public void articleShowsThoughItsCountsAnswerIsUnreadable() throws Exception {
		// The counts answer for 10107 is replaced with HTML that is not JSON.
		change("infocount.do", "10107", answer -> "<html>busy</html>");
		WrapFragmentActivity page = openArticle(article("10107", "101", "1", "江滨公园二期完工"));
		WebView web = (WebView) page.findViewById(R.id.content_webview);
		shown(web);
		// Settling lets the unreadable counts reply be handled, and the page must still hold the
		// article afterwards.
		Steps.settle();
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("江滨公园二期完工"));
	}

	@Test
	public void pagerArticleOpenedAgainFromItsFileShowsAsAtFirst() throws Exception {
		ArrayList<InfoListEntity> list = articles(article("10108", "101", "2", "中小学暑假安排公布"));
		// The first opening fetches the article and writes 10108.html; the HTML it shows is kept
		// for comparison.
		String first = shown(currentPage(pages(list, 0).findViewById(android.R.id.content)));
		assertTrue(new File(Constant.SYSTEM_ARTICLEPATH + "/content/resId101/10108.html").exists());
		ContentActivity again = pages(list, 0);
		// Opening the same list again must show exactly the same HTML as the first time, head
		// included, and the link button must still start the type 9 page.
		assertEquals(first, shown(currentPage(again.findViewById(android.R.id.content))));
		assertTrue(first.contains("<head>"));
		again.findViewById(R.id.content_oritext).performClick();
		assertEquals(9, started(again, WrapFragmentActivity.class).getIntExtra("type", 0));
	}

	/** The star shows and changes the state of the article shown, on whichever page the pager opened or moved to. */
	@Test
	public void starOfEachPagerArticleIsItsOwn() throws Exception {
		ArrayList<InfoListEntity> two = articles(article("10101", "101", "1", TITLE), article("10102", "101", "2", "地铁三号线试运行"));
		// Opened at position 1, the star applies to 10102, not to the first article of the list.
		pages(two, 1).findViewById(R.id.content_collect).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// A new pager at the same position finds 10102 already starred, so its tap unstars it.
		ContentActivity pages = pages(two, 1);
		pages.findViewById(R.id.content_collect).performClick();
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());

		// Moving to page 0 stars 10101, and moving back to page 1 stars 10102 again; the success
		// toast shows the star followed the page.
		pager(pages.findViewById(android.R.id.content)).setCurrentItem(0);
		pages.findViewById(R.id.content_collect).performClick();
		pager(pages.findViewById(android.R.id.content)).setCurrentItem(1);
		pages.findViewById(R.id.content_collect).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertTrue(new CollectionService(pages, null).isCollection("10101"));
		assertTrue(new CollectionService(pages, null).isCollection("10102"));
	}

	/** The same in the content page that the home screen's demo menu shows. */
	@Test
	public void starOfEachArticleOfTheContentPage() throws Exception {
		HomeSlideActivity home = ListSteps.home();
		ContentFragment content = new ContentFragment();
		// The fragment gets the article list and resids as arguments instead of intent extras.
		Bundle arguments = Steps.bundle("infolist", articles(article("10101", "101", "1", TITLE), article("10102", "101", "2", "地铁三号线试运行")));
		arguments.putString("resids", "101");
		content.setArguments(arguments);
		home.getSupportFragmentManager().beginTransaction().replace(R.id.main_fram, content).commit();
		idle(50);
		content.getView().findViewById(R.id.content_collect).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		pager(content.getView()).setCurrentItem(1);
		content.getView().findViewById(R.id.content_collect).performClick();
		// A second success rather than a cancel shows that page 1 kept its own state, not that of
		// the first article.
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertTrue(new CollectionService(home, null).isCollection("10102"));
	}

	/** Rules: offline, the last article of the pager adds the next page kept from the list, as online. */
	@Test
	public void lastPagerArticleAddsTheNextPageOnlineAndOffline() throws Exception {
		final HomeSlideActivity home = ListSteps.home();
		// The home screen stores the first list page of resource 101, and the test waits for its
		// ten rows.
		waitFor(() -> new InfoData(home).queryInfo("101", 1, 1).size() == 10);
		// Opened at position 9, the last row, the pager adds the list's next page; growing from 10
		// to 12 shows that page has two rows.
		final ViewPager online = pager(pages(new InfoData(home).queryInfo("101", 1, 1), 9).findViewById(android.R.id.content));
		waitFor(() -> online.getAdapter().getCount() == 12);
		// With no active network, the same opening must reach 12 from the rows the online run
		// kept.
		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ViewPager offline = pager(pages(new InfoData(home).queryInfo("101", 1, 1), 9).findViewById(android.R.id.content));
		Steps.settle();
		assertEquals(12, offline.getAdapter().getCount());
	}

	@Test
	public void phoneOrVideoLinkInAPagerArticleOpensOneScreen() throws Exception {
		ContentActivity pages = pages(articles(article("10101", "101", "1", TITLE)), 0);
		WebView web = currentPage(pages.findViewById(android.R.id.content));
		WebViewClient client = shadowOf(web).getWebViewClient();
		// A tel: link starts one dial screen; the second poll returning null shows no other
		// activity was started.
		client.shouldOverrideUrlLoading(web, "tel:12345");
		assertEquals(Intent.ACTION_DIAL, shadowOf(pages).getNextStartedActivity().getAction());
		assertTrue(shadowOf(pages).getNextStartedActivity() == null);
		// A video address starts one viewer with type video/mp4, again only once.
		client.shouldOverrideUrlLoading(web, "http://portal.example/files/v1.mp4");
		assertEquals("video/mp4", shadowOf(pages).getNextStartedActivity().getType());
		assertTrue(shadowOf(pages).getNextStartedActivity() == null);
	}

	/** A picture tapped in a page, as the page's script reports it: its list, its address and the share info. */
	private static Intent tap(WebView page, int picture) throws Exception {
		String html = shown(page);
		StringBuilder list = new StringBuilder();
		ArrayList<String> pictures = new ArrayList<String>();
		// Collects every img src in page order and joins them with semicolons into the list handed
		// over with the tap.
		Matcher img = Pattern.compile("<img[^>]*src=[\"']([^\"']*)").matcher(html);
		while (img.find()) {
			list.append(img.group(1)).append(';');
			pictures.add(img.group(1));
		}
		// picBrowseNeed in the page's script carries the share info passed with the tap; a page
		// without it fails here.
		Matcher need = Pattern.compile("var picBrowseNeed = '([^']*)'").matcher(html);
		assertTrue(need.find());
		((WebViewInterfaceMethods) shadowOf(page).getJavascriptInterface("methods"))
				.getUrl(list.toString(), pictures.get(picture), need.group(1));
		// The browser is started from the WebView's activity, so that activity's queue is read
		// through page.getContext().
		Intent intent = shadowOf((Activity) page.getContext()).getNextStartedActivity();
		assertEquals(PicBrowseWrapActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void tappedPictureOpensInTheBrowserOnEachPage() throws Exception {
		// One picture is added to 10109 before a paragraph, and two to 10111.
		change("infocontent.do", "10109", a -> a.replaceFirst("<p>城乡", "<img src='http://portal.example/files/p10109_1.png'><p>城乡"));
		change("infocontent.do", "10111", a -> a.replaceFirst("<p>乡村", "<img src='http://portal.example/files/p10111_1.png'>"
				+ "<img src='http://portal.example/files/p10111_2.png'><p>乡村"));
		ContentActivity pages = pages(articles(article("10109", "101", "1", "城乡医保缴费开始"), article("10111", "101", "2", "乡村道路提档升级")), 0);
		// Index 1 is the second img in the first article's HTML; curPos is the tapped picture's
		// place in the browser's list.
		Bundle first = tap(currentPage(pages.findViewById(android.R.id.content)), 1).getBundleExtra("bundle");
		assertEquals("after the line picture", 0, first.getInt("curPos"));
		assertEquals("101", first.getString("resourceid"));
		// Moving the pager makes currentPage return the second article's WebView once the idle has
		// passed.
		pager(pages.findViewById(android.R.id.content)).setCurrentItem(1);
		idle(50);
		// In the second article index 1 is the second added picture, and pic_imgs at curPos must
		// name it.
		Bundle second = tap(currentPage(pages.findViewById(android.R.id.content)), 1).getBundleExtra("bundle");
		assertEquals("http://portal.example/files/p10111_2.png", second.getStringArrayList("pic_imgs").get(second.getInt("curPos")));
		assertEquals("101", second.getString("resourceid"));
	}
}
