/*
 * EditText subclass that adds no behaviour of its own and has only the constructor used when a
 * layout inflates it.
 */
package com.eldero.android.base.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 用户登录、注册页面的输入框（账号、密码、验证码）。
 */
public class MyEditText extends EditText {

	/**
	 * The two-argument constructor is the one layout inflation calls; without a one-argument
	 * constructor, the view cannot be made with new MyEditText(context).
	 */
	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
