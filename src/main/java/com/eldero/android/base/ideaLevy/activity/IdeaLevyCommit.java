/*
 * Activity form for sending one opinion on a solicitation whose ID arrives in the starting intent.
 * onCreate binds the views, then reads the ID and creates the main-thread Handler. On submit the
 * fields are checked in a fixed order and the first failure is shown as a toast. Otherwise
 * IdeaLevyService.commitIdea sends the data and answers through the handler with a COMMIT_IDEA
 * message, whose string obj is shown as a toast.
 */
package com.eldero.android.base.ideaLevy.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.base.ideaLevy.model.IdeaLevyService;
import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.OtherUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 意见征集评论
 * 
 */
@SuppressLint("HandlerLeak") 
public class IdeaLevyCommit extends BaseActivity implements OnClickListener {
	private Button back_btn, commit_btn;// 提交
	public Button  settingBtn;
	private TextView titleTxt; // 标题
	private EditText commit_title, commit_name, commit_email, commit_content;// 标题，姓名，邮箱，内容
	private Handler handler;
	private IdeaLevyService ideaLevyService;
	private String solicitationID; // 意见征集ID
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			setContentView(R.layout.idealevy_commit);
			findViewById();
			initView();
	}
	/**
	 * 初始化页面控件
	 * */
	private void findViewById() {
		back_btn = (Button) findViewById(R.id.top_back_btn);
		settingBtn=(Button) findViewById(R.id.top_setting_btn);
		commit_btn = (Button) findViewById(R.id.top_submit_btn);
		titleTxt = (TextView) findViewById(R.id.top_title_txt);
		commit_title = (EditText) findViewById(R.id.commit_title);
		commit_name = (EditText) findViewById(R.id.commit_name);
		commit_email = (EditText) findViewById(R.id.commit_email);
		commit_content = (EditText) findViewById(R.id.commit_content);
		
		back_btn.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
		settingBtn.setVisibility(View.GONE);
		titleTxt.setText("提交意见");
		commit_btn.setVisibility(View.VISIBLE);
		
		back_btn.setOnClickListener(this);
		commit_btn.setOnClickListener(this);
	}
	
	/**
	 * 获取前面分页页面传过来的id
	 * */
	private void initView() {
		// Reads the "solicitationID" key first. If neither key is present, the ID stays null and
		// is passed to commitIdea as it is.
		solicitationID =getIntent().getStringExtra("solicitationID");//意见征集ID
		// 详情页传入的键为solicitationId
		if (solicitationID == null) {
			solicitationID = getIntent().getStringExtra("solicitationId");
		}
		// Built in initView on the main thread, so it runs on the main looper. It must exist
		// before commitIdea hands it to the service.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				//在主线程中运行的
				if (msg.what==IdeaLevyService.COMMIT_IDEA) {
					String parserResult = (String) msg.obj;
					Toast.makeText(IdeaLevyCommit.this, parserResult, Toast.LENGTH_SHORT).show();
				}
			}
		};
	}
	
	/**
	 * 提交意见征集
	 * */
	private void commitIdea(){
		// A new service object is built on every submit tap, even when validation then fails.
		ideaLevyService=new IdeaLevyService(IdeaLevyCommit.this, handler);
		
		// String.valueOf on an empty Editable gives "", which TextUtils.isEmpty rejects. Text made
		// only of spaces passes.
		String title = String.valueOf(commit_title.getText());
		String name = String.valueOf(commit_name.getText());
		String email = String.valueOf(commit_email.getText());
		String content = String.valueOf(commit_content.getText());
		// Order of checks: title, email present, email format, name, content; only the first
		// failure is reported.
		if (TextUtils.isEmpty(title)) {
			Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show();
		} else if(TextUtils.isEmpty(email)){
			Toast.makeText(this, "请输入邮箱", Toast.LENGTH_SHORT).show();
		}else if(!isEmail(email)){
			Toast.makeText(this, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(name)){
			Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(content)){
			Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
		}else{
			ideaLevyService.commitIdea(solicitationID, title, name, email, content);
		} 
	}
	
	/**
	 * 邮箱验证的方法
	 * */
	public boolean isEmail(String strEmail) {
	        String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$"; 
	        Pattern pattern = Pattern.compile(strPattern);
	        Matcher matcher = pattern.matcher(strEmail);
	        return matcher.matches(); 
	    }

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_btn:
			//隐藏键盘 
			new OtherUtil().closeSoftInput(this);
			this.finish();
			// The exit animation replaces the default transition when the form closes.
			overridePendingTransition(0, R.anim.activity_out);
			break;
		case R.id.top_submit_btn:
			/**
			 * 保存提交内容按钮
			 * */
			commitIdea();
			break;
		}
	}
	
}
