/*
 * Feeds each touch event to the shared RefreshHeader before the ListView handles it, with a flag
 * for whether the list shows its top. When the header reports a released pull, the list scrolls to
 * the header and calls onPullRefresh, which each subclass routes to its own listener; the caller
 * then closes the header with onRefreshComplete.
 */
package com.eldero.android.thirdgit.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView whose first row is a RefreshHeader: pulling down from the top of the list opens it
 * and asks the subclass to refresh. The header takes list position 0.
 */
abstract class PullListView extends ListView {
	final RefreshHeader header;
	/**
	 * Read on every touch; while false the header never tracks, so no pull can open it. Subclasses
	 * in this package may switch it.
	 */
	boolean canRefresh = true;

	PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new RefreshHeader(context, false);
		// Added before any caller header, so it sits at position 0; isSelectable false keeps it
		// out of item clicks and selection.
		addHeaderView(header, null, false);
	}

	/** Called when a pull has opened the header; tells the subclass's listener. */
	abstract void onPullRefresh();

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The closed header has no height, so the list may lay out from the row after it.
		boolean atTop = getFirstVisiblePosition() <= 1
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
		// setSelection(0) keeps the opened header in view when the pull began from the row after
		// it.
		if (canRefresh && header.track(ev, atTop)) {
			setSelection(0);
			onPullRefresh();
		}
		// The event always reaches the ListView as well, so ordinary scrolling goes on during a
		// pull.
		return super.dispatchTouchEvent(ev);
	}

	/** Closes the refresh header. */
	public void onRefreshComplete() {
		header.refreshDone();
	}
}
