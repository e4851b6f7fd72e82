/*
 * Holds a city's air quality as text; only index, advice and the two PM values are kept, and the
 * other setters accept their value and drop it.
 */
package com.eldero.android.base.weather.model;

import java.io.Serializable;

/**
 * Air quality of a city (the "airindex" block of the weather answer). Nothing shows its publish
 * time, source, NO2, SO2, CO or O3, so their setters keep nothing.
 */
public class WeatherAirIndexEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String index;// 空气质量指数
	private String advice;// 建议
	/**
	 * May stay null; WeatherWhichCityAdapter then leaves out the PM2.5 part of the air row.
	 */
	private String pm25;
	private String pm10;

	/**
	 * This and the other empty setters accept their value and store nothing, so no getter can
	 * return it.
	 */
	public void setPublishtime(String publishtime) {
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getAdvice() {
		return advice;
	}

	public void setAdvice(String advice) {
		this.advice = advice;
	}

	public void setDatafrom(String datafrom) {
	}

	public String getPm25() {
		return pm25;
	}

	public void setPm25(String pm25) {
		this.pm25 = pm25;
	}

	public String getPm10() {
		return pm10;
	}

	public void setPm10(String pm10) {
		this.pm10 = pm10;
	}

	public void setNo2(String no2) {
	}

	public void setSo2(String so2) {
	}

	public void setCo(String co) {
	}

	public void setO3(String o3) {
	}
}
