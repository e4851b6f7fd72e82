/*
 * Plain data holder for one survey option, filled through its setters and read back through its
 * getters; it is Serializable, so it can be written whole with Java serialization.
 */
package com.eldero.android.base.researchOnLine.model;

import java.io.Serializable;

/**
 * One option of a survey question, with the number of answer sheets that chose it (results
 * only).
 */
public class OnlineAnswerEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String answerId;
	private String answerTitle;
	/**
	 * A primitive int, so an option that was never set reads as 0 chosen sheets, never null.
	 */
	private int answerNum;

	public String getAnswerId() {
		return answerId;
	}

	public void setAnswerId(String answerId) {
		this.answerId = answerId;
	}

	public String getAnswerTitle() {
		return answerTitle;
	}

	public void setAnswerTitle(String answerTitle) {
		this.answerTitle = answerTitle;
	}

	public int getAnswerNum() {
		return answerNum;
	}

	public void setAnswerNum(int answerNum) {
		this.answerNum = answerNum;
	}
}
