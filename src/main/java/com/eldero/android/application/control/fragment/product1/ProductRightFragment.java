/*
 * Fills a right-hand menu with the current user's name and avatar and sends each menu row to its
 * screen. onCreateView looks up the views, registers this fragment as the click listener for all
 * seven rows and builds the UserService, then initUserInfo reads the stored user to decide the
 * logged-in state. isLogin, set by initUserInfo and cleared by logout, decides what the account
 * and subscription rows do. onResume reloads the user only when the static UserLogin.isLogin flag
 * is set, then clears that flag.
 */
package com.eldero.android.application.control.fragment.product1;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.application.control.activity.setting.Opinion;
import com.eldero.android.application.control.activity.setting.SettingActivity;
import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.collection.activity.CollectionListActivity;
import com.eldero.android.base.subscribe.activity.SubscribeMyListActivity;
import com.eldero.android.base.user.activity.UserLogin;
import com.eldero.android.base.user.activity.UserPlatformLogin;
import com.eldero.android.base.user.model.UserInfoEntity;
import com.eldero.android.base.user.model.UserService;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.ImageLoadUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ProductRightFragment extends Fragment implements View.OnClickListener{
	private View root;
	/**
	 * True while a stored user was found; makes the account row log out instead of opening login.
	 */
	private boolean isLogin;
	private ImageView user_avatar;
	/**
	 * Target of the network avatar load only; the loaded bitmap is copied into user_avatar.
	 */
	private ImageView goneImg;
	private TextView user_name;
	private RelativeLayout userRl;
	private RelativeLayout searchRl;
	private RelativeLayout subscribeRl;
	private RelativeLayout messageRl;
	private RelativeLayout myfavorRl;
	private RelativeLayout feedbackRl;
	private RelativeLayout settingsRl;
	/**
	 * The user read at the last initUserInfo; logout reads its type.
	 */
	private UserInfoEntity userInfoEntity;
	private UserService userService;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.home_right_fragment, null);
		findViewById();
		// Must follow findViewById, which creates userService.
		initUserInfo();
		return root;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Clearing this static flag means later resumes skip the reload until something sets it
		// again.
		if(UserLogin.isLogin){//跳转登录
			initUserInfo();
			UserLogin.isLogin = false;
		}
	}
	
	private void findViewById(){
		goneImg = (ImageView) root.findViewById(R.id.user_avatar_gone);
		
		user_avatar = (ImageView) root.findViewById(R.id.home_right_user_avatar);
		user_name = (TextView) root.findViewById(R.id.home_right_user_name);
		userRl = (RelativeLayout) root.findViewById(R.id.home_right_account);
		searchRl = (RelativeLayout) root.findViewById(R.id.home_right_search);
		subscribeRl = (RelativeLayout) root.findViewById(R.id.home_right_subscribe);
		messageRl = (RelativeLayout) root.findViewById(R.id.home_right_message);
		myfavorRl = (RelativeLayout) root.findViewById(R.id.home_right_myfavor);
		feedbackRl = (RelativeLayout) root.findViewById(R.id.home_right_feedback);
		settingsRl = (RelativeLayout) root.findViewById(R.id.home_right_settings);
		
		userRl.setOnClickListener(this);
		searchRl.setOnClickListener(this);
		subscribeRl.setOnClickListener(this);
		messageRl.setOnClickListener(this);
		myfavorRl.setOnClickListener(this);
		feedbackRl.setOnClickListener(this);
		settingsRl.setOnClickListener(this);
		// Built with a null second argument; initUserInfo and logout both use this instance.
		userService = new UserService(getActivity(), null);
	}
	
	/**
	 * 获取头像
	 */
	public void initUserInfo(){
		// A null result counts as logged out.
		userInfoEntity = userService.getUserInfo();
		if(userInfoEntity != null){
			isLogin =true;
			user_name.setText(this.userInfoEntity.getUserName());
			// The default avatar shows until the network image arrives, and stays if the load
			// yields no bitmap.
			user_avatar.setImageResource(R.drawable.home_right_user_avatar);
			ImageLoadUtil.loadNetImage(this.userInfoEntity.getHeadUrl(), goneImg, new SimpleImageLoadingListener() {
				
				@Override
				public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					if(loadedImage != null) {
						user_avatar.setImageBitmap(loadedImage);
					} 
				}
			});
		}else {
			isLogin = false;
			user_avatar.setImageResource(R.drawable.home_right_user_avatar);
			user_name.setText("登陆账号");
		}
	}
	
	@Override
	public void onClick(View v) {
		// One Intent is configured per branch; ids with no matching case do nothing.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.home_right_account://账户登录
			if (isLogin) {
				// Logged in: ask for confirmation first; the cancel button does nothing.
				new AlertDialog.Builder(getActivity()).setTitle("退出登录").setMessage("是否退出登录？").setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Logs out with the type of the user read at the last initUserInfo, then
						// resets the header to the logged-out look without re-reading the user.
						userService.loginout(userInfoEntity.getType());
						user_avatar.setImageResource(R.drawable.home_right_user_avatar);	
						user_name.setText("登陆账号");
						isLogin = false;
					}
				}).show();
			}else {
				intent.setClass(getActivity(), UserPlatformLogin.class);
				// Started with request code 3; the header refresh after returning depends on
				// onResume seeing UserLogin.isLogin set.
				startActivityForResult(intent, 3);
			}
			break;
			
		case R.id.home_right_search://搜索
			intent.setClass(getActivity(), WrapFragmentActivity.class);
			// WrapFragmentActivity gets an int extra type (8 here, 7 for the message row) and a
			// nested bundle holding backType 2.
			intent.putExtra("type", 8);
			Bundle bundle2 = new Bundle();
			bundle2.putInt("backType", 2);
			intent.putExtra("bundle", bundle2);
			startActivity(intent);
			break;
			
		case R.id.home_right_subscribe://订阅	
			if(isLogin){
				intent.setClass(getActivity(), SubscribeMyListActivity.class);
				startActivity(intent);
			}else{//先跳转登录界面
				intent.setClass(getActivity(), UserPlatformLogin.class);
				// Not logged in: opens login instead and passes the subscription list's class name
				// under the extra key tragetName.
				intent.putExtra("tragetName","com.eldero.android.base.subscribe.activity.SubscribeMyListActivity");
				startActivity(intent);
			}
			break;
			
		case R.id.home_right_message://消息
			intent.setClass(getActivity(), WrapFragmentActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("backType", 2);
			intent.putExtra("bundle", bundle);
			intent.putExtra("type", 7);
			startActivity(intent);
			break;
			
		case R.id.home_right_myfavor://我的收藏
			intent.setClass(getActivity(), CollectionListActivity.class);
			startActivity(intent);
			break;
			
		case R.id.home_right_feedback://资讯反馈
			intent.setClass(getActivity(),Opinion.class);
			startActivity(intent);
			break;
			
		case R.id.home_right_settings://设置
			intent.setClass(getActivity(), SettingActivity.class);
			startActivity(intent);
			// Called right after startActivity so the activity_in enter animation from the
			// platform R applies; 0 gives no exit animation.
			getActivity().overridePendingTransition(com.eldero.android.base.platform.activity.R.anim.activity_in, 0);
			break;
		default:
			break;
		}
	}
}
