/*
 * Plain holder for one history row; every field is a string that starts as "" and is filled by
 * AccountQueryParser. The account fields (from, PFA_number, PFA_balance) repeat on every row of a
 * page, while the history_ fields differ per row. Because every field starts as "", a getter
 * returns "" rather than null for a field that was never set.
 */
package com.eldero.android.base.publicFunds.model;

/**
 * One row of a fund account's history. Each row also carries the account's source, number and
 * balance, so the first row of a list gives the header of the screen.
 */
public class AccountQueryEntity {

	private String from = "";
	/**
	 * Numbers such as the account number and balance are kept as text. The parser turns a JSON
	 * number into its string form, so no number conversion happens here.
	 */
	private String PFA_number = "";
	private String PFA_balance = "";
	private String history_id = "";
	private String history_date = "";
	private String history_business = "";
	private String history_amount = "";
	/**
	 * Filled from the row's "amountcount" key.
	 */
	private String history_amountcount = "";

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getPFA_number() {
		return PFA_number;
	}

	public void setPFA_number(String PFA_number) {
		this.PFA_number = PFA_number;
	}

	public String getPFA_balance() {
		return PFA_balance;
	}

	public void setPFA_balance(String PFA_balance) {
		this.PFA_balance = PFA_balance;
	}

	public String getHistory_id() {
		return history_id;
	}

	public void setHistory_id(String history_id) {
		this.history_id = history_id;
	}

	public String getHistory_date() {
		return history_date;
	}

	public void setHistory_date(String history_date) {
		this.history_date = history_date;
	}

	public String getHistory_business() {
		return history_business;
	}

	public void setHistory_business(String history_business) {
		this.history_business = history_business;
	}

	public String getHistory_amount() {
		return history_amount;
	}

	public void setHistory_amount(String history_amount) {
		this.history_amount = history_amount;
	}

	public String getHistory_amountcount() {
		return history_amountcount;
	}

	public void setHistory_amountcount(String history_amountcount) {
		this.history_amountcount = history_amountcount;
	}
}
