/*
 * Runs third-party sign-in and then registers the signed-in user with the server. Tapping a
 * platform row clears any stored ShareSDK authorization for that platform and starts a new one.
 * When it completes, the listener fills the shared userInfoEntity and posts message 0. The handler
 * then shows the progress dialog and calls UserService.requestRegister. UserService answers on the
 * same handler with USER_REGISTER. On a "true" result the user is saved through UserDao, the
 * activity named by the launch intent (if any) is started, and this screen finishes; on any other
 * result the platform account is removed.
 */
package com.eldero.android.base.user.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.base.user.model.UserDao;
import com.eldero.android.base.user.model.UserInfoEntity;
import com.eldero.android.base.user.model.UserService;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.view.MyToast;

import java.util.HashMap;

@SuppressLint("HandlerLeak") public class UserPlatformLogin extends BaseActivity{
	
	private UserService userService;
	/**
	 * Written by the authorization listener and later read by the handler for both the register
	 * request and the local insert. A second login on the same screen reuses this one object and
	 * overwrites its fields.
	 */
	private UserInfoEntity userInfoEntity = new UserInfoEntity();
	/**
	 * Created on the thread that builds the activity, so all UI work below runs there, even when
	 * the authorization callback that posts message 0 arrives on another thread. Every what other
	 * than 0 dismisses the dialog, including the failure message UserService posts from onFail.
	 */
	public Handler handler = new Handler(){
		public void handleMessage(Message msg){
			if(msg.what==0){
				pDialog.show();
				userService.requestRegister(userInfoEntity);
			}else{
				pDialog.dismiss();
				if(msg.what==UserService.USER_REGISTER){//注册回调
					Bundle bundle = (Bundle) msg.obj;
					if(null!=bundle){
						// Either key may be missing from the bundle, since the parser only stores
						// keys present in the JSON, and then the value is null.
						String result = bundle.getString("result");
						String message = bundle.getString("message");
						if(null!=message&&!"".equals(message)){
							MyToast.getInstance().showToast(message, UserPlatformLogin.this);
						}
						// Only the exact string "true" counts as success; a missing result takes
						// the failure branch.
						if("true".equals(result)){
							UserLogin.isLogin = true;
							UserDao userDao = new UserDao(UserPlatformLogin.this);
							userDao.insertUserInfo(userInfoEntity);
							//如果来自其他页面的登录，则登录成功后跳转到相应页面
							if(null!=tragetName&&!"".equals(tragetName)){
								Intent intent = new Intent();
								// tragetName must be a full class name of an activity inside this
								// app's own package, because the component is built with
								// getPackageName().
								ComponentName cn = new ComponentName(UserPlatformLogin.this.getPackageName(),new String(tragetName));
								intent.setComponent(cn);
								startActivity(intent);
							}
							// Finishes even when no target was given, which returns the user to
							// the previous screen.
							finish();
						}else{
							// Refers to whichever platform platfomLogin set last, so the
							// authorization of the platform that just failed registration is
							// dropped.
							if(platform.isValid()){
								platform.removeAccount();
							}
						}
					}
				}
			}
		}
	};
	private String tragetName;
	public ProgressDialog pDialog;
	public Button back,settingBtn;
	public RelativeLayout top_rl;
	public TextView top_text;
	protected RelativeLayout sinalogin,tencentlogin,qqlogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_platform_login);
		// prepareParams must run before the views are set up, and findViewById before initView,
		// because initView attaches listeners to the views it finds.
		prepareParams();
		findViewById();
		initView();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any queued reply so that a register result arriving after destruction does not
		// touch the dialog or start activities.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Takes no arguments, so it overloads Activity.findViewById; the calls inside with an id go to
	 * the framework method.
	 */
	private void findViewById() {
		back =(Button) findViewById(R.id.top_back_btn);
		settingBtn =(Button) findViewById(R.id.top_setting_btn);
		top_rl = (RelativeLayout)findViewById(R.id.top_rl);
		top_text = (TextView)findViewById(R.id.top_title_txt);
		sinalogin = (RelativeLayout)findViewById(R.id.sina_login);
		tencentlogin = (RelativeLayout)findViewById(R.id.tencent_login);
		qqlogin = (RelativeLayout)findViewById(R.id.qq_login);
		top_text.setText("登录");
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("请稍候...");
		back.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
		settingBtn.setVisibility(View.GONE);
		
	}

	private void initView() {
		// The service keeps this handler and posts its replies to it, which is why the handler
		// must exist before this line runs.
		userService = new UserService(this, handler);

		sinalogin.setOnClickListener(sinaClickListener);
		tencentlogin.setOnClickListener(tencentClickListener);
		// The QQ row is hidden, so its listener is attached but cannot fire until the row is
		// shown.
		qqlogin.setVisibility(View.GONE);
		qqlogin.setOnClickListener(qqClickListener);
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		
	}
	
//	接收跳转过来的参数
	public void prepareParams() {
		// When the extra is absent, tragetName stays null and the handler skips the redirect.
		Intent intent = getIntent();
		if (null != intent) {
			tragetName = intent.getStringExtra("tragetName");
		}
		
	}
	

	public View.OnClickListener sinaClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The type codes "3", "4" and "2" match the ones UserService.loginout maps back to
			// platforms.
			platfomLogin(SinaWeibo.NAME,"3");
		}
	};

	public View.OnClickListener tencentClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			platfomLogin(TencentWeibo.NAME,"4");
		}
	};

	public View.OnClickListener qqClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			platfomLogin(QQ.NAME,"2");
		}
	};
	private Platform platform;
	private void platfomLogin(String weiboName, final String type){
		
		platform =  ShareSDK.getPlatform(this, weiboName);
		// Clears a previous authorization and its cookies so that every tap asks the user to
		// authorize again.
		if(platform.isValid()){
			platform.removeAccount();
			ShareSDK.removeCookieOnAuthorize(true);
		}
		platform.SSOSetting(false);
		platform.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int errorcode, Throwable error) {

			}

			@Override
			public void onComplete(Platform platform, int arg1,HashMap<String, Object> user) {
				// Reads the values from the platform's local store after authorization, not from
				// the user map passed in.
				userInfoEntity.setUserId(platform.getDb().getUserId());
				userInfoEntity.setUserName(platform.getDb().get("nickname"));
				userInfoEntity.setHeadUrl(platform.getDb().getUserIcon());
				userInfoEntity.setType(type);//type 3:sina
				
				// Uses what 0 so the handler can tell this from the service reply codes 111, 222
				// and 333.
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onCancel(Platform platform, int arg1) {

			}
		});
		// Returns right away; the outcome arrives through the listener set above.
		platform.authorize();
	}
	
}
