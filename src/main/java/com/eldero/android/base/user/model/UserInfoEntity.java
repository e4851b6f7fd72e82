/*
 * Holds the signed-in user's fields, all as text, filled through setters; every field is null
 * until set.
 */
package com.eldero.android.base.user.model;

import java.io.Serializable;

/**
 * The signed-in user, as the server answers it and the database keeps it.
 */
public class UserInfoEntity implements Serializable {

	/**
	 * The serialVersionUID is fixed, so serialized copies stay readable after compatible changes
	 * to the fields.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Unlike the shop entities, these fields start as null, so callers must check getters for null
	 * before use.
	 */
	private String userId;
	private String userName;
	private String password;
	private String code;
	private String headUrl;
	private String phone;
	private String email;
	private String type;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
