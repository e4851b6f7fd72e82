/*
 * First registration step. The user types a phone number, and the send-code button becomes usable
 * only at exactly 11 characters. A click asks UserService to send a verification code. When the
 * USER_SENDCODE reply is "true", the second step opens with the number passed as the "phone"
 * extra; otherwise a failure toast appears. The static instance lets the second step disable and
 * re-enable this screen's button during its countdown and finish the screen after login.
 */
package com.eldero.android.base.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.base.user.model.UserService;
import com.eldero.android.base.user.view.MyEditText;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.view.MyToast;

//手机注册第一步
public class UserPhoneRegisterOne extends BaseActivity {
	public Button settingBtn, back;
	public TextView top_text;
	
	public MyEditText phoneEdit;
	public Button sendcodeBtn;
	
	private UserService userService;
	/**
	 * Holds the number captured at the moment of the send click. The second step therefore gets
	 * the number the code was requested for, even if the field is edited before the reply arrives.
	 */
	private String phonenum = "";
	
	/**
	 * Read by UserPhoneRegisterSecond to drive sendcodeBtn during its countdown and to close this
	 * screen after a successful login.
	 */
	public static UserPhoneRegisterOne instance = null;
	public Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_phone_register_writephone);
		instance = this;
		findViewById();
		// initHandle must come before initView, which passes the handler to UserService. Reversed,
		// UserService would be given null.
		initHandle();
		initView();

	}


	private void findViewById() {
		back = (Button) findViewById(R.id.top_back_btn);
		settingBtn = (Button) findViewById(R.id.top_setting_btn);
		top_text = (TextView) findViewById(R.id.top_title_txt);

		phoneEdit = (MyEditText) findViewById(R.id.user_register_phone);
		sendcodeBtn = (Button) findViewById(R.id.user_sendcode_btn);

		top_text.setText("注册");
		back.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
		settingBtn.setVisibility(View.GONE);
	}
	
	@SuppressLint("HandlerLeak")
	public void initHandle() {
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == UserService.USER_SENDCODE){
					// For this message the payload is a plain String, whereas login replies carry
					// a Bundle.
					String result = (String)msg.obj;
					if("true".equals(result)){
						Intent intent = new Intent(UserPhoneRegisterOne.this, UserPhoneRegisterSecond.class);
						intent.putExtra("phone", phonenum);
						startActivity(intent);
					}else{
						MyToast.getInstance().showToast("获取验证码失败", UserPhoneRegisterOne.this);
					}
				}
			}
		};
	}

	private void initView() {
		userService = new UserService(UserPhoneRegisterOne.this, handler);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		phoneEdit.addTextChangedListener(phoneTextWatcher);
		sendcodeBtn.setOnClickListener(sendcodeClickListener);
	}
	
	
	public TextWatcher phoneTextWatcher = new TextWatcher() {
	    @Override  
	    public void onTextChanged(CharSequence s, int start, int before, int count) {  
	    }  

	    @Override  
	    public void beforeTextChanged(CharSequence s, int start, int count,int after) {  
	    }  

	    @Override  
	    public void afterTextChanged(Editable mEdit) {  
	        Editable editable = phoneEdit.getText();  
	        int len = editable.length();
	        // Same 11-character rule as the login account. For example, 10 or 12 characters keep
	        // the button disabled.
	        if(len == 11){
        		sendcodeBtn.setBackgroundResource(R.drawable.user_btn_selector);
        		sendcodeBtn.setEnabled(true);
	        }else{
        		sendcodeBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
        		sendcodeBtn.setEnabled(false);
	        }
	    }  
	};
	
	public View.OnClickListener sendcodeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			phonenum = phoneEdit.getText().toString();
			// No progress dialog is shown, so the user gets no visual wait while the request runs.
			// The reply is handled only in handleMessage.
			userService.requestSendCode(phonenum);
		}
	};

}
