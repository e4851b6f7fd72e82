/*
 * Keeps favourite items in the local "collection" table, looked up, updated and deleted by infoid.
 * getInfoValues maps an InfoListEntity to columns for inserts and full updates. queryInfo maps
 * rows back into entities one page at a time, newest collectiontime first. isExist and
 * deleteCollection each act on a single infoid. All access goes through the DatabaseOpenHelper
 * instance obtained in the constructor.
 */
package com.eldero.android.base.collection.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.config.sql.DatabaseOpenHelper;

import java.util.ArrayList;

/**
 * 信息
 *
 */
public class CollectionData {

	/**
	 * Obtained through getInstance, so every CollectionData made from a context uses the same
	 * helper.
	 */
	private DatabaseOpenHelper dbOpenHelper;

	public CollectionData(Context context) {
		dbOpenHelper = DatabaseOpenHelper.getInstance(context);
	}
	
	/**
	 * 添加一条数据
	 * @param infoEntity
	 * @return
	 */
	public boolean insertInfo(final InfoListEntity infoEntity) {		
		ContentValues values = getInfoValues(infoEntity);
		// A return of -1 from the helper is treated as a failed insert; any other value counts as
		// success.
		return dbOpenHelper.insert("collection", null, values) == -1 ? false : true ; 		
	}

	private ContentValues getInfoValues(InfoListEntity infoEntity) {
		ContentValues values = new ContentValues();
		// The "time" column written here is not read back by queryInfo, which fills setTime from
		// collectiontime instead.
		values.put("infoid", infoEntity.getInfoId());
		values.put("resourceid", infoEntity.getResourceId());
		values.put("resourcename", infoEntity.getResName());
		values.put("infotitle", infoEntity.getInfotitle());
		values.put("titlesubtext", infoEntity.getTitleSubtext());
		values.put("subtitle", infoEntity.getSubTilte());
		values.put("imageurl", infoEntity.getImageurl());
		values.put("source", infoEntity.getSource());
		values.put("time", infoEntity.getTime());
		values.put("collectiontime", infoEntity.getCollectionTime());
		values.put("url", infoEntity.getUrl());
		values.put("contenturl", infoEntity.getContentUrl());
		values.put("downurl", infoEntity.getDownUrl());
		values.put("orderid", infoEntity.getOrderId());
		values.put("topid", infoEntity.getTopId());
		values.put("poitype", infoEntity.getPoitype());
		values.put("address", infoEntity.getAddress());
		values.put("poiLocation", infoEntity.getPoiLocation());
		values.put("ztid", infoEntity.getZtid());
		values.put("zname", infoEntity.getZname());
		values.put("infotype", infoEntity.getInfoType());
		values.put("listtype", infoEntity.getListType());
		return values;
	}
	
	/**
	 * 更新一条数据
	 * @param infoEntity
	 * @return
	 */
	public boolean updateInfo(final InfoListEntity infoEntity) {
		ContentValues values = getInfoValues(infoEntity);
		// Every mapped column is rewritten for rows matching infoid; true only when at least one
		// row was updated.
		long flag = dbOpenHelper.update("collection",
				values, "infoid = ?", new String[] { infoEntity.getInfoId() });
		return flag > 0l ? true : false;
	}

	/**
	 * 更新一条数据
	 *
	 * @param infoid
	 * @param contenturl
	 * @param downurl
	 * @return
	 */
	public boolean updateInfoUrl(String infoid, String contenturl,String downurl) {
		// Only the two URL columns change; all other columns of the matching rows stay as they
		// are.
		ContentValues values = new ContentValues();
		values.put("contenturl", contenturl);
		values.put("downurl", downurl);
		long flag = dbOpenHelper.update("collection",
				values, "infoid = ?", new String[] { infoid });
		return flag > 0l ? true : false;
	}

