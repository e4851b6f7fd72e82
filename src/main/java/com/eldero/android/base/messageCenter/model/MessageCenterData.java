/*
 * Stores message entries in the local SQLite table "message" through the DatabaseOpenHelper
 * obtained from getInstance. getInfoValues maps an InfoListEntity to columns and is reused by the
 * single insert, the batch insert and the full update, so those three write the same column set.
 * The contenturl, downurl and isread columns are written only by updateInfoUrl and isRead.
 * queryInfo reads pages back newest sendtime first and works out each entry's read state, while
 * maxTime, isExist and deleteInfo each answer one question about the whole table or clear it.
 */
package com.eldero.android.base.messageCenter.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldero.android.base.content.model.ContentDao;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.config.sql.DatabaseOpenHelper;

import java.util.ArrayList;

/**
 * 消息中心
 *
 */
public class MessageCenterData {

    /**
     * Kept so queryInfo can build a ContentDao.
     */
    private Context context;
    private DatabaseOpenHelper dbOpenHelper;


    public MessageCenterData(Context context) {
        this.context = context;
        dbOpenHelper = DatabaseOpenHelper.getInstance(context);
    }

    /**
     * @Description:向数据库插入新消息一条
     */
    public boolean insertInfo(InfoListEntity infoEntity) {


        ContentValues values = getInfoValues(infoEntity);

        // Returns false only when the helper's insert returns -1.
        return dbOpenHelper.insert("message", null,
                values) != -1;
    }

    /**
     * Builds one ContentValues per entity in list order and hands them all to insertBatch in a
     * single call; an empty list passes an empty batch, and nothing is returned.
     */
    public void insertInfo1(ArrayList<InfoListEntity> list) {

        ArrayList<ContentValues> value = new ArrayList<ContentValues>();

        for (int i = 0; i < list.size(); i++) {
            ContentValues values = getInfoValues(list.get(i));
            value.add(values);
        }

        dbOpenHelper.insertBatch("message", null,
                value);
    }

    /**
     * The entity's time goes to the time column and its sendtime to the sendtime column; queryInfo
     * later reads sendtime back into the entity's time and never reads the time column.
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
        values.put("sendtime", infoEntity.getSendtime());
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

        // Rows are matched by infoid; the result is true when at least one row changed and false
        // when no row has that id. Columns not written by getInfoValues keep their stored values.
        return dbOpenHelper.update("message",
                values, "infoid = ?",
                new String[]{infoEntity.getInfoId()}) > 0;
    }

    /**
     * Touches only the two URL columns of rows with this infoid.
     */
    public boolean updateInfoUrl(String infoid, String contenturl, String downurl) {
        ContentValues values = new ContentValues();
        values.put("contenturl", contenturl);
        values.put("downurl", downurl);

        return dbOpenHelper.update("message",
                values, "infoid = ?",
                new String[]{infoid}) > 0;
    }


    /**
     * @param page 页数
     * @Description:分页查询消息
     */
    public ArrayList<InfoListEntity> queryInfo(int page) {
        ContentDao contentDao = new ContentDao(context);
        ArrayList<InfoListEntity> array = new ArrayList<InfoListEntity>();
        Cursor cursor = null;
        try {
            // The limit string is "offset,count": with a LIST_COUNT of 10, page 3 gives "20,10",
            // which is rows 21 to 30 by descending sendtime; page 1 starts at offset 0.
            cursor = dbOpenHelper.query("message", null,
                    null, null, null, null, "sendtime desc", BaseConfig.LIST_COUNT
                            * (page - 1) + "," + BaseConfig.LIST_COUNT);
            while (cursor.moveToNext()) {
                InfoListEntity item = new InfoListEntity();
                item.setResourceId(cursor.getString(cursor
                        .getColumnIndex("resourceid")));
                item.setResName(cursor.getString(cursor
                        .getColumnIndex("resourcename")));
                item.setInfoId(cursor.getString(cursor.getColumnIndex("infoid")));
                item.setInfotitle(cursor.getString(cursor
                        .getColumnIndex("infotitle")));
                item.setTitleSubtext(cursor.getString(cursor
                        .getColumnIndex("titlesubtext")));
                item.setSubTilte(cursor.getString(cursor
                        .getColumnIndex("subtitle")));
                item.setImageurl(cursor.getString(cursor
                        .getColumnIndex("imageurl")));
                item.setSource(cursor.getString(cursor.getColumnIndex("source")));
                // The entity's time is filled from sendtime, the same column the query sorts on.
                item.setTime(cursor.getString(cursor.getColumnIndex("sendtime")));
                item.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                item.setContentUrl(cursor.getString(cursor
                        .getColumnIndex("contenturl")));
                item.setDownUrl(cursor.getString(cursor.getColumnIndex("downurl")));
                item.setOrderId(cursor.getString(cursor.getColumnIndex("orderid")));
                item.setTopId(cursor.getString(cursor.getColumnIndex("topid")));
                item.setPoitype(cursor.getString(cursor.getColumnIndex("poitype")));
                item.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                item.setPoiLocation(cursor.getString(cursor
                        .getColumnIndex("poiLocation")));
                item.setZtid(cursor.getString(cursor.getColumnIndex("ztid")));
                item.setZname(cursor.getString(cursor.getColumnIndex("zname")));
                item.setInfoType(cursor.getString(cursor
                        .getColumnIndex("infotype")));
                item.setListType(cursor.getString(cursor
                        .getColumnIndex("listtype")));

                // isread holds the string "true" once isRead has run. When it is null or empty,
                // the read state comes from ContentDao.isExist for the same id; any other value
                // means unread.
                String isread = cursor.getString(cursor.getColumnIndex("isread"));
                if (isread == null || "".equals(isread)) {
                    item.setRead(contentDao.isExist(item.getInfoId()));
                } else {
                    if ("true".equals(isread)) {
                        item.setRead(true);
                    } else {
                        item.setRead(false);
                    }
                }

                array.add(item);
            }

        } catch (Exception e) {
            // Errors are only printed; rows read before the failure are still returned.
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return array;
    }

    /**
     * @Description:本地数据库中最新时间
     */
    public String maxTime() {
        // Returns an empty string when the table is empty, because MAX then yields a single NULL
        // row, and also when the query fails.
        String time = "";
        String sql = "select MAX(sendtime) from message";
        Cursor cursor = null;
        try {
            cursor = dbOpenHelper.query(sql, null);
            if (cursor.moveToNext()) {
                String rst = cursor.getString(0);
                time = rst != null ? rst : "";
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

    /**
     * @Description:判断是否存在
     */
    public boolean isExist(String infoid) {
        String sql = "SELECT infoid FROM message WHERE infoid = ?";
        // The query runs outside the try, so only errors while reading the cursor are caught; the
        // cursor is closed either way.
        Cursor cursor = dbOpenHelper.query(sql, new String[]{infoid});
        boolean isExist = false;
        try {
            if (cursor.moveToNext()) {
                isExist = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return isExist;
    }

    /**
     * @Description:删除所有信息
     */
    public void deleteInfo() {
        // Removes every row, read flags included; failures are printed and ignored.
        String sql = "DELETE FROM message";
        try {
            dbOpenHelper.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新已读字段
     */
    public boolean isRead(String infoid) {
        ContentValues values = new ContentValues();
        // Stored as the string "true", the exact value queryInfo checks for; the method returns
        // true when at least one row with this infoid changed.
        values.put("isread", "true");

        return dbOpenHelper.update("message", values,
                "infoid = ?", new String[]{infoid}) > 0;
    }
}
