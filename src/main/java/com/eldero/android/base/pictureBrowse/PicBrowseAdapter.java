/*
 * Pages through a list of picture addresses, one PicFragment per page. The pager asks getItem for
 * each page's fragment, and the address travels in that fragment's arguments under "picurl", which
 * the fragment reads when it builds its view. Arguments are kept with a fragment's saved state, so
 * a page that the state adapter rebuilds still knows its picture.
 */
package com.eldero.android.base.pictureBrowse;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldero.util.ImageLoadUtil;

import java.util.ArrayList;

/**
 * 图片浏览的ViewPager适配器：每张图片一页。
 * The list is the caller's own, so pictures added to it show after notifyDataSetChanged().
 */
public class PicBrowseAdapter extends FragmentStatePagerAdapter {

	private ArrayList<String> picsPath;

	public PicBrowseAdapter(FragmentManager fm, ArrayList<String> picsPath) {
		super(fm);
		this.picsPath = picsPath;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = new PicFragment();
		Bundle bundle = new Bundle();
		bundle.putString("picurl", picsPath.get(position));
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getCount() {
		return picsPath.size();
	}

	/**
	 * 单张图片：整页显示，点击交给PicBrowseFragment.detector（显示或隐藏上下栏）。
	 */
	public static class PicFragment extends Fragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			ImageView imageView = new ImageView(getActivity());
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Every touch goes to PicBrowseFragment.detector when it is set. Returning true claims
			// the whole gesture for this view, so the detector sees it from down to up.
			imageView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (PicBrowseFragment.detector != null) {
						PicBrowseFragment.detector.onTouchEvent(event);
					}
					return true;
				}
			});
			// With no arguments, or with an empty address, the page stays a blank image view.
			String url = getArguments() != null ? getArguments().getString("picurl") : null;
			if (url != null && !"".equals(url)) {
				ImageLoadUtil.loadNetImage(url, imageView, null);
			}
			return imageView;
		}
	}
}
