/*
 * Holds three lists of choice labels as plain strings. It is not Serializable, unlike the other
 * shop entities.
 */
package com.eldero.android.base.shop.model;

import java.util.ArrayList;

/**
 * The choices of the goods list: its classes, its places and its sort orders.
 */
public class ShopClassifyEntity {

	/**
	 * Each list starts empty, so its getter never returns null unless a setter is given null; the
	 * setters store the caller's list without copying it.
	 */
	private ArrayList<String> classify = new ArrayList<String>();
	private ArrayList<String> place = new ArrayList<String>();
	private ArrayList<String> order = new ArrayList<String>();

	public ArrayList<String> getClassify() {
		return classify;
	}

	public void setClassify(ArrayList<String> classify) {
		this.classify = classify;
	}

	public ArrayList<String> getPlace() {
		return place;
	}

	public void setPlace(ArrayList<String> place) {
		this.place = place;
	}

	public ArrayList<String> getOrder() {
		return order;
	}

	public void setOrder(ArrayList<String> order) {
		this.order = order;
	}
}
