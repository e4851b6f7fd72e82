/*
 * Keeps a vertical LinearLayout as the ScrollView's single child, with the RefreshHeader first and
 * caller views appended below it. Each touch goes to the header with a flag for whether the view
 * is scrolled to zero, then on to the ScrollView so scrolling continues. A released pull calls the
 * listener; the caller closes the header with onRefreshComplete.
 */
package com.eldero.android.thirdgit.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A ScrollView that refreshes when it is pulled down from its top. Its content goes in through
 * addChild, below the refresh header; it takes no child views from a layout.
 */
public class PushRefreshScrollView extends ScrollView {
	private final RefreshHeader header;
	private final LinearLayout body;
	private OnRefreshListener refreshListener;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public PushRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		body = new LinearLayout(context);
		body.setOrientation(LinearLayout.VERTICAL);
		header = new RefreshHeader(context, false);
		body.addView(header, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// A ScrollView holds one direct child, which is why the header and all content share body.
		addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** Adds a view below the header and the views added before it. */
	public void addChild(View child) {
		// Views stack in the order added, each as wide as body and as tall as it wants.
		body.addView(child, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	/** Closes the refresh header. */
	public void onRefreshComplete() {
		header.refreshDone();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A scroll of zero means the hidden header sits at the very top; with no listener the
		// header still opens and stays open until onRefreshComplete.
		if (header.track(ev, getScrollY() == 0) && refreshListener != null) {
			refreshListener.onRefresh();
		}
		// Passed on every time, so the pull and normal scrolling see the same events.
		return super.dispatchTouchEvent(ev);
	}
}
