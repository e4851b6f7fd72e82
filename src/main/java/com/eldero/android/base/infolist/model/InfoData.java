/*
 * Stores info entries in the "info" table through the shared DatabaseOpenHelper and reads them
 * back, a page at a time, for one resource id. Writes use a single field-to-column mapping,
 * getInfoValues. Reads map the columns back and also read contenturl and downurl, which only
 * updateInfoUrl writes. Both list queries support the two orderings the list screen uses: 1 is
 * topid descending then orderid ascending, and 2 is time descending. Helper queries return the
 * largest topid or time and the smallest orderid as strings, or "" when none are found. Read state
 * is a text column that isRead sets to "true"; when that column is empty, queryInfo falls back to
 * ContentDao.isExist.
 */
package com.eldero.android.base.infolist.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldero.android.base.content.model.ContentDao;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.config.sql.DatabaseOpenHelper;

import java.util.ArrayList;

public class InfoData {

	private Context context;
	private DatabaseOpenHelper dbOpenHelper;

	public InfoData(Context context) {
		this.context = context;
		// Every InfoData shares the helper returned by getInstance instead of opening its own
		// connection.
		dbOpenHelper = DatabaseOpenHelper.getInstance(context);
	}

	public boolean insertInfo(InfoListEntity infoEntity) {
		ContentValues values = getInfoValues(infoEntity);
		long rowid = dbOpenHelper.insert("info", null, values);
		// Any row id other than -1 counts as a successful insert.
		return rowid != -1;
	}
	
	/**
	 * Builds every value set first, then writes them all in one insertBatch call; an empty list
	 * passes an empty batch.
	 */
	public void insertInfo1(ArrayList<InfoListEntity> list) {
		ArrayList<ContentValues> value = new ArrayList<ContentValues>();
		for (int i = 0; i < list.size(); i++) {
			ContentValues values = getInfoValues(list.get(i));
			value.add(values);
		}
		dbOpenHelper.insertBatch("info", null, value);
	}

