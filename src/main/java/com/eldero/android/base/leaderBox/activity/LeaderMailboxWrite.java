/*
 * Builds a letter from the form and sends it through LeaderMailBoxService.submitFile. The target
 * department comes from the optional "groupid" and "groupname" extras. The service replies on this
 * screen's handler, and showResult() either shows the error or shows the number and query code in
 * a dialog. Dismissing that dialog closes the screen. The submit button stays disabled from the
 * moment a letter is sent until the answer arrives.
 */
package com.eldero.android.base.leaderBox.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.base.leaderBox.model.LeaderMailBoxService;
import com.eldero.android.base.leaderBox.model.LeaderMailboxFileEntity;
import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.injgl.jmportal.activity.R;

/**
 * 写信：给 "groupid"/"groupname" 的部门（可无）写一封信。发送成功后显示信件编号和查询码。
 */
public class LeaderMailboxWrite extends BaseActivity {
	private EditText title, name, phone, email, content;
	private CheckBox ispublic;
	private Button submit;
	private String groupid;
	private LeaderMailBoxService service;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leadermailbox_write);
		// May be null when no department was chosen; send() then passes an empty string.
		groupid = getIntent().getStringExtra("groupid");
		String groupname = getIntent().getStringExtra("groupname");
		((TextView) findViewById(R.id.write_bumen)).setText(groupname == null ? "" : "致：" + groupname);
		title = (EditText) findViewById(R.id.write_title);
		name = (EditText) findViewById(R.id.write_name);
		phone = (EditText) findViewById(R.id.write_phone);
		email = (EditText) findViewById(R.id.write_email);
		content = (EditText) findViewById(R.id.write_content);
		ispublic = (CheckBox) findViewById(R.id.write_public);
		submit = (Button) findViewById(R.id.write_submit);
		// Created on the main thread so the reply handling may change views directly.
		service = new LeaderMailBoxService(this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.arg1 == LeaderMailBoxService.SUBMIT) {
					// Re-enabled for every reply, so a failed send can be retried.
					submit.setEnabled(true);
					showResult((LeaderMailboxFileEntity) msg.obj);
				}
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		((Button) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void send() {
		String titleText = title.getText().toString().trim();
		String nameText = name.getText().toString().trim();
		String contentText = content.getText().toString().trim();
		// Title, name and content must be non-empty after trimming; phone and email may be empty.
		if ("".equals(titleText) || "".equals(nameText) || "".equals(contentText)) {
			Toast.makeText(this, "请填写标题、姓名和内容", Toast.LENGTH_SHORT).show();
			return;
		}
		Bundle params = new Bundle();
		// The public flag is sent as "1" when checked and "0" otherwise.
		params.putString("ispublic", ispublic.isChecked() ? "1" : "0");
		params.putString("title", titleText);
		params.putString("name", nameText);
		params.putString("mphone", phone.getText().toString().trim());
		params.putString("email", email.getText().toString().trim());
		params.putString("content", contentText);
		// Code and filepath are always sent as empty strings, so every parameter key is present in
		// the request.
		params.putString("code", "");
		params.putString("groupid", groupid == null ? "" : groupid);
		params.putString("filepath", "");
		// Uses the user id that a successful login saved in the "user" preferences, or an empty
		// string when there has been no login.
		params.putString("userid", getSharedPreferences("user", MODE_PRIVATE).getString("userid", ""));
		// Disabled until the handler receives the SUBMIT reply, so one tap sends one letter.
		submit.setEnabled(false);
		service.submitFile(params);
	}

	private void showResult(LeaderMailboxFileEntity result) {
		// A non-empty errorMsg marks a failed send; the form stays as it is so the user can fix it
		// and resend.
		if (result.getErrorMsg() != null && !"".equals(result.getErrorMsg())) {
			Toast.makeText(this, result.getErrorMsg(), Toast.LENGTH_SHORT).show();
			return;
		}
		// The dialog cannot be cancelled, so the only way out is OK, which finishes the screen
		// once the number and code have been seen.
		new AlertDialog.Builder(this).setTitle("信件已提交")
				.setMessage("信件编号：" + result.getMailnumber() + "\n查询码：" + result.getQuerycode()
						+ "\n请记下编号和查询码，用于查询办理结果。")
				.setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).show();
	}
}
