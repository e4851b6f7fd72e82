/*
 * Exercises the shop screens: the goods list with paging and spinner filters, an article and its
 * web page, ordering and cancelling, addresses and their default, and the my-shop panel. Fragments
 * are hosted in a bare FragmentActivity by host. The list helpers assume one header row, so data
 * row i sits at list position i + 1. Screens share state through the "hongze" SharedPreferences
 * (openId and the default address fields) and through the UserDao login record, so a test writes
 * these before building the screen that reads them. Some tests hold the test server's answers on
 * CountDownLatches to force an order of arrival, and count them down again in finally.
 */
package com.eldero.android.base.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.eldero.android.PortalTestCase;
import com.eldero.android.base.shop.activity.ShopAddPlace;
import com.eldero.android.base.shop.activity.ShopContent;
import com.eldero.android.base.shop.activity.ShopOrderList;
import com.eldero.android.base.shop.activity.ShopPlacemanage;
import com.eldero.android.base.shop.activity.ShopSubmit;
import com.eldero.android.base.shop.activity.ShopWebView;
import com.eldero.android.base.shop.fragment.ShopList;
import com.eldero.android.base.shop.fragment.ShopListItem;
import com.eldero.android.base.shop.fragment.ShopMyshop;
import com.eldero.android.base.shop.model.ShopListEntity;
import com.eldero.android.base.shop.model.ShopOrderEntity;
import com.eldero.android.base.user.activity.UserLogin;
import com.eldero.android.base.user.activity.UserPhoneRegisterOne;
import com.eldero.android.base.user.model.UserDao;
import com.eldero.android.base.user.model.UserInfoEntity;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.httpRequest.HttpUtil;

/** Issue 11, jobs 3 to 6: the goods list, buying, addresses, my shop. */
public class ShopJobsTest extends PortalTestCase {

	static FragmentActivity host(Fragment fragment) {
		// The activity is fully set up before the fragment is added. commitNow means the
		// fragment's views exist as soon as this returns.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		return host;
	}

