/*
 * Plain holder for one repayment row; every field is a string that starts as "" and is filled by
 * PersonLoanParser, so an unset field reads as "" rather than null. The five loan fields are
 * copied from the top of the answer and so repeat on every row of a page; the history_ fields come
 * from the row itself.
 */
package com.eldero.android.base.publicFunds.model;

/**
 * One row of a fund loan's repayment history. Each row also carries the loan's summary (source,
 * amount, term, principal left, last repayment month) for the header of the screen.
 */
public class PersonalLoanEntity {

	private String from = "";
	/**
	 * Filled from the answer's "loanamount" key and kept as text.
	 */
	private String loanAmount = "";
	/**
	 * Filled from the "deadline" key.
	 */
	private String loanDeadline = "";
	/**
	 * Filled from the "principal" key.
	 */
	private String principalamount = "";
	/**
	 * Filled from the "lastrepay" key.
	 */
	private String lastRepayMonth = "";
	private String history_id = "";
	private String history_date = "";
	/**
	 * Filled from the row's "summary" key. history_period comes from "period", and
	 * history_amountcount from "amountcount".
	 */
	private String history_summary = "";
	private String history_period = "";
	private String history_amountcount = "";

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getLoanAmount() {
		return loanAmount;
	}

	public void setLoanAmount(String loanAmount) {
		this.loanAmount = loanAmount;
	}

	public String getLoanDeadline() {
		return loanDeadline;
	}

	public void setLoanDeadline(String loanDeadline) {
		this.loanDeadline = loanDeadline;
	}

	public String getPrincipalamount() {
		return principalamount;
	}

	public void setPrincipalamount(String principalamount) {
		this.principalamount = principalamount;
	}

	public String getLastRepayMonth() {
		return lastRepayMonth;
	}

	public void setLastRepayMonth(String lastRepayMonth) {
		this.lastRepayMonth = lastRepayMonth;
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

	public String getHistory_summary() {
		return history_summary;
	}

	public void setHistory_summary(String history_summary) {
		this.history_summary = history_summary;
	}

	public String getHistory_period() {
		return history_period;
	}

	public void setHistory_period(String history_period) {
		this.history_period = history_period;
	}

	public String getHistory_amountcount() {
		return history_amountcount;
	}

	public void setHistory_amountcount(String history_amountcount) {
		this.history_amountcount = history_amountcount;
	}
}
