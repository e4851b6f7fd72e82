/*
 * Reads a repayment page into the shared static loanlist. It gives FundsHistoryParser a row
 * builder that copies the loan summary keys (from, loanamount, deadline, principal, lastrepay) and
 * the row's own keys into one PersonalLoanEntity. Each call replaces the list, so loanlist holds
 * only the last page read, and a list reference taken earlier keeps its old rows.
 */
package com.eldero.android.base.publicFunds.model;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one page of a fund loan's repayment history into loanlist. Every row gets the loan's
 * summary from the top of the answer.
 */
public class PersonLoanParser {

	public static ArrayList<PersonalLoanEntity> loanlist = new ArrayList<PersonalLoanEntity>();

	/** True when the page holds rows; an errorCode or an empty page gives false. */
	public static boolean parseLoan(String jsonString) throws JSONException {
		loanlist = new ArrayList<PersonalLoanEntity>();
		return new FundsHistoryParser<PersonalLoanEntity>() {
			@Override
			PersonalLoanEntity row(JSONObject jsonObject, JSONObject row) throws JSONException {
				PersonalLoanEntity entity = new PersonalLoanEntity();
				entity.setFrom(PublicFundsParser.text(jsonObject, "from"));
				entity.setLoanAmount(PublicFundsParser.text(jsonObject, "loanamount"));
				// Here the JSON keys and the entity names differ: deadline fills loanDeadline,
				// principal fills principalamount, and lastrepay fills lastRepayMonth.
				entity.setLoanDeadline(PublicFundsParser.text(jsonObject, "deadline"));
				entity.setPrincipalamount(PublicFundsParser.text(jsonObject, "principal"));
				entity.setLastRepayMonth(PublicFundsParser.text(jsonObject, "lastrepay"));
				entity.setHistory_id(PublicFundsParser.text(row, "id"));
				entity.setHistory_date(PublicFundsParser.text(row, "date"));
				entity.setHistory_summary(PublicFundsParser.text(row, "summary"));
				entity.setHistory_period(PublicFundsParser.text(row, "period"));
				entity.setHistory_amountcount(PublicFundsParser.text(row, "amountcount"));
				return entity;
			}
		}.parse(jsonString, loanlist);
	}
}
