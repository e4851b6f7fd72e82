/*
 * Runs a state machine over IDLE, PULL, RELEASE and REFRESHING, driven by track, which the owning
 * view calls with each touch event and a flag for whether it is at its edge. The pull distance is
 * half the finger travel; it sets the visible height through the top padding and switches to
 * RELEASE once it reaches contentHeight. Lifting in RELEASE enters REFRESHING and makes track
 * return true; refreshDone returns to IDLE. A startY of -1 means no pull is tracked.
 */
package com.eldero.android.thirdgit.pullToRefresh;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The header that the pull-to-refresh lists and the scroll view put above their content. It is
 * hidden by a negative top padding, follows the finger while the user pulls down from the top,
 * and stays open with a spinner while a refresh runs. Made with bottom set, it is instead a
 * footer of fixed height for pulling up at the end of a list to load more.
 */
class RefreshHeader extends LinearLayout {
	private static final int IDLE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;

	final TextView lastUpdated;
	private final boolean bottom;
	private final String idleText;
	private final String releaseText;
	private final String busyText;
	private final TextView stateText;
	private final ProgressBar progress;
	/**
	 * Natural height with top padding equal to bottom padding: the RELEASE threshold and the
	 * height at which the header is fully open.
	 */
	private int contentHeight;
	private int state = IDLE;
	/**
	 * -1 while no pull is tracked; otherwise the y where the pull began.
	 */
	private float startY = -1;
	/**
	 * Last pull distance in pixels, already halved.
	 */
	private int distance;

	RefreshHeader(Context context, boolean bottom) {
		super(context);
		this.bottom = bottom;
		idleText = bottom ? "上拉加载更多" : "下拉刷新";
		releaseText = bottom ? "释放立即加载" : "释放立即刷新";
		busyText = bottom ? "正在加载..." : "正在刷新...";
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		// 10dp above and below; the top value is later replaced by showHeight.
		int pad = dp(10);
		progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progress.setVisibility(View.GONE);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		texts.setPadding(pad, 0, 0, 0);
		stateText = new TextView(context);
		stateText.setTextColor(Color.DKGRAY);
		stateText.setTextSize(14);
		lastUpdated = new TextView(context);
		lastUpdated.setTextColor(Color.GRAY);
		lastUpdated.setTextSize(12);
		// Hidden until the first refresh ends, so it adds no height before then.
		lastUpdated.setVisibility(View.GONE);
		texts.addView(stateText);
		texts.addView(lastUpdated);
		addView(progress);
		addView(texts);
		stateText.setText(idleText);
		lastUpdated.setText("上次更新: --");
		setPadding(0, pad, 0, pad);
		// contentHeight must be known before showHeight can compute the padding that hides the
		// header.
		measureContent();
		showHeight(0);
	}

	/** Notes the height of the whole header, with its top padding equal to the bottom one. */
	private void measureContent() {
		// The top padding is reset first because showHeight may have made it negative, which would
		// shrink the measured height.
		setPadding(0, getPaddingBottom(), 0, getPaddingBottom());
		// UNSPECIFIED both ways gives the header's own size, free of any parent limit.
		measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		contentHeight = getMeasuredHeight();
	}

	private int dp(int value) {
		// Rounds to the nearest pixel. Example: 10 at density 2.75 is 27.5, plus 0.5 is 28.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Sets the header's visible height (0 hides it, contentHeight shows all of it); a footer stays whole. */
	private void showHeight(int height) {
		// A footer never changes its padding, so it stays at full height in every state.
		if (bottom) {
			return;
		}
		// Example: contentHeight 60 with 15 of bottom padding; height 0 gives top padding -45, and
		// -45 plus 30 of content plus 15 is 0 visible; height 60 restores a top padding of 15.
		setPadding(0, height - contentHeight + getPaddingBottom(), 0, getPaddingBottom());
	}

	boolean isRefreshing() {
		return state == REFRESHING;
	}

	/** Opens the header with its spinner; no listener is told. */
	void setRefreshing() {
		state = REFRESHING;
		// Drops any pull in progress, so moves are ignored until a new down.
		startY = -1;
		progress.setVisibility(View.VISIBLE);
		stateText.setText(busyText);
		showHeight(contentHeight);
	}

	/** Closes the header after a refresh and notes the time. */
	void refreshDone() {
		// Only a top header that was refreshing records the time; a footer or an idle header just
		// resets.
		if (state == REFRESHING && !bottom) {
			lastUpdated.setText("上次更新: " + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date()));
			// Measuring again when the line first appears adds its height to contentHeight, so
			// later pulls must go far enough to show it.
			if (lastUpdated.getVisibility() != View.VISIBLE) {
				lastUpdated.setVisibility(View.VISIBLE);
				measureContent();
			}
		}
		reset();
	}

	private void reset() {
		state = IDLE;
		progress.setVisibility(View.GONE);
		stateText.setText(idleText);
		showHeight(0);
	}

	/**
	 * Follows a touch event of the view that holds this header. atTop tells whether that view
	 * shows its very top (for a footer: its very end). Returns true when the pull has asked for a refresh (the header then
	 * shows the spinner): on release past the header's height.
	 */
	boolean track(MotionEvent ev, boolean atTop) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A pull starts only from a down at the edge; -1 leaves later moves to ordinary
			// scrolling.
			startY = atTop ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// While refreshing, moves leave the header as it is; only refreshDone closes it.
			if (state == REFRESHING) {
				break;
			}
			if (startY < 0) {
				// A scroll that reaches the top goes on as a pull from there.
				if (atTop) {
					startY = ev.getY();
				}
				break;
			}
			// Half of the finger's travel, so the header moves with some resistance.
			distance = (int) ((bottom ? startY - ev.getY() : ev.getY() - startY) / 2);
			// Pushed back past the start collapses the header. startY is kept while still at the
			// edge so the finger can pull again without a new down; leaving the edge ends
			// tracking.
			if (distance <= 0) {
				if (state != IDLE) {
					reset();
				}
				if (!atTop) {
					startY = -1;
				}
				break;
			}
			// Example: contentHeight 60 and a finger 130 px past startY give distance 65, so
			// RELEASE; 100 px gives 50, so PULL.
			state = distance >= contentHeight ? RELEASE : PULL;
			stateText.setText(state == RELEASE ? releaseText : idleText);
			showHeight(distance);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			startY = -1;
			// Only a real lift in RELEASE starts a refresh; a cancel in RELEASE collapses like a
			// short pull.
			if (state == RELEASE && ev.getActionMasked() == MotionEvent.ACTION_UP) {
				setRefreshing();
				// The only signal the owner gets; it then tells its listener.
				return true;
			} else if (state == PULL || state == RELEASE) {
				reset();
			}
			break;
		default:
			break;
		}
		return false;
	}
}
