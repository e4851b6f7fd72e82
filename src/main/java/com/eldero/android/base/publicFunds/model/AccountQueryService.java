/*
 * Posts a history query through FundsService.post and lets AccountQueryParser read the answer. The
 * same account, pfa_id and history_id go both into getUrlPFA and into the posted form.
 */
package com.eldero.android.base.publicFunds.model;

import android.os.Handler;

import com.eldero.android.config.base.BaseRequestUrl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Asks for one page of a fund account's history: the first page for an empty history_id, else
 * the page after that row.
 */
public class AccountQueryService extends FundsService {

	public AccountQueryService(Handler handler) {
		super(handler);
	}

	/**
	 * The handler gets 111 when the answer holds data (read them from AccountQueryParser.pfalist),
	 * 444 when it holds none, 0 when the request failed or its answer could not be read.
	 */
	public void requestPFAInfoTask(String account, String pfa_id, String history_id) {
		String strUrl = BaseRequestUrl.getInstance().getUrlPFA(account, pfa_id, history_id);
		Map<String, String> params = new HashMap<String, String>();
		params.put("account", account);
		params.put("pfa_id", pfa_id);
		params.put("history_id", history_id);
		post(strUrl, params);
	}

	@Override
	boolean parse(String jsonBack) throws JSONException {
		// FundsService calls this with the answer text. Its result chooses between the data and
		// no-data messages, and a JSONException thrown here becomes the failure message.
		return AccountQueryParser.parsePFA(jsonBack);
	}
}
