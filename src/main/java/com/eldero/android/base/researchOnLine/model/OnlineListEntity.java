/*
 * Serializable holder for one survey's list data, with every field kept as a String, both when
 * parsed from JSON and when read from the survey table.
 */
package com.eldero.android.base.researchOnLine.model;

import java.io.Serializable;

public class OnlineListEntity implements Serializable{

	/**
	 * These defaults are sample values. OnlineParserJson only overwrites a field whose key is
	 * present and not null, so a survey without titleStr, for example, keeps the sample title and
	 * is stored with it.
	 */
	private String surveyID = "1001";
	private String titleStr = "示例宾馆集团申报省部属单位实行不定时工作制或综合计算工时工作制审批";
	private String startTime = "20140513";
	private String endTime = "20140520";
	private String surveyState = "1";
	/**
	 * These stay empty strings, not null, when the JSON lacks them.
	 */
	private String orderid = "";
	private String topid = "";
	private String time = "";
	
	public String getSurveyID() {
		return surveyID;
	}

	public void setSurveyID(String surveyID) {
		this.surveyID = surveyID;
	}

	public String getTitleStr() {
		return titleStr;
	}

	public void setTitleStr(String titleStr) {
		this.titleStr = titleStr;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getSurveyState() {
		return surveyState;
	}

	public void setSurveyState(String surveyState) {
		this.surveyState = surveyState;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getTopid() {
		return topid;
	}

	public void setTopid(String topid) {
		this.topid = topid;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	
}
