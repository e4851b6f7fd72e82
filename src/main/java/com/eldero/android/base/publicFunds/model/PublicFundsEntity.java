/*
 * Plain holder for one fund account; every field is a string that starts as "" and is set by
 * PublicFundsParser from the top of the answer. It is Serializable, so the whole account can be
 * put in a Bundle or an Intent extra.
 */
package com.eldero.android.base.publicFunds.model;

import java.io.Serializable;

/**
 * One housing fund account as the fund query answers it: the holder, the account balance, the
 * loan balance and the ids by which its history and its loan are asked for.
 */
public class PublicFundsEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String from = "";
	private String name = "";
	/**
	 * Filled from the answer's "number" key, not from a key of its own name.
	 */
	private String identifyId = "";
	/**
	 * Balances are kept as the server's text; no number parsing is done.
	 */
	private String pfa_balance = "";
	private String loan_balance = "";
	private String pfa_id = "";
	private String loan_id = "";

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdentifyId() {
		return identifyId;
	}

	public void setIdentifyId(String identifyId) {
		this.identifyId = identifyId;
	}

	public String getPfa_balance() {
		return pfa_balance;
	}

	public void setPfa_balance(String pfa_balance) {
		this.pfa_balance = pfa_balance;
	}

	public String getLoan_balance() {
		return loan_balance;
	}

	public void setLoan_balance(String loan_balance) {
		this.loan_balance = loan_balance;
	}

	public String getPfa_id() {
		return pfa_id;
	}

	public void setPfa_id(String pfa_id) {
		this.pfa_id = pfa_id;
	}

	public String getLoan_id() {
		return loan_id;
	}

	public void setLoan_id(String loan_id) {
		this.loan_id = loan_id;
	}
}
