/*
 * Shows one letter with its sender, department, date, status and reply. The letter is taken from
 * the serialized "fileList" extra at the "position" extra. On any way back it returns result code
 * 333 with the same position, so the caller can tell which entry was open.
 */
package com.eldero.android.base.leaderBox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eldero.android.base.leaderBox.model.LeaderMailboxFileEntity;
import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.injgl.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 信件详情：显示 "fileList" 中第 "position" 封信和它的回复。返回时以结果码 333 交回 position。
 */
public class LeaderMailboxContent extends BaseActivity {
	private int position;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leadermailbox_content);
		// The caller must pass a non-null list and an index within it; a missing position defaults
		// to 0.
		ArrayList<LeaderMailboxFileEntity> fileList = (ArrayList<LeaderMailboxFileEntity>) getIntent()
				.getSerializableExtra("fileList");
		position = getIntent().getIntExtra("position", 0);
		LeaderMailboxFileEntity file = fileList.get(position);
		((TextView) findViewById(R.id.mail_title)).setText(file.getTitle());
		((TextView) findViewById(R.id.mail_info)).setText("信件编号：" + file.getMailnumber() + "\n写信人："
				+ file.getName() + "\n收信部门：" + file.getGroupname() + "\n写信日期：" + file.getDate());
		((TextView) findViewById(R.id.mail_content)).setText(file.getContent());
		((TextView) findViewById(R.id.mail_status)).setText("办理状态：" + file.getStatus());
		// An empty or null reply shows "暂无回复" instead of the reply text and date.
		String reply = file.getReply();
		((TextView) findViewById(R.id.mail_reply)).setText(reply == null || "".equals(reply) ? "暂无回复"
				: reply + "\n" + file.getReplydate());
		((Button) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("position", position);
		// Set before super.onBackPressed() so the result is in place when the activity finishes;
		// the back button routes through here as well.
		setResult(333, intent);
		super.onBackPressed();
	}
}
