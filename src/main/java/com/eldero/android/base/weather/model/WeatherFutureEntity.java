/*
 * Holds one coming day's weather as text; WeatherWhichCityAdapter joins date and week into the
 * title and weather, temperature and wind into the text line.
 */
package com.eldero.android.base.weather.model;

import java.io.Serializable;

/**
 * The weather of one coming day (an element of the "future" array). Nothing shows its night
 * picture, so setNightpicurl keeps nothing.
 */
public class WeatherFutureEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Kept as the given text range; nothing here parses it into numbers.
	 */
	private String temperature;// 温度范围
	private String weather;// 天气
	/**
	 * Null or "" means no picture: the adapter starts no load and the row's image stays hidden.
	 */
	private String daypicurl;
	private String wind;
	private String week;
	private String date;

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public String getDaypicurl() {
		return daypicurl;
	}

	public void setDaypicurl(String daypicurl) {
		this.daypicurl = daypicurl;
	}

	/**
	 * Accepts the value and drops it; there is no field or getter for it.
	 */
	public void setNightpicurl(String nightpicurl) {
	}

	public String getWind() {
		return wind;
	}

	public void setWind(String wind) {
		this.wind = wind;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
