/*
 * Holds a mailbox login answer as plain strings with paired getters and setters. Nothing is
 * checked or converted, so callers must compare logResult as text. The fixed serialVersionUID
 * keeps serialized copies readable for as long as the fields stay the same.
 */
package com.eldero.android.base.leaderBox.model;

import java.io.Serializable;

/**
 * The answer to a mailbox login: logResult "true" or "false", an error message, and the user.
 */
public class LeaderMailboxUserEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String logResult;// 登录结果
	private String errorMsg;// 错误信息
	private String userid;// 用户编号
	private String userkey;// 登录后查询信件所用的凭据

	public String getLogResult() {
		return logResult;
	}

	public void setLogResult(String logResult) {
		this.logResult = logResult;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUserkey() {
		return userkey;
	}

	public void setUserkey(String userkey) {
		this.userkey = userkey;
	}
}
