/*
 * Posts the fund account query through FundsService.post and lets PublicFundsParser read the
 * answer. The account and password go both to getUrlFunds and into the posted form.
 */
package com.eldero.android.base.publicFunds.model;

import android.os.Handler;

import com.eldero.android.config.base.BaseRequestUrl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Asks the housing fund query for the account with this account name and password.
 */
public class PublicFundsService extends FundsService {

	public PublicFundsService(Handler handler) {
		super(handler);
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
		post(strUrl, params);
	}

	@Override
	boolean parse(String jsonBack) throws JSONException {
		// Returns true once an account is stored in PublicFundsParser.funds, and false for an
		// errorCode answer.
		return PublicFundsParser.parseFunds(jsonBack);
	}
}
