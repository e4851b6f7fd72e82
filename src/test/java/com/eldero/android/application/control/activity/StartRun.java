/*
 * Walks the start as a user would: the splash changes its picture, skip leads to the five-page
 * guide on a first run, swiping past the last page opens the home screen with both side menus, and
 * a later run's skip goes straight home. Every stop is drawn to a numbered PNG by save(), and
 * swipeLeft() is shared with other tests that turn guide pages.
 */
package com.eldero.android.application.control.activity;

import static com.eldero.android.base.content.Steps.idle;
import static com.eldero.android.base.infolist.ListSteps.centre;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.eldero.android.PortalTestCase;
import com.eldero.android.application.control.activity.setting.HelpGuidActivity;
import com.eldero.android.base.baseframe.sidemenu.activity.SlideMainFragment;
import com.eldero.android.injgl.jmportal.activity.R;

/**
 * The start (issue 3, job 1) as a person goes through it: the splash, skip, the guide on a first
 * run, the home screen with its menus; a later run skips straight home. Each screen passed is
 * saved as a picture under target/start/ (the start command of the README runs this test alone).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun extends PortalTestCase {
	/**
	 * Counts the pictures saved by this test instance, so the files sort in the order the screens
	 * were passed.
	 */
	private int shot;

	@Test
	public void startsThroughSplashAndGuideToHome() throws Exception {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		idle(100);
		ImageSwitcher switcher = (ImageSwitcher) splash.findViewById(R.id.splash_bgimg);
		View first = switcher.getCurrentView();
		assertNotNull(((ImageView) first).getDrawable());
		save(splash, "splash");
		// After 3.1 seconds the switcher must show another view holding a different drawable.
		idle(3100);
		assertNotEquals("the splash changes its picture", first, switcher.getCurrentView());
		assertNotEquals(((ImageView) first).getDrawable(), ((ImageView) switcher.getCurrentView()).getDrawable());
		save(splash, "splash-next");

		// On a first run the skip button leads to the guide, not home.
		splash.findViewById(R.id.splash_filpin).performClick();
		Intent guideIntent = shadowOf(splash).getNextStartedActivity();
		assertEquals(HelpGuidActivity.class.getName(), guideIntent.getComponent().getClassName());
		Activity guide = Robolectric.buildActivity(HelpGuidActivity.class, guideIntent).setup().get();
		ViewPager pages = (ViewPager) guide.findViewById(R.id.guidePages);
		assertEquals(5, pages.getAdapter().getCount());
		// The first page is checked as opened; each later one is reached by a real swipe and a
		// second for the pager to settle.
		for (int i = 0; i < 5; i++) {
			if (i > 0) {
				swipeLeft(pages);
				idle(1000);
			}
			assertEquals(i, pages.getCurrentItem());
			save(guide, "guide-" + (i + 1));
		}
		// Turning pages starts nothing; only a swipe past the last page starts home and finishes
		// the guide.
		assertTrue(shadowOf(guide).getNextStartedActivity() == null);
		swipeLeft(pages); // past the last page
		Intent homeIntent = shadowOf(guide).getNextStartedActivity();
		assertEquals(HomeSlideActivity.class.getName(), homeIntent.getComponent().getClassName());
		assertTrue(guide.isFinishing());

		final HomeSlideActivity home = Robolectric.buildActivity(HomeSlideActivity.class, homeIntent).setup().get();
		// The centre must leave the SlideMainFragment placeholder before the home screen is drawn.
		waitFor(() -> !(centre(home) instanceof SlideMainFragment) && centre(home) != null);
		idle(500);
		save(home, "home");
		home.showMenu();
		idle(1000);
		save(home, "home-left-menu");
		home.showSecondaryMenu();
		idle(1000);
		save(home, "home-right-menu");

		// a later run: skip goes straight to the home screen
		Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
		idle(100);
		// The guide has already been passed, so skip now starts the home screen directly.
		again.findViewById(R.id.splash_filpin).performClick();
		assertEquals(HomeSlideActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	/** A finger drag from the right edge to the left, as a person turns a page. */
	public static void swipeLeft(View view) {
		float y = view.getHeight() / 2f;
		// With a width of 480 the finger goes down at 432, moves in eight steps of 48 to 48, and
		// lifts at 48: a drag over 80% of the width.
		float from = view.getWidth() * 0.9f;
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
		for (int i = 1; i <= 8; i++) {
			// A short pause before each move gives the events rising times, so the pager can
			// measure the drag.
			idle(10);
			view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
					from - i * view.getWidth() * 0.1f, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
				from - view.getWidth() * 0.8f, y, 0));
	}

	/** Saves what the activity's window shows as target/start/NN-name.png. */
	private void save(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// Draws the whole window decor, bars and dialogs in it included, at its current size.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File dir = new File("target/start");
		dir.mkdirs();
		// Counted before naming, so the first picture is 01-splash.png and the fifth
		// 05-guide-2.png.
		shot++;
		try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", shot, name)))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
