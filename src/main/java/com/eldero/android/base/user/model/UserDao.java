/*
 * Stores the signed-in user in the SQLite table "userinfo" through the shared DatabaseOpenHelper.
 * insertUserInfo maps entity fields to columns. queryUserInfo and deleteUserInfo choose rows by
 * the type column according to BaseConfig.LOGIN_TYPE: 0 and 1 match those type values, and 2
 * matches every other type.
 */
package com.eldero.android.base.user.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.config.sql.DatabaseOpenHelper;

public class UserDao{
	
	private DatabaseOpenHelper dbOpenHelper;  

	public UserDao(Context context) {
		dbOpenHelper = DatabaseOpenHelper.getInstance(context);
	}

	public boolean insertUserInfo(UserInfoEntity userInfoEntity) {
		ContentValues values = getInfoValues(userInfoEntity);
		// Treats the helper's -1 as failure; any other row id means the row was added.
		return dbOpenHelper.insert("userinfo", null, values)!=-1;
	}

	private ContentValues getInfoValues(UserInfoEntity userInfoEntity) {
		ContentValues values = new ContentValues();
		values.put("userid", userInfoEntity.getUserId());
		values.put("username", userInfoEntity.getUserName());
		values.put("headurl", userInfoEntity.getHeadUrl());
		values.put("phone", userInfoEntity.getPhone());
		values.put("email", userInfoEntity.getEmail());
		values.put("type", userInfoEntity.getType());
		return values;
	}
	
//	查询用户信息
	public UserInfoEntity queryUserInfo(){
		UserInfoEntity userInfoEntity = null;
		Cursor cursor = null;
		try {
			// Stays empty when LOGIN_TYPE is none of 0, 1 or 2.
			String sql = "";
			if(BaseConfig.LOGIN_TYPE ==0){
				sql = "select * from userinfo where type = 0";
			}else if(BaseConfig.LOGIN_TYPE ==1){
				sql = "select * from userinfo where type = 1";
			}else if(BaseConfig.LOGIN_TYPE ==2){
				sql = "select * from userinfo where type not in(0,1)";
			}
			cursor = dbOpenHelper.query(sql, null);
			// Only the first matching row is read. With several rows of the same type, which one
			// comes back depends on the query order, because there is no ORDER BY.
			if (cursor.moveToNext()) {
				userInfoEntity = new UserInfoEntity();
				userInfoEntity.setUserId(cursor.getString(cursor.getColumnIndex("userid")));
				userInfoEntity.setUserName(cursor.getString(cursor.getColumnIndex("username")));
				userInfoEntity.setHeadUrl(cursor.getString(cursor.getColumnIndex("headurl")));
				userInfoEntity.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
				userInfoEntity.setEmail(cursor.getString(cursor.getColumnIndex("email")));
				userInfoEntity.setType(cursor.getString(cursor.getColumnIndex("type")));
			}
		} catch (Exception e) {
			// Any failure is logged and the method goes on to return null.
			e.printStackTrace();
		}finally {
			if(null!=cursor){
				cursor.close();
			}
		}
		// Null means no matching row or a failed query; callers must check for it.
		return userInfoEntity;
	}
	
	public void deleteUserInfo(){
		String sql= "";
		if(BaseConfig.LOGIN_TYPE ==0){
			sql = "DELETE from userinfo where type = 0";
		}else if(BaseConfig.LOGIN_TYPE ==1){
			sql = "DELETE from userinfo where type = 1";
		}else if(BaseConfig.LOGIN_TYPE ==2){
			sql = "DELETE from userinfo where type not in(0,1)";
		}
		// Delete errors are logged and swallowed, so the caller gets no sign that rows remain.
		try {
			dbOpenHelper.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
