/*
 * Shows the about page: it inflates the layout, fills the version line from the installed
 * package's versionName and hands the back button to the activity's normal back handling.
 */
package com.eldero.android.application.control.activity.setting;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.injgl.jmportal.activity.R;

/**
 * About screen: the app's name and its version.
 */
public class AboutUs extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		TextView version = (TextView) findViewById(R.id.about_version_code);
		try {
			// Looks up this app's own package; flags 0 asks for no extra package data. If the
			// lookup fails, the label keeps the text from the layout.
			version.setText("版本号：" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Button back = (Button) findViewById(R.id.about_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes through onBackPressed rather than finish, so any back handling in
				// BaseActivity or a subclass still runs.
				onBackPressed();
			}
		});
	}
}
