/*
 * Stores cached article entities in the "content" table, keyed by titleid. getContentValues maps
 * fourteen entity fields to columns, and both insertContent and updateContent go through it, so a
 * field added there reaches both writes. isExist lets a caller choose between insert and update,
 * and queryContent reads a row back into a new entity. Every statement runs through the
 * DatabaseOpenHelper instance obtained in the constructor.
 */
package com.eldero.android.base.content.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldero.android.config.sql.DatabaseOpenHelper;

/**
 * 缓存内容列表数据库操作类
 */
public class ContentDao {
    /**
     * Obtained once per DAO from DatabaseOpenHelper.getInstance and used by every method.
     */
    private DatabaseOpenHelper dbOpenHelper = null;
    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public ContentDao(Context context) {
        this.dbOpenHelper = DatabaseOpenHelper.getInstance(context);
    }
    /**
     * 插入数据 到数据库中
     *
     * @param entityContent
     */
    public void insertContent(ContentEntity entityContent) {
        ContentValues values = getContentValues(entityContent);
        // Does not look for an existing titleid itself; callers check isExist first, as
        // ContentParserJson does, and call updateContent when the id is present.
        dbOpenHelper.insert("content", null, values);
    }

    /**
     * 获得ContentEntity 封装为ContentValues
     *
     * @param entityContent
     * @return ContentValues 插入数据库的变量
     */
    private ContentValues getContentValues(ContentEntity entityContent) {
        ContentValues values = new ContentValues();
        values.put("titleid", entityContent.getTitleId());
        values.put("titletext", entityContent.getTitle());
        values.put("titlesubtext", entityContent.getTitleSubText());
        values.put("subtitle", entityContent.getSubtitle());
        values.put("titlecontent", entityContent.getContent());
        values.put("source", entityContent.getSource());
        values.put("time", entityContent.getTime());
        values.put("url", entityContent.getUrl());
        values.put("downurl", entityContent.getDownUrl());
        values.put("commentnum", entityContent.getCommentnum());
        values.put("readnum", entityContent.getReadnum());
        values.put("poitype", entityContent.getPoitype());
        // Column is spelled poiLocation with a capital L; queryContent reads the same spelling.
        values.put("poiLocation", entityContent.getPoiLocation());
        values.put("address", entityContent.getAddress());
        return values;
    }

    /**
     * 更新内容列表数据库
     *
     * @param entityContent
     */
    public void updateContent(ContentEntity entityContent) {
        ContentValues values = getContentValues(entityContent);
        // Rows are matched by titleid only, and every mapped column, titleid included, is
        // overwritten from the entity.
        dbOpenHelper.update("content", values, "titleid = ?", new String[]{entityContent.getTitleId()});
    }

    /**
     * 判断是否存在
     *
     * @param titleid
     */
    public boolean isExist(String titleid) {
        String sql = "SELECT titleid FROM content WHERE titleid = ?";
        Cursor cursor = dbOpenHelper.query(sql, new String[]{titleid});
        boolean dbflag = false;
        try {
            // One matching row is enough; further rows are not read.
            if (cursor.moveToNext()) {
                dbflag = true;
            }
        } catch (Exception e) {
            // An exception while reading is printed and the method reports false.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dbflag;
    }

    /**
     * 查询内容列表数据库数据
     * ID为空时返回null
     *
     * @param titleid
     */
    public ContentEntity queryContent(String titleid) {
        String tableName = "content";
        ContentEntity entityContent = new ContentEntity();
        Cursor cursor = null;
        // A null or empty id returns null without touching the database; any other id returns a
        // non-null entity.
        if (titleid == null || "".equals(titleid)) {
            entityContent = null;
        } else {
            try {
                cursor = dbOpenHelper.query(tableName, null, "titleid = ?", new String[]{titleid}, null, null, null, null);
                // With no matching row the loop never runs and an empty entity is returned; with
                // several rows each overwrites the fields, so the last row read wins.
                while (cursor.moveToNext()) {
                    entityContent.setTitleId(cursor.getString(cursor.getColumnIndex("titleid")));
                    entityContent.setTitle(cursor.getString(cursor.getColumnIndex("titletext")));
                    entityContent.setTitleSubText(cursor.getString(cursor.getColumnIndex("titlesubtext")));
                    entityContent.setContent(cursor.getString(cursor.getColumnIndex("titlecontent")));
                    entityContent.setSubtitle(cursor.getString(cursor.getColumnIndex("subtitle")));
                    entityContent.setSource(cursor.getString(cursor.getColumnIndex("source")));
                    entityContent.setTime(cursor.getString(cursor.getColumnIndex("time")));
                    entityContent.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                    entityContent.setDownUrl(cursor.getString(cursor.getColumnIndex("downurl")));
                    entityContent.setCommentnum(cursor.getString(cursor.getColumnIndex("commentnum")));
                    entityContent.setReadnum(cursor.getString(cursor.getColumnIndex("readnum")));
                    entityContent.setPoitype(cursor.getString(cursor.getColumnIndex("poitype")));
                    entityContent.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                    entityContent.setPoiLocation(cursor.getString(cursor.getColumnIndex("poiLocation")));
                }
            } catch (Exception e) {
                // An exception partway through a row returns the entity with only the fields set
                // before it.
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return entityContent;
    }

}