	/**
	 * contenturl, downurl and isread are not included, so updateInfo leaves those columns as they
	 * were, and a fresh insert leaves them unset.
	 */
	private ContentValues getInfoValues(InfoListEntity infoEntity) {
		ContentValues values = new ContentValues();
		values.put("infoid", infoEntity.getInfoId());
		values.put("resourceid", infoEntity.getResourceId());
		values.put("resourcename", infoEntity.getResName());
		values.put("infotitle", infoEntity.getInfotitle());
		values.put("titlesubtext", infoEntity.getTitleSubtext());
		values.put("subtitle", infoEntity.getSubTilte());
		values.put("imageurl", infoEntity.getImageurl());
		values.put("source", infoEntity.getSource());
		values.put("time", infoEntity.getTime());
		values.put("url", infoEntity.getUrl());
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

	public boolean updateInfo(InfoListEntity infoEntity) {
		ContentValues values = getInfoValues(infoEntity);
		long rowid = dbOpenHelper.update("info", values, "infoid = ?",
				new String[] { infoEntity.getInfoId() });
		// The count of updated rows is returned; an infoid that matches no row gives false.
		return rowid > 0;
	}

	/**
	 * Only the two URL columns change; the other fields of the row are untouched.
	 */
	public boolean updateInfoUrl(String infoid, String contenturl, String downurl) {
		ContentValues values = new ContentValues();
		values.put("contenturl", contenturl);
		values.put("downurl", downurl);
		long rowid = dbOpenHelper.update("info", values, "infoid = ?",
				new String[] { infoid });
		return rowid > 0;
	}

	/**
	 * @param resourceid
	 *            栏目id
	 * @param orderType
	 *            基本排序类型
	 * @param nowPage
	 *            当前页数
	 * @return ~类型InfoListEntity的链表~
	 */
	public ArrayList<InfoListEntity> queryInfo(String resourceid,
			int orderType, int nowPage) {
		ArrayList<InfoListEntity> list = new ArrayList<InfoListEntity>();
		ContentDao contentDao = new ContentDao(context);
		// A null or empty resource id skips the query and returns an empty list.
		if (resourceid != null && !"".equals(resourceid)) {
			Cursor cursor = null;
			try {
				// Pages start at 1, and the limit string uses SQLite's "offset,count" form. If
				// LIST_COUNT were 15, page 3 gives startnum 30 and the limit "30,15", which skips
				// 30 rows and returns the next 15.
				int startnum = BaseConfig.LIST_COUNT * (nowPage - 1);
				// For any orderType other than 1 or 2 no query runs; the cursor stays null, the
				// loop throws, and the catch below returns the empty list.
				if (orderType == 1) {
					cursor = dbOpenHelper.query("info", null,
							"resourceid = ?", new String[] { resourceid }, null,
							null, "topid desc,orderid asc", startnum + ","
									+ BaseConfig.LIST_COUNT);
				} else if (orderType == 2) {

					cursor = dbOpenHelper.query("info", null,
							"resourceid = ?", new String[] { resourceid }, null,
							null, "time desc", startnum + ","
									+ BaseConfig.LIST_COUNT);
				}
				while (cursor.moveToNext()) {
					InfoListEntity infoEntity = new InfoListEntity();
					infoEntity.setResourceId(cursor.getString(cursor
							.getColumnIndex("resourceid")));
					infoEntity.setResName(cursor.getString(cursor
							.getColumnIndex("resourcename")));
					infoEntity.setInfoId(cursor.getString(cursor
							.getColumnIndex("infoid")));
					infoEntity.setInfotitle(cursor.getString(cursor
							.getColumnIndex("infotitle")));
					infoEntity.setTitleSubtext(cursor.getString(cursor
							.getColumnIndex("titlesubtext")));
					infoEntity.setSubTilte(cursor.getString(cursor
							.getColumnIndex("subtitle")));
					infoEntity.setImageurl(cursor.getString(cursor
							.getColumnIndex("imageurl")));
					infoEntity.setSource(cursor.getString(cursor
							.getColumnIndex("source")));
					infoEntity.setTime(cursor.getString(cursor
							.getColumnIndex("time")));
					infoEntity.setUrl(cursor.getString(cursor
							.getColumnIndex("url")));
					infoEntity.setContentUrl(cursor.getString(cursor
							.getColumnIndex("contenturl")));
					infoEntity.setDownUrl(cursor.getString(cursor
							.getColumnIndex("downurl")));
					infoEntity.setOrderId(cursor.getString(cursor
							.getColumnIndex("orderid")));
					infoEntity.setTopId(cursor.getString(cursor
							.getColumnIndex("topid")));
					infoEntity.setPoitype(cursor.getString(cursor
							.getColumnIndex("poitype")));
					infoEntity.setAddress(cursor.getString(cursor
							.getColumnIndex("address")));
					infoEntity.setPoiLocation(cursor.getString(cursor
							.getColumnIndex("poiLocation")));
					infoEntity.setZtid(cursor.getString(cursor
							.getColumnIndex("ztid")));
					infoEntity.setZname(cursor.getString(cursor
							.getColumnIndex("zname")));
					infoEntity.setInfoType(cursor.getString(cursor
							.getColumnIndex("infotype")));
					infoEntity.setListType(cursor.getString(cursor
							.getColumnIndex("listtype")));
					// isread has three states: "true" means read, any other non-empty value means
					// unread, and null or "" falls back to whether ContentDao holds this infoid.
					String isread = cursor.getString(cursor
							.getColumnIndex("isread"));
					if (isread == null || "".equals(isread)) {
						infoEntity
								.setRead(contentDao.isExist(infoEntity.getInfoId()));
					} else if ("true".equals(isread)) {
						infoEntity.setRead(true);
					} else {
						infoEntity.setRead(false);
					}

					list.add(infoEntity);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return list;
	}

	/**
	 * @param resourceid
	 *            栏目id
	 * @param orderType
	 *            基本排序类型
	 * @return ~类型InfoListEntity的链表~
	 */
	public ArrayList<InfoListEntity> queryBannerInfo(String resourceid,
			int orderType) {
		// Always reads the first BANNER_LIST_COUNT rows, with no page offset, and sets no read
		// flag.
		ArrayList<InfoListEntity> list = new ArrayList<InfoListEntity>();
		if (resourceid != null && !"".equals(resourceid)) {
			Cursor cursor = null;
			try {
				if (orderType == 1) {
					cursor = dbOpenHelper.query("info", null,
							"resourceid = ?", new String[] { resourceid }, null,
							null, "topid desc,orderid asc", "0,"
									+ BaseConfig.BANNER_LIST_COUNT);
				} else if (orderType == 2) {

					cursor = dbOpenHelper.query("info", null,
							"resourceid = ?", new String[] { resourceid }, null,
							null, "time desc", "0,"
									+ BaseConfig.BANNER_LIST_COUNT);
				}

				while (cursor.moveToNext()) {
					InfoListEntity infoEntity = new InfoListEntity();
					infoEntity.setResourceId(cursor.getString(cursor
							.getColumnIndex("resourceid")));
					infoEntity.setResName(cursor.getString(cursor
							.getColumnIndex("resourcename")));
					infoEntity.setInfoId(cursor.getString(cursor
							.getColumnIndex("infoid")));
					infoEntity.setInfotitle(cursor.getString(cursor
							.getColumnIndex("infotitle")));
					infoEntity.setTitleSubtext(cursor.getString(cursor
							.getColumnIndex("titlesubtext")));
					infoEntity.setSubTilte(cursor.getString(cursor
							.getColumnIndex("subtitle")));
					infoEntity.setImageurl(cursor.getString(cursor
							.getColumnIndex("imageurl")));
					infoEntity.setSource(cursor.getString(cursor
							.getColumnIndex("source")));
					infoEntity.setTime(cursor.getString(cursor.getColumnIndex("time")));
					infoEntity.setUrl(cursor.getString(cursor.getColumnIndex("url")));
					infoEntity.setContentUrl(cursor.getString(cursor
							.getColumnIndex("contenturl")));
					infoEntity.setDownUrl(cursor.getString(cursor
							.getColumnIndex("downurl")));
					infoEntity.setOrderId(cursor.getString(cursor
							.getColumnIndex("orderid")));
					infoEntity.setTopId(cursor.getString(cursor
							.getColumnIndex("topid")));
					infoEntity.setPoitype(cursor.getString(cursor
							.getColumnIndex("poitype")));
					infoEntity.setAddress(cursor.getString(cursor
							.getColumnIndex("address")));
					infoEntity.setPoiLocation(cursor.getString(cursor
							.getColumnIndex("poiLocation")));
					infoEntity.setZtid(cursor.getString(cursor
							.getColumnIndex("ztid")));
					infoEntity.setZname(cursor.getString(cursor
							.getColumnIndex("zname")));
					infoEntity.setInfoType(cursor.getString(cursor
							.getColumnIndex("infotype")));
					infoEntity.setListType(cursor.getString(cursor
							.getColumnIndex("listtype")));
					list.add(infoEntity);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return list;
	}

	// topid最大值搜索
	public String maxTopid(String resourceid) {
		String topid = "";
		Cursor cursor = null;
		try {
			// The aggregate yields a single row, whose value is null when the resource has no
			// rows; that case maps to "".
			String sql = "select MAX(topid) from info where resourceid = ?";
			cursor = dbOpenHelper.query(sql, new String[] { resourceid });
			while (cursor.moveToNext()) {
				String data = cursor.getString(0);
				if (data != null) {
					topid = data;
				} else {
					topid = "";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return topid;
	}

	// time最大值搜索
	public String maxTime(String resourceid) {
		String time = "";
		Cursor cursor = null;
		try {
			// Same shape as maxTopid, but over the time column used by orderType 2.
			String sql = "select MAX(time) from info where resourceid = ?";
			cursor = dbOpenHelper.query(sql, new String[] { resourceid });
			while (cursor.moveToNext()) {
				String data = cursor.getString(0);
				if (data != null) {
					time = data;
				} else {
					time = "";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return time;
	}

	// orderid最小值搜索
	public String minOrderid(String resourceid) {
		String orderid = "";
		Cursor cursor = null;
		try {
			// Gives the smallest orderid for the resource, or "" when there are none.
			String sql = "select MIN(orderid) from info where resourceid = ?";
			cursor = dbOpenHelper.query(sql, new String[] { resourceid });
			while (cursor.moveToNext()) {
				String data = cursor.getString(0);
				if (data != null) {
					orderid = data;
				} else {
					orderid = "";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return orderid;
	}

	public boolean isExist(String infoid) {
		boolean isExist = false;
		String sql = "SELECT infoid FROM info WHERE infoid = ?";
		// Any matching row makes the result true; the lookup spans all resources.
		Cursor cursor = dbOpenHelper.query(sql, new String[] { infoid });
		try {
			if (cursor.moveToNext()) {
				isExist = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return isExist;
	}

	// 删除所有info表中的数据
	public void deleteInfoAll() {
		String sql = "DELETE FROM info";
		try {
			// Clears the table for every resource; failures are only logged.
			dbOpenHelper.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deleteInfobyResId(String resId) {
		String sql = "DELETE FROM info where resourceid = ?";
		try {
			// Removes only this resource's rows; any failure is swallowed without logging.
			dbOpenHelper.execSQL(sql, new String[] { resId });
		} catch (Exception e) {

		}
	}

	// 标记为已读, 返回是否更新成功
	public boolean isRead(String infoid) {
		// Stores the text "true", which queryInfo reads back as read without consulting
		// ContentDao.
		ContentValues values = getContentValuesIsRead();
		long rowid = dbOpenHelper.update("info", values, "infoid = ?",
				new String[] { infoid });
		return rowid > 0;
	}

	private ContentValues getContentValuesIsRead() {
		ContentValues values = new ContentValues();
		values.put("isread", "true");
		return values;
	}
}
