/*
 * Holds one city for the weather screens. It is filled in two ways: catalogue rows carry id, name,
 * spelling, first letter, acronym and state, and saved-city rows carry id, name, temperatures and
 * a picture URL. All fields are strings that may stay null when their source has no value. It is
 * Serializable and also declares Parcelable.
 */
package com.eldero.android.base.weather.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class WeatherCityEntity implements Serializable, Parcelable {
	private static final long serialVersionUID = 1L;
	private String cityid;
	private String cityName;
	/**
	 * Filled by the JSON parser from the city name through the character parser, not read from the
	 * server.
	 */
	private String spellName;//城市拼音
	private String firstletter;//首字母
	private String acronym;//简拼
	private String state;
	
	/**
	 * maxtemp, mintemp and picurl are only set for cities read from or written to the cityedit
	 * table.
	 */
	private String maxtemp;
	private String mintemp;
	private String picurl;

	public WeatherCityEntity() {

	}

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}


	public String getMaxtemp() {
		return maxtemp;
	}

	public void setMaxtemp(String maxtemp) {
		this.maxtemp = maxtemp;
	}

	public String getMintemp() {
		return mintemp;
	}

	public void setMintemp(String mintemp) {
		this.mintemp = mintemp;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getSpellName() {
		return spellName;
	}

	public void setSpellName(String spellName) {
		this.spellName = spellName;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

	public String getFirstletter() {
		return firstletter;
	}

	public void setFirstletter(String firstletter) {
		this.firstletter = firstletter;
	}

	public String getAcronym() {
		return acronym;
	}

	public void setAcronym(String acronym) {
		this.acronym = acronym;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
