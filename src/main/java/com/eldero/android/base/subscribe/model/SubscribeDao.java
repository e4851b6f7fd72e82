/*
 * Stores and reads subscription data in three SQLite tables through a DatabaseOpenHelper obtained
 * from getInstance: subscribeclassify holds categories, subscribeinfo holds the resources in each
 * category, and my_subscribelist holds each login's own subscriptions. Insert methods turn
 * entities into ContentValues keyed by column name, and query methods rebuild entities from
 * cursors, sorted by orderid. querySubInfo and queryMySubInfo set the subscribed flag by checking
 * my_subscribelist, so both tables must be filled for that flag to be right. Query methods catch
 * exceptions, print them and return the rows collected so far, so a failure shows up as a shorter
 * or empty list rather than a thrown exception.
 */
package com.eldero.android.base.subscribe.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldero.android.base.classifyList.model.ClassifyEntity;
import com.eldero.android.config.sql.DatabaseOpenHelper;

import java.util.ArrayList;

/**
 * 订阅频道操作数据库
 */
public class SubscribeDao {
    /**
     * Helper used for every read and write below, fetched once when the DAO is built.
     */
    private DatabaseOpenHelper dbOpenHelper;

    public SubscribeDao(Context context) {
        dbOpenHelper = DatabaseOpenHelper.getInstance(context);
    }


    /**
     * Builds one ContentValues per entity in list order and hands them to insertBatch in a single
     * call. Existing rows are not cleared here, so callers delete the old set first; an empty list
     * gives an empty batch.
     */
    public void insertSubClassify(ArrayList<SubscribeClassifyEntity> subClassifyList) {
        ArrayList<ContentValues> value = new ArrayList<ContentValues>();
        ContentValues values;
        for (int i = 0; i < subClassifyList.size(); i++) {
            values = getClassifyValues(subClassifyList.get(i));
            value.add(values);
        }
        dbOpenHelper.insertBatch("subscribeclassify",
                null, value);
    }

    public void insertSubClassify(SubscribeClassifyEntity subClassify) {
        ContentValues values = getClassifyValues(subClassify);
        dbOpenHelper.insert("subscribeclassify", null, values);
    }

    /**
     * The four column names written here must match the ones querySubClassify reads back, or those
     * fields come back null or zero.
     */
    private ContentValues getClassifyValues(SubscribeClassifyEntity subClassify) {
        ContentValues values = new ContentValues();
        values.put("classid", subClassify.getClassid());
        values.put("classname", subClassify.getClassname());
        values.put("orderid", subClassify.getOrderid());
        values.put("classbgcolor", subClassify.getClassbgcolor());
        return values;
    }


    public void insertSubList(ArrayList<ClassifyEntity> subList) {
        ArrayList<ContentValues> value = new ArrayList<ContentValues>();
        ContentValues values;
        for (int i = 0; i < subList.size(); i++) {
            values = getListValues(subList.get(i));
            value.add(values);
        }
        dbOpenHelper.insertBatch("subscribeinfo", null, value);
    }

    /**
     * The entity's channelid is stored in the classid column, which is the column querySubInfo
     * filters on, so this value is what ties a resource to its category.
     */
    private ContentValues getListValues(ClassifyEntity subList) {
        ContentValues values = new ContentValues();
        values.put("resourceid", subList.getResourceId());
        values.put("resourcename", subList.getResourceName());
        values.put("resourcetype", subList.getResourceType());
        values.put("commontype", subList.getCommonType());
        values.put("hudongtype", subList.getHudongType());
        values.put("hudongurl", subList.getHudongUrl());
        values.put("cateimgurl", subList.getCateimgUrl());
        values.put("islogin", subList.getIslogin());
        values.put("orderid", subList.getOrderid());
        values.put("parid", subList.getParid());
        values.put("classid", subList.getChannelid());
        values.put("weibotype", subList.getWeibotype());
        values.put("bannerid", subList.getBannerid());
        return values;
    }


    /**
     * 存入我的订阅
     *
     * @param resourceid
     * @param oprtime
     * @param loginid
     */
    public void insertMySubList(String resourceid, String oprtime, String loginid) {
        // A new row starts with topid 0, so it sorts after any row whose topid was raised by
        // updataMyCatesList, since queryMySubInfo orders by topid descending.
        ContentValues values = new ContentValues();
        values.put("resourceid", resourceid);
        values.put("oprtime", oprtime);
        values.put("topid", 0);
        values.put("loginid", loginid);
        dbOpenHelper.insert("my_subscribelist", null, values);
    }

