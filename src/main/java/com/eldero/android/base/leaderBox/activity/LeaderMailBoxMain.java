/*
 * Hub screen of the leader mailbox, with entries to write a letter, list the user's letters, query
 * letters, read help, and log in or out. Writing goes through LeaderMailBoxService.getBuMenList.
 * Its reply arrives as a Message on the handler, and nextOperate then opens either the department
 * chooser or the write screen. The login button label is reset from the service's login state on
 * every onResume, so it follows changes made in LeaderMailboxLogin. sysid comes from
 * BaseRequestUrl and is forwarded to the list and query screens.
 */
package com.eldero.android.base.leaderBox.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.base.leaderBox.model.LeaderMailBoxService;
import com.eldero.android.base.leaderBox.model.LeaderMailboxBuMenEntity;
import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.config.base.BaseRequestUrl;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.Constant;

import java.util.ArrayList;

public class LeaderMailBoxMain extends BaseActivity {
	public Button backBtn,settingBtn;
	public TextView top_text;
	public RelativeLayout top_rl;
	public RelativeLayout leadermailbox_write,leadermailbox_list,leadermailbox_chaxun,leadermailbox_help;
	/**
	 * Department list from the latest BUMEN reply; nextOperate reads it straight after it is set.
	 */
	private ArrayList<LeaderMailboxBuMenEntity> buMenEntities;
	
	private Handler handler;
	private String sysid;
	private LeaderMailBoxService leaderMailBoxService;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Constant.initBasePlatform(Constant.PACKAGENAME, this);
		setContentView(R.layout.leadermailbox);
		findViewById();
		initView();
	}
	
	private void findViewById(){
		backBtn = (Button)findViewById(R.id.top_back_btn);
		settingBtn = (Button)findViewById(R.id.top_setting_btn);
		top_rl = (RelativeLayout) findViewById(R.id.top_rl);
		top_text = (TextView) findViewById(R.id.top_title_txt);
		leadermailbox_write = (RelativeLayout) findViewById(R.id.leadermailbox_write);
		leadermailbox_list = (RelativeLayout) findViewById(R.id.leadermailbox_list);
		leadermailbox_chaxun = (RelativeLayout) findViewById(R.id.leadermailbox_search);
		leadermailbox_help = (RelativeLayout) findViewById(R.id.leadermailbox_help);
	}
	
	@SuppressLint("HandlerLeak")
	private void initView(){
		sysid = BaseRequestUrl.sysid;
		// The field is reassigned below once the handler exists, so the service used by the click
		// listeners is the one holding the real handler.
		leaderMailBoxService = new LeaderMailBoxService(this,handler);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// arg1 identifies which request replied; only BUMEN replies are handled, and any
				// other message is dropped.
				int flagWho = msg.arg1;
				if(flagWho==LeaderMailBoxService.BUMEN){
					buMenEntities = (ArrayList<LeaderMailboxBuMenEntity>) msg.obj;
					nextOperate(flagWho);
				}
			}
		};
		leaderMailBoxService = new LeaderMailBoxService(this,handler);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LeaderMailBoxMain.this.finish();
				LeaderMailBoxMain.this.overridePendingTransition(0,
						R.anim.activity_out);
			}
		});
		// 注销/登录按钮
		settingBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// When logged in, a dialog asks for confirmation before logging out and
				// relabelling the button. When logged out, the login screen opens, and onResume
				// relabels the button when the user comes back.
				if (leaderMailBoxService.isLogin()) {
					new AlertDialog.Builder(LeaderMailBoxMain.this)
							.setTitle("提示")
							.setMessage("注销当前用户")
							.setPositiveButton("注销",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											leaderMailBoxService.Logout();
											settingBtn.setText("登  录");
										}
									}).setNegativeButton("取消", null).show();
				} else {
					Intent intent = new Intent(LeaderMailBoxMain.this,
							LeaderMailboxLogin.class);
					LeaderMailBoxMain.this.startActivity(intent);
					LeaderMailBoxMain.this.overridePendingTransition(com.eldero.android.base.platform.activity.R.anim.activity_in,0);
				}
			}
		});
		
		//写信件
		leadermailbox_write.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Nothing opens here directly; the next screen starts only when the department
				// reply reaches the handler.
				leaderMailBoxService.getBuMenList();
				
				
			}
		});
		//查看我的信件
		leadermailbox_list.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The saved login id and password from the "user" preferences are forwarded, as
				// empty strings if the user never logged in.
				SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
				Intent intent =new Intent(LeaderMailBoxMain.this,LeaderMailboxList.class);
				intent.putExtra("sysid", sysid);
				intent.putExtra("logid", sp.getString("loginId", ""));
				intent.putExtra("logpwd", sp.getString("loginPwd", ""));
				startActivity(intent);
				LeaderMailBoxMain.this.overridePendingTransition(com.eldero.android.base.platform.activity.R.anim.activity_in,0);
			}
		});
		//查询信件
		leadermailbox_chaxun.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent =new Intent(LeaderMailBoxMain.this,LeaderMailboxChaxun.class);
				intent.putExtra("sysid", sysid);
				startActivity(intent);
				LeaderMailBoxMain.this.overridePendingTransition(com.eldero.android.base.platform.activity.R.anim.activity_in,0);
			}
		});
		//信件帮助
		leadermailbox_help.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent =new Intent(LeaderMailBoxMain.this,LeaderMailboxHelp.class);
				startActivity(intent);
				LeaderMailBoxMain.this.overridePendingTransition(com.eldero.android.base.platform.activity.R.anim.activity_in,0);
			}
		});
		// Only an initial label: onResume runs after onCreate and sets it from the real login
		// state.
		settingBtn.setText("登  录");
	}
	
	private void nextOperate(int flagWho) {
		Intent intent = new Intent();
		if(flagWho==LeaderMailBoxService.BUMEN){
			if(buMenEntities!=null&&buMenEntities.size()>0){
				// Only the first entry is checked: a non-empty error code there sends the user
				// straight to the write screen without a list. For example, one entity with
				// errorCode "x" opens LeaderMailboxWrite, while three entities without error codes
				// open the chooser with all three.
				if(buMenEntities.get(0).getErrorCode()!=null&&!"".equals(buMenEntities.get(0).getErrorCode())){//后台返回错误信息，就直接进入写信页
					intent.setClass(this, LeaderMailboxWrite.class);
				}else{//选择部门
					intent.setClass(this, LeaderMailboxXuanzebumen.class);
					intent.putExtra("buMenEntities", buMenEntities);
				}
			}else{//没有获得部门列表直接进入写信页
				intent.setClass(this, LeaderMailboxWrite.class);
			}
			this.startActivity(intent);
			this.overridePendingTransition(com.eldero.android.base.platform.activity.R.anim.activity_in,0);
		}
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		//设置表头信息
		leadermailbox_write.setClickable(true);
		if (leaderMailBoxService.isLogin()) {
			settingBtn.setText("注  销");
		} else {
			settingBtn.setText("登  录");
		}
	}
	
}
