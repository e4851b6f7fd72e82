/*
 * Shows a view as a floating window over the given context's screen and removes it after a delay.
 * Set the view, and optionally the duration and animation style, before calling show(). show
 * builds centred wrap-content layout params, adds the view, then posts its removal on the main
 * thread.
 */
package com.eldero.android.base.praise;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * 点赞提示（"+1"）：像Toast一样浮在界面中间，带自己的进出动画，显示duration毫秒后移除。
 * It is added to the window manager of the given context, so it shows over that screen.
 */
public class PariseToastView {

	private WindowManager windowManager;
	private View view;
	/**
	 * Two seconds unless setDuration changes it. The value is read when show() posts the removal,
	 * so a change affects only later calls.
	 */
	private int duration = 2000;
	private int animation;

	public PariseToastView(Context context) {
		this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	public void setView(View view) {
		this.view = view;
	}

	/** How long the view stays, in milliseconds. */
	public void setDuration(int duration) {
		this.duration = duration;
	}

	/** A style with android:windowEnterAnimation and android:windowExitAnimation. */
	public PariseToastView setAnimation(int styleId) {
		this.animation = styleId;
		return this;
	}

	public void show() {
		if (view == null) {
			return;
		}
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.format = PixelFormat.TRANSLUCENT;
		params.gravity = Gravity.CENTER;
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		// Not focusable and not touchable, so the toast never takes key or touch input from the
		// screen beneath.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		params.windowAnimations = animation;
		try {
			// A second show() while the same view is still added also fails here and is skipped,
			// so only the first timer removes it.
			windowManager.addView(view, params);
		} catch (Exception e) {
			// The screen is gone (no window to show on).
			e.printStackTrace();
			return;
		}
		// The view is captured here, so a later setView does not change which view this timer
		// removes.
		final View shown = view;
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					windowManager.removeView(shown);
				} catch (Exception e) {
					// Already removed with its screen.
				}
			}
		}, duration);
	}
}
