/*
 * Feeds a ListView one row per letter, showing title, date and status. It reads directly from the
 * list it was given, so changes to that list appear after notifyDataSetChanged.
 */
package com.eldero.android.base.leaderBox.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.base.leaderBox.model.LeaderMailboxFileEntity;
import com.eldero.android.injgl.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 信件列表：标题、写信日期和办理状态
 */
public class LeaderMailboxFileListAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<LeaderMailboxFileEntity> fileList;

	public LeaderMailboxFileListAdapter(Activity activity, ArrayList<LeaderMailboxFileEntity> fileList) {
		this.activity = activity;
		this.fileList = fileList;
	}

	@Override
	public int getCount() {
		return fileList.size();
	}

	@Override
	public Object getItem(int position) {
		return fileList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, with no letter id behind it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused and only its three texts are rewritten, so every field must be
		// set on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.leadermailbox_list_item, null);
		}
		LeaderMailboxFileEntity file = fileList.get(position);
		((TextView) convertView.findViewById(R.id.file_title)).setText(file.getTitle());
		((TextView) convertView.findViewById(R.id.file_date)).setText(file.getDate());
		((TextView) convertView.findViewById(R.id.file_status)).setText(file.getStatus());
		return convertView;
	}
}
