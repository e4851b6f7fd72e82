/*
 * Submits user feedback and fetches the feedback list, reporting results to a Handler.
 * requestUploadfeed POSTs a form of site and client identifiers plus the caller's content, contact
 * and login name under code OPINION_UPLOAD, and requestList GETs a list URL under code
 * OPINION_LIST. Both register this object as the listener, so onSuccess routes by request code: an
 * upload reply is checked for a result of "true", and a list reply is turned into OpinionEntity
 * objects by parserList. onFail handles both requests the same way, showing a toast for the
 * network or server markers and then posting BaseConfig.REQUEST_FAIL.
 */
package com.eldero.android.application.model.blf;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldero.android.application.model.entity.OpinionEntity;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.config.project.ProRequestUrl;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.Constant;
import com.eldero.util.httpRequest.NetRequestListener;
import com.eldero.util.httpRequest.NetRequestOnThread;
import com.eldero.view.MyToast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈接口
 */
public class OpinionBlf implements NetRequestListener{
	
	private Context context;
	private Handler handler;
	/**
	 * Serves both as the request code and as the what of the success message, so 111 and 222 must
	 * stay distinct for onSuccess to route replies correctly.
	 */
	public static int  OPINION_UPLOAD = 111;
	public static int  OPINION_LIST = 222;
	public OpinionBlf(Context context,Handler handler){
		this.context = context;
		this.handler = handler;
	}
	/**
	 * 提交反馈
	 * 
	 * @param content
	 * @param contact
	 * @param loginname
	 */
	public void requestUploadfeed(String content,String contact,String loginname) {
		String requestUrl = ProRequestUrl.getInstance().responseOpinion();
		// siteid, clienttype, uuid and version come from BaseConfig, and the last three fields
		// come from the caller.
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("siteid",BaseConfig.SITEID);
		hashMap.put("clienttype",BaseConfig.CLIENTTYPE);
		hashMap.put("uuid",BaseConfig.UUID);
		hashMap.put("version",BaseConfig.VERSION);
		hashMap.put("loginname",loginname);
		hashMap.put("content",content);
		hashMap.put("contact",contact);
		NetRequestOnThread.postRequestOnThread(requestUrl, hashMap, OPINION_UPLOAD,OpinionBlf.this);
	}

	/**
	 * 请求反馈列表
	 * @param sendtime
	 * @param type
	 */
	public void requestList(String sendtime,int type) {
		// sendtime and type are only passed on to the URL builder, which decides how they are
		// encoded.
		String requestUrl = ProRequestUrl.getInstance().responseOpinionlist(sendtime,type);
		NetRequestOnThread.getRequestOnThread(requestUrl, OPINION_LIST, OpinionBlf.this);
	}
	
	@Override
	public void onSuccess(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		if(requestCode == OPINION_UPLOAD){
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(jsonBack);
				Message message = new Message();
				// The empty default means a toast is shown only when the server sends errormsg.
				String errormessage="";
				if(!jsonObject.isNull("errormsg")){
					errormessage = jsonObject.getString("errormsg");
				}
				String result = "";
				// If result is missing or null, nothing follows: no toast and no message.
				if(!jsonObject.isNull("result")){
					result = jsonObject.getString("result");
					// Only the exact text "true" counts as success; getString turns a JSON boolean
					// true into "true", so both forms pass.
					if("true".equals(result)){
						if(!"".equals(errormessage)){
							Toast.makeText(context, errormessage, Toast.LENGTH_SHORT).show();
						}
						// The success message carries no payload, only what.
						message.what = OPINION_UPLOAD;
						handler.sendMessage(message);
					}else{
						if(!"".equals(errormessage)){
							Toast.makeText(context, errormessage, Toast.LENGTH_SHORT).show();
						}
					}
				}
				
			} catch (JSONException e) {
				// A malformed reply is only logged, and no message is sent.
				e.printStackTrace();
			}
			
		}else if(requestCode == OPINION_LIST){
			ArrayList<OpinionEntity> list = new ArrayList<OpinionEntity>();
			// parserList returns a list in every case, which is empty when infolist is missing or
			// the body cannot be parsed.
			list = this.parserList(jsonBack);
			Message message = new Message();
			message.what = OPINION_LIST;
			message.obj = list;
			handler.sendMessage(message);
		}
		
	}

	@Override
	public void onFail(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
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
	 * Reads the infolist array and turns each element into one OpinionEntity, mapping iid, siteid,
	 * content, contact and createtime onto i_id, i_siteid, vc_feedback, c_contact and
	 * vc_createtime. For {"infolist":[{"iid":"1","content":"hi"}]}, this yields one entity with
	 * i_id "1" and vc_feedback "hi".
	 */
	private ArrayList<OpinionEntity> parserList(String jsonBack){
		ArrayList<OpinionEntity> list = new ArrayList<OpinionEntity>();
		try {
			JSONObject jo = new JSONObject(jsonBack);
			if(!jo.isNull("infolist")){
				JSONArray array = jo.getJSONArray("infolist");
				for(int i=0;i<array.length();i++){
					OpinionEntity entity = new OpinionEntity();
					JSONObject item = array.getJSONObject(i);
					if(!item.isNull("iid")){
						entity.setI_id(item.getString("iid"));
					}
					if(!item.isNull("siteid")){
						entity.setI_siteid(item.getString("siteid"));
					}
					if(!item.isNull("content")){
						entity.setVc_feedback(item.getString("content"));
					}
					if(!item.isNull("contact")){
						entity.setC_contact(item.getString("contact"));
					}
					if(!item.isNull("createtime")){
						entity.setVc_createtime(item.getString("createtime"));
					}
					list.add(entity);
				}
			}
		} catch (JSONException e) {
			// An element that fails to parse ends the loop, and the entities added before it stay
			// in the returned list.
			e.printStackTrace();
		}
		return list;
	}

}
