/*
 * Serializable holder for one channel, with a getter and setter for each field and every value
 * kept as a String. BaseFrameParserJson fills it from JSON keys and BaseFrameData fills it from
 * table columns of the same lower-case names.
 */
package com.eldero.android.base.baseframe.model;

import java.io.Serializable;

/**
 * Serializable, so instances can be written out with Java serialization.
 */
public class BaseFrameEntity implements Serializable{

	private String id;//栏目id
	private String name;//栏目名称
	/**
	 * Together with id, this forms the key that update and isExist match on.
	 */
	private String type;//栏目类型
	private String coltype;//资讯栏目类型
	private String commontype;//非资讯栏目类型
	private String hudongType;//互动类型
	private String hudongUrl;//互动链接
	/**
	 * Public unlike the other fields, so it can be read or set without its accessors.
	 */
	public String firstPic;//栏目首图
	private String islogin;//是否需要登录
	private String bannerid;//bannerId
	/**
	 * Kept as a String even though the stored rows are sorted on it.
	 */
	private String orderid;//顺序
	private String havenew;//是否含有新服务
	private String weibotype;//微博类型
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getColtype() {
		return coltype;
	}
	public void setColtype(String coltype) {
		this.coltype = coltype;
	}
	public String getCommontype() {
		return commontype;
	}
	public void setCommontype(String commontype) {
		this.commontype = commontype;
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
	public String getFirstPic() {
		return firstPic;
	}
	public void setFirstPic(String firstPic) {
		this.firstPic = firstPic;
	}
	public String getIslogin() {
		return islogin;
	}
	public void setIslogin(String islogin) {
		this.islogin = islogin;
	}
	public String getBannerid() {
		return bannerid;
	}
	public void setBannerid(String bannerid) {
		this.bannerid = bannerid;
	}
	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public String getHavenew() {
		return havenew;
	}
	public void setHavenew(String havenew) {
		this.havenew = havenew;
	}
	public String getWeibotype() {
		return weibotype;
	}
	public void setWeibotype(String weibotype) {
		this.weibotype = weibotype;
	}
	
	
	
}
