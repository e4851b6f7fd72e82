/*
 * Holds one order's fields as text, filled through setters. Fields without a getter are accepted
 * by setters that drop their value, so a caller can pass every field of an order without checking
 * which ones are kept.
 */
package com.eldero.android.base.shop.model;

/**
 * One order of the user: its number, state and time, the article bought, how many and for what
 * total. Nothing shows the article's standard or unit price, the receiver's name, phone, address
 * or postcode, the express or the invoice title, so their setters keep nothing.
 */
public class ShopOrderEntity {

	/**
	 * All kept fields start as "", so a getter for a value that was never set returns the empty
	 * string, not null.
	 */
	private String ordernumber = "";
	private String state = "";
	private String time = "";
	private String id = "";
	private String title = "";
	private String subtext = "";
	/**
	 * Count and total price stay as text; nothing here multiplies or checks one against the other.
	 */
	private String number = "";
	private String allprice = "";
	private String picture = "";

	public String getOrdernumber() {
		return ordernumber;
	}

	public void setOrdernumber(String ordernumber) {
		this.ordernumber = ordernumber;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtext() {
		return subtext;
	}

	public void setSubtext(String subtext) {
		this.subtext = subtext;
	}

	/**
	 * This and the other empty setters below take their value and keep nothing, so no getter will
	 * ever return it.
	 */
	public void setStandard(String standard) {
	}

	public void setPrice(String price) {
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getAllprice() {
		return allprice;
	}

	public void setAllprice(String allprice) {
		this.allprice = allprice;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setExpress(String express) {
	}

	public void setName(String name) {
	}

	public void setPhone(String phone) {
	}

	public void setPlace(String place) {
	}

	public void setFptt(String fptt) {
	}

	public void setPostcode(String postcode) {
	}
}
