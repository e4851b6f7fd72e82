/*
 * Stores channel records in the "channels" table through the shared DatabaseOpenHelper.
 * getChannelsValues maps each entity field to a column of the same name, and both insert and
 * update use it. queryChannles reads the rows back ordered by orderid, isExist tests for an
 * id/type pair, and deleteChannles empties the table. Exceptions from insert, update, query and
 * delete are printed and swallowed, so a caller sees only missing rows or an empty list.
 */
package com.eldero.android.base.baseframe.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldero.android.config.sql.DatabaseOpenHelper;

import java.util.ArrayList;

public class BaseFrameData {
	
	private DatabaseOpenHelper dbOpenHelper;
	
	public BaseFrameData(Context context){
		dbOpenHelper = DatabaseOpenHelper.getInstance(context);
	}
	
	public void insertChannels(BaseFrameEntity channles){
		ContentValues values = this.getChannelsValues(channles);
		try{
			dbOpenHelper.insert("channels", null, values);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * The column keys here must match those read back in queryChannles.
	 */
	private ContentValues getChannelsValues(BaseFrameEntity channels){
		ContentValues values = new ContentValues();
		values.put("id", channels.getId());
		values.put("name", channels.getName());
		values.put("type", channels.getType());
		values.put("coltype", channels.getColtype());
		values.put("commontype", channels.getCommontype());
		values.put("hudongtype", channels.getHudongType());
		values.put("hudongurl", channels.getHudongUrl());
		values.put("firstpic", channels.getFirstPic());
		values.put("bannerid", channels.getBannerid());
		values.put("islogin", channels.getIslogin());
		values.put("orderid", channels.getOrderid());
		values.put("havenew", channels.getHavenew());
		values.put("weibotype", channels.getWeibotype());
		return values;
	}
	public void updateChannels(BaseFrameEntity channels){
		ContentValues values = this.getChannelsValues(channels);
		try{
			// Rows are matched on both id and type, so a row with the same id but another type is
			// left alone.
			dbOpenHelper.update("channels", values, "id=? and type=?",
					new String[] { channels.getId(),channels.getType() });
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public ArrayList<BaseFrameEntity> queryChannles(){
		ArrayList<BaseFrameEntity> channlesList = new ArrayList<BaseFrameEntity>();
		Cursor cursor = null;
		try{
			// With no selection every row is returned, sorted by orderid ascending.
			cursor = dbOpenHelper.query("channels", null, null, null, null, null, "orderid asc", null);
			while (cursor.moveToNext()) {
				BaseFrameEntity entity = new BaseFrameEntity();
				entity.setId(cursor.getString(cursor.getColumnIndex("id")));
				entity.setName(cursor.getString(cursor.getColumnIndex("name")));
				entity.setType(cursor.getString(cursor.getColumnIndex("type")));
				entity.setColtype(cursor.getString(cursor.getColumnIndex("coltype")));
				entity.setCommontype(cursor.getString(cursor.getColumnIndex("commontype")));
				entity.setHudongType(cursor.getString(cursor.getColumnIndex("hudongtype")));
				entity.setHudongUrl(cursor.getString(cursor.getColumnIndex("hudongurl")));
				entity.setFirstPic(cursor.getString(cursor.getColumnIndex("firstpic")));
				entity.setBannerid(cursor.getString(cursor.getColumnIndex("bannerid")));
				entity.setIslogin(cursor.getString(cursor.getColumnIndex("islogin")));
				entity.setOrderid(cursor.getString(cursor.getColumnIndex("orderid")));
				entity.setHavenew(cursor.getString(cursor.getColumnIndex("havenew")));
				entity.setWeibotype(cursor.getString(cursor.getColumnIndex("weibotype")));
				channlesList.add(entity);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			// The cursor is closed in finally, so it is released even when reading a row throws.
			if(null != cursor){
				cursor.close();
				cursor = null;
			}
		}
		return channlesList;
	}
	
	/**
	 * Unlike the other methods, the query here runs outside the try, so its exceptions reach the
	 * caller.
	 */
	public boolean isExist(String channelId,String type){
		String sql = "SELECT id FROM channels WHERE id = ? and type = ?";
		Cursor cursor = dbOpenHelper.query(sql, new String[] { channelId ,type});
		boolean isExist = false;
		try {
			// Returns true on the first matching row; the loop never runs a second time.
			while(cursor.moveToNext()){
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			cursor.close();
		}
        return isExist;
	}
	
	public void deleteChannles(){
		// Removes every row; it is used before a full reload of the list.
		String sql = "DELETE FROM channels";
		try{
			dbOpenHelper.execSQL(sql);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
}
