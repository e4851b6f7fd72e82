/*
 * Wraps a single fragment in its own activity, choosing it from the launching Intent. A "from"
 * extra takes precedence and routes a serialized menu or classification entity through
 * FragmentFactory with backType 2. Otherwise a nonzero "type" extra picks a fragment directly,
 * with the "bundle" extra as its arguments. Back presses go to the most recently attached fragment
 * that implements OnBackLinstener, or else close the activity.
 */
package com.eldero.android.base.baseframe.sidemenu.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.eldero.android.base.baseframe.model.BaseFrameEntity;
import com.eldero.android.base.baseframe.sidemenu.FragmentFactory;
import com.eldero.android.base.classifyList.fragment.ClassifyLevelFragment;
import com.eldero.android.base.classifyList.fragment.ClassifyMultFragment;
import com.eldero.android.base.classifyList.fragment.ClassifyTabFragment;
import com.eldero.android.base.classifyList.model.ClassifyEntity;
import com.eldero.android.base.content.activity.ContentLinkWebView;
import com.eldero.android.base.content.activity.ContentSingleFragment;
import com.eldero.android.base.infolist.fragment.InfoListFragment;
import com.eldero.android.base.messageCenter.fragment.MessageCenterFragment;
import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.base.search.fragment.SearchInfoFragment;
import com.eldero.android.base.weather.activity.WeatherHome;
import com.eldero.android.injgl.jmportal.activity.R;

public class WrapFragmentActivity extends FragmentActivity {

	private OnBackLinstener mListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slidemenu_frame_center);
		BaseActivity.context = this;
		
		String from = getIntent().getStringExtra("from");
		int type = getIntent().getIntExtra("type", 0);
		Bundle bundle = getIntent().getBundleExtra("bundle");
		// With neither a non-empty from extra nor a nonzero type, nothing is added and the
		// container stays empty.
		if (from != null && !"".equals(from)) {// 从外部跳进来的
			addFragmentByFrom(from);
		} else if (type != 0) {// 根据type取不同的fragment
			addFragmentByType(type, bundle);
		}
	}

	private void addFragmentByFrom(String from) {
		Fragment fragment = null;
		if ("home".equals(from)) {
			BaseFrameEntity baseFrameEntity = (BaseFrameEntity) getIntent()
					.getSerializableExtra("baseFrameEntity");
			// Both factory methods return a blank Fragment instead of null for unrecognised codes.
			// The fallback below therefore applies only when from is neither "home" nor
			// "classify".
			fragment = FragmentFactory.getfromBaseFrame(baseFrameEntity,2);
		} else if ("classify".equals(from)) {
			ClassifyEntity classifyEntity = (ClassifyEntity) getIntent()
					.getSerializableExtra("classifyEntity");
			fragment = FragmentFactory.getfromClassify(classifyEntity,true,2);
		}
		// Any other "from" falls back to SlideMainFragment, as an unknown type does.
		if (fragment == null) {
			fragment = new SlideMainFragment();
		}
		getSupportFragmentManager().beginTransaction()
				.add(R.id.main_fram, fragment).commit();
	}

	private void addFragmentByType(int type, Bundle bundle) {
		Fragment fragment = null;
		switch (type) {
		case 1:// 分类Tab页
			fragment = new ClassifyTabFragment();
			break;
		case 2:// 多列分类
			fragment = new ClassifyMultFragment();
			break;
		case 3:// 分级分类
			fragment = new ClassifyLevelFragment();
			break;
		case 4:// 信息列表
			fragment = new InfoListFragment();
			break;
		case 5:// 详情页
			fragment = new ContentSingleFragment();
			break;
		case 6:// 天气
			fragment = new WeatherHome();
			break;
		case 7:// 消息中心
			fragment = new MessageCenterFragment();
			break;
		case 8:// 搜索
			fragment = new SearchInfoFragment();
			break;
		case 9:// 外链webView
			fragment = new ContentLinkWebView();
			break;
		}

		if (fragment == null) {
			fragment = new SlideMainFragment();
		}
		// The bundle comes straight from the Intent and may be null, in which case the fragment
		// gets no arguments.
		fragment.setArguments(bundle);

		getSupportFragmentManager().beginTransaction()
				.add(R.id.main_fram, fragment).commit();
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		// A fragment that doesn't implement the interface throws ClassCastException, which is
		// swallowed, so mListener keeps its previous value. When several listeners attach, the
		// last one wins.
		try {
			mListener = (OnBackLinstener) fragment;
		} catch (Exception e) {
		}
	}

	/**
	 * Lets a hosted fragment take over the back key for this activity.
	 */
	public interface OnBackLinstener {
		void onBackPress();
	}

	@Override
	public void onBackPressed() {
		// Once a listener exists, this method never calls finish, so closing the screen is up to
		// the listener.
		if (mListener != null) {
			mListener.onBackPress();
		} else {
			finish();
		}
	}
}
