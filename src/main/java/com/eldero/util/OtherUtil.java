/*
 * Two screen helpers: a tap throttle for the whole process, whose only state is the time of the
 * last accepted tap, and hiding the soft keyboard.
 */
package com.eldero.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Small helpers for screens: the soft keyboard and double taps.
 */
public class OtherUtil {

	/** Taps closer together than this, in milliseconds, count as one. */
	private static final long FAST_CLICK_INTERVAL = 800;
	/**
	 * Shared by all callers, so a tap on one button also throttles a tap on another button within
	 * the interval.
	 */
	private static long lastClickTime;

	/**
	 * True when this call follows the previous one within FAST_CLICK_INTERVAL ms, so the tap
	 * should be dropped.
	 */
	public static synchronized boolean isFastDoubleClick() {
		long now = System.currentTimeMillis();
		long interval = now - lastClickTime;
		// A negative interval, from a clock set back, counts as a new tap. Example: accepted at
		// 1000, calls at 1500 (500 < 800, dropped) and 1900 (900, accepted); a dropped tap does
		// not move lastClickTime.
		if (interval >= 0 && interval < FAST_CLICK_INTERVAL) {
			return true;
		}
		lastClickTime = now;
		return false;
	}

	/** Hides the soft keyboard of the activity's focused view, if it shows. */
	public void closeSoftInput(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = activity.getCurrentFocus();
		if (view == null) {
			// The decor view stands in when nothing has focus, so there is still a window token to
			// pass.
			view = activity.getWindow().getDecorView();
		}
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