    /**
     * 数据库是否存在该数据
     *
     * @param catesid
     * @return
     */
    public boolean isExist(String catesid, String loginid) {
        // Returns true as soon as one row matches both resourceid and loginid; only the first row
        // is checked. An exception while moving the cursor is printed and leaves the result false.
        boolean isExist = false;
        String sql = "SELECT resourceid FROM my_subscribelist WHERE resourceid = ? and loginid = ?";
        Cursor cursor = dbOpenHelper.query(sql, new String[]{catesid, loginid});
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
     * Reads every category in ascending orderid. Column indexes are looked up by name, so the
     * result does not depend on column order in the table.
     */
    public ArrayList<SubscribeClassifyEntity> querySubClassify() {
        ArrayList<SubscribeClassifyEntity> subClassifyList = new ArrayList<SubscribeClassifyEntity>();
        Cursor cursor = null;
        try {
            cursor = dbOpenHelper.query(
                    "subscribeclassify", null, null, null, null, null,
                    "orderid asc", null);
            while (cursor.moveToNext()) {
                SubscribeClassifyEntity subClassify = new SubscribeClassifyEntity();
                subClassify.setClassid(cursor.getString(cursor
                        .getColumnIndex("classid")));
                subClassify.setClassname(cursor.getString(cursor
                        .getColumnIndex("classname")));
                subClassify.setOrderid(cursor.getInt(cursor
                        .getColumnIndex("orderid")));
                subClassify.setClassbgcolor(cursor.getString(cursor
                        .getColumnIndex("classbgcolor")));
                subClassifyList.add(subClassify);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return subClassifyList;
    }

    /**
     * For each resource in the category, isExist runs one more query against my_subscribelist for
     * the given login. Five resources therefore cost one list query plus five lookups.
     */
    public ArrayList<ClassifyEntity> querySubInfo(String classid, String loginid) {
        ArrayList<ClassifyEntity> subInfoList = new ArrayList<ClassifyEntity>();
        Cursor cursor = null;
        try {
            cursor = dbOpenHelper.query(
                    "subscribeinfo", null, "classid = ?",
                    new String[]{classid}, null, null, "orderid asc", null);
            while (cursor.moveToNext()) {
                ClassifyEntity subInfo = new ClassifyEntity();
                subInfo.setResourceId(cursor.getString(cursor
                        .getColumnIndex("resourceid")));
                subInfo.setResourceName(cursor.getString(cursor
                        .getColumnIndex("resourcename")));
                subInfo.setResourceType(cursor.getString(cursor
                        .getColumnIndex("resourcetype")));
                subInfo.setCommonType(cursor.getString(cursor
                        .getColumnIndex("commontype")));
                subInfo.setHudongType(cursor.getString(cursor
                        .getColumnIndex("hudongtype")));
                subInfo.setHudongUrl(cursor.getString(cursor
                        .getColumnIndex("hudongurl")));
                subInfo.setCateimgUrl(cursor.getString(cursor
                        .getColumnIndex("cateimgurl")));
                subInfo.setIslogin(cursor.getString(cursor
                        .getColumnIndex("islogin")));
                subInfo.setBannerid(cursor.getString(cursor
                        .getColumnIndex("bannerid")));
                // orderid is read as a string here, while the category table's orderid is read as
                // an int.
                subInfo.setOrderid(cursor.getString(cursor
                        .getColumnIndex("orderid")));
                subInfo.setParid(cursor.getString(cursor
                        .getColumnIndex("parid")));
                subInfo.setChannelid(cursor.getString(cursor.getColumnIndex("classid")));
                subInfo.setWeibotype(cursor.getString(cursor.getColumnIndex("weibotype")));
                // The subscribed flag depends on loginid, so the same resource can show as
                // subscribed for one login and not for another.
                if (isExist(subInfo.getResourceId(), loginid)) {
                    subInfo.setSubscribed(true);
                } else {
                    subInfo.setSubscribed(false);
                }
                subInfoList.add(subInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return subInfoList;
    }

    /**
     * Lists one login's subscriptions, latest pin first: rows are ordered by topid descending,
     * then oprtime descending. For example, rows (topid 2, t1), (0, t3), (0, t2) come back in that
     * same order. Details for each resourceid are then looked up in subscribeinfo.
     */
    public ArrayList<ClassifyEntity> queryMySubInfo(String loginid) {
        ArrayList<ClassifyEntity> myInfoList = new ArrayList<ClassifyEntity>();
        Cursor cursor = null;
        Cursor mySubCursor = null;
        try {
            String sql = "select * from my_subscribelist WHERE loginid = ? order by topid desc, oprtime desc";
            String infoSql = "SELECT * FROM subscribeinfo WHERE resourceid = ?";
            mySubCursor = dbOpenHelper.query(sql, new String[]{loginid});
            while (mySubCursor.moveToNext()) {
                ClassifyEntity myInfo = new ClassifyEntity();
                myInfo.setResourceId(mySubCursor.getString(mySubCursor
                        .getColumnIndex("resourceid")));
                myInfo.setOprtime(mySubCursor.getString(mySubCursor
                        .getColumnIndex("oprtime")));
                myInfo.setTopid(mySubCursor.getInt(mySubCursor
                        .getColumnIndex("topid")));
                // 关闭上一行使用的游标
                if (cursor != null) {
                    // Closing here, before the next query, keeps at most one detail cursor open;
                    // the last one is closed in finally.
                    cursor.close();
                }
                cursor = dbOpenHelper.query(infoSql, new String[]{myInfo.getResourceId()});
                // Only the first matching detail row is used. If subscribeinfo has no row for this
                // resourceid, the entity is still added with just resourceid, oprtime and topid,
                // and its subscribed flag is not set.
                if (cursor.moveToNext()) {
                    myInfo.setResourceName(cursor.getString(cursor
                            .getColumnIndex("resourcename")));
                    myInfo.setResourceType(cursor.getString(cursor
                            .getColumnIndex("resourcetype")));
                    myInfo.setCommonType(cursor.getString(cursor
                            .getColumnIndex("commontype")));
                    myInfo.setHudongType(cursor.getString(cursor
                            .getColumnIndex("hudongtype")));
                    myInfo.setHudongUrl(cursor.getString(cursor
                            .getColumnIndex("hudongurl")));
                    myInfo.setCateimgUrl(cursor.getString(cursor
                            .getColumnIndex("cateimgurl")));
                    myInfo.setIslogin(cursor.getString(cursor
                            .getColumnIndex("islogin")));
                    myInfo.setBannerid(cursor.getString(cursor
                            .getColumnIndex("bannerid")));
                    myInfo.setOrderid(cursor.getString(cursor
                            .getColumnIndex("orderid")));
                    myInfo.setParid(cursor.getString(cursor
                            .getColumnIndex("parid")));
                    myInfo.setChannelid(cursor.getString(cursor.getColumnIndex("classid")));
                    myInfo.setWeibotype(cursor.getString(cursor.getColumnIndex("weibotype")));
                    // Subscribed is set to true only when details were found, since every row here
                    // already comes from my_subscribelist.
                    myInfo.setSubscribed(true);
                }

                myInfoList.add(myInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (mySubCursor != null) {
                mySubCursor.close();
            }
        }
        return myInfoList;

    }

    /**
     * Returns the largest topid across all logins, because the query has no loginid filter. The
     * aggregate yields a single row, so the loop reads once; the result is 0 when the table is
     * empty or the query fails.
     */
    public int queryMaxTopid() {
        int mTopid = 0;
        Cursor cursor = null;
        try {
            String sql = "SELECT MAX(topid) FROM my_subscribelist";
            cursor = dbOpenHelper.query(sql, null);
            while (cursor.moveToNext()) {
                //得到查询结果集中的每一行,每一列
                mTopid = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mTopid;
    }

    /**
     * Rewrites oprtime for the matching row and puts the same resourceid back. topid is left
     * unchanged, so a pinned row stays pinned.
     */
    public void updataMySubList(String resourceid, String oprtime, String loginid) {
        ContentValues values = new ContentValues();
        values.put("resourceid", resourceid);
        values.put("oprtime", oprtime);
        dbOpenHelper.update("my_subscribelist", values,
                "resourceid = ? and loginid = ?",
                new String[]{resourceid, loginid});
    }

    /**
     * Sets topid for one login's row. Because queryMySubInfo sorts by topid descending, a value
     * above queryMaxTopid moves the row to the front.
     */
    public void updataMyCatesList(String resourceid, int topid, String loginid) {
        ContentValues values = new ContentValues();
        values.put("topid", topid);
        dbOpenHelper.update("my_subscribelist", values,
                "resourceid = ? and loginid = ?",
                new String[]{resourceid, loginid});
    }


    /**
     * Removes every category row; the parser calls this before it inserts a fresh list.
     */
    public void deleteSubClassify() {
        dbOpenHelper
                .delete("subscribeclassify", null, null);
    }


    /**
     * Clears every resource row. my_subscribelist is not touched, so a login's subscriptions
     * survive a resource refresh.
     */
    public void deleteBookCates() {
        dbOpenHelper
                .delete("subscribeinfo", null, null);
    }

    /**
     * Removes only the row for this resource and login; other logins keep their own rows.
     */
    public void deleteMyCatesList(String resourceid, String loginid) {
        dbOpenHelper.delete("my_subscribelist", "resourceid = ? and loginid = ?", new String[]{resourceid, loginid});
    }


}
