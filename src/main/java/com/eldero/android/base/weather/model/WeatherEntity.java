/*
 * Holds one city's parsed weather: current conditions, an optional air index, a list of index
 * entries and the forecast days. WeatherParserJson fills it, and any section missing from the
 * response is left null.
 */
package com.eldero.android.base.weather.model;

import java.io.Serializable;
import java.util.ArrayList;

public class WeatherEntity implements Serializable {
	private WeatherSkEntity skEntity;
	private WeatherAirIndexEntity airIndexEntity;
	/**
	 * Set to true by the parser only when an airindex section was present. Readers can test this
	 * instead of checking airIndexEntity for null.
	 */
	private boolean hasAirindex=false;
	/**
	 * Null when the response had no index array, and empty when the array had no elements.
	 */
	private ArrayList<WeatherIndexEntity> indexEntities;
	private ArrayList<WeatherFutureEntity> futureEntities;

	public boolean isHasAirindex() {
		return hasAirindex;
	}

	public void setHasAirindex(boolean hasAirindex) {
		this.hasAirindex = hasAirindex;
	}

	public WeatherSkEntity getSkEntity() {
		return skEntity;
	}

	public void setSkEntity(WeatherSkEntity skEntity) {
		this.skEntity = skEntity;
	}

	public ArrayList<WeatherIndexEntity> getIndexEntities() {
		return indexEntities;
	}

	public void setIndexEntities(ArrayList<WeatherIndexEntity> indexEntities) {
		this.indexEntities = indexEntities;
	}

	public WeatherAirIndexEntity getAirIndexEntity() {
		return airIndexEntity;
	}

	public void setAirIndexEntity(WeatherAirIndexEntity airIndexEntity) {
		this.airIndexEntity = airIndexEntity;
	}

	public ArrayList<WeatherFutureEntity> getFutureEntities() {
		return futureEntities;
	}

	public void setFutureEntities(ArrayList<WeatherFutureEntity> futureEntities) {
		this.futureEntities = futureEntities;
	}

}
