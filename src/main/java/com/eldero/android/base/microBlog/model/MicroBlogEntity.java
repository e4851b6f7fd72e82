/*
 * Serializable holder for one post as it moves between the JSON parsers, the database manager and
 * callers. Every string field starts as an empty string, so a field the parser never sets is
 * written to the table as "" rather than null. weibotime has no default and stays null until set.
 */
package com.eldero.android.base.microBlog.model;

import java.io.Serializable;

public class MicroBlogEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Holds the text "true" or "false", as set by the parsers, marking whether the post is a
	 * repost.
	 */
	private String istransform = "";
	private String weiboid = "";
	private String weibofrom = "";
	private String weibopic = "";
	private String weibobigpic = "";
	private String weiboresid = "";
	private String weibosubtext = "";
	/**
	 * For a Sina repost this holds the reposted post's text, while weibosubtext holds the outer
	 * post's own text.
	 */
	private String weibotext = "";
	private String username = "";
	private String headurl = "";
	/**
	 * Boxed so it can be null; the QQ parser sets it to the source timestamp multiplied by 1000.
	 */
	private Long weibotime;

	public String getIstransform() {
		return istransform;
	}

	public void setIstransform(String istransform) {
		this.istransform = istransform;
	}

	public String getWeibotext() {
		return weibotext;
	}

	public void setWeibotext(String weibotext) {
		this.weibotext = weibotext;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getHeadurl() {
		return headurl;
	}

	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}

	public String getWeiboid() {
		return weiboid;
	}

	public void setWeiboid(String weiboid) {
		this.weiboid = weiboid;
	}

	public String getWeibofrom() {
		return weibofrom;
	}

	public void setWeibofrom(String weibofrom) {
		this.weibofrom = weibofrom;
	}

	public String getWeibopic() {
		return weibopic;
	}

	public void setWeibopic(String weibopic) {
		this.weibopic = weibopic;
	}

	public String getWeibobigpic() {
		return weibobigpic;
	}

	public void setWeibobigpic(String weibobigpic) {
		this.weibobigpic = weibobigpic;
	}

	public String getWeiboresid() {
		return weiboresid;
	}

	public void setWeiboresid(String weiboresid) {
		this.weiboresid = weiboresid;
	}

	public String getWeibosubtext() {
		return weibosubtext;
	}

	public void setWeibosubtext(String weibosubtext) {
		this.weibosubtext = weibosubtext;
	}

	public Long getWeibotime() {
		return weibotime;
	}

	public void setWeibotime(Long weibotime) {
		this.weibotime = weibotime;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
