/*
 * Reads the fund query answer, one flat JSON object, into a new PublicFundsEntity and publishes it
 * in the static funds field for the handler to read.
 */
package com.eldero.android.base.publicFunds.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the answer of the housing fund query. A found account is left in funds; an answer with
 * an errorCode leaves funds null.
 */
public class PublicFundsParser {

	public static PublicFundsEntity funds;

	/** True when the answer holds an account. */
	public static boolean parseFunds(String jsonString) throws JSONException {
		// funds is cleared first and set only at the end, so an errorCode or a JSONException never
		// leaves an older account here.
		funds = null;
		JSONObject jsonObject = new JSONObject(jsonString);
		if (!jsonObject.isNull("errorCode")) {
			return false;
		}
		PublicFundsEntity entity = new PublicFundsEntity();
		entity.setFrom(text(jsonObject, "from"));
		entity.setName(text(jsonObject, "name"));
		entity.setIdentifyId(text(jsonObject, "number"));
		entity.setPfa_balance(text(jsonObject, "pfa_balance"));
		entity.setLoan_balance(text(jsonObject, "loan_balance"));
		entity.setPfa_id(text(jsonObject, "pfa_id"));
		entity.setLoan_id(text(jsonObject, "loan_id"));
		funds = entity;
		return true;
	}

	/** The value of key as text, "" when it is missing or null. */
	static String text(JSONObject jsonObject, String key) throws JSONException {
		// isNull covers both a missing key and a JSON null. Other values come back in string form,
		// so a balance of 12.5 reads "12.5".
		return jsonObject.isNull(key) ? "" : jsonObject.getString(key);
	}
}
