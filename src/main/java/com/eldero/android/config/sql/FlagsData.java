/*
 * Stores one marker string per id and type in the flags table, so callers can compare a newly
 * received flag with the saved one and keep the new value. isSame is the entry point that reads,
 * compares and writes in one call. Insert and update failures are printed and swallowed, so
 * callers never see an exception from these methods.
 */
package com.eldero.android.config.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * 用于标记接口数据
 */
public class FlagsData {
	private DatabaseOpenHelper dbOpenHelper;

	public FlagsData(Context context) {
		dbOpenHelper = DatabaseOpenHelper.getInstance(context);
	}

	/**
	 * 插入接口标记
	 * 
	 * @param id
	 * @param flag
	 * @param type
	 */
	public void insertFlags(String id, String flag, String type) {
		ContentValues initialValues = getFlagsValues(id, flag, type);
		try {
			dbOpenHelper.insert("flags", null, initialValues);
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}

	/**
	 * 更新接口标记
	 * 
	 * @param id
	 * @param flag
	 * @param type
	 */
	public void updateFlags(String id, String flag, String type) {
		ContentValues initialValues = getFlagsValues(id, flag, type);
		try {
			dbOpenHelper.update("flags", initialValues, "id = ? and type = ?",
					new String[] { id, type });
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}

	private ContentValues getFlagsValues(String id, String flag, String type) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("id", id);
		initialValues.put("flag", flag);
		initialValues.put("type", type);
		return initialValues;
	}

	/**
	 * 查询接口标记
	 * 
	 * @param id
	 * @param type
	 * @return 标记值，没有时为空字符串
	 */
	public String queryFlags(String id, String type) {
		String flag = "";
		Cursor cursor = null;
		try {
			cursor = dbOpenHelper.query("flags", null,
					"id = ? and type = ?", new String[] { id, type }, null,
					null, null, null);
			// If several rows match, the loop leaves the last row's flag; with no rows, or on any
			// exception, the method returns the empty string.
			while (cursor.moveToNext()) {
				flag = cursor.getString(cursor.getColumnIndex("flag"));
			}
		} catch (Exception e) {
			
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return flag;
	}

	/**
	 * 判断flag是否相等，不相等则更新数据
	 */
	public boolean isSame(String id, String type, String newflag) {
		// An empty stored flag leads to an insert and any other stored value to an update, which
		// keeps one row per id and type. For example, with nothing stored, newflag "20" inserts
		// and returns false; a second call with "20" returns true and writes nothing. newflag must
		// be non-null.
		String oldflag = queryFlags(id, type);
		boolean isSame = newflag.equals(oldflag);
		if (!isSame) {
			if (oldflag == null || "".equals(oldflag)) {
				insertFlags(id, newflag, type);
			} else {
				updateFlags(id, newflag, type);
			}
		}
		return isSame;
	}
}
