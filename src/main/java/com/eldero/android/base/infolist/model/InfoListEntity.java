/*
 * Holder of one article's list, storage and navigation fields. Almost all are text returned
 * exactly as set; commentnum is an int starting at 0, and read and collection are booleans
 * starting at false.
 */
package com.eldero.android.base.infolist.model;

import java.io.Serializable;

/**
 * One article of a list: what the list shows, the database keeps and the article page opens.
 * Nothing shows its tag name, so setTagname keeps nothing.
 */
public class InfoListEntity implements Serializable {

	/**
	 * A fixed id, so Intent extras and stored copies stay readable when methods are added or
	 * removed.
	 */
	private static final long serialVersionUID = 1L;

	private String infoId;
	private String resourceId;
	private String resName;
	private String infotitle;
	private String titleSubtext;
	/**
	 * subTilte is a separate field from titleSubtext with its own getter and setter; the list row
	 * shows titleSubtext.
	 */
	private String subTilte;
	/**
	 * May hold several comma-separated addresses; the adapters here load only the part before the
	 * first comma.
	 */
	private String imageurl;
	private String source;
	/**
	 * InfoListAdapter parses a non-empty value as epoch milliseconds, so it must hold digits only.
	 */
	private String time;
	private String url;
	private String contentUrl;
	private String downUrl;
	private String orderId;
	private String topId;
	private String poitype;
	private String address;
	private String poiLocation;
	private String ztid;
	private String zname;
	/**
	 * An int, unlike ContentEntity's text count, so it starts at 0 and needs no parsing.
	 */
	private int commentnum;
	private String infoType;
	private String listType;
	/**
	 * tagid is kept even though tagname is dropped, so an entity can be matched to its tag by id
	 * only.
	 */
	private String tagid;
	private String sendtime;
	private String collectionTime;
	/**
	 * InfoListAdapter picks the title colour from this flag on every bind, so a change shows after
	 * the list refreshes.
	 */
	private boolean read;
	/**
	 * A plain flag; collectionTime is kept in its own field and is not set along with it.
	 */
	private boolean collection;

	public String getInfoId() {
		return infoId;
	}

	public void setInfoId(String infoId) {
		this.infoId = infoId;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getResName() {
		return resName;
	}

	public void setResName(String resName) {
		this.resName = resName;
	}

	public String getInfotitle() {
		return infotitle;
	}

	public void setInfotitle(String infotitle) {
		this.infotitle = infotitle;
	}

	public String getTitleSubtext() {
		return titleSubtext;
	}

	public void setTitleSubtext(String titleSubtext) {
		this.titleSubtext = titleSubtext;
	}

	public String getSubTilte() {
		return subTilte;
	}

	public void setSubTilte(String subTilte) {
		this.subTilte = subTilte;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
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

	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getTopId() {
		return topId;
	}

	public void setTopId(String topId) {
		this.topId = topId;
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

	public String getZtid() {
		return ztid;
	}

	public void setZtid(String ztid) {
		this.ztid = ztid;
	}

	public String getZname() {
		return zname;
	}

	public void setZname(String zname) {
		this.zname = zname;
	}

	public int getCommentnum() {
		return commentnum;
	}

	public void setCommentnum(int commentnum) {
		this.commentnum = commentnum;
	}

	public String getInfoType() {
		return infoType;
	}

	public void setInfoType(String infoType) {
		this.infoType = infoType;
	}

	public String getListType() {
		return listType;
	}

	public void setListType(String listType) {
		this.listType = listType;
	}

	public String getTagid() {
		return tagid;
	}

	public void setTagid(String tagid) {
		this.tagid = tagid;
	}

	public void setTagname(String tagname) {
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public String getCollectionTime() {
		return collectionTime;
	}

	public void setCollectionTime(String collectionTime) {
		this.collectionTime = collectionTime;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public boolean isCollection() {
		return collection;
	}

	public void setCollection(boolean collection) {
		this.collection = collection;
	}
}
