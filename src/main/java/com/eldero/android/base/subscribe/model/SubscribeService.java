/*
 * Entry point for subscription data. The get methods read the local database through SubscribeDao
 * right away, while the request methods start network calls on another thread. Responses come back
 * through onSuccess or onFail, which pass the JSON to SubscribeParserJson and notify the Handler
 * given at construction. The static codes serve both as request codes and as Message.what values.
 * mLoginid carries the login from requestMyCateslist to its response.
 */
package com.eldero.android.base.subscribe.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.base.classifyList.model.ClassifyEntity;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.config.base.BaseRequestUrl;
import com.eldero.android.config.sql.FlagsData;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.Constant;
import com.eldero.util.httpRequest.NetRequestListener;
import com.eldero.util.httpRequest.NetRequestOnThread;
import com.eldero.view.MyToast;

import java.util.ArrayList;

public class SubscribeService implements NetRequestListener {
    /**
     * SUBCLASSIFY and MY_ADDORCANCLE_CATES messages are sent by onSuccess; BOOKCATES and
     * MYCATES_LIST are sent by the parser, and only on its success paths.
     */
    public static int SUBCLASSIFY = 111;
    public static int BOOKCATES = 222;
    public static int MYCATES_LIST = 333;
    public static int MY_ADDORCANCLE_CATES = 444;
    private Context context;
    private Handler handler;
    /**
     * Holds only the most recent login passed to requestMyCateslist. If two such requests overlap,
     * both responses are merged under the later login.
     */
    private String mLoginid = "";

    public SubscribeService(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public ArrayList<SubscribeClassifyEntity> getSubClassify() {
        ArrayList<SubscribeClassifyEntity> parserlist = new ArrayList<SubscribeClassifyEntity>();
        SubscribeDao subscribeDao = new SubscribeDao(context);
        parserlist.addAll(subscribeDao.querySubClassify());

        return parserlist;
    }

    public ArrayList<ClassifyEntity> getSubInfo(String classid, String loginid) {
        ArrayList<ClassifyEntity> parserlist = new ArrayList<ClassifyEntity>();
        SubscribeDao subscribeDao = new SubscribeDao(context);
        parserlist.addAll(subscribeDao.querySubInfo(classid, loginid));
        return parserlist;
    }

    public ArrayList<ClassifyEntity> getMycateslist(String loginid) {
        ArrayList<ClassifyEntity> parserlist = new ArrayList<ClassifyEntity>();
        SubscribeDao subscribeDao = new SubscribeDao(context);
        parserlist.addAll(subscribeDao.queryMySubInfo(loginid));

        return parserlist;
    }

    public void requestSubClassify() {
        FlagsData sdate = new FlagsData(context);
        // Sends the stored flag for key ("1","8"), the same key parserSubClassify compares the
        // response flag against.
        String flag = sdate.queryFlags("1", "8");
        String requestUrl = BaseRequestUrl.getInstance().getSubClassify(flag);
        NetRequestOnThread.getRequestOnThread(requestUrl,
                SUBCLASSIFY, this);
    }

    public void requestBookcates() {
        FlagsData sdate = new FlagsData(context);
        String flag = sdate.queryFlags("1", "9");
        String requestUrl = BaseRequestUrl.getInstance().getBookcates(flag);
        NetRequestOnThread.getRequestOnThread(requestUrl,
                BOOKCATES, this);
    }

    public void requestMyCateslist(String loginid) {
        // This must be set before the request starts, because onSuccess reads it when the response
        // arrives.
        mLoginid = loginid;
        String requestUrl = BaseRequestUrl.getInstance().getMyCateslist(loginid);
        NetRequestOnThread.getRequestOnThread(requestUrl,
                MYCATES_LIST, this);
    }

    /**
     * ison is passed straight into the URL. The parsed result reaches the handler as a Bundle in
     * msg.obj.
     */
    public void requestMyaddcates(String resourceid, String loginid, int ison) {
        String requestUrl = BaseRequestUrl.getInstance().getMyaddcates(resourceid, loginid, ison);
        NetRequestOnThread.getRequestOnThread(requestUrl,
                MY_ADDORCANCLE_CATES, this);
    }

    /**
     * Dispatches on the request code. The Message built here is sent only for SUBCLASSIFY and
     * MY_ADDORCANCLE_CATES, and an unknown code sends nothing.
     */
    @Override
    public void onSuccess(Bundle values, int requestCode) {
        String jsonback = values.getString(Constant.JSON_BACK);
        SubscribeParserJson parserJson = new SubscribeParserJson(context);
        Message msg = new Message();
        if (requestCode == SUBCLASSIFY) {
            parserJson.parserSubClassify(jsonback);
            // Sent even when the flag was unchanged or parsing failed, so a receiver should reread
            // getSubClassify instead of assuming new data.
            msg.what = SUBCLASSIFY;
            handler.sendMessage(msg);
        } else if (requestCode == BOOKCATES) {
            parserJson.parserBookCates(jsonback, handler);
        } else if (requestCode == MYCATES_LIST) {
            parserJson.parserMycateslist(jsonback, mLoginid, handler);
        } else if (requestCode == MY_ADDORCANCLE_CATES) {
            Bundle result = parserJson.parserMyaddcates(jsonback);
            msg.what = MY_ADDORCANCLE_CATES;
            msg.obj = result;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onFail(Bundle values, int requestCode) {
        String jsonBack = values.getString(Constant.JSON_BACK);
        if (Constant.BAD_NetWork.equals(jsonBack)) {
            MyToast.getInstance().showToast(context
                    .getString(R.string.bad_net), context);
        } else if (Constant.SERVER_ERROR.equals(jsonBack)) {
            MyToast.getInstance().showToast(context
                    .getString(R.string.server_error), context);
        }
        Message msg = new Message();
        msg.what = BaseConfig.REQUEST_FAIL;
        handler.sendMessage(msg);
    }
}
