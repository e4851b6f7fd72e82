/*
 * Holds the like and comment counts as the text the server sends. No number conversion is done, so
 * a count that is never set stays null.
 */
package com.eldero.android.base.praise;

import java.io.Serializable;

/**
 * Counts of an article (likes and comments). Nothing shows its visits or the server's "isgood"
 * flag, so their setters keep nothing.
 */
public class PariseNumEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String goodnum;
	private String commentnum;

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
	}

	public void setIsgood(String isgood) {
	}
}
