/*
 * Stores and reads cached card data in two SQLite tables: card_tag holds tags and card_info holds
 * the news items under them, both keyed by resource id. Entities are turned into ContentValues
 * with fixed column names for batch inserts, and read back column by column from cursors, so the
 * names used on write and read must stay in step. Existence checks let callers skip rows already
 * cached. Paged tag reads and per-tag item reads build the displayed list, and per-resource
 * deletes clear a resource before it is refilled. Query and delete errors are logged and turn into
 * empty results or false instead of being thrown.
 */
package com.eldero.android.base.cardInfolist.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.config.sql.DatabaseOpenHelper;

import java.util.ArrayList;

public class CardInfoDao {
	
	private DatabaseOpenHelper dbOpenHelper;

	public CardInfoDao(Context context)
	{
		dbOpenHelper = DatabaseOpenHelper.getInstance(context);
	}
	
	/**
	 * 批量插入tag
	 * @param tagsinfo
	 */
	public void insertCardtag(ArrayList<CardTagEntity> tagsinfo)
	{
		// All rows are collected first and then written with one insertBatch call. An empty list
		// still reaches insertBatch, and a null list throws at size().
		ArrayList<ContentValues> value = new ArrayList<ContentValues>();
		for (int i = 0; i < tagsinfo.size(); i++) {
			ContentValues values = getTagsValues(tagsinfo.get(i));
			value.add(values);
		}
		dbOpenHelper.insertBatch("card_tag", null, value);
	}
	
	/**
	 * Maps a tag to card_tag columns. tagid and resourceid together are what isExistTag looks up,
	 * and orderid is the sort key used by queryCardTag.
	 */
	private ContentValues getTagsValues(CardTagEntity tag)
	{
		ContentValues values = new ContentValues();
		values.put("tagid", tag.getTagid());
		values.put("resourceid", tag.getResourceid());
		values.put("tagname", tag.getTagname());
		values.put("resname", tag.getResname());
		values.put("orderid", tag.getOrderid());
		values.put("time", tag.getTime());
		return values;
	}
	
	/**
	 * 插入info
	 * @param infoList
	 */
	public void insertCardinfo(ArrayList<InfoListEntity> infoList )
	{
		ArrayList<ContentValues> value = new ArrayList<ContentValues>();
		for (int i = 0; i < infoList.size(); i++) {
			ContentValues values = getInfoValues(infoList.get(i));
			value.add(values);
		}
		dbOpenHelper.insertBatch("card_info", null, value);
	}
	
	/**
	 * 资讯转为ContentValues
	 * @param entity
	 * @return
	 */
	private ContentValues getInfoValues(InfoListEntity entity)
	{
		// Some column names differ from the getter names (resourcename from getResName, subtitle
		// from getSubTilte) and must match the names read in queryCardInfo. The tag name is not
		// stored, so items read back carry no tag name.
		ContentValues values = new ContentValues();
		values.put("infoid", entity.getInfoId());
		values.put("resourceid", entity.getResourceId());
		values.put("resourcename", entity.getResName());
		values.put("tagid", entity.getTagid());
		values.put("infotitle", entity.getInfotitle());
		values.put("titlesubtext", entity.getTitleSubtext());
		values.put("subtitle", entity.getSubTilte());
		values.put("imageurl", entity.getImageurl());
		values.put("source", entity.getSource());
		values.put("time", entity.getTime());
		values.put("url", entity.getUrl());
		values.put("contenturl", entity.getContentUrl());
		values.put("downurl", entity.getDownUrl());
		values.put("orderid", entity.getOrderId());
		values.put("topid", entity.getTopId());
		values.put("poitype", entity.getPoitype());
		values.put("address", entity.getAddress());
		values.put("poiLocation", entity.getPoiLocation());
		values.put("ztid", entity.getZtid());
		values.put("zname", entity.getZname());
		values.put("commentnum", entity.getCommentnum());
		values.put("infotype", entity.getInfoType());
		values.put("listtype", entity.getListType());
		return values;
	}

