/*
 * Caches solicitation list entries in the SQLite table idealevy through the shared
 * DatabaseOpenHelper instance. insertIdeaLevy skips any entry whose solicitationid is already
 * stored, deleteIdeaLevy empties the table, and queryIdeaLevy reads one page back in one of two
 * orders, rebuilding entities column by column. Database errors are printed and swallowed, so
 * callers get false, nothing, or a possibly empty list instead of an exception.
 */
package com.eldero.android.base.ideaLevy.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldero.android.config.sql.DatabaseOpenHelper;

import java.util.ArrayList;

public class IdeaLevyDao {
	
	private DatabaseOpenHelper dbHelper;
	
	public IdeaLevyDao(Context context) {
		dbHelper = DatabaseOpenHelper.getInstance(context);
	}
	
	/** 插入意见 */
	public void insertIdeaLevy(IdeaLevyListEntity ideaLevyListEntity){
		// A second entry with a known solicitationid is dropped, not updated, so its stored fields
		// stay as first written.
		if(!isExit(ideaLevyListEntity.getSolicitationID())){
			ContentValues values = getListValues(ideaLevyListEntity);
			dbHelper.insert("idealevy", null, values);
		}
	}
	
	/** CV:获取待插入数据库的键值对 */
	private ContentValues getListValues(IdeaLevyListEntity ideaLevyListEntity){
		// The column names here are the same ones queryIdeaLevy reads back.
		ContentValues values = new ContentValues();//用于插入或更新表中的某一行的值
		values.put("solicitationid", ideaLevyListEntity.getSolicitationID());
		values.put("titleStr", ideaLevyListEntity.getTitleStr());
		values.put("startTime", ideaLevyListEntity.getStartTime());
		values.put("endTime", ideaLevyListEntity.getEndTime());
		values.put("state", ideaLevyListEntity.getState());
		values.put("orderid", ideaLevyListEntity.getOrderid());
		values.put("topid", ideaLevyListEntity.getTopid());
		values.put("time", ideaLevyListEntity.getTime());
		return values;
	}

	/** 查询意见是否存在 */
	private boolean isExit(String solicitationid) {
		boolean isExit = false;
		Cursor cursor = null;
		try {
			cursor = dbHelper.query("idealevy", new String[] { "solicitationid"},
					"solicitationid=?", new String[] { solicitationid }, null, null, null);
			// Any matching row is enough; only the id column is fetched.
			if (cursor.moveToNext()) {
				isExit = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed on every path, including after an exception.
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return isExit;
	}

	/** 删除所有列表数据 */
	public void deleteIdeaLevy(){
		try {
			dbHelper.execSQL("DELETE FROM idealevy");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 查询意见列表数据
	 * @param orderType 排序方式
	 * @param nowpage 第几页
	 * @param minNoteNum 每页条数
	 * @return
	 */
	public ArrayList<IdeaLevyListEntity> queryIdeaLevy(int orderType,int nowpage,int minNoteNum) {
		ArrayList<IdeaLevyListEntity> arrayList = new ArrayList<IdeaLevyListEntity>();
		Cursor cursor = null;
		// Example: nowpage 3, minNoteNum 10 gives start 20 and limit "20,10", i.e. rows 21 to 30;
		// nowpage 1 starts at offset 0.
		int start = minNoteNum * (nowpage - 1);

		try {
			// Order 1 sorts by topid descending, then orderid ascending; order 2 puts the latest
			// time first.
			if(orderType==1){
				cursor = dbHelper.query("idealevy", null, null, null, 
						null, null, "topid desc,orderid asc", start+","+minNoteNum);
			}else if(orderType==2){
				cursor = dbHelper.query("idealevy", null, null, null, 
						null, null, "time desc", start+","+minNoteNum);
			}
			
			while (cursor.moveToNext()) {
				IdeaLevyListEntity listEntity = new IdeaLevyListEntity();
				// Columns are looked up by name on each row, so the column order of the table does
				// not matter.
				listEntity.setSolicitationID(cursor.getString(cursor.getColumnIndex("solicitationid")));
				listEntity.setTitleStr(cursor.getString(cursor.getColumnIndex("titleStr")));
				listEntity.setStartTime(cursor.getString(cursor.getColumnIndex("startTime")));
				listEntity.setEndTime(cursor.getString(cursor.getColumnIndex("endTime")));
				listEntity.setState(cursor.getString(cursor.getColumnIndex("state")));
				listEntity.setOrderid(cursor.getString(cursor.getColumnIndex("orderid")));
				listEntity.setTopid(cursor.getString(cursor.getColumnIndex("topid")));
				listEntity.setTime(cursor.getString(cursor.getColumnIndex("time")));
				arrayList.add(listEntity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return arrayList;
	}
}
