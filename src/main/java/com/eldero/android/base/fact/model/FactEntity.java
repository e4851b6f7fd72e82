/*
 * Holder of one citizen report's list and detail fields, all kept as text and returned exactly as
 * set. Times come in two forms: time holds a formatted date, while createtime and replaytime hold
 * epoch milliseconds, so callers must parse each form in its own way.
 */
package com.eldero.android.base.fact.model;

import java.io.Serializable;

/**
 * One citizen report: the list fields that FactParserJson reads and the detail fields that
 * FactService.FactDetial reads. Serializable, so a list of them travels in an Intent. Nothing
 * shows the client type or audit tag, so their setters keep nothing.
 */
public class FactEntity implements Serializable {

	/**
	 * A fixed id, so adding or removing methods does not change the serialization id that a list
	 * passed in an Intent is read back with.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	/** Name of the report's class. */
	private String classify;
	/** "yyyy-MM-dd HH:mm:ss". */
	private String time;
	/**
	 * Attachment paths are stored as given; nothing here checks that a file or address exists.
	 */
	private String picpath;
	private String audiopath;
	private String videopath;
	private String headurl;
	/** The sender's name. */
	private String name;
	/** "true" when the report has a reply. */
	private String isreply;
	private String content;
	private String replaycontent;
	/** Epoch milliseconds as text. */
	private String createtime;
	/** Epoch milliseconds as text. */
	private String replaytime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getClassify() {
		return classify;
	}

	public void setClassify(String classify) {
		this.classify = classify;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setClienttype(String clienttype) {
	}

	public String getPicpath() {
		return picpath;
	}

	public void setPicpath(String picpath) {
		this.picpath = picpath;
	}

	public String getAudiopath() {
		return audiopath;
	}

	public void setAudiopath(String audiopath) {
		this.audiopath = audiopath;
	}

	public String getVideopath() {
		return videopath;
	}

	public void setVideopath(String videopath) {
		this.videopath = videopath;
	}

	public String getHeadurl() {
		return headurl;
	}

	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The value is text, so test it with "true".equals(...) rather than treating it as a boolean.
	 */
	public String getIsreply() {
		return isreply;
	}

	public void setIsreply(String isreply) {
		this.isreply = isreply;
	}

	public void setAudittag(String audittag) {
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getReplaycontent() {
		return replaycontent;
	}

	public void setReplaycontent(String replaycontent) {
		this.replaycontent = replaycontent;
	}

	public String getCreatetime() {
		return createtime;
	}

	/**
	 * Stored as text; turning it into a date needs Long.parseLong, which throws on empty or
	 * non-digit text.
	 */
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getReplaytime() {
		return replaytime;
	}

	public void setReplaytime(String replaytime) {
		this.replaytime = replaytime;
	}
}
