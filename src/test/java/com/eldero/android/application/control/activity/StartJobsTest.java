/*
 * Checks the start of the app against the test server: splash pictures fetched and shown on the
 * next start, the version offer and its package download, the home screen's channel menu and
 * centre page, a page opened from a push, and the location kept at start. Each test builds its
 * activities with Robolectric, then waits on background work, shared preferences, the local
 * channel table or the server's own answers, which it reads itself to compare. Two static flags
 * switch the server handlers that a test installs. BaseConfig.VERSION and ProConfig.LEFT_MOD_TYPE
 * are shared statics, so every test that changes one puts it back afterwards.
 */
package com.eldero.android.application.control.activity;

import static com.eldero.android.base.content.Steps.idle;
import static com.eldero.android.base.infolist.ListSteps.centre;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.widget.AdapterView;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ListView;

import com.eldero.android.PortalTestCase;
import com.eldero.android.base.baseframe.model.BaseFrameData;
import com.eldero.android.base.baseframe.model.BaseFrameEntity;
import com.eldero.android.base.baseframe.sidemenu.FragmentFactory;
import com.eldero.android.base.baseframe.sidemenu.activity.SlideMainFragment;
import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.config.project.ProConfig;
import com.eldero.android.config.sql.FlagsData;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.Constant;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import portal.Call;

/** Issue 3, jobs 2 to 5: splash pictures, the version check, the home screen, the location. */
public class StartJobsTest extends PortalTestCase {

	/** Set while a test wants the replacement's menu cut to two channels, or its package missing. */
	private static volatile boolean twoChannels, missingPackage;

