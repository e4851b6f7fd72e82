/*
 * Plain holder for one directory group. PhoneNumService fills all three fields from a "list" item,
 * with "" for a missing key, and PhoneMainGridAdapter shows the name and icon.
 */
package com.eldero.android.base.phoneNum.model;

import java.io.Serializable;

/**
 * A group of the phone directory (a cell of the first page).
 */
public class PhoneNumGridEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;// 分组编号
	private String name;// 分组名称
	private String imgurl;// 图标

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

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
}
