/*
 * Holder of one article picture: two caption texts and the picture address, each returned exactly
 * as set.
 */
package com.eldero.android.base.content.model;

import java.io.Serializable;

/**
 * One picture of an article, with its caption. Nothing shows its article id, source or time, so
 * their setters keep nothing.
 */
public class ContentPicsEntity implements Serializable {

	/**
	 * A fixed id, so adding or removing methods, such as the setters below, does not change the
	 * serialization id.
	 */
	private static final long serialVersionUID = 1L;

	private String titleText;
	private String titleSubText;
	private String picUrl;

	public void setTitleId(String titleId) {
	}

	public String getTitleText() {
		return titleText;
	}

	public void setTitleText(String titleText) {
		this.titleText = titleText;
	}

	public String getTitleSubText() {
		return titleSubText;
	}

	public void setTitleSubText(String titleSubText) {
		this.titleSubText = titleSubText;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setSource(String source) {
	}

	public void setTime(String time) {
	}
}