	static int rows(ListView list) {
		// Counts data rows only, since the wrapped adapter leaves out headers and footers. It
		// returns -1 while no adapter is set, so a wait for 0 rows cannot pass before the list has
		// been filled.
		return list.getAdapter() == null ? -1 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	static ShopListEntity row(ListView list, int i) {
		// Skips the single header row: data row 0 is at list position 1.
		return (ShopListEntity) list.getItemAtPosition(i + 1);
	}

	/** Lets the screen draw a few frames (layout reports a spinner's choice). */
	static void frames() {
		// Runs the main-looper tasks due within the next 100 ms of virtual time, which covers
		// pending layout passes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Taps the list's "load more" footer. */
	static void loadMore(ListView list) throws Exception {
		// getDeclaredField looks only at the list's own runtime class, not its superclasses, so
		// that class must declare footer itself.
		Field f = list.getClass().getDeclaredField("footer");
		f.setAccessible(true);
		((android.view.View) f.get(list)).performClick();
	}

	/** The shop's goods list page, once its pager has made it. */
	private static ShopListItem goods(ShopList shop) throws Exception {
		// The pager makes its pages only after layout, so the child fragment list can still be
		// null or not yet hold a ShopListItem at index 0; the condition covers both cases.
		waitFor(() -> shop.getChildFragmentManager().getFragments() != null
				&& shop.getChildFragmentManager().getFragments().get(0) instanceof ShopListItem);
		return (ShopListItem) shop.getChildFragmentManager().getFragments().get(0);
	}

	@Test
	public void goodsListPagesFiltersAndOpensAnArticle() throws Exception {
		final ShopList shop = new ShopList();
		FragmentActivity screen = host(shop);
		ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
		assertEquals("打折", ((TextView) screen.findViewById(R.id.title)).getText().toString());
		assertEquals("商品列表", pager.getAdapter().getPageTitle(0));
		assertEquals("我的订单", pager.getAdapter().getPageTitle(1));
		ShopListItem goods = goods(shop);
		final ListView list = goods.list;
		// The first page brings 15 rows and the first load-more adds 5, making 20. The second
		// load-more brings none: only the toast appears and the count stays at 20.
		waitFor(() -> rows(list) == 15);
		assertEquals("有机大米", row(list, 0).getTitle());
		loadMore(list);
		waitFor(() -> rows(list) == 20);
		loadMore(list);
		waitFor(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(20, rows(list));

		Spinner classify = (Spinner) screen.findViewById(R.id.classify);
		Spinner order = (Spinner) screen.findViewById(R.id.order);
		// a choice is reported once, when the spinner lays out (Robolectric would also report it at once)
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		// The property is cleared in finally so the following steps and other tests keep
		// Robolectric's default spinner behaviour.
		try {
			// A frame before and after each setSelection gives the layout pass in which the
			// spinner reports its choice.
			frames();
			classify.setSelection(3); // 数码
			frames();
			// The category filter leaves 5 rows. Ordering by price keeps those 5 but changes which
			// comes first, so the wait is on the first title.
			waitFor(() -> rows(list) == 5);
			order.setSelection(1); // 低价
			frames();
			waitFor(() -> "车载充电器".equals(row(list, 0).getTitle()));
			assertEquals(5, rows(list));
		} finally {
			System.clearProperty("robolectric.useRealSpinnerSelection");
		}

		// Position 1 is data row 0. Its entity is handed on under "shopentity", and its price is
		// compared.
		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(ShopContent.class.getName(), open.getComponent().getClassName());
		assertEquals("25", ((ShopListEntity) open.getSerializableExtra("shopentity")).getPrice());
	}

	/** The article as the goods list hands it on. */
	static ShopListEntity honey() {
		// The fields the content and submit screens read. A price of 38 gives the totals 38, 76
		// and 114 checked below.
		ShopListEntity e = new ShopListEntity();
		e.setId("2");
		e.setTitle("土蜂蜜");
		e.setSubtext("山区农家自产 500g");
		e.setPrice("38");
		e.setCpirce("38");
		e.setStandard("500g/瓶");
		e.setNumber("128");
		e.setUrl("http://api.vendor.example/Interface/base/shop/goods.jsp?id=2");
		return e;
	}

	static void logIn(Activity context, String userid) {
		// Logs a user in by writing a UserInfoEntity through UserDao. Screens read the user when
		// built, so callers rebuild their screen after this.
		UserInfoEntity user = new UserInfoEntity();
		user.setUserId(userid);
		user.setPhone("13900001111");
		user.setType("2");
		new UserDao(context).insertUserInfo(user);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void articleShowsItsWebPage() throws Exception {
		Intent intent = new Intent().putExtra("shopentity", honey());
		ShopContent content = Robolectric.buildActivity(ShopContent.class, intent).setup().get();
		// The content screen prefixes the price with ¥ and puts the number before the buyers
		// phrase.
		assertEquals("¥38", text(content, R.id.prices));
		assertEquals("128人已购买", text(content, R.id.text_people));
		content.findViewById(R.id.tuwen).performClick();
		Intent page = shadowOf(content).getNextStartedActivity();
		ShopWebView web = Robolectric.buildActivity(ShopWebView.class, page).setup().get();
		String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
		// The entity's url names another host, yet the page loads from the test server's base with
		// the same path and query. That URL is then fetched to check it serves this article.
		assertEquals(server.url() + "/Interface/base/shop/goods.jsp?id=2", url);
		assertTrue(HttpUtil.getRequest(url).contains("<h3>土蜂蜜</h3>"));
	}

	@Test
	public void aLoggedInUserOrdersThenCancelsTheOrder() throws Exception {
		Intent intent = new Intent().putExtra("shopentity", honey());
		ShopContent content = Robolectric.buildActivity(ShopContent.class, intent).setup().get();
		// With no user logged in, the pay button starts UserLogin.
		content.findViewById(R.id.btn_pay).performClick();
		assertEquals(UserLogin.class.getName(), shadowOf(content).getNextStartedActivity().getComponent().getClassName());

		logIn(content, "buyer1");
		// The screen is rebuilt so it sees the logged-in user. The default-address prefs are
		// written before the pay tap so the submit screen has an address to send.
		content = Robolectric.buildActivity(ShopContent.class, intent).setup().get();
		content.getSharedPreferences("hongze", 0).edit().putString("default_name", "王芳").putString("default_phone", "13900001111")
				.putString("default_place", "城东路1号").putString("default_postcode", "529000").commit();
		content.findViewById(R.id.btn_pay).performClick();
		Intent next = shadowOf(content).getNextStartedActivity();
		assertEquals(ShopSubmit.class.getName(), next.getComponent().getClassName());

		ShopSubmit submit = Robolectric.buildActivity(ShopSubmit.class, next).setup().get();
		// Two taps on add take the count from 1 to 3, and 3 × 38 = 114 is shown as "114.0元".
		submit.findViewById(R.id.add).performClick();
		submit.findViewById(R.id.add).performClick();
		assertEquals("114.0元", text(submit, R.id.allprice));
		submit.findViewById(R.id.next).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		String ordered = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// The message doubles as the assertion text, so a failure shows what the dialog said.
		assertTrue(ordered, ordered.startsWith("提交成功,订单编号为：SP"));

		final ShopOrderList orders = Robolectric.buildActivity(ShopOrderList.class).setup().get();
		final ListView list = (ListView) orders.findViewById(R.id.list);
		// A fresh order list must show the single order just placed, with 3 items and the total
		// written with two decimals.
		waitFor(() -> rows(list) == 1);
		ShopOrderEntity order = (ShopOrderEntity) list.getItemAtPosition(1);
		assertEquals("土蜂蜜", order.getTitle());
		assertEquals("3", order.getNumber());
		assertEquals("114.00", order.getAllprice());
		// The row at adapter position 1 (data row 0) is built directly and its cancel button
		// tapped. The confirmation dialog's positive button then deletes the order, which empties
		// the list.
		list.getAdapter().getView(1, null, list).findViewById(R.id.cancel).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "删除订单成功".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> rows(list) == 0);
	}

	static SharedPreferences shopPrefs() {
		// This is the same "hongze" file the content screen writes above; mode 0 is MODE_PRIVATE.
		return RuntimeEnvironment.getApplication().getSharedPreferences("hongze", 0);
	}

	static void addPlace(String name, String phone, String place, String postcode) throws Exception {
		final ShopAddPlace add = Robolectric.buildActivity(ShopAddPlace.class).setup().get();
		((EditText) add.findViewById(R.id.e_name)).setText(name);
		((EditText) add.findViewById(R.id.e_phones)).setText(phone);
		((EditText) add.findViewById(R.id.e_place)).setText(place);
		((EditText) add.findViewById(R.id.e_postcode)).setText(postcode);
		add.findViewById(R.id.addplace).performClick();
		// The screen finishing marks that the save has been answered, so the success toast is the
		// latest one by then.
		waitFor(() -> add.isFinishing());
		assertEquals("添加收货地址成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addressesAreAddedListedWithTheirDefaultAndDeleted() throws Exception {
		// Each test uses its own openId, so this one starts with no addresses.
		shopPrefs().edit().putString("openId", "placer1").commit(); // as my shop keeps it for the user
		ActivityController<ShopPlacemanage> controller = Robolectric.buildActivity(ShopPlacemanage.class).setup();
		ShopPlacemanage places = controller.get();
		final ListView list = (ListView) places.findViewById(R.id.list);
		waitFor(() -> rows(list) == 0);
		// With no data rows, adapter position 0 is the header, which holds the add-address button.
		list.getAdapter().getView(0, null, list).findViewById(R.id.r_addplace).performClick();
		assertEquals(ShopAddPlace.class.getName(), shadowOf(places).getNextStartedActivity().getComponent().getClassName());

		ShopAddPlace incomplete = Robolectric.buildActivity(ShopAddPlace.class).setup().get();
		((EditText) incomplete.findViewById(R.id.e_name)).setText("王芳");
		// Only the name is filled, so the save is refused with a toast.
		incomplete.findViewById(R.id.addplace).performClick();
		assertEquals("请输入所有信息！", ShadowToast.getTextOfLatestToast());
		addPlace("王芳", "13900001111", "城东路1号", "529000");
		addPlace("李娟", "13900002222", "城西路2号", "529001");

		// Pausing and resuming makes the screen load its list again, so the two new addresses
		// appear.
		controller.pause().resume();
		waitFor(() -> rows(list) == 2);
		// Drawing the first address's row is what stores the default into the prefs, as the next
		// assertion checks.
		list.getAdapter().getView(1, null, list);
		assertEquals("the first address is the default", "城东路1号", shopPrefs().getString("default_place", ""));

		// The click listener is called directly with position 2, the second address after the
		// header. The dialog's positive button makes that address the default.
		list.getOnItemClickListener().onItemClick(list, list.getChildAt(2), 2, 0); // a tap on the second
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "设置默认收货地址成功".equals(ShadowToast.getTextOfLatestToast()));
		// The name is read after row 2 is drawn again, so the wait sees the new default.
		waitFor(() -> defaultAfterDrawing(list, 2).equals("李娟"));

		// a long press on it, held past the long-press time, asks only whether to delete
		frames();
		View second = list.getChildAt(2);
		// A press lands at x 50, halfway down the second row. Virtual time is advanced by the tap
		// timeout plus the long-press timeout plus 100 ms, so the long press fires before the
		// release.
		long t = SystemClock.uptimeMillis();
		float y = second.getTop() + second.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
		list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 50, y, 0));
		frames();
		assertEquals("是否删除该地址？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "删除收货地址成功".equals(ShadowToast.getTextOfLatestToast()));
		// After the delete one row remains, and the default goes back to the remaining first
		// address.
		waitFor(() -> rows(list) == 1 && defaultAfterDrawing(list, 1).equals("王芳"));
	}

	@Test
	public void anAddressWithAHashIsKeptWholeAndOrderedTo() throws Exception {
		shopPrefs().edit().putString("openId", "placer2").commit();
		// The '#' must survive the save and the list: the default read back is the whole string,
		// and an order sent with that default still succeeds.
		addPlace("王芳", "13900001111", "城东路5#楼302", "529000");
		ShopPlacemanage places = Robolectric.buildActivity(ShopPlacemanage.class).setup().get();
		final ListView list = (ListView) places.findViewById(R.id.list);
		waitFor(() -> rows(list) == 1);
		list.getAdapter().getView(1, null, list);
		assertEquals("城东路5#楼302", shopPrefs().getString("default_place", ""));

		// Here the entity is passed under "entity", not "shopentity". The address comes from the
		// default prefs filled by drawing row 1.
		ShopSubmit submit = Robolectric.buildActivity(ShopSubmit.class, new Intent().putExtra("entity", honey())).setup().get();
		submit.findViewById(R.id.next).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		String ordered = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(ordered, ordered.startsWith("提交成功"));
	}

	@Test
	public void aPullOnTheLoadingScreenWaitsForTheChoices() throws Exception {
		final CountDownLatch choices = new CountDownLatch(1);
		server.on("Interface/base/shop/colapi.jsp", call -> {
			// The choices answer is held for up to 10 s, so the pull happens while the loading
			// screen still covers the list.
			choices.await(10, TimeUnit.SECONDS);
			call.bytes("application/json; charset=UTF-8", portalAnswer(call, "base/shop/colapi.jsp").getBytes(StandardCharsets.UTF_8));
		});
		try {
			final ShopList shop = new ShopList();
			FragmentActivity screen = host(shop);
			final ListView list = goods(shop).list;
			frames();
			View root = screen.getWindow().getDecorView(); // the loader covers the list; touches go through
			int[] at = new int[2];
			list.getLocationInWindow(at);
			long t = SystemClock.uptimeMillis();
			// Starts 50 px right of and 5 px below the list's top-left corner in window
			// coordinates. It then moves down 60 px every 10 ms for ten steps, 600 px in all, and
			// lifts at 120 ms.
			float x = at[0] + 50, y = at[1] + 5;
			root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			for (int i = 1; i <= 10; i++) {
				root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * 60, 0));
			}
			root.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + 600, 0));
			frames();
			// The choices are released only after the pull has ended, and the goods must still
			// arrive as 15 rows.
			choices.countDown();
			waitFor(() -> rows(list) == 15);
		} finally {
			// Counted down again in case an assertion failed earlier, so the handler does not sit
			// out its 10 s. A countDown on a latch already at zero does nothing.
			choices.countDown();
		}
	}

	@Test
	public void loadMoreWithNoOrdersPutsTheFooterBack() throws Exception {
		shopPrefs().edit().putString("openId", "noorders1").commit();
		ShopOrderList orders = Robolectric.buildActivity(ShopOrderList.class).setup().get();
		final ListView list = (ListView) orders.findViewById(R.id.list);
		// With no orders the list stays empty. A load-more must then put the footer label back to
		// its normal load-more text.
		waitFor(() -> rows(list) == 0);
		loadMore(list);
		// footerText is read by reflection like footer, again from the list's own class.
		Field f = list.getClass().getDeclaredField("footerText");
		f.setAccessible(true);
		assertEquals("点击加载更多", ((TextView) f.get(list)).getText().toString());
	}

	/** The default address's name as the list keeps it once the given row is drawn. */
	private static String defaultAfterDrawing(ListView list, int row) {
		// Adapter position row is data row row - 1, so it exists only when rows is at least row.
		// While the list reloads, rows is lower or -1, and the draw is skipped.
		if (rows(list) >= row) {
			list.getAdapter().getView(row, null, list);
		}
		// Returns "" while no default is stored. That never equals a name, so the caller's wait
		// keeps polling.
		return shopPrefs().getString("default_name", "");
	}

	@Test
	public void myShopAsksForLoginThenOpensOrdersAndAddresses() throws Exception {
		FragmentActivity screen = host(new ShopMyshop());
		// Not logged in: the notlogin view shows, and order management is refused with a toast and
		// starts nothing.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.notlogin).getVisibility());
		screen.findViewById(R.id.ordermanage).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());
		screen.findViewById(R.id.login_btn).performClick();
		assertEquals(UserLogin.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.findViewById(R.id.register_btn).performClick();
		assertEquals(UserPhoneRegisterOne.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		logIn(screen, "me1");
		// A new fragment is hosted after logIn because the panel reads the user when built. It
		// also stores the user id as openId in the shop prefs.
		screen = host(new ShopMyshop());
		assertEquals("13900001111", text(screen, R.id.loginname));
		assertEquals("me1", shopPrefs().getString("openId", ""));
		screen.findViewById(R.id.ordermanage).performClick();
		assertEquals(ShopOrderList.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.findViewById(R.id.placemanage).performClick();
		assertEquals(ShopPlacemanage.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void orderTotalsFollowTheNumber() throws Exception {
		ShopSubmit submit = Robolectric.buildActivity(ShopSubmit.class, new Intent().putExtra("entity", honey())).setup().get();
		// reduce at a count of 1 leaves it at 1, so the total stays 38.0.
		submit.findViewById(R.id.reduce).performClick();
		assertEquals("1", text(submit, R.id.numbers));
		assertEquals("38.0元", text(submit, R.id.allprice));
		// The price line joins the price and the standard with a slash.
		assertEquals("38/500g/瓶", text(submit, R.id.price));
		submit.findViewById(R.id.add).performClick();
		assertEquals("76.0元", text(submit, R.id.allprice));
	}

	@Test
	public void aFilterChosenBeforeTheFirstGoodsArriveShowsBothInTurn() throws Exception {
		// the goods answers are held: the first (page 1, no filter) till first, the next till second
		final CountDownLatch first = new CountDownLatch(1);
		final CountDownLatch second = new CountDownLatch(1);
		// Numbers the goods requests in the order they arrive: the first waits on first, and every
		// later one waits on second.
		final AtomicInteger asked = new AtomicInteger();
		server.on("Interface/base/shop/listapi.jsp", call -> {
			int n = asked.incrementAndGet();
			(n == 1 ? first : second).await(10, TimeUnit.SECONDS);
			call.bytes("application/json; charset=UTF-8", portalAnswer(call, "base/shop/listapi.jsp").getBytes(StandardCharsets.UTF_8));
		});
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		try {
			final ShopList shop = new ShopList();
			FragmentActivity screen = host(shop);
			final ListView list = goods(shop).list;
			final Spinner classify = (Spinner) screen.findViewById(R.id.classify);
			// Waits until the spinner shows and the first goods request is being held before
			// choosing a category.
			waitFor(() -> classify.getVisibility() == View.VISIBLE && asked.get() == 1);
			frames();
			classify.setSelection(3); // 数码
			frames();
			// The filtered request goes out while the unfiltered one is still held.
			waitFor(() -> asked.get() == 2);
			// The unfiltered answer is released first and must show 15 rows. The filtered answer
			// then replaces them with 5.
			first.countDown();
			waitFor(() -> rows(list) == 15);
			second.countDown();
			waitFor(() -> rows(list) == 5);
		} finally {
			first.countDown();
			second.countDown();
			System.clearProperty("robolectric.useRealSpinnerSelection");
		}
	}
}
