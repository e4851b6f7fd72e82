package com.eldero.android.base.publicFunds.model;

import android.os.Bundle;
import android.os.Handler;

import com.eldero.android.config.base.BaseRequestUrl;
import com.eldero.util.Constant;
import com.eldero.util.httpRequest.NetRequestListener;
import com.eldero.util.httpRequest.NetRequestOnThread;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Asks the housing fund query for the account with this account name and password.
 */
public class PublicFundsService {

	private Handler handler;

	public PublicFundsService(Handler handler) {
		this.handler = handler;
	}

	/**
	 * The handler gets 111 when the answer holds data (read it from PublicFundsParser.funds),
	 * 444 when it holds none, 0 when the request failed or its answer could not be read.
	 */
	public void requestFundsInfoTask(String account, String password) {
		String strUrl = BaseRequestUrl.getInstance().getUrlFunds(account, password);
		Map<String, String> params = new HashMap<String, String>();
		params.put("account", account);
		params.put("password", password);
		NetRequestOnThread.postRequestOnThread(strUrl, params, 110, new NetRequestListener() {
			@Override
			public void onSuccess(Bundle values, int requestCode) {
				String jsonBack = values.getString(Constant.JSON_BACK);
				try {
					handler.sendEmptyMessage(PublicFundsParser.parseFunds(jsonBack) ? 111 : 444);
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(0);
				}
			}

			@Override
			public void onFail(Bundle values, int requestCode) {
				handler.sendEmptyMessage(0);
			}
		});
	}
}
