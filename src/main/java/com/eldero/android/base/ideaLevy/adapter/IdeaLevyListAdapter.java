/*
 * Binds a list of solicitations to rows showing the title and labelled start and end times. The
 * adapter keeps the caller's list object, so the caller edits that list and then notifies the
 * adapter; positions double as item ids.
 */
package com.eldero.android.base.ideaLevy.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.base.ideaLevy.model.IdeaLevyListEntity;
import com.eldero.android.injgl.jmportal.activity.R;

import java.util.ArrayList;

public class IdeaLevyListAdapter extends BaseAdapter {

	private ArrayList<IdeaLevyListEntity> arrayList = new ArrayList<IdeaLevyListEntity>();
	private Activity activity;

	/**
	 * The list is stored as given, so later changes to it show after notifyDataSetChanged.
	 */
	public IdeaLevyListAdapter(Activity activity, ArrayList<IdeaLevyListEntity> arrayList) {
		this.activity = activity;
		this.arrayList = arrayList;
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		IdeaLevyListEntity ideaLevyListEntity = arrayList.get(position);
		// A recycled row is reused and only inflated when none is passed in; all three texts are
		// set again below, so no previous row's values remain.
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.idealevy_list_item, null);
		}

		TextView title = (TextView) view.findViewById(R.id.idealevy_title);
		TextView starttime = (TextView) view.findViewById(R.id.idealevy_start_time);
		TextView endtime = (TextView) view.findViewById(R.id.idealevy_end_time);

		title.setText(ideaLevyListEntity.getTitleStr());
		// Both times are shown with a fixed Chinese label prefixed to the stored value.
		starttime.setText("开始时间:"+ideaLevyListEntity.getStartTime());
		endtime.setText("结束时间:"+ideaLevyListEntity.getEndTime());
		return view;
	}

}
