/*
 * Fetches search results over the network and hands them to the caller's Handler as Messages.
 * requestInfoList starts a request tagged INFO_LIST with this object as listener. onSuccess parses
 * the reply with SearchParserJson and posts the list with what set to INFO_LIST, while onFail
 * shows a toast for known error kinds and posts REQUEST_FAIL.
 */
package com.eldero.android.base.search.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.config.base.BaseRequestUrl;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.Constant;
import com.eldero.util.httpRequest.NetRequestListener;
import com.eldero.util.httpRequest.NetRequestOnThread;
import com.eldero.view.MyToast;

import java.util.ArrayList;

public class SearchService implements NetRequestListener{

	private Activity activity;
	private Handler handler;
	/**
	 * Tags both the network request and the success Message, so the Handler can tell success from
	 * failure by msg.what.
	 */
	public static int INFO_LIST = 111;

	public SearchService(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}
	public void requestInfoList(String keyword,String resourceid,int page) {
		String url = BaseRequestUrl.getInstance().getSearchInfoUrl(keyword,resourceid,page);
		NetRequestOnThread.getRequestOnThread(url, INFO_LIST, this);
	}

	@Override
	public void onSuccess(Bundle bundle, int requestId) {
		String backJson = bundle.getString(Constant.JSON_BACK);
		SearchParserJson parserjosn = new SearchParserJson(activity);
		Message msg = new Message();
		// For any other request id the Message is sent with what left at 0 and no list, which the
		// search fragment treats as a failure.
		if (requestId == INFO_LIST) {
			ArrayList<InfoListEntity> array = new ArrayList<InfoListEntity>();
			array = parserjosn.parserInfo(backJson);
			msg.what = INFO_LIST;
			msg.obj = array;
		}
		handler.sendMessage(msg);
	}

	@Override
	public void onFail(Bundle bundle, int requestId) {
		String backJson = bundle.getString(Constant.JSON_BACK);
		// Other failure texts show no toast but still post REQUEST_FAIL, so the receiver can
		// always end its loading state.
		if (Constant.BAD_NetWork.equals(backJson)) {
			MyToast.getInstance().showToast(activity.getString(R.string.bad_net), activity);
		} else if (Constant.SERVER_ERROR.equals(backJson)) {
			MyToast.getInstance().showToast("未能检索到任何信息", activity);
		}
		Message msg = new Message();
		msg.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(msg);
	}

}
