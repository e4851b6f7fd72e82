/*
 * Base for Robolectric tests. One PortalServer, started with port 0 and reached through
 * server.url(), is shared by every test class in the JVM. Before each test, static state in app
 * classes that would otherwise carry over from the last test is reset by reflection and direct
 * assignment. portalAnswer fetches the server's default answer for a call a test has caught, and
 * waitFor drives the main looper while request threads finish.
 */
package com.eldero.android;

import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;

import com.eldero.android.application.control.fragment.product1.ProductLeftFragment;
import com.eldero.android.application.control.fragment.product1.ProductLeftThreeFragment;
import com.eldero.android.application.control.fragment.product1.ProductLeftTwoFragment;
import com.eldero.android.base.fact.activity.FactPublicInfolist;
import com.eldero.android.config.sql.DatabaseOpenHelper;
import com.eldero.util.OtherUtil;

import portal.Call;
import portal.PortalServer;

/** Runs each test in Robolectric against the portal replacement on localhost. */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTestCase {
	protected static PortalServer server;

	@BeforeClass
	public static void startServer() {
		// The field is static and the server is never stopped, so the null check keeps each
		// subclass's @BeforeClass from starting a second one.
		if (server == null) {
			server = PortalServer.start(0);
		}
	}

	/**
	 * Each test starts afresh, as a new process: DatabaseOpenHelper keeps one helper for the
	 * process (closed here, so the last test's database goes), the home menus keep their choice, a
	 * sent report leaves the public reports list to refresh,
	 * and a tap on the (reset) clock of a new test must not count as a double tap of the last test's.
	 */
	@Before
	public void freshStatics() throws Exception {
		// A private static field read by reflection; renaming it in DatabaseOpenHelper makes this
		// throw NoSuchFieldException.
		Field db = DatabaseOpenHelper.class.getDeclaredField("dbHelper");
		db.setAccessible(true);
		try {
			((DatabaseOpenHelper) db.get(null)).close();
		} catch (Exception e) {
			// none yet, or already closed with the last test's files
		}
		// Cleared so the next access builds a new helper.
		db.set(null, null);
		Field click = OtherUtil.class.getDeclaredField("lastClickTime");
		click.setAccessible(true);
		// With 0, any current time is far more than FAST_CLICK_INTERVAL later, so the first tap of
		// a test is accepted.
		click.set(null, 0L);
		ProductLeftFragment.curPos = 0;
		ProductLeftTwoFragment.curPos = 0;
		ProductLeftThreeFragment.curPos = 0;
		FactPublicInfolist.isneedrefesh = false;
	}

	/**
	 * The replacement's own answer to a call that a test's route caught, asked again below
	 * "/held/", where no test's route catches it; ending is the path's end that names the answer.
	 */
	public static String portalAnswer(Call call, String ending) throws Exception {
		// Example: ending "list" with params {id:"7"} asks server.url() + "/held/list?id=7&"; the
		// trailing '&' stays, and values are encoded but keys are not.
		StringBuilder address = new StringBuilder(server.url() + "/held/" + ending + "?");
		for (Map.Entry<String, String> p : call.params().entrySet()) {
			address.append(p.getKey()).append('=').append(URLEncoder.encode(p.getValue(), "UTF-8")).append('&');
		}
		// try-with-resources closes the stream; readAllBytes needs Java 9 or later.
		try (InputStream in = new URL(address.toString()).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Lets the main looper run until the condition holds (requests answer on other threads). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// idle runs every message posted to the main looper so far, which is where
			// NetRequestOnThread's Handler calls the listeners.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			// The deadline is checked after the condition, so a condition met at the last moment
			// still passes; the wait lasts about 10 seconds.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in time");
			}
			// A short pause lets the worker threads progress without spinning the CPU.
			Thread.sleep(20);
		}
	}
}
