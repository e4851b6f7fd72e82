/*
 * Data holder for one subscribe class, filled through setters; the string fields start as null and
 * orderid starts as 0.
 */
package com.eldero.android.base.subscribe.model;

import java.io.Serializable;

/**
 * 订阅分类（bookcatesdimension.do 的 "classes" 一项，存于表 subscribeclassify）。
 */
public class SubscribeClassifyEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String classid;
	private String classname;
	/**
	 * A primitive int, so a class with no order set reads as 0.
	 */
	private int orderid;
	/**
	 * Read by SubscribeClassifyAdapter, which accepts it with or without a leading "#" and uses a
	 * fixed colour when it is null, empty or does not parse.
	 */
	private String classbgcolor;

	public String getClassid() {
		return classid;
	}

	public void setClassid(String classid) {
		this.classid = classid;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public int getOrderid() {
		return orderid;
	}

	public void setOrderid(int orderid) {
		this.orderid = orderid;
	}

	public String getClassbgcolor() {
		return classbgcolor;
	}

	public void setClassbgcolor(String classbgcolor) {
		this.classbgcolor = classbgcolor;
	}
}
