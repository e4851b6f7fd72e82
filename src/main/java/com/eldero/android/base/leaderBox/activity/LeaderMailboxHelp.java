/*
 * Shows the static help text for writing and looking up letters, with a back button that returns
 * to the previous screen.
 */
package com.eldero.android.base.leaderBox.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.injgl.jmportal.activity.R;

/**
 * 信件帮助：写信和查询的说明。
 */
public class LeaderMailboxHelp extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leadermailbox_help);
		((Button) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
}
