/*
 * Carries the current-conditions values of a weather reply as plain strings, each set and read one
 * by one with no parsing, checks or conversion, so a field never set reads back as null. The
 * getters and setters share nothing but the field they touch.
 */
package com.eldero.android.base.weather.model;

import java.io.Serializable;

/**
 * Current conditions of a city (the "sk" block of the weather answer). Nothing shows its city
 * name or night picture, so setCity and setNightpicurl keep nothing.
 */
public class WeatherSkEntity implements Serializable {
	/**
	 * A fixed serial version keeps a serialized instance readable while the field set stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Date, temperature, wind and time are all kept as the raw text given to the setter.
	 */
	private String date;// 日期
	private String week;// 星期
	private String temp;// 当前温度
	private String weather;// 天气
	private String wind;// 风向风力
	private String time;// 发布时间
	private String pm;// PM2.5
	private String daypicurl;// 白天天气图标

	public void setCity(String city) {
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getTemp() {
		return temp;
	}

	public void setTemp(String temp) {
		this.temp = temp;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public String getWind() {
		return wind;
	}

	public void setWind(String wind) {
		this.wind = wind;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPm() {
		return pm;
	}

	public void setPm(String pm) {
		this.pm = pm;
	}

	public String getDaypicurl() {
		return daypicurl;
	}

	public void setDaypicurl(String daypicurl) {
		this.daypicurl = daypicurl;
	}

	public void setNightpicurl(String nightpicurl) {
	}
}
