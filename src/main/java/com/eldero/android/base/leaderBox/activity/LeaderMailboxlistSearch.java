/*
 * Collects a search keyword and returns it to the calling screen. The keyword is trimmed and goes
 * back under "keyword" with result code 35, and this screen then finishes.
 */
package com.eldero.android.base.leaderBox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.injgl.jmportal.activity.R;

/**
 * 信件搜索：输入关键字，以结果码 35 把 "keyword" 交回信件列表。
 */
public class LeaderMailboxlistSearch extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leadermailbox_listsearch);
		final EditText keyword = (EditText) findViewById(R.id.search_keyword);
		((Button) findViewById(R.id.search_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("keyword", keyword.getText().toString().trim());
				// Leaving with the back button sets no result, so the caller gets the default
				// cancel code instead of 35 and can ignore it.
				setResult(35, intent);
				finish();
			}
		});
		((Button) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
}
