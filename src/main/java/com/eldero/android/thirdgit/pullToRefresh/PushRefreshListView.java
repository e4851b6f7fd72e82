/*
 * Adds only a listener hook to PullListView: a released pull calls onRefresh when a listener is
 * set, and the caller closes the header with the inherited onRefreshComplete.
 */
package com.eldero.android.thirdgit.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A list that refreshes when it is pulled down from its top. The refresh header is list
 * position 0.
 */
public class PushRefreshListView extends PullListView {
	/** The header's "last updated" line. */
	public TextView lastUpdatedTextView;
	private OnRefreshListener refreshListener;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public PushRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The same TextView the header owns, so text set through this field shows in the header;
		// the header overwrites it with the current time after each finished refresh.
		lastUpdatedTextView = header.lastUpdated;
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	@Override
	void onPullRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}
}
