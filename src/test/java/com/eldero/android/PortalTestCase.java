package com.eldero.android;

import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;
import portal.PortalServer;

/** Runs each test in Robolectric against the portal replacement on localhost. */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTestCase {
	protected static PortalServer server;

	@BeforeClass
	public static void startServer() {
		if (server == null) {
			server = PortalServer.start(0);
		}
	}

	/**
	 * Each test starts afresh: DatabaseOpenHelper keeps one helper for the process, and a tap on
	 * the (reset) clock of a new test must not count as a double tap of the last test's.
	 */
	@Before
	public void freshStatics() throws Exception {
		setStatic(com.eldero.android.config.sql.DatabaseOpenHelper.class, "dbHelper", null);
		setStatic(com.eldero.util.OtherUtil.class, "lastClickTime", 0L);
	}

	private static void setStatic(Class<?> c, String name, Object value) throws Exception {
		java.lang.reflect.Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** Lets the main looper run until the condition holds (requests answer on other threads). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in time");
			}
			Thread.sleep(20);
		}
	}
}
