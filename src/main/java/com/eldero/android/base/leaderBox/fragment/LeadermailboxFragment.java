/*
 * Column page with a top bar and an entry button that opens LeaderMailBoxMain. backType comes from
 * the "backType" argument and defaults to 1. With 1, the back button opens the slide menu. With 2,
 * it shows a back arrow, hides the setting button and closes the host activity.
 */
package com.eldero.android.base.leaderBox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.eldero.android.base.baseframe.sidemenu.activity.SlideMenuActivity;
import com.eldero.android.base.leaderBox.activity.LeaderMailBoxMain;
import com.eldero.android.injgl.jmportal.activity.R;

/**
 * 领导信箱栏目页：顶栏加一个入口，进入领导信箱（LeaderMailBoxMain）。backType 1 时返回键打开菜单，2 时关闭页面。
 */
public class LeadermailboxFragment extends Fragment implements View.OnClickListener {
	private View root;
	private Button back, settingBtn, enter;
	/**
	 * 1 unless the "backType" argument says otherwise.
	 */
	private int backType = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.leadermailbox_fragment, container, false);
		if (getArguments() != null) {
			backType = getArguments().getInt("backType", 1);
		}
		back = (Button) root.findViewById(R.id.top_back_btn);
		settingBtn = (Button) root.findViewById(R.id.top_setting_btn);
		enter = (Button) root.findViewById(R.id.leadermailbox_enter);
		// Any value other than 2 keeps the menu-style top bar.
		if (backType == 2) {
			back.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
			settingBtn.setVisibility(View.GONE);
		}
		back.setOnClickListener(this);
		settingBtn.setOnClickListener(this);
		enter.setOnClickListener(this);
		return root;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leadermailbox_enter:
			startActivity(new Intent(getActivity(), LeaderMailBoxMain.class));
			getActivity().overridePendingTransition(R.anim.activity_in, 0);
			break;
		case R.id.top_back_btn:
			// With backType 1 in a host that is not a SlideMenuActivity, back falls through to
			// finishing the activity.
			if (backType == 1 && getActivity() instanceof SlideMenuActivity) {
				((SlideMenuActivity) getActivity()).showMenu();
			} else {
				getActivity().finish();
			}
			break;
		case R.id.top_setting_btn:
			// The setting button does nothing outside a SlideMenuActivity.
			if (getActivity() instanceof SlideMenuActivity) {
				((SlideMenuActivity) getActivity()).showSecondaryMenu();
			}
			break;
		default:
			break;
		}
	}
}
