/*
 * Plain holder of a topic page's title and HTML body, returned as set. Unlike the list entity, it
 * does not implement Serializable, so it cannot travel in an Intent as a Serializable extra.
 */
package com.eldero.android.base.ideaLevy.model;

/**
 * The page of one opinion topic: its title and its content (HTML).
 */
public class IdeaLevyContentEntity {

	private String title;
	private String content;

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
}
