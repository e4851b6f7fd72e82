package com.eldero.android.base.praise;

import java.io.Serializable;

/**
 * Counts of an article (likes, comments, visits) and the server's "isgood" flag.
 */
public class PariseNumEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String goodnum;
	private String commentnum;
	private String visitnum;
	private String isgood;

	public String getGoodnum() {
		return goodnum;
	}

	public void setGoodnum(String goodnum) {
		this.goodnum = goodnum;
	}

	public String getCommentnum() {
		return commentnum;
	}

	public void setCommentnum(String commentnum) {
		this.commentnum = commentnum;
	}

	public void setVisitnum(String visitnum) {
		this.visitnum = visitnum;
	}

	public void setIsgood(String isgood) {
		this.isgood = isgood;
	}
}
