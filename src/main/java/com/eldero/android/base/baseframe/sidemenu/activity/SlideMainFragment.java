/*
 * Builds the placeholder centre page and gives the buttons their roles from the host. Inside a
 * SlideMenuActivity, the left and right buttons call showMenu and showSecondaryMenu. In any other
 * activity, the left button finishes the activity and the right button is hidden. The same host
 * test is made again at click time, so onCreateView and onClick must stay in agreement.
 */
package com.eldero.android.base.baseframe.sidemenu.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.eldero.android.injgl.jmportal.activity.R;

/**
 * The centre page before a channel is picked (and WrapFragmentActivity's fallback): a top bar
 * whose buttons open the left and right menus of a SlideMenuActivity; elsewhere the left one goes
 * back. An optional "title" argument names the page.
 */
public class SlideMainFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.slide_main_fragment, container, false);
		Button left = (Button) root.findViewById(R.id.slide_main_left);
		Button right = (Button) root.findViewById(R.id.slide_main_right);
		// The title is set only when arguments exist and hold a non-null "title"; otherwise the
		// layout's own title text stays.
		if (getArguments() != null && getArguments().getString("title") != null) {
			((TextView) root.findViewById(R.id.slide_main_title)).setText(getArguments().getString("title"));
		}
		// With no side menus to open, the left button is relabelled as a back button and the hint
		// text is cleared.
		if (!(getActivity() instanceof SlideMenuActivity)) {
			left.setText("返回");
			right.setVisibility(View.GONE);
			((TextView) root.findViewById(R.id.slide_main_hint)).setText("");
		}
		left.setOnClickListener(this);
		right.setOnClickListener(this);
		return root;
	}

	@Override
	public void onClick(View v) {
		// When the host has no side menus, any click ends the activity; the right button is hidden
		// then, so only the left one can reach this branch.
		if (!(getActivity() instanceof SlideMenuActivity)) {
			getActivity().finish();
		} else if (v.getId() == R.id.slide_main_left) {
			((SlideMenuActivity) getActivity()).showMenu();
		} else {
			((SlideMenuActivity) getActivity()).showSecondaryMenu();
		}
	}
}
