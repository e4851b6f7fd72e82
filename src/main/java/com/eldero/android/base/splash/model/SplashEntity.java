package com.eldero.android.base.splash.model;

/**
 * One splash picture from splash.do: the picture address, its text and its link.
 */
public class SplashEntity {
	private String infoImg;
	private String text;
	private String link;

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

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
