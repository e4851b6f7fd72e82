/*
 * Feeds a list with surveys from the caller's list, one row each. getView reuses the offered row
 * when there is one, looks up its four text views and fills them every time, so a recycled row
 * never keeps another survey's text. Positions double as item ids.
 */
package com.eldero.android.base.researchOnLine.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.base.researchOnLine.model.OnlineListEntity;
import com.eldero.android.injgl.jmportal.activity.R;

import java.util.ArrayList;

/**
 * One survey per row: its title, start and end time, and whether it is still open. Keeps the
 * caller's list rather than a copy; the caller changes it in place and then notifies.
 */
public class ReSearchOnlineAdapter extends BaseAdapter {

	private ArrayList<OnlineListEntity> arrayList;
	private Activity activity;

	public ReSearchOnlineAdapter(Activity activity, ArrayList<OnlineListEntity> arrayList) {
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
		OnlineListEntity entity = arrayList.get(position);
		if (view == null) {
			// A row is inflated without a parent, and only when no recycled row is offered.
			view = LayoutInflater.from(activity).inflate(R.layout.research_online_list_item, null);
		}
		TextView title = (TextView) view.findViewById(R.id.online_title);
		TextView starttime = (TextView) view.findViewById(R.id.online_start_time);
		TextView endtime = (TextView) view.findViewById(R.id.online_end_time);
		TextView state = (TextView) view.findViewById(R.id.online_state);

		// The title is shown as it is. For the state below, any value other than "2", null
		// included, reads as open.
		title.setText(entity.getTitleStr());
		// Fixed Chinese prefixes for start and end time go before the entity's text, which is
		// shown as given, with no date formatting.
		starttime.setText("开始时间:" + entity.getStartTime());
		endtime.setText("结束时间:" + entity.getEndTime());
		// "2" is a closed survey, which only shows its results.
		state.setText("2".equals(entity.getSurveyState()) ? "已结束" : "进行中");
		return view;
	}
}
