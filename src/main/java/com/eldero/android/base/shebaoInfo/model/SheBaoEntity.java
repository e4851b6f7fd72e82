/*
 * Text-only record of one person's insurance data, filled field by field through setters. Every
 * field starts as "" rather than null, so a reader can show any getter's result without a null
 * check even when the answer left that field out.
 */
package com.eldero.android.base.shebaoInfo.model;

import java.io.Serializable;

/**
 * One person's social insurance record as the insurance query answers it: who, where insured,
 * and what each insurance was paid in the given month.
 */
public class SheBaoEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * All twelve fields share this rule: an unset field reads as the empty string, never null,
	 * unless a caller explicitly sets null.
	 */
	private String from = "";
	private String name = "";
	private String cardId = "";
	private String identifyId = "";
	private String unit = "";
	private String state = "";
	/**
	 * The month and the five insurance amounts below are kept as text exactly as given; nothing
	 * here parses them or adds them up.
	 */
	private String month = "";
	private String endowment = "";
	private String medical = "";
	private String unemployment = "";
	private String injury = "";
	private String birth = "";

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

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getIdentifyId() {
		return identifyId;
	}

	public void setIdentifyId(String identifyId) {
		this.identifyId = identifyId;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getEndowment() {
		return endowment;
	}

	public void setEndowment(String endowment) {
		this.endowment = endowment;
	}

	public String getMedical() {
		return medical;
	}

	public void setMedical(String medical) {
		this.medical = medical;
	}

	public String getUnemployment() {
		return unemployment;
	}

	public void setUnemployment(String unemployment) {
		this.unemployment = unemployment;
	}

	public String getInjury() {
		return injury;
	}

	public void setInjury(String injury) {
		this.injury = injury;
	}

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}
}
