package com.eldero.android.base.publicFunds.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one page of a fund loan's repayment history into loanlist. Every row gets the loan's
 * summary from the top of the answer.
 */
public class PersonLoanParser {

	public static ArrayList<PersonalLoanEntity> loanlist = new ArrayList<PersonalLoanEntity>();
	public static String errorCode;
	public static String errorMsg;

	/** True when the page holds rows; an errorCode or an empty page gives false. */
	public static boolean parseLoan(String jsonString) throws JSONException {
		loanlist = new ArrayList<PersonalLoanEntity>();
		JSONObject jsonObject = new JSONObject(jsonString);
		if (!jsonObject.isNull("errorCode")) {
			errorCode = jsonObject.getString("errorCode");
			errorMsg = PublicFundsParser.text(jsonObject, "errorMsg");
			return false;
		}
		if (!jsonObject.isNull("history")) {
			JSONArray history = jsonObject.getJSONArray("history");
			for (int i = 0; i < history.length(); i++) {
				JSONObject row = history.getJSONObject(i);
				PersonalLoanEntity entity = new PersonalLoanEntity();
				entity.setFrom(PublicFundsParser.text(jsonObject, "from"));
				entity.setLoanAmount(PublicFundsParser.text(jsonObject, "loanamount"));
				entity.setLoanDeadline(PublicFundsParser.text(jsonObject, "deadline"));
				entity.setPrincipalamount(PublicFundsParser.text(jsonObject, "principal"));
				entity.setLastRepayMonth(PublicFundsParser.text(jsonObject, "lastrepay"));
				entity.setHistory_id(PublicFundsParser.text(row, "id"));
				entity.setHistory_date(PublicFundsParser.text(row, "date"));
				entity.setHistory_summary(PublicFundsParser.text(row, "summary"));
				entity.setHistory_period(PublicFundsParser.text(row, "period"));
				entity.setHistory_amountcount(PublicFundsParser.text(row, "amountcount"));
				loanlist.add(entity);
			}
		}
		return !loanlist.isEmpty();
	}
}
