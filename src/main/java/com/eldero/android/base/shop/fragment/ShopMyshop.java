/*
 * Shows the user's shop account page. Login and register buttons open the user screens, and the
 * ordermanage and placemanage entries open their screens only when a stored user exists. onResume
 * reads the stored user through UserDao each time the page shows, so coming back from login
 * updates the name line and the exit button. It also writes the user id to shared preferences.
 * Exit deletes the stored user and puts the views back in the logged-out state.
 */
package com.eldero.android.base.shop.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.base.shop.activity.ShopOrderList;
import com.eldero.android.base.shop.activity.ShopPlacemanage;
import com.eldero.android.base.user.activity.UserLogin;
import com.eldero.android.base.user.activity.UserPhoneRegisterOne;
import com.eldero.android.base.user.model.UserDao;
import com.eldero.android.base.user.model.UserInfoEntity;
import com.eldero.android.injgl.jmportal.activity.R;

/**
 * 我的打折首页
 */
public class ShopMyshop extends Fragment {
	private View root;
	private Button login_btn;
	private Button register_btn;
	private RelativeLayout ordermanage;
	private RelativeLayout placemanage;
	private TextView notlogin;
	private TextView loginname;
	/**
	 * Null means no stored user; set in onResume, cleared by exit, and read by the ordermanage and
	 * placemanage clicks.
	 */
	private UserInfoEntity userInfoEntity;
	private Button exit;
	private UserDao userDao;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.shop_myshop, null);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findView();
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Queried on every resume rather than once, so a login made in UserLogin shows up when the
		// user comes back.
		userDao = new UserDao(getActivity());
		userInfoEntity = userDao.queryUserInfo();
		if (userInfoEntity == null) {
			notlogin.setVisibility(View.VISIBLE);
			exit.setVisibility(View.GONE);
			loginname.setVisibility(View.INVISIBLE);
		} else {
			loginname.setVisibility(View.VISIBLE);
			loginname.setText(userInfoEntity.getPhone());
			// The shop's screens find the user under "openId" in prefs "hongze".
			getActivity().getSharedPreferences("hongze", Context.MODE_PRIVATE).edit().putString("openId", userInfoEntity.getUserId()).commit();
			notlogin.setVisibility(View.INVISIBLE);
			exit.setVisibility(View.VISIBLE);
			// Set again on each resume while a user is stored; the handler uses the userDao
			// created in that resume.
			exit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// After deletion userInfoEntity is null, so the two entries refuse with a
					// toast until a later resume finds a user.
					userDao.deleteUserInfo();
					userInfoEntity = null;
					notlogin.setVisibility(View.VISIBLE);
					exit.setVisibility(View.GONE);
					loginname.setVisibility(View.INVISIBLE);
				}
			});
		}
	}

	private void findView() {
		login_btn = (Button) root.findViewById(R.id.login_btn);
		register_btn = (Button) root.findViewById(R.id.register_btn);
		ordermanage = (RelativeLayout) root.findViewById(R.id.ordermanage);
		placemanage = (RelativeLayout) root.findViewById(R.id.placemanage);
		notlogin = (TextView) root.findViewById(R.id.notlogin);
		loginname = (TextView) root.findViewById(R.id.loginname);
		exit = (Button) root.findViewById(R.id.exit);
	}

	private void initView() {
		login_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), UserLogin.class);
				startActivity(intent);
			}
		});
		register_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), UserPhoneRegisterOne.class);
				startActivity(intent);
			}
		});
		ordermanage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Checks the field left by the last onResume or exit, not the database.
				if (userInfoEntity == null) {
					Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(getActivity(), ShopOrderList.class);
					startActivity(intent);
				}
			}
		});
		placemanage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (userInfoEntity == null) {
					Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(getActivity(), ShopPlacemanage.class);
					startActivity(intent);
				}
			}
		});

	}

}
