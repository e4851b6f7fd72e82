/*
 * Carries one directory entry's full detail as plain strings. PhoneNumService fills every field
 * from the detail answer and uses "" for a missing key, so none of them is null after that parse.
 * The entry's id is checked there but not kept here.
 */
package com.eldero.android.base.phoneNum.model;

import java.io.Serializable;

/**
 * An entry of the phone directory with all its numbers.
 */
public class PhoneNumDetailListEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;// 名称
	private String imgurl;// 图片
	private String num;// 号码一
	private String num2;// 号码二
	private String url;// 网址
	private String detail;// 简介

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

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getNum2() {
		return num2;
	}

	public void setNum2(String num2) {
		this.num2 = num2;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}
