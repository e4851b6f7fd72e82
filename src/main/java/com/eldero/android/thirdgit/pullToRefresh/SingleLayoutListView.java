/*
 * Joins the inherited pull header with a footer of spinner and text whose look comes from loading
 * and loadFailed through showFooterState. startLoadMore is the only path to the load listener: a
 * footer tap or onScrollStateChanged calls it, it sets loading, and no second request starts until
 * onLoadMoreComplete clears that. The footer is attached only while canLoadMore is true.
 */
package com.eldero.android.thirdgit.pullToRefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A list with pull-to-refresh at its top and a "load more" footer at its end. The refresh header
 * is list position 0. The footer asks for more when it is tapped, or, with auto load on, when
 * the list comes to rest with the footer in view. A failed load (setLoadFailed(true)) is retried
 * only by a tap.
 */
public class SingleLayoutListView extends PullListView implements AbsListView.OnScrollListener {
	private final LinearLayout footer;
	private final ProgressBar footerProgress;
	private final TextView footerText;
	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;
	/**
	 * Mirrors whether the footer is attached, so setCanLoadMore adds or removes it only on a
	 * change.
	 */
	private boolean canLoadMore;
	private boolean autoLoadMore;
	private boolean moveToFirstItemAfterRefresh;
	/**
	 * Set by startLoadMore and cleared only by onLoadMoreComplete; while true no further load
	 * starts.
	 */
	private boolean loading;
	/**
	 * Stays set until the caller passes false; it stops auto load but not a tap, since
	 * startLoadMore does not read it.
	 */
	private boolean loadFailed;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	public SingleLayoutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int pad = (int) (12 * getResources().getDisplayMetrics().density + 0.5f);
		footer = new LinearLayout(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, pad, 0, pad);
		footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		footerProgress.setVisibility(View.GONE);
		footerText = new TextView(context);
		footerText.setTextColor(Color.DKGRAY);
		footerText.setTextSize(14);
		footerText.setPadding(pad, 0, 0, 0);
		footer.addView(footerProgress);
		footer.addView(footerText);
		// The footer handles its own click, because it is added as a non-selectable footer and
		// does not reach the list's item clicks.
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Sets the first text before the footer is ever attached.
		showFooterState();
		// The list listens to its own scroll state to start auto load.
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	/** Shows or removes the "load more" footer. */
	public void setCanLoadMore(boolean canLoadMore) {
		// Comparing with the current value keeps the same footer from being added twice or removed
		// when absent.
		if (canLoadMore && !this.canLoadMore) {
			addFooterView(footer, null, false);
		} else if (!canLoadMore && this.canLoadMore) {
			removeFooterView(footer);
		}
		this.canLoadMore = canLoadMore;
	}

	public void setAutoLoadMore(boolean autoLoadMore) {
		this.autoLoadMore = autoLoadMore;
	}

	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	/** After onRefreshComplete the list goes back to its first row. */
	public void setMoveToFirstItemAfterRefresh(boolean move) {
		moveToFirstItemAfterRefresh = move;
	}

	/** The callers pass false, the only way here: a pull refreshes when the finger lifts. */
	public void setDoRefreshOnUIChanged(boolean doRefresh) {
	}

	/** Marks the last load as failed or not; a failed one shows "tap to retry" in the footer. */
	public void setLoadFailed(boolean failed) {
		loadFailed = failed;
		showFooterState();
	}

	/** Shows the refreshing header without telling the refresh listener. */
	public void goRefresh() {
		// Only the header changes; since track ignores moves while refreshing, no new pull can
		// start until onRefreshComplete.
		header.setRefreshing();
		setSelection(0);
	}

	@Override
	public void onRefreshComplete() {
		super.onRefreshComplete();
		if (moveToFirstItemAfterRefresh) {
			setSelection(0);
		}
	}

	/**
	 * Needed after every load, good or failed, or the footer keeps its spinner and no later load
	 * starts.
	 */
	public void onLoadMoreComplete() {
		loading = false;
		showFooterState();
	}

	@Override
	void onPullRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// No footer, a load under way or no listener makes this do nothing, so taps during a load
		// are ignored.
		if (!canLoadMore || loading || loadMoreListener == null) {
			return;
		}
		loading = true;
		// The footer shows loading before the listener runs, so a listener that calls
		// onLoadMoreComplete at once ends in the idle text.
		showFooterState();
		loadMoreListener.onLoadMore();
	}

	private void showFooterState() {
		footerProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
		// Loading comes before failure, so a retry shows the spinner even while loadFailed is
		// still set.
		if (loading) {
			footerText.setText("正在加载...");
		} else if (loadFailed) {
			footerText.setText("加载失败，点击重试");
		} else {
			footerText.setText("点击加载更多");
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Auto load starts only when scrolling stops with the last position, the footer, in view,
		// no failed load and no refresh running. Example: header, 10 rows and footer give getCount
		// 12, so the last visible position must be 11.
		if (scrollState == SCROLL_STATE_IDLE && autoLoadMore && !loadFailed && !header.isRefreshing()
				&& getLastVisiblePosition() == getCount() - 1 && canLoadMore) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
