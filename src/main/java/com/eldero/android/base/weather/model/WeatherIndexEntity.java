/*
 * Holds one living index as title, value and description; the adapter puts title and value on one
 * line and the description below.
 */
package com.eldero.android.base.weather.model;

import java.io.Serializable;

/**
 * One living index of a city (an element of the "index" array), e.g. dressing or car washing.
 * Nothing shows its tip, so setTipt keeps nothing.
 */
public class WeatherIndexEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;// 指数名称
	/**
	 * Text shown after the title with a space between them; a null or empty value leaves only the
	 * title.
	 */
	private String zs;// 指数
	private String des;// 描述

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getZs() {
		return zs;
	}

	public void setZs(String zs) {
		this.zs = zs;
	}

	public void setTipt(String tipt) {
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}
}
