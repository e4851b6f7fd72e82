/*
 * Hosts the main screen on top of SlideMenuActivity, supplying the left and right fragments that
 * the base class asks for through initLeftFragment and initRightFragment. The left fragment is
 * picked from ProConfig.LEFT_MOD_TYPE and the right one is fixed. Inflated views use a font scale
 * equal to the screen density. Back opens a confirmation dialog whose positive button ends the
 * whole process.
 */
package com.eldero.android.application.control.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.eldero.android.application.control.fragment.product1.ProductLeftFragment;
import com.eldero.android.application.control.fragment.product1.ProductLeftThreeFragment;
import com.eldero.android.application.control.fragment.product1.ProductLeftTwoFragment;
import com.eldero.android.application.control.fragment.product1.ProductRightFragment;
import com.eldero.android.base.baseframe.sidemenu.activity.SlideMenuActivity;
import com.eldero.android.config.project.ProConfig;

public class HomeSlideActivity extends SlideMenuActivity {
	/**
	 * Result of initLeftFragment. It starts as a plain Fragment, and that plain Fragment is what
	 * gets returned when none of the three type checks succeeds.
	 */
	Fragment fragmentall = new Fragment();

	@Override
	public View onCreateView(View parent, String name, Context context,
			AttributeSet attrs) {
		// Ignore the system font scale so text follows the screen density only
		DisplayMetrics dm = getResources().getDisplayMetrics();
		dm.scaledDensity = dm.density;
		return super.onCreateView(parent, name, context, attrs);
	}

	@Override
	public Fragment initLeftFragment() {
		if (ProConfig.LEFT_MOD_TYPE == "1") {
			fragmentall = new ProductLeftFragment();
		}
		if (ProConfig.LEFT_MOD_TYPE == "2") {
			fragmentall = new ProductLeftTwoFragment();

		}
		if (ProConfig.LEFT_MOD_TYPE == "3") {
			fragmentall = new ProductLeftThreeFragment();
		}
		return fragmentall;
	}

	@Override
	public Fragment initRightFragment() {
		return new ProductRightFragment();
	}

	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("\u9000\u51fa\u7a0b\u5e8f");
		builder.setMessage("\u662f\u5426\u9000\u51fa\u5e94\u7528\uff1f");
		builder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// Kills the current process outright instead of finishing the activity, so
				// everything running in the process stops with it.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		builder.setNegativeButton("\u53d6\u6d88", null);
		builder.create().show();
	}

}
