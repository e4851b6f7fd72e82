/*
 * A letter with its number, query code, texts, status and reply. It is serializable so lists of
 * letters can go between screens as intent extras. The same type carries the answer to a send or a
 * lookup, and errorMsg tells success from failure.
 */
package com.eldero.android.base.leaderBox.model;

import java.io.Serializable;

/**
 * A letter of the leader mailbox and its reply. errorMsg is set instead when a request about a
 * letter (sending, looking up) failed.
 */
public class LeaderMailboxFileEntity implements Serializable {
	/**
	 * Fixed so that serialized lists passed between screens stay readable.
	 */
	private static final long serialVersionUID = 1L;
	private String mailnumber;// 信件编号
	private String querycode;// 查询码
	private String title;// 标题
	private String content;// 内容
	private String name;// 写信人
	private String groupname;// 收信部门
	private String date;// 写信日期
	private String status;// 办理状态
	private String reply;// 回复内容
	private String replydate;// 回复日期
	/**
	 * Empty after a successful parse and non-empty after a failed send or lookup; screens test
	 * exactly this before using the other fields.
	 */
	private String errorMsg;// 错误信息

	public String getMailnumber() {
		return mailnumber;
	}

	public void setMailnumber(String mailnumber) {
		this.mailnumber = mailnumber;
	}

	public String getQuerycode() {
		return querycode;
	}

	public void setQuerycode(String querycode) {
		this.querycode = querycode;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public String getReplydate() {
		return replydate;
	}

	public void setReplydate(String replydate) {
		this.replydate = replydate;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
}