	/**
	 * 查询一些新闻
	 * @param nowpage
	 * @return
	 */
	public ArrayList<InfoListEntity> queryInfo(int nowpage){
		final ArrayList<InfoListEntity> newsList = new ArrayList<InfoListEntity>();
		Cursor cursor = null;
		try {
			
			// The row offset of the page: page 1 gives 0, and with LIST_COUNT 10, page 3 gives 20,
			// so the limit "20,10" returns rows 21 to 30.
			int start = BaseConfig.LIST_COUNT * (nowpage - 1);
			cursor = dbOpenHelper.query("collection",
					null, null, null, null, null, "collectiontime desc", start
							+ "," + BaseConfig.LIST_COUNT);// 降序排列
			while (cursor.moveToNext()) {
				InfoListEntity infoListEntity = new InfoListEntity();
				infoListEntity.setResourceId(cursor.getString(cursor.getColumnIndex("resourceid")));
				infoListEntity.setResName(cursor.getString(cursor.getColumnIndex("resourcename")));
				infoListEntity.setInfoId(cursor.getString(cursor.getColumnIndex("infoid")));
				infoListEntity.setInfotitle(cursor.getString(cursor.getColumnIndex("infotitle")));
				infoListEntity.setTitleSubtext(cursor.getString(cursor.getColumnIndex("titlesubtext")));
				infoListEntity.setSubTilte(cursor.getString(cursor.getColumnIndex("subtitle")));
				infoListEntity.setImageurl(cursor.getString(cursor.getColumnIndex("imageurl")));
				infoListEntity.setSource(cursor.getString(cursor.getColumnIndex("source")));
				// The displayed time comes from collectiontime, so the list shows when the item
				// was saved.
				infoListEntity.setTime(cursor.getString(cursor.getColumnIndex("collectiontime")));
				infoListEntity.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				infoListEntity.setContentUrl(cursor.getString(cursor.getColumnIndex("contenturl")));
				infoListEntity.setDownUrl(cursor.getString(cursor.getColumnIndex("downurl")));
				infoListEntity.setOrderId(cursor.getString(cursor.getColumnIndex("orderid")));
				infoListEntity.setTopId(cursor.getString(cursor.getColumnIndex("topid")));
				infoListEntity.setPoitype(cursor.getString(cursor.getColumnIndex("poitype")));
				infoListEntity.setAddress(cursor.getString(cursor.getColumnIndex("address")));
				infoListEntity.setPoiLocation(cursor.getString(cursor.getColumnIndex("poiLocation")));
				infoListEntity.setZtid(cursor.getString(cursor.getColumnIndex("ztid")));
				infoListEntity.setZname(cursor.getString(cursor.getColumnIndex("zname")));
				infoListEntity.setInfoType(cursor.getString(cursor.getColumnIndex("infotype")));
				infoListEntity.setListType(cursor.getString(cursor.getColumnIndex("listtype")));
				// Every returned entity is marked collected and unread, whatever was stored.
				infoListEntity.setRead(false);
				infoListEntity.setCollection(true);
				newsList.add(infoListEntity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed on every path, including after an exception.
			if (cursor != null) {
				cursor.close();
			}
		}
		return newsList;
	}
	
	
	public boolean isExist(String infoid) {
		boolean isExist = false;
		String sql = "SELECT infoid FROM collection WHERE infoid = ?";
		Cursor cursor = dbOpenHelper.query(sql, new String[] { infoid });
		try {
			// One matching row is enough, so the loop stops at the first.
			while (cursor.moveToNext()) {
				isExist = true;
				break;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			cursor.close();
		}
		return isExist;
	}
	
	/**
	 * 删除一个新闻
	 * 
	 * @param infoid
	 */
	public void deleteCollection(String infoid) {
		String sql = "DELETE FROM collection WHERE infoid = ?";
		try {
			// Deleting an infoid that is not stored removes nothing; exceptions are printed and
			// swallowed, so the caller gets no signal either way.
			dbOpenHelper.execSQL(sql, new String[] { infoid });			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
