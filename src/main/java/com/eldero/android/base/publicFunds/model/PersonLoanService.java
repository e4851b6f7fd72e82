/*
 * Posts a repayment history query through FundsService.post and lets PersonLoanParser read the
 * answer. The same account, loan_id and history_id go both into getUrlLoan and into the posted
 * form.
 */
package com.eldero.android.base.publicFunds.model;

import android.os.Handler;

import com.eldero.android.config.base.BaseRequestUrl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Asks for one page of a fund loan's repayment history: the first page for an empty history_id,
 * else the page after that row.
 */
public class PersonLoanService extends FundsService {

	public PersonLoanService(Handler handler) {
		super(handler);
	}

	/**
	 * The handler gets 111 when the answer holds data (read them from PersonLoanParser.loanlist),
	 * 444 when it holds none, 0 when the request failed or its answer could not be read.
	 */
	public void requestLoanInfoTask(String account, String loan_id, String history_id) {
		String strUrl = BaseRequestUrl.getInstance().getUrlLoan(account, loan_id, history_id);
		Map<String, String> params = new HashMap<String, String>();
		params.put("account", account);
		params.put("loan_id", loan_id);
		params.put("history_id", history_id);
		post(strUrl, params);
	}

	@Override
	boolean parse(String jsonBack) throws JSONException {
		// FundsService calls this with the answer text. A JSONException thrown here is turned into
		// the failure message.
		return PersonLoanParser.parseLoan(jsonBack);
	}
}
