/*
 * Stacks three FrameLayouts, the left and right menus below a content frame added last, so the
 * content draws on top and gets touches first. All movement is content translation set through
 * setTranslation, which also shows whichever menu the content uncovers and shifts it by
 * behindScrollScale; open records the resting side and setOpen turns it into a translation of
 * menuWidth. onInterceptTouchEvent claims either the visible strip of an open content or a
 * sideways drag from an edge, and onTouchEvent moves the content and settles it on release.
 */
package com.eldero.android.thirdgit.slideMenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A content view above a left menu and a right (secondary) menu. Showing a menu moves the
 * content aside by a translation, so that behindOffset pixels of it stay in view; a tap on that
 * part closes the menu. The content can also be dragged open and shut from its edge. The mode says
 * which menus there are: LEFT, RIGHT (the secondary menu only) or LEFT_RIGHT.
 */
public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;

	private final FrameLayout leftMenu;
	private final FrameLayout rightMenu;
	private final FrameLayout content;
	/**
	 * Finger travel a move must pass before it counts as a drag.
	 */
	private final int touchSlop;
	/**
	 * A 48dp band at each side where a drag can open a closed menu.
	 */
	private final int edgeMargin;
	private int mode = LEFT;
	/**
	 * Pixels of content left in view while a menu is fully open, also used as the margin that
	 * keeps each menu out from under that strip.
	 */
	private int behindOffset;
	/**
	 * 0 keeps the menus still; 1 slides them the full way with the content.
	 */
	private float behindScrollScale;
	private int shadowWidth;
	private Drawable shadow;
	private Drawable secondaryShadow;
	/** -1 left menu open, 1 right menu open, 0 content shown. */
	private int open;
	private float downX;
	private float downY;
	/**
	 * Drags are measured from the translation at the down, so a drag can begin with a menu already
	 * open.
	 */
	private float downTranslation;
	/**
	 * The down landed on the visible strip of content while a menu was open.
	 */
	private boolean onContent;
	/**
	 * The down was where a sideways drag may move the content.
	 */
	private boolean maybeDrag;
	/**
	 * Sideways travel passed the slop, so the content now follows the finger.
	 */
	private boolean dragging;

	public SlidingMenu(Context context) {
		super(context);
		leftMenu = new FrameLayout(context);
		rightMenu = new FrameLayout(context);
		content = new FrameLayout(context);
		leftMenu.setVisibility(View.INVISIBLE);
		rightMenu.setVisibility(View.INVISIBLE);
		addView(leftMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
		addView(rightMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		edgeMargin = (int) (48 * getResources().getDisplayMetrics().density);
		setWillNotDraw(false);
	}

	/** Puts view in the content place (above the menus). */
	public void setContent(View view) {
		content.removeAllViews();
		content.addView(view);
	}

	/** Puts view in the left menu place. */
	public void setMenu(View view) {
		leftMenu.removeAllViews();
		leftMenu.addView(view);
	}

	/** Inflates layout res into the right menu place. */
	public void setSecondaryMenu(int res) {
		rightMenu.removeAllViews();
		rightMenu.addView(LayoutInflater.from(getContext()).inflate(res, rightMenu, false));
	}

	/** LEFT (0), RIGHT (1) or LEFT_RIGHT (2). */
	public void setMode(int mode) {
		this.mode = mode;
		// Any open menu is closed, since its side may not exist in the new mode.
		showContent();
	}

	/** The callers enable sliding, which is always on here. */
	public void setSlidingEnabled(boolean enabled) {
	}

	/** The callers ask for the margin mode (0): a drag from the content's edge opens a menu. */
	public void setTouchModeAbove(int touchMode) {
	}

	/** How much of the content stays in view while a menu is open. */
	public void setBehindOffsetRes(int res) {
		// The margins keep each menu out from under the visible strip of content.
		behindOffset = getResources().getDimensionPixelSize(res);
		((LayoutParams) leftMenu.getLayoutParams()).rightMargin = behindOffset;
		((LayoutParams) rightMenu.getLayoutParams()).leftMargin = behindOffset;
		requestLayout();
		// Reapplied because menuWidth depends on behindOffset, so an open menu keeps the new
		// strip.
		setOpen(open);
	}

	/** How far a menu moves along with the content while it opens (0: it stays put). */
	public void setBehindScrollScale(float scale) {
		behindScrollScale = scale;
		// Reapplied at the current translation so the menus take the new scale at once.
		setTranslation(content.getTranslationX());
	}

	public void setShadowWidthRes(int res) {
		shadowWidth = getResources().getDimensionPixelSize(res);
		invalidate();
	}

	/** The shadow drawn at the content's edge beside the menu (beside the right one in RIGHT mode). */
	@SuppressWarnings("deprecation")
	public void setShadowDrawable(int res) {
		shadow = getResources().getDrawable(res);
		invalidate();
	}

	/** The shadow beside the right menu in LEFT_RIGHT mode. */
	@SuppressWarnings("deprecation")
	public void setSecondaryShadowDrawable(int res) {
		secondaryShadow = getResources().getDrawable(res);
		invalidate();
	}

	/** Opens the left menu; in RIGHT mode the right one, the only menu there is. */
	public void showMenu() {
		// Side -1 is the left menu, which moves the content to the right.
		setOpen(mode == RIGHT ? 1 : -1);
	}

	/** Opens the right menu, if the mode has one. */
	public void showSecondaryMenu() {
		if (mode != LEFT) {
			setOpen(1);
		}
	}

	/** Closes any open menu. */
	public void showContent() {
		setOpen(0);
	}

	private boolean hasLeft() {
		return mode != RIGHT;
	}

	private boolean hasRight() {
		return mode != LEFT;
	}

	private int menuWidth() {
		// Width a menu shows when open; clamped at 0 before layout or when behindOffset is wider
		// than the view.
		return Math.max(getWidth() - behindOffset, 0);
	}

	private void setOpen(int side) {
		open = side;
		// Example: width 1080 and behindOffset 200 give menuWidth 880; side -1 moves the content
		// to +880 to uncover the left menu, side 1 to -880.
		setTranslation(-side * menuWidth());
	}

	/** Moves the content to x and shows the menu that it uncovers. */
	private void setTranslation(float x) {
		content.setTranslationX(x);
		// Positive translation uncovers the left menu and negative the right; INVISIBLE rather
		// than GONE keeps their layout.
		leftMenu.setVisibility(x > 0 ? View.VISIBLE : View.INVISIBLE);
		rightMenu.setVisibility(x < 0 ? View.VISIBLE : View.INVISIBLE);
		// hidden is how much of the menu is still covered. Example: menuWidth 880, x 440 and scale
		// 0.5 give hidden 440 and a left menu shift of -220; at x 880 both shifts are 0.
		float hidden = menuWidth() - Math.abs(x);
		leftMenu.setTranslationX(-hidden * behindScrollScale);
		rightMenu.setTranslationX(hidden * behindScrollScale);
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The translation was in pixels of the old width, so it is worked out again for the new
		// one.
		setOpen(open);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			downTranslation = content.getTranslationX();
			dragging = false;
			onContent = false;
			// With a menu open, only touches on the content strip are taken; touches on the menu
			// go to its views.
			if (open != 0) {
				// The visible strip of the content belongs to the menu: a tap closes, a drag moves.
				float left = content.getLeft() + downTranslation;
				onContent = downX >= left && downX < left + content.getWidth();
				maybeDrag = onContent;
				return onContent;
			}
			// Closed: the down is not taken, so content children still get taps, but a down in the
			// band of an existing side may become a drag.
			maybeDrag = (hasLeft() && downX < edgeMargin) || (hasRight() && downX > getWidth() - edgeMargin);
			return false;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			// Takes over only when sideways travel beats both the slop and the vertical travel, so
			// vertical scrolling in the content is left alone.
			if (maybeDrag && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				dragging = true;
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Claimed only when a tap on the strip or a drag can follow; returning false lets the
			// rest of the gesture pass by.
			return onContent || maybeDrag;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			// Needed when no child took the down, so moves come straight here without going
			// through the intercept.
			if (!dragging && maybeDrag && Math.abs(dx) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				float x = downTranslation + dx;
				// Clamps to menuWidth on each existing side and to 0 on a missing one. Example:
				// LEFT mode, menuWidth 880, downTranslation 0 and dx -100 give max(-100, 0) = 0.
				x = Math.min(x, hasLeft() ? menuWidth() : 0);
				x = Math.max(x, hasRight() ? -menuWidth() : 0);
				setTranslation(x);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				float x = content.getTranslationX();
				int half = menuWidth() / 2;
				// Settles on the nearer rest: with menuWidth 880 the half is 440, so x 500 opens
				// the left menu, -300 closes and -600 opens the right.
				setOpen(x > half ? -1 : x < -half ? 1 : 0);
			} else if (onContent) {
				// A tap on the strip closes the menu.
				showContent();
			}
			dragging = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				// A cancelled drag goes back to the side it rested on.
				setOpen(open);
			}
			dragging = false;
			return true;
		default:
			return true;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		float x = content.getTranslationX();
		// The main shadow is used for every left reveal and for right reveals outside LEFT_RIGHT
		// mode.
		Drawable d = x > 0 ? shadow : (mode == LEFT_RIGHT ? secondaryShadow : shadow);
		if (x == 0 || d == null || shadowWidth <= 0) {
			return;
		}
		// The content's drawn left edge; the shadow sits just outside whichever edge faces the
		// uncovered menu.
		int left = content.getLeft() + (int) x;
		if (x > 0) {
			d.setBounds(left - shadowWidth, content.getTop(), left, content.getBottom());
		} else {
			int right = left + content.getWidth();
			d.setBounds(right, content.getTop(), right + shadowWidth, content.getBottom());
		}
		d.draw(canvas);
	}
}
