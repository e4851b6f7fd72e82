/*
 * Stores and reads microblog posts in the local "microblog" table through the database helper.
 * Parsers call isExist and then either insertMicroBlogInfo or updateMicroBlogInfo, so a post is
 * keyed by its weiboid together with its weiboresid. getBlogEntities reads those rows back one
 * page at a time, newest first. Both read methods catch any exception, print it, and fall back to
 * a partial list or false.
 */
package com.eldero.android.base.microBlog.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.config.sql.DatabaseOpenHelper;

import java.util.ArrayList;

public class MicroBlogDbManager {

	/**
	 * Obtained once per manager from DatabaseOpenHelper.getInstance, and every method here goes
	 * through it.
	 */
	private DatabaseOpenHelper dbHelper;

	public MicroBlogDbManager(Context context) {
		dbHelper = DatabaseOpenHelper.getInstance(context);

	}

	public void insertMicroBlogInfo(MicroBlogEntity microBlogEntity) {
		ContentValues values = getMicroBlogInfo(microBlogEntity);
		dbHelper.insert("microblog", null, values);
	}

	/**
	 * Maps entity fields to table columns, and the names differ in places: username is stored as
	 * weibotitle, weibotext as weibocontext and headurl as weiboheadUrl. getBlogEntities must read
	 * them back by the same names.
	 */
	private ContentValues getMicroBlogInfo(MicroBlogEntity microBlogEntity) {
		ContentValues values = new ContentValues();
		values.put("weiboid", microBlogEntity.getWeiboid());
		values.put("weibotitle", microBlogEntity.getUsername());
		values.put("weibofrom", microBlogEntity.getWeibofrom());
		values.put("weibopic", microBlogEntity.getWeibopic());
		values.put("weibobigpic", microBlogEntity.getWeibobigpic());
		values.put("weiboresid", microBlogEntity.getWeiboresid());
		values.put("weibosubtext", microBlogEntity.getWeibosubtext());
		values.put("weibocontext", microBlogEntity.getWeibotext());
		values.put("weibotime", microBlogEntity.getWeibotime());
		values.put("weiboheadUrl", microBlogEntity.getHeadurl());
		values.put("istransform", microBlogEntity.getIstransform());
		return values;
	}

	public boolean updateMicroBlogInfo(MicroBlogEntity microBlogEntity) {
		ContentValues values = getMicroBlogInfo(microBlogEntity);
		// Returns true only when the helper reports more than zero matching rows, so a missing
		// id/resid pair gives false.
		return dbHelper.update("microblog", values, "weiboid = ? and weiboresid = ?", new String[] {microBlogEntity.getWeiboid(), microBlogEntity.getWeiboresid()}) > 0;
	}
	
	public ArrayList<MicroBlogEntity> getBlogEntities(String resourceid,int nowpage) {
		
		ArrayList<MicroBlogEntity> microblogbeans = new ArrayList<MicroBlogEntity>();
		// A null or empty resource id skips the query and returns an empty list.
		if(resourceid == null || "".equals(resourceid)) return microblogbeans;
		// Pages start at 1. With nowpage 3 and a LIST_COUNT of 10 the offset is 20, so rows 21 to
		// 30 are read, and nowpage 1 gives offset 0.
		int offset = (nowpage - 1) * BaseConfig.LIST_COUNT;
		Cursor cursor = null;
		try {
			// limit is "offset,count"
			cursor = dbHelper.query("microblog", null, "weiboresid = ?", new String[] {resourceid}, null, null, "weibotime desc", new StringBuilder().append(offset).append(",").append(BaseConfig.LIST_COUNT).toString());
			while(cursor.moveToNext()) {
				MicroBlogEntity microBlogEntity =  new MicroBlogEntity();
				microBlogEntity.setWeibobigpic(cursor.getString(cursor.getColumnIndex("weibobigpic")));
				microBlogEntity.setWeibofrom(cursor.getString(cursor.getColumnIndex("weibofrom")));
				microBlogEntity.setHeadurl(cursor.getString(cursor.getColumnIndex("weiboheadUrl")));
				microBlogEntity.setWeiboid(cursor.getString(cursor.getColumnIndex("weiboid")));
				microBlogEntity.setWeibopic(cursor.getString(cursor.getColumnIndex("weibopic")));
				microBlogEntity.setWeiboresid(cursor.getString(cursor.getColumnIndex("weiboresid")));
				microBlogEntity.setWeibosubtext(cursor.getString(cursor.getColumnIndex("weibosubtext")));
				microBlogEntity.setWeibotext(cursor.getString(cursor.getColumnIndex("weibocontext")));
				// The time is read as text and parsed. A row with no stored time makes
				// Long.valueOf throw, and the catch below then returns only the rows read before
				// it.
				microBlogEntity.setWeibotime(Long.valueOf(cursor.getString(cursor.getColumnIndex("weibotime"))));
				microBlogEntity.setUsername(cursor.getString(cursor.getColumnIndex("weibotitle")));
				microBlogEntity.setIstransform(cursor.getString(cursor.getColumnIndex("istransform")));
				microblogbeans.add(microBlogEntity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		return microblogbeans;
	}

	/**
	 * Returns true when at least one row has this weiboid and weiboresid. A failed query returns
	 * false, so callers would then insert.
	 */
	public boolean isExist(String microblog_id, String microblog_guid) {
		boolean result = false;
		Cursor cursor = null;
		try {
			cursor = dbHelper.query("select * from microblog where weiboid = ? and weiboresid = ?", new String[] { microblog_id, microblog_guid });
			while (cursor.moveToNext()) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

}
