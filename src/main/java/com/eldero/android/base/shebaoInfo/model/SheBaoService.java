/*
 * Sends the lookup request on a background thread and turns the reply into Handler message codes
 * for the calling screen. onSuccess runs the reply through SheBaoParser and sends 111 when an
 * entity was built, 444 when none was, and 0 when the JSON cannot be parsed. onFail shows a toast
 * for two known failure markers and then always sends 0.
 */
package com.eldero.android.base.shebaoInfo.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.config.base.BaseRequestUrl;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.Constant;
import com.eldero.util.httpRequest.NetRequestListener;
import com.eldero.util.httpRequest.NetRequestOnThread;
import com.eldero.view.MyToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class SheBaoService {
	
	private Handler handler;
	private Activity activity;
	
	public SheBaoService(Handler handler,Activity activity){
		this.handler = handler;
		this.activity = activity;
	}
	
	public void requestSheBaoInfoTask(String account,String password){
		String strUrl = BaseRequestUrl.getInstance().getUrlSheBao(account,password);
		// The address carries no fields: they go in the body.
		Map<String, String> params = new HashMap<String, String>();
		params.put("account", account);
		params.put("password", password);
		// 110 is the request code passed back to the listener; neither callback here reads it.
		NetRequestOnThread.postRequestOnThread(strUrl, params, 110, new NetRequestListener() {
			@Override
			public void onSuccess(Bundle values, int requestCode) {
				String jsonBack = values.getString(Constant.JSON_BACK);
				try {
					// parseSheBao stores the entity in a static field, so the message carries only
					// the code and the receiver reads that field.
					if(SheBaoParser.parseSheBao(jsonBack)){
						Message message = new Message();
						message.what = 111;
						handler.sendMessage(message);
					}else{
						Message message = new Message();
						message.what = 444;
						handler.sendMessage(message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Message message = new Message();
					message.what = 0;
					handler.sendMessage(message);
				}
				
			}
			@Override
			public void onFail(Bundle values, int requestCode) {
				String jsonBack = values.getString(Constant.JSON_BACK);
				// Other failure markers show no toast here, but the 0 message below still makes
				// the screen report a timeout.
				if (Constant.BAD_NetWork.equals(jsonBack)) {
					MyToast.getInstance().showToast(activity.getString(R.string.bad_net), activity);
				} else if (Constant.SERVER_ERROR.equals(jsonBack)) {
					MyToast.getInstance().showToast(activity.getString(R.string.nomore), activity);
				}
				Message message = new Message();
				message.what = 0;
				handler.sendMessage(message);
			}
		});
	}

}
