/*
 * Connects an Activity and its Handler to the microblog data. Network requests for either source
 * go through NetRequestOnThread. A success parses and stores the response, then sends message 111
 * with no payload, and a failure sends BaseConfig.REQUEST_FAIL. The stored posts are read back
 * with getMicroBlogList, which sends message 123 carrying the page list.
 */
package com.eldero.android.base.microBlog.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.config.base.BaseRequestUrl;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.Constant;
import com.eldero.util.httpRequest.NetRequestListener;
import com.eldero.util.httpRequest.NetRequestOnThread;

import java.util.ArrayList;

public class MicroBlogService {

	private Handler handler;
	private Activity activity;

	public MicroBlogService(Activity context, Handler handler) {
		this.handler = handler;
		this.activity = context;
	}

	/**
	 * Runs the database read on a new thread and hands the resulting ArrayList, possibly empty, to
	 * the handler as message.obj.
	 */
	public void getMicroBlogList(final String guid, final int nowpage) {
		new Thread() {
			@Override
			public void run() {
				MicroBlogDbManager microBlogDbManager = new MicroBlogDbManager(activity);
				ArrayList<MicroBlogEntity> microBlogsNew = microBlogDbManager.getBlogEntities(guid, nowpage);
				Message message = new Message();
				message.what = 123;
				message.obj = microBlogsNew;
				handler.sendMessage(message);
			}
		}.start();
	}

	public void requestMicroBlogSina(final String guid, int pageFlag) {
		String requestMicroBlogUrl = BaseRequestUrl.getInstance().getMicroBlogSinaUrl(guid, pageFlag);
		// Flag 1 routes the response to the Sina parser in MicroBlogParserJson.
		requestMicroBlog(requestMicroBlogUrl, guid, 1);
	}

	public void requestMicroBlogQQ(final String guid, int pageflag, String pageTime, String lastId) {
		String requestMicroBlogUrl = BaseRequestUrl.getInstance().getMicroBlogQQUrl(guid, pageflag, pageTime, lastId);
		// Flag 2 routes the response to the QQ parser.
		requestMicroBlog(requestMicroBlogUrl, guid, 2);
	}

	public void requestMicroBlog(String requestMicroBlogUrl, final String guid, final int flag) {
		NetRequestOnThread.getRequestOnThread(requestMicroBlogUrl, 111, new NetRequestListener() {
			@Override
			public void onSuccess(Bundle bundle, int requestCode) {
				String result = bundle.getString(Constant.JSON_BACK);
				MicroBlogParserJson microBlogParserJson = new MicroBlogParserJson(activity);
				// The parser catches its own errors, so message 111 is sent even when the response
				// could not be parsed or stored.
				microBlogParserJson.parserMicroBlog(result, guid, flag);
				Message message = new Message();
				message.what = 111;
				handler.sendMessage(message);
			}

			@Override
			public void onFail(Bundle bundle, int requestCode) {
				String result = bundle.getString(Constant.JSON_BACK);
				if (Constant.BAD_NetWork.equals(result)) {
					// A toast appears only for the bad-network and server-error results.
					// REQUEST_FAIL is sent in every case.
					Toast.makeText(activity, activity.getString(R.string.bad_net), Toast.LENGTH_SHORT).show();
				} else if (Constant.SERVER_ERROR.equals(result)) {
					Toast.makeText(activity, activity.getString(R.string.server_error), Toast.LENGTH_SHORT).show();
				}
				Message message = new Message();
				message.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(message);
			}
		});
	}

}
