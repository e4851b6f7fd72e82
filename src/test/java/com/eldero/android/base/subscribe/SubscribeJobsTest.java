/*
 * Covers subscriptions: logging in through a platform from the right menu, my subscribed columns,
 * the full class and column lists, and subscribing, opening, pinning and cancelling. loggedIn sets
 * the "stub.share.account" system property, written as id:name, before the platform button is
 * tapped, and the @After method clears it. mySubscriptions then waits until the local SubscribeDao
 * holds the three classes and their columns. The server's record of subscriptions is read through
 * server.shared(SubscribeHandlers.Subscriptions.class), a map by login id whose entries are keyed
 * by resource id. serverAdds writes to that record with a plain request.
 */
package com.eldero.android.base.subscribe;

import static com.eldero.android.base.content.Steps.rows;
import static com.eldero.android.base.content.Steps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.eldero.android.PortalTestCase;
import com.eldero.android.application.control.fragment.product1.ProductRightFragment;
import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.classifyList.model.ClassifyEntity;
import com.eldero.android.base.content.Steps;
import com.eldero.android.base.subscribe.activity.SubscribeListActivity;
import com.eldero.android.base.subscribe.activity.SubscribeMyListActivity;
import com.eldero.android.base.subscribe.model.SubscribeDao;
import com.eldero.android.base.user.activity.UserPlatformLogin;
import com.eldero.android.injgl.jmportal.activity.R;

import portal.SubscribeHandlers;

/** Issue 6, job 4: my subscriptions, the classes and their columns, subscribing and cancelling. */
public class SubscribeJobsTest extends PortalTestCase {

	@After
	public void loggedOut() {
		// Cleared after every test, so a later test cannot log in with this account.
		System.clearProperty("stub.share.account");
	}

	private static ClassifyEntity column(ListView list, int i) {
		// Steps.rows gives the list's adapter, and the item at i is cast to ClassifyEntity.
		return (ClassifyEntity) rows(list).getItem(i);
	}

	private static ActivityController<SubscribeMyListActivity> mySubscriptions(String account) throws Exception {
		ActivityController<SubscribeMyListActivity> mine = Robolectric.buildActivity(SubscribeMyListActivity.class,
				loggedIn(account)).setup();
		final SubscribeDao dao = new SubscribeDao(mine.get());
		// Both counts reach 3 only once the class and column lists are stored locally, so the
		// screen is ready when this returns.
		waitFor(() -> dao.querySubInfo("3", "").size() == 3 && dao.querySubClassify().size() == 3);
		Steps.settle();
		return mine;
	}

	/** From the right menu, not logged in: log in through a platform, which then opens my subscriptions. */
	private static Intent loggedIn(String account) throws Exception {
		WrapFragmentActivity menu = Robolectric.buildActivity(WrapFragmentActivity.class).setup().get();
		// The right-menu fragment is added into main_fram and committed at once, so its subscribe
		// entry can be clicked on the next line.
		menu.getSupportFragmentManager().beginTransaction().add(R.id.main_fram, new ProductRightFragment()).commitNow();
		menu.findViewById(R.id.home_right_subscribe).performClick();
		System.setProperty("stub.share.account", account);
		final UserPlatformLogin login = Robolectric
				.buildActivity(UserPlatformLogin.class, started(menu, UserPlatformLogin.class)).setup().get();
		login.findViewById(R.id.sina_login).performClick();
		// The login screen finishing marks the end of the platform login. The intent it started
		// for my subscriptions is returned.
		waitFor(() -> login.isFinishing());
		return started(login, SubscribeMyListActivity.class);
	}

