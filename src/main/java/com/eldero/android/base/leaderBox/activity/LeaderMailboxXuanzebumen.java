/*
 * Lists the departments passed in the serialized "buMenEntities" extra by name. Tapping one opens
 * LeaderMailboxWrite with that department's id and name and closes this list.
 */
package com.eldero.android.base.leaderBox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.eldero.android.base.leaderBox.model.LeaderMailboxBuMenEntity;
import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.injgl.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 选择部门：列出 "buMenEntities"，选中一个后进入写信页（带 groupid、groupname）。
 */
public class LeaderMailboxXuanzebumen extends BaseActivity {
	private ArrayList<LeaderMailboxBuMenEntity> buMenEntities;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leadermailbox_xuanzebumen);
		buMenEntities = (ArrayList<LeaderMailboxBuMenEntity>) getIntent().getSerializableExtra("buMenEntities");
		// A missing extra gives an empty list instead of a crash in the loop below.
		if (buMenEntities == null) {
			buMenEntities = new ArrayList<LeaderMailboxBuMenEntity>();
		}
		// Names are added in list order, so a row position is also the index of its entity.
		ArrayList<String> names = new ArrayList<String>();
		for (LeaderMailboxBuMenEntity entity : buMenEntities) {
			names.add(entity.getName());
		}
		ListView listView = (ListView) findViewById(R.id.bumen_list);
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.leadermailbox_bumen_item, R.id.bumen_name, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LeaderMailboxBuMenEntity entity = buMenEntities.get(position);
				Intent intent = new Intent(LeaderMailboxXuanzebumen.this, LeaderMailboxWrite.class);
				intent.putExtra("groupid", entity.getId());
				intent.putExtra("groupname", entity.getName());
				startActivity(intent);
				// Finishing here means back from the write screen skips this list.
				finish();
			}
		});
		((Button) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
}
