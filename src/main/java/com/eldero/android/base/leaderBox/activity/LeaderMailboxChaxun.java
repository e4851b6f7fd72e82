/*
 * Lets the user look up one letter by its query code, with the letter number as an optional extra.
 * The button hands both values to LeaderMailBoxService.searchFile. The service answers on this
 * screen's handler on the main thread. show() then turns a good answer into a one-item list and
 * opens LeaderMailboxContent at position 0.
 */
package com.eldero.android.base.leaderBox.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.eldero.android.base.leaderBox.model.LeaderMailBoxService;
import com.eldero.android.base.leaderBox.model.LeaderMailboxFileEntity;
import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.injgl.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 查询信件：按查询码（可加信件编号）找到一封信，并在 LeaderMailboxContent 中打开。
 */
public class LeaderMailboxChaxun extends BaseActivity {
	private EditText number, code;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leadermailbox_chaxun);
		number = (EditText) findViewById(R.id.chaxun_number);
		code = (EditText) findViewById(R.id.chaxun_code);
		// The handler is made here on the main thread, so show() runs on it and may touch views
		// and start activities.
		final LeaderMailBoxService service = new LeaderMailBoxService(this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Only the SEARCH reply is handled, because the service sets arg1 to the request
				// code and other replies carry other object types.
				if (msg.arg1 == LeaderMailBoxService.SEARCH) {
					show((LeaderMailboxFileEntity) msg.obj);
				}
			}
		});
		((Button) findViewById(R.id.chaxun_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String codeText = code.getText().toString().trim();
				// Only the query code is required; an empty number is sent as an empty string.
				if ("".equals(codeText)) {
					Toast.makeText(LeaderMailboxChaxun.this, "请输入查询码", Toast.LENGTH_SHORT).show();
					return;
				}
				service.searchFile(number.getText().toString().trim(), codeText);
			}
		});
		((Button) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void show(LeaderMailboxFileEntity file) {
		// The service fills errorMsg with an empty string on success, so a non-empty message means
		// a failed lookup and no screen change.
		if (file.getErrorMsg() != null && !"".equals(file.getErrorMsg())) {
			Toast.makeText(this, file.getErrorMsg(), Toast.LENGTH_SHORT).show();
			return;
		}
		// LeaderMailboxContent reads a list plus an index, so the single result is wrapped in a
		// list and shown at index 0.
		ArrayList<LeaderMailboxFileEntity> fileList = new ArrayList<LeaderMailboxFileEntity>();
		fileList.add(file);
		Intent intent = new Intent(this, LeaderMailboxContent.class);
		intent.putExtra("fileList", fileList);
		intent.putExtra("position", 0);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_in, 0);
	}
}
