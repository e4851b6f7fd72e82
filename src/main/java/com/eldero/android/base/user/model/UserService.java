/*
 * Sends user requests (login, register, send verification code) through NetRequestOnThread and
 * reports the outcome to the caller's Handler. Each request carries one of the codes below.
 * onSuccess uses that code to pick the UserParserJson method and posts a Message whose what is the
 * code and whose obj is the parsed Bundle or string. onFail shows a toast and posts
 * BaseConfig.REQUEST_FAIL. The class also reads and deletes the locally stored user through
 * UserDao and signs out of the matching ShareSDK platform.
 */
package com.eldero.android.base.user.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.config.base.BaseRequestUrl;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.Constant;
import com.eldero.util.httpRequest.NetRequestListener;
import com.eldero.util.httpRequest.NetRequestOnThread;
import com.eldero.view.MyToast;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class UserService implements NetRequestListener{
	
	private Context context;
	private Handler handler;
	/**
	 * These are used as Message.what values, so they must stay distinct from each other and from
	 * what codes the caller's handler posts itself, such as UserPlatformLogin's 0.
	 */
	public static int USER_REGISTER = 111;
	public static int USER_LOGIN = 222;
	public static int USER_SENDCODE = 333;
	
	public UserService(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public UserInfoEntity getUserInfo(){
		UserDao userDao = new UserDao(context);
		return userDao.queryUserInfo();
	}
	
	/**
	 * The row deleted is chosen by BaseConfig.LOGIN_TYPE, not by the type argument. A type other
	 * than "3", "4" or "2" only clears the database and leaves every platform authorized.
	 */
	public void loginout(String type) {
		UserDao userDao = new UserDao(context);
		userDao.deleteUserInfo();
		Platform weibo =null;
		if("3".equals(type)){
			weibo = ShareSDK.getPlatform(context, SinaWeibo.NAME);
		}else if("4".equals(type)){
			weibo = ShareSDK.getPlatform(context, TencentWeibo.NAME);
		}else if("2".equals(type)){
			weibo = ShareSDK.getPlatform(context, QQ.NAME);
		}
		if(null!=weibo){
			if(weibo.isValid()){
				weibo.removeAccount();
				ShareSDK.removeCookieOnAuthorize(true);
			}
		}
	}
	
	public void requestLogin(String loginid, String password, String type) {
		String url = BaseRequestUrl.getInstance().getUserLoginUrl();
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("siteid", BaseConfig.SITEID);
		maps.put("clienttype", BaseConfig.CLIENTTYPE);
		maps.put("uuid", BaseConfig.UUID);
		maps.put("version", BaseConfig.VERSION);
		// The login id loses all spaces, and the password is sent as its MD5 hex string, or as ""
		// when it is empty.
		maps.put("loginid", trim(loginid));
		maps.put("password", md5(password));
		maps.put("type", type);
		NetRequestOnThread.postRequestOnThread(url, maps, USER_LOGIN, this);
	}
	
	public void requestRegister(UserInfoEntity userInfoEntity){
		String url = BaseRequestUrl.getInstance().getUserRegisterUrl();
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("siteid", BaseConfig.SITEID);
		maps.put("clienttype", BaseConfig.CLIENTTYPE);
		maps.put("uuid", BaseConfig.UUID);
		maps.put("version", BaseConfig.VERSION);
		// Entity fields go out as-is, so fields a platform login never sets (password, code,
		// phone, email) are sent with whatever the getters return.
		maps.put("loginid", userInfoEntity.getUserId());
		maps.put("type", userInfoEntity.getType());
		maps.put("name", userInfoEntity.getUserName());
		maps.put("headurl", userInfoEntity.getHeadUrl());
		maps.put("phone", userInfoEntity.getPhone());
		maps.put("password", userInfoEntity.getPassword());
		maps.put("phonecode", userInfoEntity.getCode());
		maps.put("email", userInfoEntity.getEmail());
		NetRequestOnThread.postRequestOnThread(url, maps, USER_REGISTER, this);
	}
	
	public void requestSendCode(String phonenum){
		// Spaces are removed from the number before it is put into the URL.
		String url = BaseRequestUrl.getInstance().getSendCode(trim(phonenum));
		NetRequestOnThread.getRequestOnThread(url, USER_SENDCODE, this);
	}


	@Override
	public void onSuccess(Bundle values, int code) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		UserParserJson userParserJson = new UserParserJson(context);
		// A code not listed here posts nothing, so the caller's dialog stays open.
		if(code == USER_REGISTER){
			Bundle bundle = userParserJson.parserUserRegister(jsonBack);
			Message msg = new Message();
			msg.what = USER_REGISTER;
			msg.obj = bundle;
			handler.sendMessage(msg);
		}else if(code == USER_LOGIN){
			Bundle bundle = userParserJson.parserUserLogin(jsonBack);
			Message msg = new Message();
			msg.what = USER_LOGIN;
			msg.obj = bundle;
			handler.sendMessage(msg);
		}else if(code == USER_SENDCODE){
			String result = userParserJson.parserSendCode(jsonBack);
			Message msg = new Message();
			msg.what = USER_SENDCODE;
			msg.obj = result;
			handler.sendMessage(msg);
		}
	}


	@Override
	public void onFail(Bundle values, int code) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		// The toast depends on the kind of failure, but REQUEST_FAIL is posted in every case so
		// the caller can dismiss its progress dialog.
		if(Constant.BAD_NetWork.equals(jsonBack)){
			MyToast.getInstance().showToast(context.getString(R.string.bad_net), context);
		}else if(Constant.SERVER_ERROR.equals(jsonBack)){
			if(code == USER_REGISTER){
				MyToast.getInstance().showToast("用户注册失败", context);
			}else if(code == USER_LOGIN){
				MyToast.getInstance().showToast("登录失败", context);
			}
		}
		Message message = new Message();
		message.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(message);
	}
	
	
	/**
	 * Masking with 0xFF turns signed bytes into 0–255, and values below 16 get a leading zero. For
	 * example, 0x0A becomes "0a" and -1 becomes "ff", so the result is always 32 lowercase hex
	 * characters. Null or empty input returns "" without hashing.
	 */
	public String md5(String s) {
		if(null!=s&&!"".equals(s)){
			try {
				MessageDigest digest = MessageDigest.getInstance("MD5");
				byte[] bytes = digest.digest(s.getBytes("UTF-8"));
				StringBuilder hash = new StringBuilder(bytes.length * 2);
				for (byte b : bytes) {
					if ((b & 0xFF) < 0x10)
						hash.append("0");
					hash.append(Integer.toHexString(b & 0xFF));
				}
				return hash.toString();
			} catch (NoSuchAlgorithmException e) {
				throw new RuntimeException("Huh, MD5 should be supported?", e);
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException("Huh, UTF-8 should be supported?",	e);
			}
		}
		return "";
	}
	/**
	 * Trims first, then removes every remaining ASCII space, so " a b " becomes "ab". Null input
	 * throws NullPointerException.
	 */
	public String trim(String str) {
		return str.trim().replaceAll(" ", "");
	}

	
}
