/*
 * Helpers shared by the job tests for running the main looper, checking which activity was
 * started, building list entities and bundles, reaching list rows behind header views, launching
 * WrapFragmentActivity as an article or a channel, and reading the floating tip. Both launch
 * helpers go through setup(), so the screen is created, started and resumed before the caller
 * looks up its views. settle() mixes looper time with real sleeps, because answers from background
 * threads reach the main looper only after wall-clock time passes.
 */
package com.eldero.android.base.content;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.base.baseframe.model.BaseFrameEntity;
import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.injgl.jmportal.activity.R;

/** What the tests share: time on the main looper, started screens, list rows, articles and channels. */
public class Steps {

	/** Lets time pass on the main looper (layout, delayed posts). */
	public static void idle(long ms) {
		// Robolectric's paused main looper runs nothing by itself; idleFor advances its clock and
		// runs every task that falls due within that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	public static Intent started(Activity from, Class<?> expected) {
		// Takes the next started intent off the shadow's queue, so two calls in a row check two
		// separate starts; if nothing was started the intent is null and getComponent throws,
		// which fails the test.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** An article as a list hands it on (the fields the list item carries). */
	public static InfoListEntity article(String titleid, String resourceid, String infotype, String title) {
		InfoListEntity e = new InfoListEntity();
		e.setInfoId(titleid);
		e.setResourceId(resourceid);
		e.setInfoType(infotype);
		e.setInfotitle(title);
		// Every article built here carries the same fixed column name.
		e.setResName("要闻");
		return e;
	}

	/**
	 * Wraps one Serializable under one key; openArticle uses it to nest the entity inside the
	 * "bundle" extra.
	 */
	public static Bundle bundle(String key, java.io.Serializable value) {
		Bundle b = new Bundle();
		b.putSerializable(key, value);
		return b;
	}

	/** The rows of a list, without its pull-to-refresh header and load-more footer. */
	public static ListAdapter rows(ListView list) {
		ListAdapter a = list.getAdapter();
		// A ListView with header or footer views wraps its adapter in HeaderViewListAdapter, whose
		// positions count those views; unwrapping gives positions that start at the first data
		// row.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** An article opened from a list (ListIntentMethod: WrapFragmentActivity type 5). */
	public static WrapFragmentActivity openArticle(InfoListEntity entity) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrapFragmentActivity.class);
		// Type 5 plus a nested bundle holding the entity under "listEntity" is the intent shape
		// the article screen is opened with.
		intent.putExtra("type", 5);
		intent.putExtra("bundle", bundle("listEntity", entity));
		return Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup().get();
	}

	/** The channel that FragmentFactory opens for the given hudongtype. */
	public static WrapFragmentActivity openChannel(String hudongtype, String name) {
		BaseFrameEntity channel = new BaseFrameEntity();
		// The id is "7" followed by the hudongtype, so type "6" gives "76" and each channel type
		// gets its own id.
		channel.setId("7" + hudongtype);
		channel.setName(name);
		channel.setType("1");
		channel.setColtype("3");
		channel.setHudongType(hudongtype);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrapFragmentActivity.class);
		intent.putExtra("from", "home");
		intent.putExtra("baseFrameEntity", channel);
		return Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup().get();
	}

	/** The text of the like tip ("+1") floating over the screen, or null. */
	public static String tip(Activity activity) {
		// The tip is added to the window manager outside the activity's view tree, so it is found
		// through the shadow's list of added views rather than through the activity's
		// findViewById.
		ShadowWindowManagerImpl wm = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
		for (View v : wm.getViews()) {
			View tip = v.findViewById(R.id.tip);
			// The first added view that contains a TextView with id tip wins; views without it are
			// skipped.
			if (tip instanceof TextView) {
				return ((TextView) tip).getText().toString();
			}
		}
		return null;
	}

	/** Lets the requests in flight come back and their answers be handled. */
	public static void settle() throws InterruptedException {
		// Ten rounds of 10 ms looper time and 30 ms real sleep make about 300 ms of wall clock,
		// giving worker threads time to finish and the looper a chance to run what they posted.
		for (int i = 0; i < 10; i++) {
			idle(10);
			Thread.sleep(30);
		}
	}
}
