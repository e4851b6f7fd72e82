/*
 * Holds one comment as parsed from the server: id, client type code, text, timestamp string,
 * location, avatar image address, author name, like count and a liked flag. It is filled by the
 * JSON parser and read by the list adapter.
 */
package com.eldero.android.base.comment.model;

public class CommentListEntity {
	
	private String commentId;      //评论id
	private String clientType;    //客户端类型
	private String context;       //评论内容
	/**
	 * Kept as the raw string; the adapter converts it to a number only when displaying it.
	 */
	private String infoTime;      //评论时间
	private String address;       //归属地
	private String nameImage;     //头像
	private String name;          //名字
	/**
	 * Stays 0 when the reply lacks "goodnum"; the praise handler increments it locally.
	 */
	private int goodNum;          //被赞数
	/**
	 * Only the exact string "true" counts as liked; null or any other value means not liked.
	 */
	private String isgood;        //判断是否已赞过
	
	
	public String getCommentId() {
		return commentId;
	}
	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}
	public String getClientType() {
		return clientType;
	}
	public void setClientType(String clientType) {
		this.clientType = clientType;
	}
	public String getContext() {
		return context;
	}
	public void setContext(String context) {
		this.context = context;
	}
	public String getInfoTime() {
		return infoTime;
	}
	public void setInfoTime(String infoTime) {
		this.infoTime = infoTime;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getNameImage() {
		return nameImage;
	}
	public void setNameImage(String nameImage) {
		this.nameImage = nameImage;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getGoodNum() {
		return goodNum;
	}
	public void setGoodNum(int goodNum) {
		this.goodNum = goodNum;
	}
	public String getIsgood() {
		return isgood;
	}
	public void setIsgood(String isgood) {
		this.isgood = isgood;
	}
	

}
