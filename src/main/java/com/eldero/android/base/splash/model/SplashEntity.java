/*
 * Holds only the picture address of one splash item; the other two setters accept their value and
 * drop it.
 */
package com.eldero.android.base.splash.model;

/**
 * One splash picture from splash.do: the picture address. Nothing shows its text or follows its
 * link, so setText and setLink keep nothing.
 */
public class SplashEntity {
	/**
	 * No initial value, so getInfoImg returns null until setInfoImg is called.
	 */
	private String infoImg;

	public String getInfoImg() {
		return infoImg;
	}

	public void setInfoImg(String infoImg) {
		this.infoImg = infoImg;
	}

	public void setText(String text) {
	}

	public void setLink(String link) {
	}
}
