/*
 * Loads info lists for a screen: it reads stored rows on background threads and requests fresh
 * data over the network, reporting both to the caller's Handler. requestInfoList records the
 * request type, builds the URL from the stored flag and paging values, and starts a network
 * request with this object as listener. onSuccess hands the reply to InfoListParserJson, which
 * writes new rows to InfoData, while onFail shows a toast and sends BaseConfig.REQUEST_FAIL. The
 * handler tells results apart by Message.what: 123 for getInfoList, 456 for getBannerInfoList, and
 * INFO_LIST for network success.
 */
package com.eldero.android.base.infolist.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.config.base.BaseRequestUrl;
import com.eldero.android.config.sql.FlagsData;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.Constant;
import com.eldero.util.httpRequest.NetRequestListener;
import com.eldero.util.httpRequest.NetRequestOnThread;
import com.eldero.view.MyToast;

import java.util.ArrayList;

/**
 * 请求资源数据
 * 
 */
public class InfoListService implements NetRequestListener {
	private Activity activity;
	/**
	 * Serves as both the request code for the list request and the what value of its success
	 * message; it is not final, so one assignment changes it for every instance.
	 */
	public static int INFO_LIST = 0;
	/**
	 * Set by the latest requestInfoList call and read later in onSuccess to pick the parse mode; 1
	 * lets the parser clear rows whose flag changed.
	 */
	private int type;

	private Handler handler;

	public InfoListService(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}
    /**
     * 判断文章是否已读
     * @param infoid
     * @return
     */
	public boolean isRead(String infoid) {
		InfoData infodate = new InfoData(activity);
		return infodate.isRead(infoid);
	}
    /**
     * 获取信息列表数据
     * @param resourceid
     * @param orderType
     * @param nowpage
     */
	public void getInfoList(final String resourceid, final int orderType,
			final int nowpage) {
		// The query runs off the UI thread, and the Handler receives the result list with what 123
		// on its own thread.
		new Thread() {
			@Override
			public void run() {
				ArrayList<InfoListEntity> infoList = new ArrayList<InfoListEntity>();
				InfoData infodate = new InfoData(activity);
				infoList = infodate.queryInfo(resourceid, orderType, nowpage);
				Message message = new Message();
				message.what = 123;
				message.obj = infoList;
				handler.sendMessage(message);

			}
		}.start();
	}
	/**
	 * 获取轮播图信息列表数据
	 * @param bannerid
	 * @param orderType
	 * @param nowpage
	 */
    public void getBannerInfoList(final String bannerid, final int orderType,
				final int nowpage){
    	new Thread() {
			@Override
			public void run() {
				ArrayList<InfoListEntity> infoList = new ArrayList<InfoListEntity>();
				InfoData infodate = new InfoData(activity);
				// The result reaches the Handler with what 456.
				infoList = infodate.queryBannerInfo(bannerid, orderType);
				Message message = new Message();
				message.what = 456;
				message.obj = infoList;
				handler.sendMessage(message);

			}
		}.start();
		
	}
    /**
     * 请求信息列表数据
     * @param resourceid
     * @param orderType
     * @param topId
     * @param orderId
     * @param time
     * @param type
     * @param page
     */
	public void requestInfoList(String resourceid, int orderType,
			String topId, String orderId, String time, int type, int page) {
		this.type = type;
		// The stored flag for this resource under kind "4" goes into the URL; the parser later
		// checks the reply's flag against the same store.
		String flag = new FlagsData(activity).queryFlags(resourceid, "4");
		InfoData infodate = new InfoData(activity);

		// For type 1 with empty paging markers, the markers are filled from stored rows: orderType
		// 1 takes maxTopid and minOrderid, and orderType 2 takes maxTime. Example: with orderType
		// 2 and time "", time becomes infodate.maxTime(resourceid) before the URL is built.
		if (type == 1) {//上拉获取更多
			if (orderType == 1) {
				if ("".equals(orderId) || "".equals(topId)) {//第一次获取更多
					topId = infodate.maxTopid(resourceid);
					orderId = infodate.minOrderid(resourceid);
				}
			}
			
			if (orderType == 2) {
				if ("".equals(time)) {//第一次获取更多
					time = infodate.maxTime(resourceid);
				}
			}
		}
       //得到信息列表请求链接
		String url = BaseRequestUrl.getInstance().getUrlInfo(resourceid,
				orderType, topId, orderId, time, flag, type,page);

		// Runs on another thread and calls back onSuccess or onFail with requestCode INFO_LIST.
		NetRequestOnThread.getRequestOnThread(url, INFO_LIST, this);
	}
 
	@Override
	public void onSuccess(Bundle values, int requestCode) {
		// A message is sent even when requestCode does not match; it then keeps the default what 0
		// and no obj.
		Message message = new Message();
		String jsonBack = values.getString(Constant.JSON_BACK);
		InfoListParserJson infoListParserJson = new InfoListParserJson(activity);
		if (requestCode == INFO_LIST) {//请求成功以后，解析数据，并返回处理
			// The list sent is new and empty; the parsed rows exist only in InfoData, so the
			// receiver reads them from storage, for example through getInfoList.
			ArrayList<InfoListEntity> list = new ArrayList<InfoListEntity>();
			infoListParserJson.parserInfo(jsonBack, type);
			message.what = InfoListService.INFO_LIST;
			message.obj = list;
		}
		handler.sendMessage(message);
	}

	@Override
	public void onFail(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		// BAD_NetWork and SERVER_ERROR each show a toast and any other reply shows none, but
		// REQUEST_FAIL is sent in every case.
		if (Constant.BAD_NetWork.equals(jsonBack)) {
			MyToast.getInstance().showToast(
					activity.getString(R.string.bad_net), activity);
		} else if (Constant.SERVER_ERROR.equals(jsonBack)) {
			MyToast.getInstance().showToast(activity.getString(R.string.nomore),
					activity);
		}

		Message message = new Message();
		message.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(message);

	}
}
