/*
 * Plain holder of one card tag's fields. Every field is text and is stored and returned exactly as
 * set, with no checks or conversion.
 */
package com.eldero.android.base.cardInfolist.model;

import java.io.Serializable;

/**
 * One tag (card group) of a card list, as stored in the card_tag table.
 */
public class CardTagEntity implements Serializable {

	/**
	 * No serialVersionUID is declared, so Java computes the serialization id from the class shape,
	 * and that id changes when fields or methods change.
	 */
	private String tagid;
	private String tagname;
	private String resourceid;
	private String resname;
	private String orderid;
	private String time;

	public String getTagid() {
		return tagid;
	}

	public void setTagid(String tagid) {
		this.tagid = tagid;
	}

	public String getTagname() {
		return tagname;
	}

	public void setTagname(String tagname) {
		this.tagname = tagname;
	}

	public String getResourceid() {
		return resourceid;
	}

	public void setResourceid(String resourceid) {
		this.resourceid = resourceid;
	}

	public String getResname() {
		return resname;
	}

	public void setResname(String resname) {
		this.resname = resname;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
