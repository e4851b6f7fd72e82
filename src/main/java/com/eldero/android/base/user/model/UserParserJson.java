/*
 * Turns server JSON replies for register, login and send-code into the values UserService posts to
 * the UI handler. A key that is absent or JSON null is skipped rather than stored.
 */
package com.eldero.android.base.user.model;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * json解析类
 * 会员注册、登录解析  sendcode(发送验证码)
 */
public class UserParserJson {
	
	public UserParserJson(Context context) {

	}
	
	/**
	 * 注册
	 * @param jsonBack
	 * @return
	 */
	public Bundle parserUserRegister(String jsonBack){
		// Created before parsing, so malformed JSON still yields a bundle, possibly empty, and
		// never null.
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObj = new JSONObject(jsonBack);
			if(!jsonObj.isNull("result")){
				String result = jsonObj.getString("result");
				// getString turns non-string values into text, so a JSON boolean true becomes
				// "true", which UserPlatformLogin compares against.
				bundle.putString("result", result);
			}
			if(!jsonObj.isNull("message")){
				String message = jsonObj.getString("message");
				bundle.putString("message", message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bundle;
	}
	
	/**
	 * 登录
	 * @param jsonBack
	 * @return
	 */
	public Bundle parserUserLogin(String jsonBack){
		// Unlike the register parser, this one returns null on any parse error, so callers must
		// check for null before reading the bundle.
		Bundle bundle = null;
		UserInfoEntity userInfoEntity = new UserInfoEntity();
		try {
			bundle = new Bundle();
			JSONObject jsonObj = new JSONObject(jsonBack);
			if(!jsonObj.isNull("result")){
				String result = jsonObj.getString("result");
				bundle.putString("result", result);
			}
			if(!jsonObj.isNull("message")){
				String message = jsonObj.getString("message");
				bundle.putString("message", message);
			}
			if(!jsonObj.isNull("type")){
				String type = jsonObj.getString("type");
				userInfoEntity.setType(type);
			}
			if(!jsonObj.isNull("loginid")){
				// The server's "loginid" maps to userId and "name" maps to userName, the same
				// names requestRegister sends.
				String userid = jsonObj.getString("loginid");
				userInfoEntity.setUserId(userid);
			}
			if(!jsonObj.isNull("name")){
				String username = jsonObj.getString("name");
				userInfoEntity.setUserName(username);
			}
			if(!jsonObj.isNull("headurl")){
				String headUrl = jsonObj.getString("headurl");
				userInfoEntity.setHeadUrl(headUrl);
			}
			if(!jsonObj.isNull("phone")){
				String phone = jsonObj.getString("phone");
				userInfoEntity.setPhone(phone);
			}
			if(!jsonObj.isNull("email")){
				String email = jsonObj.getString("email");
				userInfoEntity.setEmail(email);
			}
			// The entity is always added, even when none of its fields were present.
			bundle.putSerializable("userInfoEntity", userInfoEntity);
		} catch (Exception e) {
			e.printStackTrace();
			bundle = null;
		}
		return bundle;
	}
	
	public String parserSendCode(String jsonBack){
		// Returns an empty string when "result" is missing or the JSON cannot be parsed.
		String result = "";
		try {
			JSONObject jsonObj = new JSONObject(jsonBack);
			if(!jsonObj.isNull("result")){
				result = jsonObj.getString("result");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
