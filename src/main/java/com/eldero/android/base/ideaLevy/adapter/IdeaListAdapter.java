/*
 * Binds opinion entries to rows showing the opinion text, its time and the person's name.
 * IdeaListActivity owns the list passed in and clears or appends to that same object before
 * notifying, so this adapter never copies it; positions double as item ids.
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

public class IdeaListAdapter extends BaseAdapter {

	private ArrayList<IdeaLevyListEntity> arrayList = new ArrayList<IdeaLevyListEntity>();
	private Activity activity;

	/**
	 * The list is stored as given, which is why the activity fills it in place instead of
	 * replacing it.
	 */
	public IdeaListAdapter(Activity activity, ArrayList<IdeaLevyListEntity> arrayList) {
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
		// A recycled row is reused and only inflated when none is passed in; each text view is set
		// again every time, so no earlier row's text remains.
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.idea_list_item, null);
		}

		TextView text_content = (TextView) view.findViewById(R.id.idea_content);
		TextView text_time = (TextView) view.findViewById(R.id.idea_time);
		TextView text_name = (TextView) view.findViewById(R.id.idea_name);

		text_content.setText(ideaLevyListEntity.getTitleName());
		text_time.setText(ideaLevyListEntity.getOpinionTime());
		text_name.setText(ideaLevyListEntity.getPersonName());
		return view;
	}

}
