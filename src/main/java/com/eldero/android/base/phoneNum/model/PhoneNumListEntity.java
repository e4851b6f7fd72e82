/*
 * Plain holder for one entry in a group list. PhoneNumService fills id, name and num from each
 * "list" item, with "" when a key is missing, and PhoneNumListAdapter shows the name and number.
 */
package com.eldero.android.base.phoneNum.model;

import java.io.Serializable;

/**
 * An entry of a group of the phone directory.
 */
public class PhoneNumListEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;// 条目编号
	private String name;// 名称
	private String num;// 主要号码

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

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}
}