	@Test
	public void subscribeAColumnOpenItAndCancelIt() throws Exception {
		ActivityController<SubscribeMyListActivity> controller = mySubscriptions("wb2001:订阅者");
		SubscribeMyListActivity mine = controller.get();
		final ListView myList = (ListView) mine.findViewById(R.id.my_subscribe_info_list);
		// A new account starts with no subscribed columns.
		assertEquals(0, rows(myList).getCount());

		mine.findViewById(R.id.top_subscribe_btn).performClick();
		Intent toAll = started(mine, SubscribeListActivity.class);
		// The login id handed on is the part of the account before the colon.
		assertEquals("wb2001", toAll.getStringExtra("loginid"));
		SubscribeListActivity all = Robolectric.buildActivity(SubscribeListActivity.class, toAll).setup().get();
		Steps.settle();
		ListView classes = (ListView) all.findViewById(R.id.subscribe_classify_listview);
		final ListView columns = (ListView) all.findViewById(R.id.subscribe_info_listview);
		waitFor(() -> columns.getAdapter().getCount() == 3);
		assertEquals(3, classes.getAdapter().getCount());
		// Choosing the class at position 1 narrows the columns from 3 to 2. The column at index 1
		// is then subscribed through its row's add button.
		classes.performItemClick(null, 1, 1);
		assertEquals(2, columns.getAdapter().getCount());
		assertEquals("便民服务", column(columns, 1).getResourceName());
		columns.getAdapter().getView(1, null, columns).findViewById(R.id.subscribe_add).performClick();
		waitFor(() -> "订阅成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(column(columns, 1).isSubscribed());
		// The server's record for this login must now hold resource 302.
		assertTrue(server.shared(SubscribeHandlers.Subscriptions.class).get("wb2001").containsKey("302"));

		// Pausing and resuming reloads my list, which now shows the column just subscribed.
		controller.pause().resume();
		assertEquals(1, rows(myList).getCount());
		assertEquals("便民服务", column(myList, 0).getResourceName());
		myList.performItemClick(null, 1, 1);
		WrapFragmentActivity opened = Robolectric
				.buildActivity(WrapFragmentActivity.class, started(mine, WrapFragmentActivity.class)).setup().get();
		final ListView articles = (ListView) opened.findViewById(R.id.list);
		waitFor(() -> rows(articles).getCount() == 3);

		// The long-press listener is called directly. The dialog's cancel button unsubscribes,
		// which removes the row locally and removes 302 from the server's record.
		myList.getOnItemLongClickListener().onItemLongClick(myList, null, 1, 1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(R.id.dialog_cancle).performClick();
		waitFor(() -> rows(myList).getCount() == 0);
		assertEquals("取消订阅成功", ShadowToast.getTextOfLatestToast());
		assertFalse(server.shared(SubscribeHandlers.Subscriptions.class).get("wb2001").containsKey("302"));
	}

	/** Two columns subscribed one after the other, before the first answer: each answer marks and keeps its own. */
	@Test
	public void twoQuickSubscriptionsAreBothKept() throws Exception {
		SubscribeMyListActivity mine = mySubscriptions("wb2004:两栏者").get();
		mine.findViewById(R.id.top_subscribe_btn).performClick();
		SubscribeListActivity all = Robolectric
				.buildActivity(SubscribeListActivity.class, started(mine, SubscribeListActivity.class)).setup().get();
		Steps.settle();
		final ListView columns = (ListView) all.findViewById(R.id.subscribe_info_listview);
		waitFor(() -> columns.getAdapter().getCount() == 3);
		// The entities are taken before the taps, so the same objects are checked once both
		// answers are in.
		final ClassifyEntity first = column(columns, 0), second = column(columns, 1);
		columns.getAdapter().getView(0, null, columns).findViewById(R.id.subscribe_add).performClick();
		columns.getAdapter().getView(1, null, columns).findViewById(R.id.subscribe_add).performClick();
		// Both taps go out before either answer is awaited. The wait ends when the server holds
		// two entries for this login.
		waitFor(() -> server.shared(SubscribeHandlers.Subscriptions.class).get("wb2004").size() == 2);
		Steps.settle();
		assertTrue(first.isSubscribed());
		assertTrue(second.isSubscribed());
		SubscribeDao dao = new SubscribeDao(all);
		assertTrue(dao.isExist(first.getResourceId(), "wb2004"));
		assertTrue(dao.isExist(second.getResourceId(), "wb2004"));
	}

	/** Rules: my columns are kept with their details, pinned ones first, and follow the server. */
	@Test
	public void keptColumnsArePinnedAndFollowTheServer() throws Exception {
		SubscribeHandlers.Subscriptions kept = server.shared(SubscribeHandlers.Subscriptions.class);
		ActivityController<SubscribeMyListActivity> controller = mySubscriptions("wb2002:置顶者");
		final SubscribeMyListActivity mine = controller.get();
		final ListView myList = (ListView) mine.findViewById(R.id.my_subscribe_info_list);
		SubscribeDao dao = new SubscribeDao(mine);
		assertTrue(kept.get("wb2002").isEmpty());
		// subscribed elsewhere (another phone): a refresh brings them in, with their names
		new SubscribeDao(mine).insertMySubList("999", "1", "wb2002");
		serverAdds("wb2002", "101");
		serverAdds("wb2002", "411");
		mine.requestData();
		Steps.settle();
		waitFor(() -> rows(myList).getCount() == 3);
		assertEquals("学校动态", column(myList, 0).getResourceName());
		assertEquals("a column the server does not list stays kept", "999", column(myList, 2).getResourceId());

		// The long-press listener is called at position 2 and the pin button is tapped. The pinned
		// column moves to the top, and the first kept row's topid becomes 1.
		myList.getOnItemLongClickListener().onItemLongClick(myList, null, 2, 2);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_stick).performClick();
		assertEquals("要闻", column(myList, 0).getResourceName());
		assertEquals(1, dao.queryMySubInfo("wb2002").get(0).getTopid());
	}

	@Test
	public void firstOpenNamesMyColumnsThoughTheirAnswerComesLast() throws Exception {
		// The server already holds column 302 for this login, so the first open finds one column.
		serverAdds("wb2003", "302");
		Intent open = loggedIn("wb2003:后到者");
		// the columns' answer (bookcateslist.do) is held until my list is shown
		final CountDownLatch held = new CountDownLatch(1);
		// The columns answer is held so that my list shows its row before the name is known.
		// Releasing the answer must then fill in the name.
		server.on("interfaces/bookcateslist.do", call -> {
			held.await(10, TimeUnit.SECONDS);
			call.bytes("application/json; charset=UTF-8", portalAnswer(call, "bookcateslist.do").getBytes(StandardCharsets.UTF_8));
		});
		SubscribeMyListActivity mine = Robolectric.buildActivity(SubscribeMyListActivity.class, open).setup().get();
		final ListView myList = (ListView) mine.findViewById(R.id.my_subscribe_info_list);
		waitFor(() -> rows(myList).getCount() == 1);
		// Until the columns answer arrives, the row cannot carry the column's name.
		assertFalse("便民服务".equals(column(myList, 0).getResourceName()));
		held.countDown();
		waitFor(() -> "便民服务".equals(column(myList, 0).getResourceName()));
	}

	private static void serverAdds(String loginid, String resourceid) throws Exception {
		// Subscribes on the server directly with a request to mybookcates.do and type 1. Opening
		// and closing the stream is enough to send it.
		java.net.URL url = new java.net.URL(server.url() + "/jmportal/interfaces/mybookcates.do?type=1&loginid="
				+ loginid + "&resourceid=" + resourceid);
		url.openStream().close();
		Thread.sleep(5); // a later time for the later one
	}
}
