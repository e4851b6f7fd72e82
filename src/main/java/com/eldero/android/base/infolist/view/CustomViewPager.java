/*
 * A ViewPager that keeps a scrolling parent from taking horizontal swipes while it has more than
 * one child. A down event resets the travel totals and blocks parent interception. Each move event
 * adds the absolute x and y travel since the last event. Once vertical travel exceeds horizontal
 * travel, the parent may intercept and that move is withheld from the pager.
 */
package com.eldero.android.base.infolist.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {
	private float yDistance;
	private float xDistance;
	private float yLast;
	private float xLast;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		boolean result = false;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			yDistance = xDistance = 0f;
			xLast = event.getX();
			yLast = event.getY();
			if (getChildCount() > 1) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:

			final float curX = event.getX();
			final float curY = event.getY();
			xDistance += Math.abs(curX - xLast);
			yDistance += Math.abs(curY - yLast);
			xLast = curX;
			yLast = curY;
			if (getChildCount() > 1) {
				// Example: moves of (3,5) then (4,1) total x 7 and y 6, so the pager keeps the
				// gesture.
				if (xDistance < yDistance) {
					getParent().requestDisallowInterceptTouchEvent(false);
					return result;
				}
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		}
		result = super.dispatchTouchEvent(event);
		return result;
	}

}