	/**
	 * 判断tag是否存在
	 * @param tagid
	 * @param resourceid
	 * @return
	 */
	public boolean isExistTag(String tagid,String resourceid)
	{
		boolean isExist = false;
		// A tag counts as present only when both tagid and resourceid match, so the same tagid
		// under another resource is a separate row.
		String sql = "SELECT tagid FROM card_tag WHERE tagid = ? and resourceid = ?";
		Cursor cursor = dbOpenHelper.query(sql, new String[]{tagid,resourceid});
		try {
			// One row is enough to decide; the cursor is not read further.
			if(cursor.moveToNext())
				isExist = true;
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor != null)
				cursor.close();
		}
		return isExist;
	}

	/**
	 * 判断资讯是否存在
	 * @param infoid
	 * @return
	 */
	public boolean isExistInfo(String infoid)
	{
		boolean isExist = false;
		// Unlike tags, items are matched by infoid alone, across all resources.
		String sql = "SELECT infoid FROM card_info WHERE infoid = ?";
		Cursor cursor = dbOpenHelper.query(sql, new String[]{infoid});
		try {
			if(cursor.moveToNext())
				isExist = true;
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor != null)
				cursor.close();
		}
		return isExist;
	}

	/**
	 * 查询标签数据
	 * @param resourceid
	 * @param  nowpage
	 * @return
	 */
	public ArrayList<CardTagEntity> queryCardTag(String resourceid,int nowpage)
	{
		// nowpage counts from 1, and page 1 starts at offset 0. Worked example: with a page size
		// of 10, page 3 gives start 20, and the limit string below becomes "20,10", meaning skip
		// 20 rows and return at most 10.
		int start = BaseConfig.CARD_LIST_COUNT * (nowpage - 1);
		ArrayList<CardTagEntity> tagList = new ArrayList<CardTagEntity>();
		Cursor cursor = null;
		try {
			// Rows are sorted by orderid ascending before the page is cut, so page boundaries
			// follow orderid.
			cursor = dbOpenHelper.query("card_tag", null, "resourceid = ?", new String[]{resourceid}, null, null,"orderid asc", String.valueOf(start)+","+BaseConfig.CARD_LIST_COUNT);
			while (cursor.moveToNext()) {
				CardTagEntity tag = new CardTagEntity();
				tag.setTagid(cursor.getString(cursor.getColumnIndex("tagid")));
				tag.setTagname(cursor.getString(cursor.getColumnIndex("tagname")));
				tag.setResourceid(cursor.getString(cursor.getColumnIndex("resourceid")));
				tag.setResname(cursor.getString(cursor.getColumnIndex("resname")));
				tag.setTime(cursor.getString(cursor.getColumnIndex("time")));
				tag.setOrderid(cursor.getString(cursor.getColumnIndex("orderid")));
				tagList.add(tag);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor != null)
				cursor.close();
		}
		return tagList;
	}

	/**
	 * 查询资讯数据
	 * @param tagid
	 * @param resourceid
	 * @return
	 */
	public ArrayList<InfoListEntity> queryCardInfo(String tagid,String resourceid)
	{
		ArrayList<InfoListEntity> infoList = new ArrayList<InfoListEntity>();
		Cursor cursor = null;
		try {
			// Returns every item of one tag within a resource, sorted by orderid, with no paging.
			cursor = dbOpenHelper.query("card_info", null, "tagid = ? and resourceid = ?", new String[]{tagid,resourceid}, null, null, "orderid asc");
			while (cursor.moveToNext()) {
				InfoListEntity entity = new InfoListEntity();
				entity.setResourceId(cursor.getString(cursor.getColumnIndex("resourceid")));
				entity.setResName(cursor.getString(cursor.getColumnIndex("resourcename")));
				entity.setTagid(cursor.getString(cursor.getColumnIndex("tagid")));
				entity.setInfoId(cursor.getString(cursor.getColumnIndex("infoid")));
				entity.setInfotitle(cursor.getString(cursor.getColumnIndex("infotitle")));
				entity.setTitleSubtext(cursor.getString(cursor.getColumnIndex("titlesubtext")));
				entity.setSubTilte(cursor.getString(cursor.getColumnIndex("subtitle")));
				entity.setImageurl(cursor.getString(cursor.getColumnIndex("imageurl")));
				entity.setSource(cursor.getString(cursor.getColumnIndex("source")));
				entity.setTime(cursor.getString(cursor.getColumnIndex("time")));
				entity.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				entity.setContentUrl(cursor.getString(cursor.getColumnIndex("contenturl")));
				entity.setDownUrl(cursor.getString(cursor.getColumnIndex("downurl")));
				entity.setOrderId(cursor.getString(cursor.getColumnIndex("orderid")));
				entity.setTopId(cursor.getString(cursor.getColumnIndex("topid")));
				entity.setPoitype(cursor.getString(cursor.getColumnIndex("poitype")));
				entity.setAddress(cursor.getString(cursor.getColumnIndex("address")));
				entity.setPoiLocation(cursor.getString(cursor.getColumnIndex("poiLocation")));
				entity.setZtid(cursor.getString(cursor.getColumnIndex("ztid")));
				entity.setZname(cursor.getString(cursor.getColumnIndex("zname")));
				// commentnum is the only column read as an int; all others are read as strings.
				entity.setCommentnum(cursor.getInt(cursor.getColumnIndex("commentnum")));
				entity.setInfoType(cursor.getString(cursor.getColumnIndex("infotype")));
				entity.setListType(cursor.getString(cursor.getColumnIndex("listtype")));
				infoList.add(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor != null)
				cursor.close();
		}
		return infoList;
	}
	
	/**
	 * 更新infoUrl
	 * @param infoid
	 * @param contenturl
	 * @param downurl
	 */
	public boolean updateInfoUrl(String infoid,String contenturl,String downurl)
	{
		ContentValues values = new ContentValues();
		values.put("contenturl", contenturl);
		values.put("downurl", downurl);
		
		// Returns true when at least one row with this infoid was changed, and false when no
		// cached item has that id.
		return dbOpenHelper.update("card_info", values, "infoid = ?", new String[]{infoid})>0;
	}

	/**
	 * 删除栏目下的所有标签
	 * @param resourceid
	 */
	public void deleteCardTag(String resourceid)
	{
		try {
			// Errors are logged and swallowed, so callers cannot tell whether the rows were
			// removed.
			dbOpenHelper.delete("card_tag", "resourceid=?", new String[]{resourceid});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除栏目下所有的资讯
	 * @param resourceid
	 */
	public void deleteCardInfo(String resourceid)
	{
		try {
			// Same clearing as deleteCardTag, applied to items; the parser clears both tables
			// together for a resource.
			dbOpenHelper.delete("card_info", "resourceid=?", new String[]{resourceid});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
