/*
 * Holds one address's fields as text, filled through setters; each getter returns "" until its
 * setter is called.
 */
package com.eldero.android.base.shop.model;

/**
 * One delivery address of the user; defaults is "1" for the default address.
 */
public class ShopPlaceEntity {

	/**
	 * The id is kept as text like the other fields and is not checked for uniqueness here.
	 */
	private String id = "";
	private String name = "";
	private String phone = "";
	private String place = "";
	private String postcode = "";
	/**
	 * Compared as text: "1" marks the default address, and any other value, including the initial
	 * "", marks an ordinary one.
	 */
	private String defaults = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getDefaults() {
		return defaults;
	}

	public void setDefaults(String defaults) {
		this.defaults = defaults;
	}
}
