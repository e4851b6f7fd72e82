/*
 * One department a letter can be sent to, serializable so a list of them can travel as an intent
 * extra to the department list screen.
 */
package com.eldero.android.base.leaderBox.model;

import java.io.Serializable;

/**
 * A department a letter can be written to. A failed department request gives one entity that
 * holds only the server's error code.
 */
public class LeaderMailboxBuMenEntity implements Serializable {
	/**
	 * Fixed so that lists put into an intent stay readable when they are deserialized.
	 */
	private static final long serialVersionUID = 1L;
	private String id;// 部门编号
	private String name;// 部门名称
	private String errorCode;// 后台返回的错误代码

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

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
}
