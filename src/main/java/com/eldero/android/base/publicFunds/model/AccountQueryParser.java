/*
 * Reads a history page into the shared static pfalist. It gives FundsHistoryParser a row builder
 * that copies the top-level account fields and the row's own fields into one AccountQueryEntity.
 * Each call swaps in a new list, so pfalist holds only the last page read, and a list reference
 * taken earlier keeps its old rows.
 */
package com.eldero.android.base.publicFunds.model;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one page of a fund account's history into pfalist. Every row gets the account's source,
 * number and balance from the top of the answer.
 */
public class AccountQueryParser {

	/**
	 * Filled before FundsService messages the handler, so the handler finds the new page here.
	 */
	public static ArrayList<AccountQueryEntity> pfalist = new ArrayList<AccountQueryEntity>();

	/** True when the page holds rows; an errorCode or an empty page gives false. */
	public static boolean parsePFA(String jsonString) throws JSONException {
		pfalist = new ArrayList<AccountQueryEntity>();
		return new FundsHistoryParser<AccountQueryEntity>() {
			@Override
			AccountQueryEntity row(JSONObject jsonObject, JSONObject row) throws JSONException {
				AccountQueryEntity entity = new AccountQueryEntity();
				entity.setFrom(PublicFundsParser.text(jsonObject, "from"));
				entity.setPFA_number(PublicFundsParser.text(jsonObject, "number"));
				entity.setPFA_balance(PublicFundsParser.text(jsonObject, "balance"));
				entity.setHistory_id(PublicFundsParser.text(row, "id"));
				entity.setHistory_date(PublicFundsParser.text(row, "date"));
				entity.setHistory_business(PublicFundsParser.text(row, "business"));
				entity.setHistory_amount(PublicFundsParser.text(row, "amount"));
				entity.setHistory_amountcount(PublicFundsParser.text(row, "amountcount"));
				return entity;
			}
		}.parse(jsonString, pfalist);
	}
}
