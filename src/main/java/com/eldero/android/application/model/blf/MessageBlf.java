/*
 * Fetches the detail of one information item by its title id and passes the parsed result to the
 * caller's Handler. requestInfodetail builds the URL and starts a GET on a worker thread with
 * request code 111, registering this object as the listener. onSuccess parses the returned JSON
 * into an InfoListEntity and posts it with what 111. onFail shows a toast for the network or
 * server error markers and then posts BaseConfig.REQUEST_FAIL. The Context is used only to load
 * and show toast strings, and the Handler receives the outcome in both the success and the failure
 * case.
 */
package com.eldero.android.application.model.blf;

import android.content.Context;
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

import org.json.JSONObject;

public class MessageBlf implements NetRequestListener{
	
	/**
	 * Used only by onFail, to resolve the error strings and show the toast.
	 */
	private Context context;
	/**
	 * The caller tells the outcomes apart by what: 111 carries an InfoListEntity in obj, and
	 * BaseConfig.REQUEST_FAIL carries nothing.
	 */
	private Handler handler;
	
	public MessageBlf(Context context, Handler handler){
		this.context = context;
		this.handler = handler;
	}
	/**
	 * 请求信息详情
	 */
	public void requestInfodetail(String titleid) {
		String requestUrl = BaseRequestUrl.getInstance().getInfoDetailUrl(titleid);
		// The code 111 passed here is the value onSuccess checks, so changing one without the
		// other stops results from reaching the Handler.
		NetRequestOnThread.getRequestOnThread(requestUrl, 111, MessageBlf.this);
	}
	
	@Override
	public void onSuccess(Bundle values, int requestCode) {
		// The response text is read from the bundle under the Constant.JSON_BACK key.
		String jsonBack = values.getString(Constant.JSON_BACK);
		// Only code 111 is handled; a success with any other code sends no message.
		if(requestCode == 111){
			// Parsing does not throw here, so a malformed body still yields an entity, holding
			// whatever fields were set before the error.
			InfoListEntity infoEntity = this.parserInfodetail(jsonBack);
			Message message = new Message();
			message.what = 111;
			message.obj = infoEntity;
			handler.sendMessage(message);
		}
	}

	@Override
	public void onFail(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		// The body is compared against fixed marker strings; a failure with any other body shows
		// no toast but still posts REQUEST_FAIL below.
		if(Constant.BAD_NetWork.equals(jsonBack)){
			MyToast.getInstance().showToast(context.getString(R.string.bad_net), context);
		}else if(Constant.SERVER_ERROR.equals(jsonBack)){
			MyToast.getInstance().showToast(context.getString(R.string.server_error), context);
		}
		Message message = new Message();
		message.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(message);
	}
	
	
	/**
	 * 信息详情解析
	 */
	private InfoListEntity parserInfodetail(String json){
		// Starts from an empty entity so that a parse error still returns a non-null object. Each
		// key that is present and not JSON null is copied as a string into its setter, and other
		// fields stay unset; for {"titleid":"5","time":null} only the info id is set.
		InfoListEntity infoEntity = new InfoListEntity();
		try{
			JSONObject jsonObject = new JSONObject(json);
			if(!jsonObject.isNull("resourceid")){
				infoEntity.setResourceId(jsonObject.getString("resourceid"));
			}
			if(!jsonObject.isNull("resname")){
				infoEntity.setResName(jsonObject.getString("resname"));
			}
			
			if(!jsonObject.isNull("titleid")){
				infoEntity.setInfoId(jsonObject.getString("titleid"));
			}
			if(!jsonObject.isNull("titletext")){
				infoEntity.setInfotitle(jsonObject.getString("titletext"));
			}
			if(!jsonObject.isNull("subtitle")){
				infoEntity.setSubTilte(jsonObject.getString("subtitle"));
			}
			if(!jsonObject.isNull("time")){
				infoEntity.setTime(jsonObject.getString("time"));
			}
			if(!jsonObject.isNull("source")){
				infoEntity.setSource(jsonObject.getString("source"));
			}
			if(!jsonObject.isNull("orderid")){
				// getString also accepts non-string values, so a numeric orderid of 3 is stored as
				// "3".
				infoEntity.setOrderId(jsonObject.getString("orderid"));
			}
			if(!jsonObject.isNull("imageurl")){
				infoEntity.setImageurl(jsonObject.getString("imageurl"));
			}
			if(!jsonObject.isNull("url")){
				infoEntity.setUrl(jsonObject.getString("url"));
			}
			if(!jsonObject.isNull("topid")){
				infoEntity.setTopId(jsonObject.getString("topid"));
			}
			if(!jsonObject.isNull("poilocation")){
				infoEntity.setPoiLocation(jsonObject.getString("poilocation"));
			}
			if(!jsonObject.isNull("poitype")){
				infoEntity.setPoitype(jsonObject.getString("poitype"));
			}
			if(!jsonObject.isNull("address")){
				infoEntity.setAddress(jsonObject.getString("address"));
				
			}
			if(!jsonObject.isNull("infotype")){
				infoEntity.setInfoType(jsonObject.getString("infotype"));
			}
			if(!jsonObject.isNull("listtype")){
				infoEntity.setListType(jsonObject.getString("listtype"));
			}
			if(!jsonObject.isNull("ztid")){
				infoEntity.setZtid(jsonObject.getString("ztid"));
			}
			if(!jsonObject.isNull("zname")){
				infoEntity.setZname(jsonObject.getString("zname"));
			}
		}catch(Exception e){
			// A parse error is only logged, and fields copied before the failing key stay in the
			// returned entity.
			e.printStackTrace();
		}
		return infoEntity;
	}
}
