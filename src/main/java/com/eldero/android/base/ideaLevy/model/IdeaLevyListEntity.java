/*
 * Holder shared by the topic list and the opinion list. Each row fills only its own group of
 * fields and the other group stays null, so readers must choose getters according to which list
 * produced the row.
 */
package com.eldero.android.base.ideaLevy.model;

import java.io.Serializable;

/**
 * A row of either list of the opinion collection: a topic (solicitationID to time, from
 * OpinionTopic) or an opinion sent on a topic (titleName, opinionTime, personName and the paging
 * fields, from OpinionList). Serializable, so a list of topics travels in an Intent.
 */
public class IdeaLevyListEntity implements Serializable {

	/**
	 * A fixed id, so adding or removing methods does not change the serialization id that a list
	 * of topics passed in an Intent is read back with.
	 */
	private static final long serialVersionUID = 1L;

	private String solicitationID;
	private String titleStr;
	/**
	 * Start and end times are text as set; nothing here compares them or derives state from them.
	 */
	private String startTime;
	private String endTime;
	/** "1" open for opinions, "2" closed. */
	private String state;
	/**
	 * orderid and topid are text, so any sort on them compares characters and puts "10" before "9"
	 * unless they are parsed first.
	 */
	private String orderid;
	private String topid;
	private String time;
	/**
	 * Opinion rows use titleName and opinionTime rather than titleStr and time; the two groups are
	 * never mapped onto each other.
	 */
	private String titleName;
	private String opinionTime;
	private String personName;

	public String getSolicitationID() {
		return solicitationID;
	}

	public void setSolicitationID(String solicitationID) {
		this.solicitationID = solicitationID;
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

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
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

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public String getOpinionTime() {
		return opinionTime;
	}

	public void setOpinionTime(String opinionTime) {
		this.opinionTime = opinionTime;
	}

	public String getPersonName() {
		return personName;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}
}
