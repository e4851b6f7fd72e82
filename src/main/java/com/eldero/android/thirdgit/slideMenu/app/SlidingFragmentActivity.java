/*
 * Creates the SlidingMenu in onCreate and routes every form of setContentView into its content
 * frame and setBehindContentView into its left menu. The first of these calls puts the SlidingMenu
 * into the window through attach, so they must come after super.onCreate; later calls only swap
 * the views in the frames.
 */
package com.eldero.android.thirdgit.slideMenu.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.eldero.android.thirdgit.slideMenu.SlidingMenu;

/**
 * A FragmentActivity whose window holds a SlidingMenu: setContentView fills its content place
 * and setBehindContentView its left menu. The window feature may still be requested after
 * onCreate, up to the first setContentView.
 */
public class SlidingFragmentActivity extends FragmentActivity {
	private SlidingMenu slidingMenu;
	private boolean attached;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflated with the SlidingMenu as parent for its layout params but not attached, so
		// setContent can add it.
		setContentView(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		// The params are stored on the view because setContent adds it without giving any.
		view.setLayoutParams(params);
		slidingMenu.setContent(view);
		attach();
	}

	/** Fills the left menu with the layout layoutResID. */
	public void setBehindContentView(int layoutResID) {
		View view = getLayoutInflater().inflate(layoutResID, slidingMenu, false);
		slidingMenu.setMenu(view);
		attach();
	}

	private void attach() {
		if (!attached) {
			attached = true;
			// super is needed, since this class's own setContentView would place the SlidingMenu
			// inside itself.
			super.setContentView(slidingMenu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	/** Opens the left menu. */
	public void showMenu() {
		slidingMenu.showMenu();
	}

	/** Opens the right menu. */
	public void showSecondaryMenu() {
		slidingMenu.showSecondaryMenu();
	}

	/** Closes any open menu. */
	public void showContent() {
		slidingMenu.showContent();
	}
}
