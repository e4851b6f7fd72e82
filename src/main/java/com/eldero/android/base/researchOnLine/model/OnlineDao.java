/*
 * Keeps surveys in a local database table through DatabaseOpenHelper, and keeps a second table
 * that records which surveys have been answered. insertSurvey looks for a row with the same
 * surveyid before inserting, so a survey that is downloaded again is not stored twice.
 * deleteSurvey empties the table, and querySurvey reads it back one page at a time in one of two
 * orders. Read errors are printed and returned as false or as an empty list, not thrown.
 */
package com.eldero.android.base.researchOnLine.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldero.android.config.sql.DatabaseOpenHelper;

import java.util.ArrayList;

public class OnlineDao {

	private DatabaseOpenHelper dbHelper;

	public OnlineDao(Context context) {
		 dbHelper = DatabaseOpenHelper.getInstance(context);
	}
	
	/**
	 * 保存survey列表数据
	 */
	public void insertSurvey(OnlineListEntity surveyEntity) {
		// An id that is already stored is skipped rather than updated, so a changed title or state
		// for a known survey is not written.
		if(!isExit(surveyEntity.getSurveyID())){
			ContentValues values = getListValues(surveyEntity);
			dbHelper.insert("survey", null, values);
		}
	}
	
	/**
	 * 获取survey列表数值
	 */
	private ContentValues getListValues(OnlineListEntity surveyEntity){
		ContentValues values = new ContentValues();
		// These column names must match the ones querySurvey reads back by name.
		values.put("surveyid", surveyEntity.getSurveyID());
		values.put("titleStr", surveyEntity.getTitleStr());
		values.put("startTime", surveyEntity.getStartTime());
		values.put("endTime", surveyEntity.getEndTime());
		values.put("surveyState", surveyEntity.getSurveyState());
		values.put("orderid", surveyEntity.getOrderid());
		values.put("topid", surveyEntity.getTopid());
		values.put("time", surveyEntity.getTime());
		return values;
	}
	
	/**
	 * 判断是否存在该调查
	 */
	private boolean isExit(String surveyid) {
		// Any query failure is printed and reported as not existing, so insertSurvey goes on to
		// insert.
		boolean isExit = false;
		Cursor cursor = null;
		try {
			cursor = dbHelper.query("survey", new String[] { "surveyid" },
					"surveyid=?", new String[] { surveyid }, null, null, null);
			if (cursor.moveToNext()) {
				isExit = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return isExit;
	}
	
	/**
	 * 删除所有survey数据
	 */
	public void deleteSurvey(){
		try {
			dbHelper.execSQL("DELETE FROM survey");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取survey列表
	 * @param type 1按置顶和顺序排序、2按时间排序
	 */
	public ArrayList<OnlineListEntity> querySurvey(int type,int nowpage,int pagecount){
		ArrayList<OnlineListEntity> surveylist = new ArrayList<OnlineListEntity>();
		// nowpage starts at 1: page 3 with pagecount 10 gives offset 20 and the limit string
		// "20,10", which selects rows 21 to 30.
		int startresult = pagecount*(nowpage-1);
		Cursor cursor = null;
		try {
			// For any type other than 1 or 2, no query is made, cursor stays null, and the method
			// ends in the catch and returns an empty list.
			if(type==1){
				cursor = dbHelper.query("survey", null,null, null, null, null, "topid desc,orderid asc", startresult+","+ pagecount);
			}else if(type==2){
				cursor = dbHelper.query("survey", null,null, null, null, null, "time desc",startresult+","+ pagecount);
			}
			// Columns are looked up by name, so their order in the table does not matter.
			while(cursor.moveToNext()){
				OnlineListEntity surveyEntity = new OnlineListEntity();
				surveyEntity.setSurveyID(cursor.getString(cursor.getColumnIndex("surveyid")));
				surveyEntity.setTitleStr(cursor.getString(cursor.getColumnIndex("titleStr")));
				surveyEntity.setStartTime(cursor.getString(cursor.getColumnIndex("startTime")));
				surveyEntity.setEndTime(cursor.getString(cursor.getColumnIndex("endTime")));
				surveyEntity.setSurveyState(cursor.getString(cursor.getColumnIndex("surveyState")));
				surveyEntity.setOrderid(cursor.getString(cursor.getColumnIndex("orderid")));
				surveyEntity.setTopid(cursor.getString(cursor.getColumnIndex("topid")));
				surveyEntity.setTime(cursor.getString(cursor.getColumnIndex("time")));
				surveylist.add(surveyEntity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return surveylist;
	}
	
	/**
	 * 保存已调查数据
	 */
	public void insertSurveyRelation(String surveyid) {
		// There is no existence check here, but duplicates do no harm because isSurveyed only asks
		// whether any row matches.
		ContentValues values = new ContentValues();
		values.put("surveyid", surveyid);
		dbHelper.insert("survey_relation", null, values);
	}
	
	/**
	 * 判断是否已调查
	 */
	public boolean isSurveyed(String surveyid) {
		boolean isSurveyed = false;
		Cursor cursor = null;
		try {
			cursor = dbHelper.query("survey_relation", null,"surveyid=?", new String[] {surveyid}, null, null, null);
			if (cursor.moveToNext()) {
				isSurveyed = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return isSurveyed;
	}
}
