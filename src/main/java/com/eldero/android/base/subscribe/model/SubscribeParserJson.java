/*
 * Parses JSON responses from the subscription endpoints, then writes the result through
 * SubscribeDao or returns it in a Bundle. The category and resource lists carry a "flag" value
 * that is compared through FlagsData under keys ("1","8") and ("1","9"), and a table is cleared
 * and refilled only when that flag differs. The login subscription list is merged into
 * my_subscribelist row by row. Results go to a Handler as messages whose what codes come from
 * SubscribeService or BaseConfig. Every exception is caught and printed, so a malformed response
 * sends no message from here.
 */
package com.eldero.android.base.subscribe.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.base.classifyList.model.ClassifyEntity;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.config.sql.FlagsData;
import com.eldero.view.MyToast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubscribeParserJson {
    /**
     * Used to build the DAO and FlagsData and to show toasts.
     */
    private Context context;

    public SubscribeParserJson(Context context) {
        this.context = context;
    }


    /**
     * Sends no message itself; SubscribeService.onSuccess sends SUBCLASSIFY after this returns,
     * whether or not anything changed.
     */
    public void parserSubClassify(String jsonBack) {
        SubscribeDao subscribeDao = new SubscribeDao(context);
        FlagsData fd = new FlagsData(context);
        try {
            JSONObject json = new JSONObject(jsonBack);
            if (!json.isNull("flag")) {
                String newflag = json.getString("flag");
                // When the flag matches, the existing categories are kept and nothing is parsed.
                if (!fd.isSame("1", "8", newflag)) {
                    // Old rows are deleted before the array is read. An exception while reading
                    // "classes" skips the insert, which leaves the table empty until a later
                    // response arrives.
                    subscribeDao.deleteSubClassify();
                    ArrayList<SubscribeClassifyEntity> subClassifyList = new ArrayList<SubscribeClassifyEntity>();
                    JSONObject objson;
                    JSONArray jsonchannles = json.getJSONArray("classes");
                    for (int i = 0; i < jsonchannles.length(); i++) {
                        // Each element is parsed again from its string form. A non-object element
                        // throws, which abandons the whole list.
                        objson = new JSONObject(jsonchannles.get(i).toString());
                        SubscribeClassifyEntity subClassify = new SubscribeClassifyEntity();
                        // Keys that are missing or JSON null leave the entity's default value.
                        if (!objson.isNull("classid")) {
                            subClassify.setClassid(objson.getString("classid"));
                        }
                        if (!objson.isNull("classname")) {
                            subClassify.setClassname(objson.getString("classname"));
                        }
                        if (!objson.isNull("orderid")) {
                            subClassify.setOrderid(objson.getInt("orderid"));
                        }
                        if (!objson.isNull("classbgcolor")) {
                            subClassify.setClassbgcolor(objson.getString("classbgcolor"));
                        }
                        subClassifyList.add(subClassify);
                    }
                    subscribeDao.insertSubClassify(subClassifyList);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs both "resource" and "flag". BOOKCATES is sent only after a refresh, so an unchanged
     * flag or a missing key sends the handler nothing.
     */
    public void parserBookCates(String jsonBack, Handler handler) {
        SubscribeDao subscribeDao = new SubscribeDao(context);
        FlagsData fd = new FlagsData(context);
        try {
            JSONObject json = new JSONObject(jsonBack);
            if (!json.isNull("resource")) {
                if (!json.isNull("flag")) {
                    String newflag = json.getString("flag");
                    if (!fd.isSame("1", "9", newflag)) {
                        subscribeDao.deleteBookCates();
                        ArrayList<ClassifyEntity> subscribeList = new ArrayList<ClassifyEntity>();
                        JSONObject objson;
                        JSONArray jsonresources = json.getJSONArray("resource");
                        for (int i = 0; i < jsonresources.length(); i++) {
                            objson = new JSONObject(jsonresources.get(i).toString());
                            ClassifyEntity subscribeCates = new ClassifyEntity();
                            if (!objson.isNull("resourceid")) {
                                subscribeCates.setResourceId(objson.getString("resourceid"));
                            }
                            if (!objson.isNull("resourcename")) {
                                subscribeCates.setResourceName(objson.getString("resourcename"));
                            }
                            if (!objson.isNull("commontype")) {
                                subscribeCates.setCommonType(objson.getString("commontype"));
                            }
                            if (!objson.isNull("hudongtype")) {
                                subscribeCates.setHudongType(objson.getString("hudongtype"));
                            }
                            if (!objson.isNull("hudongurl")) {
                                subscribeCates.setHudongUrl(objson.getString("hudongurl"));
                            }
                            if (!objson.isNull("resourcetype")) {
                                subscribeCates.setResourceType(objson.getString("resourcetype"));
                            }
                            if (!objson.isNull("cateimgurl")) {
                                subscribeCates.setCateimgUrl(objson.getString("cateimgurl"));
                            }
                            if (!objson.isNull("islogin")) {
                                subscribeCates.setIslogin(objson.getString("islogin"));
                            }
                            if (!objson.isNull("orderid")) {
                                subscribeCates.setOrderid(objson.getString("orderid"));
                            }
                            if (!objson.isNull("weibotype")) {
                                subscribeCates.setWeibotype(objson.getString("weibotype"));
                            }
                            if (!objson.isNull("parid")) {
                                subscribeCates.setParid(objson.getString("parid"));
                            }
                            if (!objson.isNull("classid")) {
                                // The JSON classid goes into channelid, which SubscribeDao stores
                                // in the classid column that links the resource to its category.
                                subscribeCates.setChannelid(objson.getString("classid"));
                            }
                            if (!objson.isNull("bannerid")) {
                                subscribeCates.setBannerid(objson.getString("bannerid"));
                            }
                            subscribeList.add(subscribeCates);
                        }
                        subscribeDao.insertSubList(subscribeList);
                        // Sent only after the insert, so a receiver that reads the DAO sees the
                        // new rows.
                        Message msg = new Message();
                        msg.what = SubscribeService.BOOKCATES;
                        handler.sendMessage(msg);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //登录后获取订阅
    public void parserMycateslist(String jsonBack, String loginid, Handler handler) {
        // Server entries are merged: each one is inserted or updated, and local rows missing from
        // the response are not deleted. MYCATES_LIST is sent even when the array is empty.
        try {
            JSONObject json = new JSONObject(jsonBack);
            if (!json.isNull("result")) {
                String result = json.getString("result");
                if ("success".equals(result)) {
                    if (!json.isNull("resource")) {
                        SubscribeDao subscribeDao = new SubscribeDao(context);
                        JSONObject jsonobj;
                        JSONArray jsonarr = json.getJSONArray("resource");
                        if (jsonarr != null && jsonarr.length() > 0) {
                            for (int i = 0; i < jsonarr.length(); i++) {
                                jsonobj = jsonarr.getJSONObject(i);
                                // Missing fields fall back to an empty string, so an entry without
                                // a resourceid is stored under "".
                                String resourceid = "", oprtime = "";
                                if (!jsonobj.isNull("resourceid")) {
                                    resourceid = jsonobj.getString("resourceid");
                                }
                                if (!jsonobj.isNull("oprtime")) {
                                    oprtime = jsonobj.getString("oprtime");
                                }
                                // This checks first, then inserts or updates. If a resourceid
                                // appears twice in one response, the first occurrence inserts it
                                // and the second only overwrites its oprtime.
                                if (!subscribeDao.isExist(resourceid, loginid)) {
                                    subscribeDao.insertMySubList(resourceid, oprtime, loginid);
                                } else {
                                    subscribeDao.updataMySubList(resourceid, oprtime, loginid);
                                }
                            }
                        }
                        Message msg = new Message();
                        msg.what = SubscribeService.MYCATES_LIST;
                        handler.sendMessage(msg);
                    }
                } else {
                    // A non-success result shows a toast and sends REQUEST_FAIL only when a
                    // "message" is present. Without one, or without any "result", the handler gets
                    // nothing.
                    if (!json.isNull("message")) {
                        MyToast.getInstance().showToast(json.getString("message"), context);
                        Message msg = new Message();
                        msg.what = BaseConfig.REQUEST_FAIL;
                        handler.sendMessage(msg);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //增加退出频道订阅返回结果
    public Bundle parserMyaddcates(String jsonBack) {
        // The Bundle holds "result" and "message" only when the response has them. Malformed JSON
        // yields an empty Bundle rather than null.
        Bundle resultbundle = new Bundle();
        try {
            JSONObject json = new JSONObject(jsonBack);
            if (!json.isNull("result")) {
                String result = json.getString("result");
                resultbundle.putString("result", result);
            }
            if (!json.isNull("message")) {
                String message = json.getString("message");
                resultbundle.putString("message", message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultbundle;
    }
}
