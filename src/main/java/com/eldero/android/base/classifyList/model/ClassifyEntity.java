/*
 * Plain holder for one classification resource, with a getter and a setter per field and no logic
 * of its own. ClassifyParserJson fills it from JSON, ClassifyData maps thirteen of its fields to
 * table columns and back, and ClassifyService hands lists of it to its Handler. It implements
 * Serializable, so instances can be written with Java serialization.
 */
package com.eldero.android.base.classifyList.model;

import java.io.Serializable;

public class ClassifyEntity implements Serializable {
	private String resourceId;
	private String bannerid;
	private String resourceName;
	private String resourceType;
	private String commonType;
	private String hudongType;
	private String hudongUrl;

	private String cateimgUrl;
	private String islogin;
	/**
	 * Kept as a string; queryResource orders rows by this column ascending.
	 */
	private String orderid;
	/**
	 * Taken from the JSON "parid" value; type "3" queries and updates match on it.
	 */
	private String parid;
	/**
	 * Set by ClassifyParserJson to the id the request was made for, not read from JSON; type "2"
	 * queries and deleteResource match on it.
	 */
	private String channelid;
	/**
	 * oprtime, topid and isSubscribed are never written to or read from the table by ClassifyData,
	 * so entities from queryResource have them as null, 0 and false.
	 */
	private String oprtime;
	private String weibotype;
	private int topid;
	private boolean isSubscribed;

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public String getCommonType() {
		return commonType;
	}

	public void setCommonType(String commonType) {
		this.commonType = commonType;
	}

	public String getHudongType() {
		return hudongType;
	}

	public void setHudongType(String hudongType) {
		this.hudongType = hudongType;
	}

	public String getHudongUrl() {
		return hudongUrl;
	}

	public void setHudongUrl(String hudongUrl) {
		this.hudongUrl = hudongUrl;
	}

	public String getCateimgUrl() {
		return cateimgUrl;
	}

	public void setCateimgUrl(String cateimgUrl) {
		this.cateimgUrl = cateimgUrl;
	}

	public String getIslogin() {
		return islogin;
	}

	public void setIslogin(String islogin) {
		this.islogin = islogin;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getBannerid() {
		return bannerid;
	}

	public void setBannerid(String bannerid) {
		this.bannerid = bannerid;
	}

	public String getParid() {
		return parid;
	}

	public void setParid(String parid) {
		this.parid = parid;
	}

	public String getChannelid() {
		return channelid;
	}

	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}

	public String getWeibotype() {
		return weibotype;
	}

	public void setWeibotype(String weibotype) {
		this.weibotype = weibotype;
	}

	public boolean isSubscribed() {
		return isSubscribed;
	}

	public void setSubscribed(boolean isSubscribed) {
		this.isSubscribed = isSubscribed;
	}

	public String getOprtime() {
		return oprtime;
	}

	public void setOprtime(String oprtime) {
		this.oprtime = oprtime;
	}

	public int getTopid() {
		return topid;
	}

	public void setTopid(int topid) {
		this.topid = topid;
	}

}
