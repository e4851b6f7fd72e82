/*
 * A thin wrapper over SQLiteOpenHelper: each method gets the database from getWritableDatabase or
 * getReadableDatabase and passes its arguments on unchanged. Subclasses supply onCreate and
 * onUpgrade. A Cursor returned by any query belongs to the caller, who must close it.
 */
package com.eldero.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * SQLite helper with the table operations the data classes use. Subclasses create the tables
 * in onCreate. The database stays open for the life of the helper.
 */
public abstract class DBHelper extends SQLiteOpenHelper {

	public DBHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/** Inserts one row; the new row id, or -1 on failure (e.g. a duplicate key). */
	public long insert(String table, String nullColumnHack, ContentValues values) {
		// The first getWritableDatabase call opens or creates the file and runs onCreate or
		// onUpgrade; later calls reuse the open database.
		return getWritableDatabase().insert(table, nullColumnHack, values);
	}

	/** Inserts all rows in one transaction; a row that fails is skipped. */
	public void insertBatch(String table, String nullColumnHack, List<ContentValues> values) {
		SQLiteDatabase db = getWritableDatabase();
		// One transaction commits all rows together; db.insert returns -1 instead of throwing on a
		// constraint failure, so a bad row does not undo the others.
		db.beginTransaction();
		try {
			for (ContentValues value : values) {
				db.insert(table, nullColumnHack, value);
			}
			// Reached only when the loop finishes; if an exception escapes the loop,
			// endTransaction rolls back every row of the batch.
			db.setTransactionSuccessful();
		} finally {
			// In finally, so the database is never left inside an open transaction.
			db.endTransaction();
		}
	}

	/** Number of rows changed. */
	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		// A null whereClause changes every row of the table.
		return getWritableDatabase().update(table, values, whereClause, whereArgs);
	}

	/** Number of rows deleted. */
	public int delete(String table, String whereClause, String[] whereArgs) {
		// A null whereClause deletes every row.
		return getWritableDatabase().delete(table, whereClause, whereArgs);
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) {
		return getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy,
				having, orderBy);
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy, String limit) {
		// limit is the SQL LIMIT text, such as "20" or "40,20".
		return getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy,
				having, orderBy, limit);
	}

	/** Runs a select statement with ? parameters. */
	public Cursor query(String sql, String[] selectionArgs) {
		// Each selectionArgs value is bound as a string to its ? in order.
		return getReadableDatabase().rawQuery(sql, selectionArgs);
	}

	public void execSQL(String sql) {
		// For statements that return no rows; a failing statement throws SQLException to the
		// caller.
		getWritableDatabase().execSQL(sql);
	}

	/** Runs a statement with ? parameters. */
	public void execSQL(String sql, Object[] bindArgs) {
		getWritableDatabase().execSQL(sql, bindArgs);
	}
}
