/*
 * Shared posting for the fund services. post sends the form with NetRequestOnThread, and its
 * listener hands the answer text to the subclass's parse, then sends one empty message whose what
 * reports the outcome. The parsers store their results in static fields before that message goes
 * out, so the handler can read them at once.
 */
package com.eldero.android.base.publicFunds.model;

import android.os.Bundle;
import android.os.Handler;

import com.eldero.util.Constant;
import com.eldero.util.httpRequest.NetRequestListener;
import com.eldero.util.httpRequest.NetRequestOnThread;

import java.util.Map;

import org.json.JSONException;

/**
 * What the fund services share: post the query and tell the handler 111 when parse finds data,
 * 444 when it finds none, 0 when the request failed or its answer could not be read.
 */
abstract class FundsService {

	private Handler handler;

	FundsService(Handler handler) {
		this.handler = handler;
	}

	/** Reads the answer into the parser's static fields; true when it holds data. */
	abstract boolean parse(String jsonBack) throws JSONException;

	void post(String strUrl, Map<String, String> params) {
		// Every fund request uses request code 110, and the listener does not look at it.
		NetRequestOnThread.postRequestOnThread(strUrl, params, 110, new NetRequestListener() {
			@Override
			public void onSuccess(Bundle values, int requestCode) {
				String jsonBack = values.getString(Constant.JSON_BACK);
				try {
					handler.sendEmptyMessage(parse(jsonBack) ? 111 : 444);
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
