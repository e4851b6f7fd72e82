/*
 * Holds one shop article's fields as text, filled through setters; getters return what was set, or
 * "" when a field was never set. It is Serializable, so a whole article can be written with Java
 * serialization.
 */
package com.eldero.android.base.shop.model;

import java.io.Serializable;

/**
 * One article of the shop. price and cpirce both hold the unit price as text (e.g. "6.5").
 * Nothing shows its time, so setTime keeps nothing.
 */
public class ShopListEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Every field starts as "", so ShopListAdapter's check of the old price against "" treats an
	 * unset old price as absent.
	 */
	private String id = "";
	private String title = "";
	private String subtext = "";
	/**
	 * Kept as text; ShopListAdapter prints it followed by "人已购买".
	 */
	private String number = "";
	private String standard = "";
	private String picture = "";
	/**
	 * An empty value here means no old price: the list row then shows a blank line where a
	 * struck-through price would be.
	 */
	private String oldprice = "";
	private String price = "";
	/**
	 * Spelled cpirce in the field and in its getter and setter, so code filling this entity by
	 * name must use that spelling.
	 */
	private String cpirce = "";
	private String place = "";
	private String phone = "";
	private String url = "";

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

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	/**
	 * Takes the value and drops it; there is no field or getter for it.
	 */
	public void setTime(String time) {
	}

	public String getStandard() {
		return standard;
	}

	public void setStandard(String standard) {
		this.standard = standard;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getOldprice() {
		return oldprice;
	}

	public void setOldprice(String oldprice) {
		this.oldprice = oldprice;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCpirce() {
		return cpirce;
	}

	public void setCpirce(String cpirce) {
		this.cpirce = cpirce;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