	/**
	 * Runs after every test and puts the static version back to "1.4", because two tests lower it
	 * to "1.0" and a lowered value would make the next test's splash offer an update too.
	 */
	@After
	public void sameVersion() {
		BaseConfig.VERSION = "1.4";
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void splashPicturesFromServerShowOnNextStart() throws Exception {
		// The first start fetches the pictures in the background and keeps its progress in the
		// "firstInto" preferences.
		final SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// the count of saved pictures is kept once all are saved
		waitFor(() -> first.getSharedPreferences("firstInto", 0).getInt("count", 0) == 3);
		// the server's list changes (its flag no longer matches): the next start downloads it again
		new FlagsData(first).updateFlags("1", "an older list", "5");
		// Clearing the count means the wait below can only pass once the second start has saved
		// all three pictures again, not on the value left by the first start.
		first.getSharedPreferences("firstInto", 0).edit().putInt("count", 0).commit();
		Robolectric.buildActivity(SplashActivity.class).setup();
		// The cast exposes the pool's active task count; waiting for it to reach zero keeps a
		// still-running save from changing the directory while it is listed.
		final ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		waitFor(() -> first.getSharedPreferences("firstInto", 0).getInt("count", 0) == 3 && tasks.getActiveCount() == 0);
		File dir = new File(Constant.SYSTEM_SPLASHPATH);
		// Exactly three files must remain after the second download, so a fetch repeated after the
		// flag changed must not leave extra pictures beside the first set.
		assertEquals(3, dir.list().length);
		ImageSwitcher switcher = (ImageSwitcher) Robolectric.buildActivity(SplashActivity.class).setup().get()
				.findViewById(R.id.splash_bgimg);
		// Gives the switcher time to load its first picture before the shown bitmap is read.
		idle(100);
		Bitmap shown = ((BitmapDrawable) ((ImageView) switcher.getCurrentView()).getDrawable()).getBitmap();
		List<Integer> served = new ArrayList<Integer>();
		// Collects the top-left pixel of each saved picture, so the shown one can be matched
		// without comparing whole bitmaps.
		for (File f : dir.listFiles()) {
			byte[] png = Files.readAllBytes(f.toPath());
			served.add(BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(0, 0));
		}
		assertTrue(served.contains(shown.getPixel(0, 0)));
		// The bundled splash1 is what a start without server pictures would show, so a differing
		// pixel shows the server's picture was used instead.
		Bitmap bundled = BitmapFactory.decodeResource(switcher.getResources(), R.drawable.splash1);
		assertTrue(shown.getPixel(0, 0) != bundled.getPixel(0, 0));
	}

	@Test
	public void newerVersionOffersUpdateAndDownloads() throws Exception {
		// At the current version the server has nothing newer, so no dialog comes from this start;
		// the count checked at the end relies on that.
		Robolectric.buildActivity(SplashActivity.class).setup(); // the newest version: nothing is offered
		BaseConfig.VERSION = "1.0";
		Robolectric.buildActivity(SplashActivity.class).setup();
		// The version check answers in the background, so the dialog appears some time after setup
		// returns.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本", shadowOf(offer).getTitle().toString());
		assertTrue(shadowOf(offer).getMessage().length() > 0);

		final File apk = new File(Constant.APP_UPDATEPATH, "weidoor_product.apk");
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Running the main looper lets the click that the dialog posted reach its listener, which
		// starts the download.
		shadowOf(android.os.Looper.getMainLooper()).idle(); // the dialog hands the click on, the download starts
		// The test asks the same interface with the lowered version to learn the package address
		// and fetch the served bytes, which the saved file is compared against.
		String address = server.url() + "/jmportal/interfaces/version.do?version=1.0";
		String json = new String(read(address), "UTF-8");
		final byte[] served = read(new org.json.JSONObject(json).getString("downloadurl"));
		// the download runs in the background; the file is complete before the main thread checks it
		long end = System.currentTimeMillis() + 10000;
		// Stops on a matching length or after ten seconds; on a timeout the file is incomplete and
		// the comparison below fails.
		while (!(apk.exists() && apk.length() == served.length) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		// Compares the text inside the packages' first zip entries rather than the raw bytes.
		assertEquals(note(served), note(Files.readAllBytes(apk.toPath())));
		// then it is checked: a package not signed as this app is not installed but removed
		waitFor(() -> !apk.exists());
		// One shown dialog in total: the offer made to the start at "1.0".
		assertEquals("one offer, for the older version", 1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void homeListsChannelsSwitchesCentreAndAsksBeforeLeaving() throws Exception {
		final HomeSlideActivity home = Robolectric.buildActivity(HomeSlideActivity.class).setup().get();
		final ListView menu = (ListView) home.findViewById(R.id.listview);
		// The centre starts as a SlideMainFragment placeholder, so the wait also needs it to be
		// replaced by the first channel's page.
		waitFor(() -> menu.getCount() > 1 && centre(home) != null
				&& centre(home).getClass() != com.eldero.android.base.baseframe.sidemenu.activity.SlideMainFragment.class);
		// The channels stored locally must match both the count in the server's first.do answer
		// and the number of menu rows.
		ArrayList<BaseFrameEntity> kept = new BaseFrameData(home).queryChannles();
		String first = new String(read(server.url() + "/jmportal/interfaces/first.do"), "UTF-8");
		assertEquals(new org.json.JSONObject(first).getJSONArray("channels").length(), kept.size());
		assertEquals(kept.size(), menu.getCount());
		assertEquals(kept.get(0).getName(), ((BaseFrameEntity) menu.getItemAtPosition(0)).getName());
		// The page shown first is the class that FragmentFactory picks for the first stored
		// channel, given 1 as its second argument.
		assertEquals(FragmentFactory.getfromBaseFrame(kept.get(0), 1).getClass(), centre(home).getClass());

		Fragment before = centre(home);
		// Taps the second channel; the view, position and id all point at row 1.
		menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
		idle(100);
		// A different fragment instance shows the centre was replaced, not kept.
		assertTrue(before != centre(home));
		assertEquals(FragmentFactory.getfromBaseFrame(kept.get(1), 1).getClass(), centre(home).getClass());

		// Opening the right-hand menu must show its frame and its settings entry.
		home.showSecondaryMenu();
		idle(500);
		assertTrue(home.findViewById(R.id.menu_frame2).isShown());
		assertNotNull(home.findViewById(R.id.home_right_settings));

		// Back on the home screen asks first: a dialog is shown and the activity does not finish.
		home.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出程序", shadowOf(ask).getTitle().toString());
		assertFalse(home.isFinishing());
	}

	@Test
	public void aShorterMenuAfterALateChoiceOpensItsFirstChannel() throws Exception {
		// When twoChannels is set, the handler keeps only the first two channels and changes the
		// flag, so the app sees a changed list and stores it in place of the old one.
		server.on("interfaces/first.do", call -> {
			JsonObject answer = JsonParser.parseString(portalAnswer(call, "first.do")).getAsJsonObject();
			if (twoChannels) {
				JsonArray two = new JsonArray();
				two.add(answer.getAsJsonArray("channels").get(0));
				two.add(answer.getAsJsonArray("channels").get(1));
				answer.add("channels", two);
				answer.addProperty("flag", answer.get("flag").getAsString() + "-two");
			}
			call.json(answer);
		});
		// The menu layout is a shared static, kept here and put back in the finally block, as is
		// the handler flag.
		String mode = ProConfig.LEFT_MOD_TYPE;
		try {
			// The same run for each of the three menu layouts; menu() finds either the list or the
			// grid.
			for (String grid : new String[] { "1", "2", "3" }) {
				ProConfig.LEFT_MOD_TYPE = grid;
				twoChannels = false;
				// Full menu first (more than two rows), then a tap on its last channel, a position
				// that no longer exists once the menu is cut to two.
				AdapterView<?> menu = menu(homeWith(0));
				int last = menu.getCount() - 1;
				menu.performItemClick(menu.getAdapter().getView(last, null, menu), last, last);
				idle(100);
				twoChannels = true;
				homeWith(2); // keeps the two channels
				// The second home built with the short list must still open a channel that exists:
				// the first stored one. The layout value is the assertion's message, so a failure
				// names it.
				HomeSlideActivity again = homeWith(2);
				BaseFrameEntity first = new BaseFrameData(again).queryChannles().get(0);
				assertEquals(grid, FragmentFactory.getfromBaseFrame(first, 1).getClass(), centre(again).getClass());
			}
		} finally {
			ProConfig.LEFT_MOD_TYPE = mode;
			twoChannels = false;
		}
	}

	@Test
	public void pageOpenedFromElsewhereShowsTheMainPage() {
		// An intent marked as coming from a push must still end with the main page in the
		// activity's main frame.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), WrapFragmentActivity.class).putExtra("from", "push");
		WrapFragmentActivity page = Robolectric.buildActivity(WrapFragmentActivity.class, open).setup().get();
		assertEquals(SlideMainFragment.class, page.getSupportFragmentManager().findFragmentById(R.id.main_fram).getClass());
	}

	@Test
	public void failedDownloadLeavesNoProgressShown() throws Exception {
		server.on("interfaces/version.do", call -> {
			JsonObject answer = JsonParser.parseString(portalAnswer(call, "version.do")).getAsJsonObject();
			// Only answers that offer a package carry a download address; those get an address
			// with nothing behind it, so the download fails.
			if (missingPackage && answer.has("downloadurl")) {
				answer.addProperty("downloadurl", "http://portal.example/gone/portal-1.4.apk");
			}
			call.json(answer);
		});
		// The flag is cleared in finally, so later tests get the real package.
		missingPackage = true;
		try {
			BaseConfig.VERSION = "1.0";
			Robolectric.buildActivity(SplashActivity.class).setup();
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle(100);
			// Sleeping past one publish period gives the failed download time to post, or to
			// withdraw, its progress.
			Thread.sleep(2500); // the progress is published every two seconds
			idle(100);
			NotificationManager notes = (NotificationManager) RuntimeEnvironment.getApplication()
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// No notification may remain once the download has failed.
			assertEquals(0, shadowOf(notes).size());
		} finally {
			missingPackage = false;
		}
	}

	@Test
	public void everyKindOfChannelOpensItsPage() throws Exception {
		final HomeSlideActivity home = Robolectric.buildActivity(HomeSlideActivity.class).setup().get();
		final ListView menu = (ListView) home.findViewById(R.id.listview);
		waitFor(() -> menu.getCount() > 1);
		Set<Class<?>> opened = new HashSet<Class<?>>();
		// Taps every menu row in turn; each page must have built its view, and its class is
		// collected.
		for (int i = 0; i < menu.getCount(); i++) {
			menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
			idle(300);
			Fragment page = centre(home);
			assertNotNull(page.getView());
			opened.add(page.getClass());
		}
		String[] kinds = { "classifyList.fragment.ClassifyTabFragment", "classifyList.fragment.ClassifyMultFragment",
				"infolist.fragment.InfoListFragment", "infolist.fragment.InfoListBannerFragment",
				"cardInfolist.fragment.CardInfolistFragment", "leaderBox.fragment.LeadermailboxFragment",
				"ideaLevy.activity.IdeaLevyListFragment", "researchOnLine.activity.ReSearchOnlineFragment",
				"content.activity.ContentLinkWebView", "weather.activity.WeatherHome",
				"fact.activity.FactPublicInfolist", "microBlog.activity.MicroBlogWhich" };
		// Every kind listed must be among the opened classes; Class.forName fails the test at once
		// if a name no longer resolves.
		for (String kind : kinds) {
			assertTrue(kind, opened.contains(Class.forName("com.eldero.android.base." + kind)));
		}
	}

	@Test
	public void startConvertsTheSystemFixAndKeepsTheCity() throws Exception {
		// A network fix is handed to the system location manager before the splash starts.
		android.location.Location fix = new android.location.Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(31.2304);
		fix.setLongitude(121.4737);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(fix);
		System.setProperty("stub.location.city", "上海市"); // what the location SDK reports
		try {
			final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			final SharedPreferences mapinfo = splash.getSharedPreferences("mapinfo", 0);
			// The stored latitude must be near the fix (starting "31.23") but not equal to it, so
			// it was converted rather than copied.
			waitFor(() -> mapinfo.getString("latitude", "").startsWith("31.23")
					&& !"31.2304".equals(mapinfo.getString("latitude", "")));
			waitFor(() -> "上海市".equals(mapinfo.getString("locationCity", null)));
			// the system's next fix ends the updates asked for at the start
			LocationManager places = (LocationManager) splash.getSystemService(Context.LOCATION_SERVICE);
			// A second fix from the system must end the updates, leaving no listener on the
			// manager.
			shadowOf(places).simulateLocation(fix);
			idle(100);
			assertTrue(shadowOf(places).getLocationUpdateListeners().isEmpty());
		} finally {
			// The property is cleared in finally so later tests see no city.
			System.clearProperty("stub.location.city");
		}
	}

	/** A home screen whose menu shows this many channels (0: more than two), and its centre. */
	private static HomeSlideActivity homeWith(final int channels) throws Exception {
		final HomeSlideActivity home = Robolectric.buildActivity(HomeSlideActivity.class).setup().get();
		final AdapterView<?> menu = menu(home);
		// With 0 the menu must have more than two rows, otherwise exactly that many; the centre
		// must also have left the SlideMainFragment placeholder.
		waitFor(() -> (channels == 0 ? menu.getCount() > 2 : menu.getCount() == channels) && centre(home) != null
				&& !(centre(home) instanceof SlideMainFragment));
		return home;
	}

	private static AdapterView<?> menu(HomeSlideActivity home) {
		AdapterView<?> list = (AdapterView<?>) home.findViewById(R.id.listview);
		// Layouts without the list use a grid, whose id comes from another R class.
		return list != null ? list : (AdapterView<?>) home.findViewById(com.eldero.android.base.platform.activity.R.id.gridview);
	}


	/** The note inside a served package (a zip). */
	private static String note(byte[] zip) throws Exception {
		java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(zip));
		// Fails if the package has no entry; only the first entry's text is read.
		assertNotNull(in.getNextEntry());
		return new String(readAll(in), "UTF-8");
	}

	private static byte[] read(String address) throws Exception {
		// The address is passed through HttpUtil.toServer before it is opened, and the stream is
		// closed when the read ends or fails.
		try (InputStream in = new URL(com.eldero.util.httpRequest.HttpUtil.toServer(address)).openStream()) {
			return readAll(in);
		}
	}

	private static byte[] readAll(InputStream in) throws Exception {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] b = new byte[8192];
		int n;
		// read() returns -1 at the end, and never 0 with this non-empty buffer, so the loop stops
		// only at the end of the stream.
		while ((n = in.read(b)) > 0) {
			out.write(b, 0, n);
		}
		return out.toByteArray();
	}
}
