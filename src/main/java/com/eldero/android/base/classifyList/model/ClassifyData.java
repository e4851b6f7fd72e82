/*
 * Stores and reads classification resource rows in the "resource" table through the helper from
 * DatabaseOpenHelper.getInstance, converting between ClassifyEntity objects and column values.
 * Writes go through getResourceValues, which maps thirteen entity fields to columns, and
 * queryResource maps them back. A type string picks the key column: "2" matches rows by channelid
 * and "3" by parid, in updates, queries and existence checks alike. A refresh is a deleteResource
 * followed by insertResource1, as ClassifyParserJson does it.
 */
package com.eldero.android.base.classifyList.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldero.android.config.sql.DatabaseOpenHelper;

import java.util.ArrayList;

public class ClassifyData {
	/**
	 * Helper returned by DatabaseOpenHelper.getInstance; every table access in this class goes
	 * through it.
	 */
	private DatabaseOpenHelper dbOpenHelper;
	
	public ClassifyData(Context context) {
		dbOpenHelper = DatabaseOpenHelper.getInstance(context);
	}
	
	/**
	 * Inserts one row built from all persisted fields; returns false when the helper's insert
	 * yields -1 and true for any other result.
	 */
	public boolean insertResource(ClassifyEntity classifyEntity){		
		ContentValues values = getResourceValues(classifyEntity);
		return dbOpenHelper.insert("resource", null, values) != -1;
	}
	
	/**
	 * Builds one ContentValues per entity, in list order, and passes them to the helper in a
	 * single insertBatch call. No duplicate check is made here, so callers delete old rows first.
	 */
	public void insertResource1(ArrayList<ClassifyEntity>list){
		ArrayList<ContentValues> value = new ArrayList<ContentValues>();
		for(int i = 0;i < list.size(); i ++){
			ContentValues values = getResourceValues(list.get(i));
			value.add(values);
		}
		dbOpenHelper.insertBatch("resource", null, value);
	}
	
	/**
	 * Overwrites every persisted column of matching rows: type "2" matches on resourceid and
	 * channelid, "3" on resourceid and parid, and any other type updates nothing.
	 */
	public void updateResource(ClassifyEntity classifyEntity,String type){
		ContentValues values = getResourceValues(classifyEntity);
		if("2".equals(type)){
			dbOpenHelper.update("resource", values, "resourceid = ? and channelid = ?", new String[]{classifyEntity.getResourceId(),classifyEntity.getChannelid()});
		}else if("3".equals(type)){
			dbOpenHelper.update("resource", values, "resourceid = ? and parid = ?", new String[]{classifyEntity.getResourceId(),classifyEntity.getParid()});
		}		
	}
	
	/**
	 * Single place that maps entity fields to column names; a null field is put as a null value.
	 * oprtime, topid and isSubscribed are not stored.
	 */
	private ContentValues getResourceValues(ClassifyEntity classifyEntity){
		ContentValues values = new ContentValues();	
		values.put("resourceid", classifyEntity.getResourceId());
		values.put("resourcename", classifyEntity.getResourceName());
		values.put("resourcetype", classifyEntity.getResourceType());
		values.put("commontype", classifyEntity.getCommonType());
		values.put("hudongtype", classifyEntity.getHudongType());
		values.put("hudongurl", classifyEntity.getHudongUrl());
		values.put("cateimgurl", classifyEntity.getCateimgUrl());
		values.put("islogin", classifyEntity.getIslogin());
		values.put("bannerid", classifyEntity.getBannerid());
		values.put("orderid", classifyEntity.getOrderid());
		values.put("parid", classifyEntity.getParid());
		values.put("channelid", classifyEntity.getChannelid());
		values.put("weibotype", classifyEntity.getWeibotype());
		return values;
	}
	
	/**
	 * Returns rows whose channelid (type "2") or parid (type "3") equals the given id, sorted by
	 * orderid ascending. An exception is printed, and the rows read before it are still returned.
	 */
	public ArrayList<ClassifyEntity> queryResource(String parid,String type){
		ArrayList<ClassifyEntity> list = new ArrayList<ClassifyEntity>();
		Cursor cursor = null;
		// A null or empty id returns an empty list without touching the database.
		if(parid == null || "".equals(parid)){
			return list;
		}
		try{
			if("2".equals(type)){
				cursor = dbOpenHelper.query("resource", null, "channelid = ?", new String[]{parid}, null, null, "orderid asc", null);
			}else if("3".equals(type)){
				cursor = dbOpenHelper.query("resource", null, "parid = ?", new String[]{parid}, null, null, "orderid asc", null);
			}					
			// Columns are looked up by name, so the table's column order does not matter.
			while(cursor.moveToNext()){
				ClassifyEntity classifyEntity = new ClassifyEntity();
				classifyEntity.setResourceId(cursor.getString(cursor.getColumnIndex("resourceid")));
				classifyEntity.setResourceName(cursor.getString(cursor.getColumnIndex("resourcename")));
				classifyEntity.setResourceType(cursor.getString(cursor.getColumnIndex("resourcetype")));
				classifyEntity.setCommonType(cursor.getString(cursor.getColumnIndex("commontype")));
				classifyEntity.setHudongType(cursor.getString(cursor.getColumnIndex("hudongtype")));
				classifyEntity.setHudongUrl(cursor.getString(cursor.getColumnIndex("hudongurl")));
				classifyEntity.setCateimgUrl(cursor.getString(cursor.getColumnIndex("cateimgurl")));
				classifyEntity.setIslogin(cursor.getString(cursor.getColumnIndex("islogin")));
				classifyEntity.setBannerid(cursor.getString(cursor.getColumnIndex("bannerid")));
				classifyEntity.setOrderid(cursor.getString(cursor.getColumnIndex("orderid")));
				classifyEntity.setParid(cursor.getString(cursor.getColumnIndex("parid")));
				classifyEntity.setChannelid(cursor.getString(cursor.getColumnIndex("channelid")));
				classifyEntity.setWeibotype(cursor.getString(cursor.getColumnIndex("weibotype")));
				list.add(classifyEntity);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			// The cursor stays null when no query ran, hence the check before closing.
			if(cursor != null){
				cursor.close();
			}
		}
		return list;
	}
	
	/**
	 * True when at least one row has this resourceid together with this channelid (type "2") or
	 * this parid (type "3"); only the first row is tested.
	 */
	public boolean isExist(String resourceid, String parid,String type) {
		boolean isExist = false;
		String sql = "";
		if("2".equals(type)){
			sql = "SELECT resourceid FROM resource WHERE resourceid = ? and channelid = ?";
		}else if("3".equals(type)){
			sql = "SELECT resourceid FROM resource WHERE resourceid = ? and parid = ?";
		}
		Cursor cursor = dbOpenHelper.query(sql, new String[]{resourceid, parid});
		try{
			if(cursor.moveToNext()){
				isExist = true;
			}			
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			cursor.close();
		}
		return isExist;
	}
	
	/**
	 * Deletes every row whose channelid equals the id; type is not used in the statement. Errors
	 * are printed, not thrown.
	 */
	public void deleteResource(String parid,String type){
		// rows are always stored with channelid set to the requested id, whatever the type
		String sql = "DELETE FROM resource WHERE channelid = ?";
		try{
			dbOpenHelper.execSQL(sql,new String[]{parid});
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
