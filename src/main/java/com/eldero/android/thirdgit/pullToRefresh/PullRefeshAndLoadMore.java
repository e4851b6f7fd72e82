/*
 * Pairs the inherited top header with a second RefreshHeader in bottom mode used as a footer. Each
 * touch goes first to the header through PullListView and then to the footer with an at-end flag;
 * a released pull on either side calls the matching listener method, and one onRefreshComplete
 * closes both.
 */
package com.eldero.android.thirdgit.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A list that refreshes when it is pulled down from its top and loads more when it is pulled up
 * at its end (once it has rows). The refresh header is list position 0, so rows and header views
 * added by the caller come after it. onRefreshComplete ends either.
 */
public class PullRefeshAndLoadMore extends PullListView {
	private final RefreshHeader footer;
	private OnRefreshListener refreshListener;

	public interface OnRefreshListener {
		/** The list was pulled down from its top. */
		void onPullDownRefresh();

		/** The list was pulled up at its end. */
		void onPullUpRefresh();
	}

	public PullRefeshAndLoadMore(Context context, AttributeSet attrs) {
		super(context, attrs);
		footer = new RefreshHeader(context, true);
		addFooterView(footer, null, false);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	@Override
	void onPullRefresh() {
		if (refreshListener != null) {
			refreshListener.onPullDownRefresh();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int rows = getCount() - getHeaderViewsCount() - getFooterViewsCount();
		// At the end means there are caller rows, no top refresh is running, the footer is the
		// last visible position and its bottom lies inside the padding. Example: header, 3 rows
		// and footer give getCount 5 and rows 3, so the last visible position must be 4.
		boolean atEnd = rows > 0 && !header.isRefreshing() && getLastVisiblePosition() == getCount() - 1
				&& getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getPaddingBottom();
		// The listener is checked only after track, so a pull with no listener still leaves the
		// footer in its loading state until onRefreshComplete.
		if (footer.track(ev, atEnd) && refreshListener != null) {
			refreshListener.onPullUpRefresh();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onRefreshComplete() {
		super.onRefreshComplete();
		// Both are closed because the caller has one call for ending either kind of load.
		footer.refreshDone();
	}
}
