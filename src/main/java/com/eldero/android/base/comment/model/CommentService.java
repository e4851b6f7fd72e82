/*
 * Sends comment requests and routes their replies to a single handler. requestCommentList issues a
 * GET tagged COMMENT_LIST. requestComment posts the config values plus its arguments, tagged
 * COMMENT. NetRequestOnThread reports back through onSuccess or onFail with that tag. Successes go
 * to CommentParserJson, which messages the handler; failures show a toast and send REQUEST_FAIL.
 */
package com.eldero.android.base.comment.model;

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

import java.util.HashMap;

public class CommentService implements NetRequestListener{
	
	/**
	 * These codes tag the network request and are also used as message.what for the handler.
	 */
	public static int COMMENT_LIST = 111;
	public static int COMMENT = 222;
	
	private Context context;
	private Handler handler;
	
	public CommentService(Context context,Handler handler){
		this.context = context;
		this.handler = handler;
	}
	
	/**
	 * 获取评论数据，get请求方式
	 */
	public void requestCommentList(String titleid,String resourceid,String comid,String ctype,int start){
		String url = BaseRequestUrl.getInstance().getCommentListUrl(titleid, resourceid, comid, ctype, start);
		NetRequestOnThread.getRequestOnThread(url, COMMENT_LIST, this);
	}
	
	/**
	 * 发表评论，post请求方式
	 */
	public void requestComment(String titleid,String resourceid,String context,String address,String lgname,String ctype){
		String url = BaseRequestUrl.getInstance().getCommentUrl();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("siteid", BaseConfig.SITEID);
		map.put("clienttype", BaseConfig.CLIENTTYPE);
		map.put("uuid", BaseConfig.UUID);
		map.put("version", BaseConfig.VERSION);
		map.put("titleid", titleid);
		map.put("resourceid", resourceid);
		map.put("context", context);
		map.put("address",address);
		map.put("lgname", lgname);
		map.put("ctype", ctype);
		NetRequestOnThread.postRequestOnThread(url, map, COMMENT, this);
	}

	@Override
	public void onSuccess(Bundle values, int requestCode) {
		String getData = values.getString(Constant.JSON_BACK);
		CommentParserJson parserJson = new CommentParserJson(context);
		// A request code other than these two is ignored, and no message is sent.
		if(requestCode == COMMENT){
			parserJson.parserComment(getData, handler);
		}else if(requestCode == COMMENT_LIST){
			parserJson.parserCommentList(getData, handler);
		}
	}

	@Override
	public void onFail(Bundle values, int requestCode) {
		String getData = values.getString(Constant.JSON_BACK);
		// A network failure always shows a toast; a server error shows one only for posting a
		// comment.
		if (Constant.BAD_NetWork.equals(getData)) {// 网络不可用，进行操作；
			MyToast.getInstance().showToast(
					context.getString(R.string.bad_net), context);
		} else if (Constant.SERVER_ERROR.equals(getData)) {// 服务器错误
			if(requestCode == COMMENT){
				MyToast.getInstance().showToast("评论失败", context);
			}
		}
		// REQUEST_FAIL goes to the handler whatever the cause of failure.
		Message message = new Message();
		message.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(message);
	}
}
