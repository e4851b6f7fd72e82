/*
 * Second registration step. Using the phone number handed over from step one, the user enters a
 * 6-character code and a password, and submitting registers the account through UserService. A
 * successful USER_REGISTER reply immediately triggers a login with the same phone and password.
 * The USER_LOGIN reply then saves the user, sets UserLogin.isLogin and finishes this screen, step
 * one and the login screen. A 60-second MyCount countdown runs on creation and again after each
 * successful resend; it keeps the resend button disabled and copies its label onto step one's
 * button. The progress dialog spans the whole register-then-login chain and is dismissed only on
 * failure or on the final login reply.
 */
package com.eldero.android.base.user.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.base.user.model.UserDao;
import com.eldero.android.base.user.model.UserInfoEntity;
import com.eldero.android.base.user.model.UserService;
import com.eldero.android.base.user.view.MyEditText;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.view.MyToast;

//手机注册第二步
public class UserPhoneRegisterSecond extends BaseActivity {
	public Button settingBtn, back;
	public TextView top_text;

	public MyEditText codeEdit, passwordEdit;
	public Button sendcodeBtn, submitBtn;

	private UserService userService;
	/**
	 * phoneStr comes from the intent. codeStr and passwordStr are captured at submit time, so the
	 * follow-up login uses exactly the password that was registered.
	 */
	private String phoneStr = "", codeStr = "", passwordStr = "";
	private boolean isInputCode = false, isinputPassword = false;

	private MyCount myCount;

	public Handler handler;

