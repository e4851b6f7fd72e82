/*
 * Supplies one fragment page per ClassifyEntity to a pager, using each entity's resource name as
 * the tab title. Pages are built by FragmentFactory.getfromClassify, and each created fragment is
 * also appended to a static list shared by all instances.
 */
package com.eldero.android.base.classifyList.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.eldero.android.base.baseframe.sidemenu.FragmentFactory;
import com.eldero.android.base.classifyList.model.ClassifyEntity;

import java.util.ArrayList;

public class ClassifyTabAdapter extends FragmentPagerAdapter {

	/**
	 * Static and never cleared here, so it grows with every getItem call from any adapter.
	 */
	public static ArrayList<Fragment> list = new ArrayList<Fragment>();
	private Fragment fragment = new Fragment();
	private ArrayList<ClassifyEntity> classifyList = new ArrayList<ClassifyEntity>();

	public ClassifyTabAdapter(FragmentManager fm,ArrayList<ClassifyEntity> list) {
		super(fm);
		// Keeps the caller's list reference, so getCount and the titles follow that list's current
		// contents.
		classifyList = list;
	}

	@Override
	public Fragment getItem(int position) {
		fragment = FragmentFactory.getfromClassify(classifyList.get(position),false,1);
		list.add(fragment);
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return classifyList.get(position).getResourceName();
	}

	@Override
	public int getCount() {
		return classifyList.size();
	}

}
