/*
 * Fetches classification resource lists over the network, reads cached ones from the database, and
 * reports to the caller through a Handler. requestAllcolUrl and requestColUrl store the id and
 * type in fields, look up the previous flag and start a background request with this object as
 * listener. onSuccess then reads those same fields to parse and store the response before sending
 * a message, so the fields hold the latest request's values when it runs. getAllcolInfo reads
 * cached rows on a new thread and posts them as message 123, while getColInfo reads them on the
 * caller's thread.
 */
package com.eldero.android.base.classifyList.model;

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

public class ClassifyService implements NetRequestListener {
	
	private Activity activity;
	private Handler handler;
	
	/**
	 * Request code passed with both requests and checked in onSuccess; it is also the what value
	 * of the success message.
	 */
	public static int RESOURCE_INFO = 0;
	
	/**
	 * Id and type of the most recent request, read back in onSuccess.
	 */
	private String parid;
	private String type;

	public ClassifyService(Activity act, Handler handler) {
		activity = act;
		this.handler = handler;
	}
	
	/**
	 * Type "2": rows whose channelid equals the id, ordered by orderid. The list goes to the
	 * handler from the worker thread as msg.obj, with what set to 123.
	 */
	public void getAllcolInfo(final String channelid){
		type = "2";
		new Thread(){
			@Override
			public void run() {
				ArrayList<ClassifyEntity> columnlist = new ArrayList<ClassifyEntity>();
				ClassifyData classifyData = new ClassifyData(activity);
				columnlist = classifyData.queryResource(channelid,type);
				Message msg = new Message();
				msg.what = 123;
				msg.obj = columnlist;
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	/**
	 * Type "3" lookup by parid, run synchronously; it also overwrites the shared type field.
	 */
	public ArrayList<ClassifyEntity> getColInfo(String parid){
		type = "3";
	    ClassifyData classifyData = new ClassifyData(activity);
		ArrayList<ClassifyEntity> columnlist = new ArrayList<ClassifyEntity>();
		columnlist = classifyData.queryResource(parid,type);
		return columnlist;
	}

	/**
	 * The stored flag for this id and type "2" is sent in the request URL; ClassifyParserJson
	 * later compares the response flag with FlagsData to skip unchanged data.
	 */
	public void requestAllcolUrl(String id) {
		this.parid = id;
		type = "2";
		FlagsData flagsData = new FlagsData(activity);
		String oldFlag = flagsData.queryFlags(id,"2");
		String strUrl = BaseRequestUrl.getInstance().getAllcolUrl(id, oldFlag);
		NetRequestOnThread.getRequestOnThread(strUrl, RESOURCE_INFO, this);
	}
	
	/**
	 * Same flow as requestAllcolUrl, with type "3" and the getColUrl builder.
	 */
	public void requestColUrl(String id) {
		this.parid = id;
		type = "3";
		FlagsData flagsData = new FlagsData(activity);
		String oldFlag = flagsData.queryFlags(id,"3");
		String strUrl = BaseRequestUrl.getInstance().getColUrl(id, oldFlag);
		NetRequestOnThread.getRequestOnThread(strUrl, RESOURCE_INFO, this);
	}
	
	@Override
	public void onSuccess(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		ClassifyParserJson classifyParserJson = new ClassifyParserJson(activity);
		Message msg = new Message();
		// Parsing and database writes finish before the message is sent, so the receiver can query
		// the refreshed rows.
		if(requestCode == RESOURCE_INFO){
			classifyParserJson.parserResource(jsonBack,parid,type);
			msg.what = RESOURCE_INFO;
		}
		handler.sendMessage(msg);
	}

	@Override
	public void onFail(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);	
		if (Constant.BAD_NetWork.equals(jsonBack)) {
			MyToast mToast=MyToast.getInstance();
			mToast.showToast(activity.getString(R.string.bad_net), activity);
		} else if (Constant.SERVER_ERROR.equals(jsonBack)) {
			MyToast mToast=MyToast.getInstance();
			mToast.showToast(activity.getString(R.string.server_error), activity);
		} 
		
		Message msg = new Message();
		msg.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(msg);
	}
}
