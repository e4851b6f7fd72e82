/*
 * Holds one survey question together with its options as a list of OnlineAnswerEntity. Callers set
 * the scalar fields and then either fill the list returned by getAnswerEntities or replace it
 * through setAnswerEntities.
 */
package com.eldero.android.base.researchOnLine.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One question of a survey: its id, text, type ("1" single choice, "2" multiple choice, "3" a
 * message), the number of answer sheets that answered it, and its options.
 */
public class OnlineDetailEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String titleId;
	private String titleName;
	/**
	 * A primitive int that starts at 0, so a question with no count set reads as answered by no
	 * sheets.
	 */
	private int total;
	/**
	 * Kept as text, so callers must compare it as a string ("1", "2", "3") and not as a number.
	 */
	private String type;
	/**
	 * Starts as an empty list, so getAnswerEntities never returns null unless a caller passes null
	 * to the setter; the getter hands out this same list, so adding to it changes the entity.
	 */
	private ArrayList<OnlineAnswerEntity> answerEntities = new ArrayList<OnlineAnswerEntity>();

	public String getTitleId() {
		return titleId;
	}

	public void setTitleId(String titleId) {
		this.titleId = titleId;
	}

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public ArrayList<OnlineAnswerEntity> getAnswerEntities() {
		return answerEntities;
	}

	/**
	 * Stores the caller's list itself without copying it, so later changes to that list show
	 * through this entity.
	 */
	public void setAnswerEntities(ArrayList<OnlineAnswerEntity> answerEntities) {
		this.answerEntities = answerEntities;
	}
}
