/*
 * Loads message-center entries from the local database and refreshes them from the server,
 * reporting back through the Handler given at construction. getInfoList reads one page of stored
 * entries on a worker thread and posts the list in a message with what 123. requestInfoList builds
 * the request URL from stored flags and a start time and fires an asynchronous request. When it
 * answers, onSuccess parses the JSON into storage and posts INFO_LIST, with no data attached, and
 * onFail may show a toast and posts BaseConfig.REQUEST_FAIL. The type field is shared between
 * requestInfoList and onSuccess, so a response is parsed with the type of the most recent request.
 */
package com.eldero.android.base.messageCenter.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.config.base.BaseRequestUrl;
import com.eldero.android.config.sql.FlagsData;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.Constant;
import com.eldero.util.httpRequest.NetRequestListener;
import com.eldero.util.httpRequest.NetRequestOnThread;
import com.eldero.view.MyToast;

import java.util.ArrayList;

public class MessageCenterService implements NetRequestListener {
	
	private Activity activity;	
	private Handler handler;
	/**
	 * Set by requestInfoList and read by onSuccess; a second request sent before the first answers
	 * overwrites it.
	 */
	private int type;	
	/**
	 * Used both as the request code given to NetRequestOnThread and as the what of the success
	 * message posted to the handler.
	 */
	public static int INFO_LIST = 111;	
	public MessageCenterService(Activity activity,Handler handler) {
		this.activity = activity;	
		this.handler = handler;
	}
	
	//判断该条消息是否已读
	public boolean isRead(String infoid){
		MessageCenterData infodate = new MessageCenterData(activity);
		return infodate.isRead(infoid);
	}
	
	/**
	 * 获取该分类资讯列表
	 */
	public void getInfoList(final int nowpage) {	
		// The database query runs off the caller's thread, and the handler delivers the result on
		// its own looper.
		new Thread(){
			@Override
			public void run() {
				ArrayList<InfoListEntity> infolist = new ArrayList<InfoListEntity>();
				MessageCenterData infodate = new MessageCenterData(activity);
				infolist = infodate.queryInfo(nowpage);
				
				Message msg = new Message();
				// The receiving handler must tell this local-list result apart from the INFO_LIST
				// and REQUEST_FAIL messages by this what value.
				msg.what = 123;
				msg.obj = infolist;
				handler.sendMessage(msg);
			}
		}.start();			
	}
		
	/**
	 * 请求该分类资讯列表
	 */
	public void requestInfoList(String time,int type) {
		this.type = type;		
		
		String flags ;
		BaseRequestUrl brHelper = BaseRequestUrl.getInstance();
		FlagsData flagsData = new FlagsData(activity);	
			
		flags = flagsData.queryFlags("1","7");
		
		MessageCenterData infodate = new MessageCenterData(activity);
		String initTime = time;
		//存在本地数据库查询最大时间做为刷新的初始化时间
		if(type == 1&&"".equals(initTime)){
			initTime = infodate.maxTime();
		}
		String url = brHelper.getMessageUrl(initTime,flags,type);
		// Returns at once; the result arrives later in onSuccess or onFail with INFO_LIST as the
		// request code.
		NetRequestOnThread.getRequestOnThread(url, INFO_LIST, this);
	}
	
	
	

	@Override
	public void onSuccess(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);	
		MessageCenterParserJson infoListParserJson = new MessageCenterParserJson(activity);
		Message message = new Message();
		// Any other request code still sends a message, with what left at its default of 0.
		if (requestCode == INFO_LIST) {
			// The parsed entries go to storage rather than into the message, so the handler has to
			// call getInfoList to read them.
			infoListParserJson.parserInfo(jsonBack,type);
			message.what = MessageCenterService.INFO_LIST;
		}	
		handler.sendMessage(message);	
	}

	@Override
	public void onFail(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		// Failure strings other than these two show no toast, but the handler is still told the
		// request failed.
		if (Constant.BAD_NetWork.equals(jsonBack)) {
			MyToast.getInstance().showToast(activity.getString(R.string.bad_net), activity);
		} else if (Constant.SERVER_ERROR.equals(jsonBack)) {
			MyToast.getInstance().showToast(activity.getString(R.string.server_error), activity);
		}
		Message message = new Message();
		message.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(message);
	}	
	
}
