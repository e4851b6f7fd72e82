/*
 * Holder of one article's fields, including a list of its pictures. Every field except that list
 * is text, stored and returned as given, with no parsing or defaults.
 */
package com.eldero.android.base.content.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The content of one article, with its pictures.
 */
public class ContentEntity implements Serializable {

	/**
	 * A fixed id, so adding or removing methods does not change the serialization id as it would
	 * if Java computed one.
	 */
	private static final long serialVersionUID = 1L;

	private String titleId;
	private String title;
	private String titleSubText;
	private String subtitle;
	private String content;
	private String source;
	private String time;
	private String url;
	private String downUrl;
	private String poitype;
	private String address;
	private String poiLocation;
	/**
	 * Both counts are kept as text; callers must parse them before doing arithmetic.
	 */
	private String commentnum;
	private String readnum;
	/**
	 * Null until setPicsList is called. The list is stored and returned by reference, so the
	 * caller and the entity share it.
	 */
	private ArrayList<ContentPicsEntity> picsList;

	public String getTitleId() {
		return titleId;
	}

	public void setTitleId(String titleId) {
		this.titleId = titleId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitleSubText() {
		return titleSubText;
	}

	public void setTitleSubText(String titleSubText) {
		this.titleSubText = titleSubText;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public String getPoitype() {
		return poitype;
	}

	public void setPoitype(String poitype) {
		this.poitype = poitype;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPoiLocation() {
		return poiLocation;
	}

	public void setPoiLocation(String poiLocation) {
		this.poiLocation = poiLocation;
	}

	public String getCommentnum() {
		return commentnum;
	}

	public void setCommentnum(String commentnum) {
		this.commentnum = commentnum;
	}

	public String getReadnum() {
		return readnum;
	}

	public void setReadnum(String readnum) {
		this.readnum = readnum;
	}

	public ArrayList<ContentPicsEntity> getPicsList() {
		return picsList;
	}

	public void setPicsList(ArrayList<ContentPicsEntity> picsList) {
		this.picsList = picsList;
	}
}
