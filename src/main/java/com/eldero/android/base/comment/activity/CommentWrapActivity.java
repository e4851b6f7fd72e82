/*
 * Hosts CommentListFragment in the center frame, passing the intent's "bundle" extra to it as its
 * arguments.
 */
package com.eldero.android.base.comment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.eldero.android.injgl.jmportal.activity.R;

public class CommentWrapActivity extends FragmentActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slidemenu_frame_center);		
		Bundle bundle = new Bundle();
		Intent intent = getIntent();
		// If the extra is absent, bundle becomes null, and the fragment keeps its empty-string
		// ids.
		if (intent != null) {
			bundle = intent.getBundleExtra("bundle");
		}
		
		Fragment center = new CommentListFragment();
		center.setArguments(bundle);
		getSupportFragmentManager().beginTransaction().add(R.id.main_fram, center).commit();
	}
	
}
