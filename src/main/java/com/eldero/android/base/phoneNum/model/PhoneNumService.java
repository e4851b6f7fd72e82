/*
 * Builds the directory's three GET requests on NetRequestOnThread and tags each with its own
 * request code. One shared listener turns every answer into a Message for the handler given at
 * construction. The request code picks how the JSON is read: the parsed list or entity goes in
 * obj, and the code becomes what. A parse failure, a missing required key and a network failure
 * all end as the same failure message.
 */
package com.eldero.android.base.phoneNum.model;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.config.base.BaseRequestUrl;
import com.eldero.util.Constant;
import com.eldero.util.httpRequest.HttpUtil;
import com.eldero.util.httpRequest.NetRequestListener;
import com.eldero.util.httpRequest.NetRequestOnThread;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 电话号码簿的网络请求：分组、分组中的条目、条目的详细号码。回复以 what 区分送给 handler；请求失败时
 * what 为 BaseConfig.REQUEST_FAIL。
 */
public class PhoneNumService {
	/**
	 * These codes are both the requestCode sent with each request and the what of a successful
	 * reply, so the handler can only tell them apart from BaseConfig.REQUEST_FAIL while their
	 * values differ.
	 */
	public static final int REQUEST_GRID = 1;
	public static final int REQUEST_LIST = 2;
	public static final int REQUEST_DETAILLIST = 3;

	private Handler handler;

	public PhoneNumService(Handler handler) {
		this.handler = handler;
	}

	/** The groups: obj is an ArrayList of PhoneNumGridEntity. */
	public void requestNumGrid() {
		NetRequestOnThread.getRequestOnThread(BaseRequestUrl.getInstance().getPhoneGridUrl(), REQUEST_GRID,
				listener);
	}

	/** The entries of a group: obj is an ArrayList of PhoneNumListEntity. */
	public void requestNumList(String groupid) {
		// The group id is passed through HttpUtil.encode before it is appended as the only query
		// parameter.
		NetRequestOnThread.getRequestOnThread(BaseRequestUrl.getInstance().getPhoneListUrl() + "?groupid="
				+ HttpUtil.encode(groupid), REQUEST_LIST, listener);
	}

	/** One entry with all its numbers: obj is a PhoneNumDetailListEntity. */
	public void requestDetailList(String id) {
		NetRequestOnThread.getRequestOnThread(BaseRequestUrl.getInstance().getPhoneDetailListUrl() + "?id="
				+ HttpUtil.encode(id), REQUEST_DETAILLIST, listener);
	}

	private NetRequestListener listener = new NetRequestListener() {
		@Override
		public void onSuccess(Bundle values, int requestCode) {
			// The message starts as REQUEST_FAIL, and what changes to the request code only after
			// parsing finishes. Any exception below therefore leaves a failure message with obj
			// still null.
			Message msg = handler.obtainMessage(BaseConfig.REQUEST_FAIL);
			try {
				JSONObject json = new JSONObject(values.getString(Constant.JSON_BACK));
				if (requestCode == REQUEST_GRID) {
					ArrayList<PhoneNumGridEntity> list = new ArrayList<PhoneNumGridEntity>();
					// getJSONArray throws when "list" is missing or is not an array, which ends as
					// REQUEST_FAIL; missing fields inside an item become "". For
					// {"list":[{"id":"7","name":"Police"}]}, obj is one entity with id "7", name
					// "Police" and imgurl "".
					JSONArray array = json.getJSONArray("list");
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = array.getJSONObject(i);
						PhoneNumGridEntity entity = new PhoneNumGridEntity();
						entity.setId(item.optString("id", ""));
						entity.setName(item.optString("name", ""));
						entity.setImgurl(item.optString("imgurl", ""));
						list.add(entity);
					}
					msg.obj = list;
				} else if (requestCode == REQUEST_LIST) {
					ArrayList<PhoneNumListEntity> list = new ArrayList<PhoneNumListEntity>();
					JSONArray array = json.getJSONArray("list");
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = array.getJSONObject(i);
						PhoneNumListEntity entity = new PhoneNumListEntity();
						entity.setId(item.optString("id", ""));
						entity.setName(item.optString("name", ""));
						entity.setNum(item.optString("num", ""));
						list.add(entity);
					}
					msg.obj = list;
				} else {
					// Any code other than REQUEST_GRID or REQUEST_LIST lands here as a detail
					// answer. A null or missing id means there is no entry; the server's errormsg,
					// or the default text, reaches only the log, and the handler sees
					// REQUEST_FAIL.
					if (json.isNull("id")) {
						throw new IllegalStateException(json.optString("errormsg", "no such entry"));
					}
					PhoneNumDetailListEntity entity = new PhoneNumDetailListEntity();
					entity.setName(json.optString("name", ""));
					entity.setImgurl(json.optString("imgurl", ""));
					entity.setNum(json.optString("num", ""));
					entity.setNum2(json.optString("num2", ""));
					entity.setUrl(json.optString("url", ""));
					entity.setDetail(json.optString("detail", ""));
					msg.obj = entity;
				}
				msg.what = requestCode;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The message is sent outside the try, so a failed parse still reaches the handler.
			handler.sendMessage(msg);
		}

		@Override
		public void onFail(Bundle values, int requestCode) {
			// A network failure carries no obj.
			handler.sendEmptyMessage(BaseConfig.REQUEST_FAIL);
		}
	};
}
