/*
 * Phone-number login screen. The user types an account and a password, and the login button is
 * enabled only when the account is exactly 11 characters long and the password is not empty. A
 * click shows a progress dialog and asks UserService to log in. The reply comes back to this
 * activity's handler as a USER_LOGIN message carrying a Bundle. On a "true" result the returned
 * UserInfoEntity is saved through UserDao, the static isLogin flag is set and the screen closes.
 * onCreate must run findViewById, initHandle and initView in that order, because the views and the
 * handler must exist before listeners and UserService are wired to them.
 */
package com.eldero.android.base.user.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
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
import com.eldero.android.base.user.model.UserDao;
import com.eldero.android.base.user.model.UserInfoEntity;
import com.eldero.android.base.user.model.UserService;
import com.eldero.android.base.user.view.MyEditText;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.OtherUtil;
import com.eldero.view.MyToast;

//手机登录
public class UserLogin extends BaseActivity {

	/**
	 * Static, so other screens can read it. It is set to true here and in the second registration
	 * step after a successful login.
	 */
	public static boolean isLogin = false;
	public Button settingBtn, back;
	public TextView top_text;
	private MyEditText accountEdit, passwordEdit;
	private Button loginBtn;
	private TextView registerTxt;
	public ProgressDialog pDialog;
	private UserService userService;
	private UserInfoEntity userInfoEntity = new UserInfoEntity();

	// 记录是否填写账号，密码
	private boolean isInputAccount = false;

	private boolean isinputPassword = false;

	/**
	 * Set in onCreate so the second registration step can finish this screen once registering and
	 * logging in both succeed.
	 */
	public static UserLogin instance = null;

	public Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login);
		instance = this;
		findViewById();
		initHandle();
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending login replies so handleMessage does not touch views or call finish on a
		// destroyed activity.
		handler.removeCallbacksAndMessages(null);
	}

	// 初始化操作 指定资源文件
	private void findViewById() {
		back = (Button) findViewById(R.id.top_back_btn);
		settingBtn = (Button) findViewById(R.id.top_setting_btn);
		top_text = (TextView) findViewById(R.id.top_title_txt);
		accountEdit = (MyEditText) findViewById(R.id.user_login_account);
		passwordEdit = (MyEditText) findViewById(R.id.user_login_password);
		loginBtn = (Button) findViewById(R.id.user_login_btn);
		registerTxt = (TextView) findViewById(R.id.user_register_txt);
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("请稍候...");
		top_text.setText("登录");
		back.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
		settingBtn.setVisibility(View.GONE);
	}

	// 中转站，传输message
	@SuppressLint("HandlerLeak")
	public void initHandle() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Dismissed before msg.what is checked, so any message ends the wait that the
				// login click started.
				pDialog.dismiss();
				if (msg.what == UserService.USER_LOGIN) { // 登录接口返回的信息
					Bundle bundle = (Bundle) msg.obj;
					String result = bundle.getString("result");
					String message = bundle.getString("message");
					// Replaces the field with whatever the Bundle holds, which is null if the key
					// is absent. The value is only written to the database when result is "true".
					userInfoEntity = (UserInfoEntity) bundle.getSerializable("userInfoEntity");
					// Any non-empty server message is shown, on success as well as on failure.
					if (message != null && !"".equals(message)) {
						MyToast.getInstance().showToast(message, UserLogin.this);
					}
					if ("true".equals(result)) {
						UserDao userDao = new UserDao(UserLogin.this);
						userDao.insertUserInfo(userInfoEntity);

						isLogin = true;
						new OtherUtil().closeSoftInput(UserLogin.this);
						finish();
					}
				}
			}
		};
	}

	// 监听用户有用操作 添加事件
	private void initView() {
		// Built here, after initHandle, because UserService receives the handler that later gets
		// the login reply. Built any earlier, it would receive null.
		userService = new UserService(UserLogin.this, handler);
		loginBtn.setOnClickListener(loginClickListener);
		registerTxt.setOnClickListener(registerClickListener);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		accountEdit.addTextChangedListener(accountTextWatcher);
		passwordEdit.addTextChangedListener(passwordTextWatcher);
	}

	public View.OnClickListener loginClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The raw field text is sent unchanged. Length checks happen only in the watchers,
			// which enable or disable this button.
			String account = accountEdit.getText().toString();
			String password = passwordEdit.getText().toString();
			pDialog.show();
			// The same "1" is also sent as the type when registering, and again for the login that
			// follows registration.
			userService.requestLogin(account, password, "1");
		}
	};

	public View.OnClickListener registerClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(UserLogin.this, UserPhoneRegisterOne.class);
			startActivity(intent);
		}
	};

	public TextWatcher accountTextWatcher = new TextWatcher() {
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
			Editable editable = accountEdit.getText();
			int len = editable.length();
			// Counts characters, not digits. Any 11-character text passes, while 10 or 12
			// characters fail.
			if (len == 11) {  // 手机登录11位
				isInputAccount = true;
			} else {
				isInputAccount = false;
			}
			// Both watchers run this same check, so the field that changed last decides the button
			// state from the two flags together.
			if (isInputAccount && isinputPassword) {
				loginBtn.setBackgroundResource(R.drawable.user_btn_selector);
				loginBtn.setEnabled(true);
			} else {
				loginBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				loginBtn.setEnabled(false);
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
			// Any non-empty password counts; there is no minimum length.
			if (len > 0) {
				isinputPassword = true;
			} else {
				isinputPassword = false;
			}
			if (isInputAccount && isinputPassword) {
				loginBtn.setBackgroundResource(R.drawable.user_btn_selector);
				loginBtn.setEnabled(true);
			} else {
				loginBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				loginBtn.setEnabled(false);
			}
		}
	};
}
