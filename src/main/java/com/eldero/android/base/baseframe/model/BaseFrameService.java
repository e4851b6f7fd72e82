/*
 * Loads channels for a screen and reports back through the caller's Handler. getChannelsList reads
 * the stored rows on a new thread and sends them with what 123. requestChannels starts a network
 * request tagged BASE_CHANNElS. onSuccess parses and stores the reply, then sends BASE_CHANNElS.
 * onFail shows a toast for a bad network or a server error, then sends BaseConfig.REQUEST_FAIL.
 * The handler tells these results apart by the value of what.
 */
package com.eldero.android.base.baseframe.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.config.base.BaseRequestUrl;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.Constant;
import com.eldero.util.httpRequest.NetRequestListener;
import com.eldero.util.httpRequest.NetRequestOnThread;
import com.eldero.view.MyToast;

import java.util.ArrayList;

public class BaseFrameService implements NetRequestListener{

	/**
	 * Request tag passed to the network call and matched again in onSuccess.
	 */
	public static int BASE_CHANNElS = 0;

	private Context context;
	private Handler handler;
	
	public BaseFrameService(Context context,Handler handler){
		this.context = context;
		this.handler = handler;
	}
	
	public void getChannelsList(){
		new Thread(){
			@Override
			public void run() {
				ArrayList<BaseFrameEntity> channelsList = new ArrayList<BaseFrameEntity>();
				BaseFrameData baseData = new BaseFrameData(context);
				channelsList = baseData.queryChannles();
				Message message = new Message();
				// 123 marks a list read from the database, distinct from the network tags.
				message.what = 123;
				message.obj = channelsList;
				handler.sendMessage(message);
			}
		}.start();
	}
	
	public void requestChannels(){
		String url = BaseRequestUrl.getInstance().getChannleUrl();
		NetRequestOnThread.getRequestOnThread(url, BASE_CHANNElS, this);
	}

	/**
	 * 请求成功返回数据方法
	 */
	@Override
	public void onSuccess(Bundle data,int requestCodeTag) {
		String jsonString = data.getString(Constant.JSON_BACK);
		BaseFrameParserJson frameJson = new BaseFrameParserJson(context);
		Message message = new Message();
		if (requestCodeTag == BASE_CHANNElS) {
			// Parsing and storing finish before the message is sent, so the handler sees the
			// updated table.
			frameJson.parserChannles(jsonString);
			message.what = BASE_CHANNElS;
		}
		handler.sendMessage(message);
	}

	@Override
	public void onFail(Bundle data, int requestCodeTag) {
		String jsonString = data.getString(Constant.JSON_BACK);
		// Any other failure string shows no toast but still sends the failure message.
		if (Constant.BAD_NetWork.equals(jsonString)) {
			MyToast.getInstance().showToast(context.getString(R.string.bad_net), context);
		} else if (Constant.SERVER_ERROR.equals(jsonString)) {
			MyToast.getInstance().showToast(context.getString(R.string.server_error), context);
		}
		Message message = new Message();
		message.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(message);
		
	}
	
}
