/*
 * Holds one report class's id and name. With no setters and only the default constructor, the
 * fields are set only by reflective filling, and both getters return null until then.
 */
package com.eldero.android.base.fact.model;

import java.io.Serializable;

/**
 * One class of citizen reports, as group.do lists it. Gson fills it by field name, so the fields
 * keep the JSON keys "classid" and "classname". Serializable, so a list of them travels in an
 * Intent.
 */
public class FactSortsEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String classid;
	private String classname;

	public String getClassid() {
		return classid;
	}

	public String getClassname() {
		return classname;
	}
}
