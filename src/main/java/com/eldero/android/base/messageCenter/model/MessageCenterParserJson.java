/*
 * Turns a message-list JSON reply into rows of the local message table and returns nothing, so the
 * result is seen only through MessageCenterData. The reply holds a "resource" array. For each
 * resource, a changed "flag" clears the table (only when type is 1), and its "resourcetitle" array
 * is mapped field by field to InfoListEntity objects. Entries whose titleid is already stored are
 * dropped and the rest are batch-inserted. Any exception stops parsing at that point and is only
 * printed, leaving whatever was already inserted or deleted in place.
 */
package com.eldero.android.base.messageCenter.model;

import android.content.Context;

import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.config.sql.FlagsData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息中心
 *
 */
public class MessageCenterParserJson {

    /**
     * Used to build the MessageCenterData and FlagsData for each parse.
     */
    private Context context;

    public MessageCenterParserJson(Context context) {
        this.context = context;
    }

    /**
     * type 1 is a refresh; any other value only adds entries and never clears the table.
     */
    public void parserInfo(String infoListJson, int type) {
        ArrayList<InfoListEntity> array = new ArrayList<InfoListEntity>();
        InfoListEntity infoEntity;
        MessageCenterData infoData = new MessageCenterData(context);
        JSONArray jsonArray;
        FlagsData flagsData = new FlagsData(this.context);

        try {
            JSONObject object = new JSONObject(infoListJson);
            // A missing or null "resource" key leaves the database untouched.
            if (!object.isNull("resource")) {
                jsonArray = object.getJSONArray("resource");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element is turned into text and re-parsed, so it may be a JSON
                        // object or a string holding one.
                        JSONObject resourceObj = new JSONObject(jsonArray.get(i)
                                .toString());
                        //标识有变化时刷新清空本地数据库
                        if (!resourceObj.isNull("flag")) {
                            String newflag = resourceObj.getString("flag");
                            // When isSame returns false for this flag and the parse is a refresh,
                            // every stored message is deleted before this resource's entries are
                            // checked, so all of them count as new.
                            if (!flagsData.isSame("1", "7", newflag)) {
                                if (type == 1) {//是刷新
                                    infoData.deleteInfo();
                                }
                            }
                        }
                        if (!resourceObj.isNull("resourcetitle")) {
                            String resourcetitle = resourceObj
                                    .getString("resourcetitle");

                            // Calling getString and then building a new JSONArray accepts the
                            // value either as an embedded array or as a string containing one.
                            JSONArray resourcetitleArray = new JSONArray(resourcetitle);

                            if (resourcetitleArray != null && resourcetitleArray.length() > 0) {
                                for (int j = 0; j < resourcetitleArray.length(); j++) {
                                    infoEntity = new InfoListEntity();
                                    JSONObject objectInfo = new JSONObject(
                                            resourcetitleArray.get(j).toString());
                                    // Keys that are missing or JSON null leave the entity's field
                                    // unset; the JSON key titleid becomes infoId and titletext
                                    // becomes infotitle.
                                    if (!objectInfo.isNull("resourceid")) {
                                        infoEntity.setResourceId(objectInfo.getString("resourceid"));
                                    }
                                    if (!objectInfo.isNull("resname")) {
                                        infoEntity.setResName(objectInfo.getString("resname"));
                                    }
                                    if (!objectInfo.isNull("titleid")) {
                                        infoEntity.setInfoId(objectInfo.getString("titleid"));
                                    }
                                    if (!objectInfo.isNull("titletext")) {
                                        infoEntity.setInfotitle(objectInfo.getString("titletext"));
                                    }
                                    if (!objectInfo.isNull("titlesubtext")) {
                                        // replaceAll with a single space removes every ASCII
                                        // space, so "a b c" becomes "abc"; other whitespace is
                                        // kept.
                                        infoEntity.setTitleSubtext(objectInfo.getString("titlesubtext").replaceAll(" ", ""));
                                    }
                                    if (!objectInfo.isNull("time")) {
                                        infoEntity.setTime(objectInfo
                                                .getString("time"));
                                    }
                                    if (!objectInfo.isNull("sendtime")) {
                                        infoEntity.setSendtime(objectInfo
                                                .getString("sendtime"));
                                    }
                                    if (!objectInfo.isNull("source")) {
                                        infoEntity.setSource(objectInfo
                                                .getString("source"));
                                    }
                                    if (!objectInfo.isNull("orderid")) {
                                        infoEntity.setOrderId(objectInfo.getString("orderid"));
                                    }
                                    if (!objectInfo.isNull("imageurl")) {
                                        infoEntity.setImageurl(objectInfo.getString("imageurl"));
                                    }
                                    if (!objectInfo.isNull("url")) {
                                        infoEntity.setUrl(objectInfo.getString("url"));
                                    }
                                    if (!objectInfo.isNull("topid")) {
                                        infoEntity.setTopId(objectInfo.getString("topid"));
                                    }
                                    if (!objectInfo.isNull("poilocation")) {
                                        infoEntity.setPoiLocation(objectInfo.getString("poilocation"));
                                    }
                                    if (!objectInfo.isNull("poitype")) {
                                        infoEntity.setPoitype(objectInfo.getString("poitype"));
                                    }
                                    if (!objectInfo.isNull("address")) {
                                        infoEntity.setAddress(objectInfo.getString("address"));
                                    }
                                    if (!objectInfo.isNull("infotype")) {
                                        infoEntity.setInfoType(objectInfo.getString("infotype"));
                                    }
                                    if (!objectInfo.isNull("listtype")) {
                                        infoEntity.setListType(objectInfo.getString("listtype"));
                                    }
                                    if (!objectInfo.isNull("ztid")) {
                                        infoEntity.setZtid(objectInfo.getString("ztid"));
                                    }
                                    if (!objectInfo.isNull("zname")) {
                                        infoEntity.setZname(objectInfo.getString("zname"));
                                    }

                                    // Only the table is checked, so two entries with the same
                                    // titleid in one reply are both added.
                                    if (!infoData.isExist(infoEntity.getInfoId())) {//不存在插入
                                        array.add(infoEntity);
                                    }

                                }
                                // Runs once per resource, after all of its entries are mapped; an
                                // exception in any entry skips this insert.
                                infoData.insertInfo1(array);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
