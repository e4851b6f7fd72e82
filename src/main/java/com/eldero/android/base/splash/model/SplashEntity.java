package com.eldero.android.base.splash.model;

/**
 * One splash picture from splash.do: the picture address and its text. Nothing follows its link,
 * so setLink keeps nothing.
 */
public class SplashEntity {
	private String infoImg;
	private String text;

	public String getInfoImg() {
		return infoImg;
	}

	public void setInfoImg(String infoImg) {
		this.infoImg = infoImg;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setLink(String link) {
	}
}