	public ProgressDialog pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_phone_register_writepass);
		prepareParams();
		findViewById();
		initHandle();
		initView();
	}
	
	public void prepareParams(){
		Intent intent  = getIntent();
		if(intent != null){
			// If the intent has no "phone" extra, phoneStr becomes null instead of staying empty.
			phoneStr = intent.getStringExtra("phone");
		}
	}

	private void findViewById() {
		back = (Button) findViewById(R.id.top_back_btn);
		settingBtn = (Button) findViewById(R.id.top_setting_btn);
		top_text = (TextView) findViewById(R.id.top_title_txt);

		codeEdit = (MyEditText) findViewById(R.id.user_register_code);
		passwordEdit = (MyEditText) findViewById(R.id.user_register_password);
		sendcodeBtn = (Button) findViewById(R.id.sendcode_btn);
		submitBtn = (Button) findViewById(R.id.user_register_submit);
		
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("请稍候...");

		top_text.setText("注册");
		back.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
		settingBtn.setVisibility(View.GONE);
		// Step one's button is disabled as soon as this screen opens, matching the countdown that
		// initView starts straight away.
		if(UserPhoneRegisterOne.instance != null){
			UserPhoneRegisterOne.instance.sendcodeBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
			UserPhoneRegisterOne.instance.sendcodeBtn.setEnabled(false);
		}
	}
	
	@SuppressLint("HandlerLeak")
	public void initHandle() {
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == UserService.USER_REGISTER){
					Bundle bundle = (Bundle)msg.obj;
					// A null Bundle is ignored, and the progress dialog stays up in that case.
					if(bundle != null){
						String result = bundle.getString("result");
						String message = bundle.getString("message");
						if("true".equals(result)){
							// The dialog is deliberately left open here; it is dismissed when the
							// USER_LOGIN reply arrives.
							userService.requestLogin(phoneStr, passwordStr, "1");
						}else{
							pDialog.dismiss();
							if(message != null && !"".equals(message)){
								MyToast.getInstance().showToast(message, UserPhoneRegisterSecond.this);
							}
						}
					}
				}else if(msg.what == UserService.USER_SENDCODE){
					String result = (String)msg.obj;
					if("true".equals(result)){
						// Greys and disables the resend button, then restarts the countdown.
						// onFinish restores the button's colour, label and enabled state.
						sendcodeBtn.setTextColor(Color.parseColor("#C8CED4"));
						sendcodeBtn.setEnabled(false);
						sendcodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_unclickable_selector);
						if(UserPhoneRegisterOne.instance != null){ // 如果获取了验证码，使发送验证码按钮无效
							UserPhoneRegisterOne.instance.sendcodeBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
							UserPhoneRegisterOne.instance.sendcodeBtn.setEnabled(false);
						}
						myCount.start();
					}else{
						MyToast.getInstance().showToast("获取验证码失败", UserPhoneRegisterSecond.this);
					}
				}else if(msg.what == UserService.USER_LOGIN){
					pDialog.dismiss();
					Bundle bundle = (Bundle)msg.obj;
					String result = bundle.getString("result");
					String message = bundle.getString("message");
					UserInfoEntity userInfoEntity = new UserInfoEntity();
					userInfoEntity = (UserInfoEntity)bundle.getSerializable("userInfoEntity");
					if("true".equals(result)){
						UserDao userDao = new UserDao(UserPhoneRegisterSecond.this);
						userDao.insertUserInfo(userInfoEntity);

						UserLogin.isLogin = true;
						// Finishes this screen first, then closes step one and the login screen
						// through their static instances, skipping any that are already null.
						finish();
						if(UserPhoneRegisterOne.instance != null){
							UserPhoneRegisterOne.instance.finish();
						}
						if(UserLogin.instance != null){
							UserLogin.instance.finish();
						}
					}else{
						if(message != null && !"".equals(message)){
							MyToast.getInstance().showToast(message, UserPhoneRegisterSecond.this);
						}
					}
				}else{
					// Any other message code only dismisses the dialog.
					pDialog.dismiss();
				}
			}
		};
	}

	public void initView() {
		userService = new UserService(UserPhoneRegisterSecond.this, handler);
		// 60,000 ms in total with a tick every 1,000 ms, so the label updates about once per
		// second until onFinish. It starts immediately because step one has just sent a code.
		myCount = new MyCount(60000, 1000);
		myCount.start();
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		sendcodeBtn.setOnClickListener(sendClickListener);
		submitBtn.setOnClickListener(submitClickListener);
		codeEdit.addTextChangedListener(codeTextWatcher);
		passwordEdit.addTextChangedListener(passwordTextWatcher);
		
	}

	public View.OnClickListener sendClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Resends to the phone number from step one. The USER_SENDCODE branch of the handler
			// handles the reply.
			userService.requestSendCode(phoneStr);
		}
	};
	
	public View.OnClickListener submitClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			pDialog.show();
			codeStr = codeEdit.getText().toString();
			passwordStr = passwordEdit.getText().toString();
			// The phone number serves as both the user id and the phone, and the type is "1".
			UserInfoEntity userInfoEntity = new UserInfoEntity();
			userInfoEntity.setType("1");
			userInfoEntity.setUserId(phoneStr);
			userInfoEntity.setPassword(passwordStr);
			userInfoEntity.setCode(codeStr);
			userInfoEntity.setPhone(phoneStr);
			userService.requestRegister(userInfoEntity);
		}
	};

	public TextWatcher codeTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable mEdit) {
			Editable editable = codeEdit.getText();
			int len = editable.length();
			// Requires exactly 6 characters. With 5 or 7, submit stays disabled even when a
			// password is typed.
			if (len == 6) {
				isInputCode = true;
			} else {
				isInputCode = false;
			}
			if (isInputCode && isinputPassword) {
				submitBtn.setBackgroundResource(R.drawable.user_btn_selector);
				submitBtn.setEnabled(true);
			} else {
				submitBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				submitBtn.setEnabled(false);
			}
		}
	};

	public TextWatcher passwordTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable mEdit) {
			Editable editable = passwordEdit.getText();
			int len = editable.length();
			if (len > 0) {
				isinputPassword = true;
			} else {
				isinputPassword = false;
			}
			// Shares the two flags with codeTextWatcher, so submit turns on only when both
			// conditions hold after whichever field changed last.
			if (isInputCode && isinputPassword) {
				submitBtn.setBackgroundResource(R.drawable.user_btn_selector);
				submitBtn.setEnabled(true);
			} else {
				submitBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				submitBtn.setEnabled(false);
			}
		}
	};
	
	
	//自定义CountDownTimer
	class MyCount extends CountDownTimer {
		/**
		 * millisInFuture is the total wait and countDownInterval the gap between onTick calls,
		 * both in milliseconds.
		 */
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Loads the text colour list from the selector resource. If parsing throws, the stack
			// trace is printed and the button is still re-enabled below.
			XmlResourceParser xrp = getResources().getXml(
					R.drawable.user_sendcode_text_selector);
			try {
				ColorStateList csl = ColorStateList.createFromXml(
						getResources(), xrp);
				sendcodeBtn.setTextColor(csl);
			} catch (Exception e) {
				e.printStackTrace();
			}
			sendcodeBtn.setText("重新获取");
			sendcodeBtn.setEnabled(true);
			sendcodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_selector);
			// Step one's button is restored too, so the user can request a code from that screen
			// again after the wait.
			if(UserPhoneRegisterOne.instance != null){
				UserPhoneRegisterOne.instance.sendcodeBtn.setBackgroundResource(R.drawable.user_btn_selector);
				UserPhoneRegisterOne.instance.sendcodeBtn.setText("获取验证码");
				UserPhoneRegisterOne.instance.sendcodeBtn.setEnabled(true);
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction, so 59,400 ms left shows "59 秒后重发". The same
			// label is copied onto step one's button while that screen exists.
			sendcodeBtn.setText((millisUntilFinished / 1000) + " 秒后重发");
			if(UserPhoneRegisterOne.instance != null){ 
				UserPhoneRegisterOne.instance.sendcodeBtn.setText((millisUntilFinished / 1000) + " 秒后重发");
			}
		}
	}
}
