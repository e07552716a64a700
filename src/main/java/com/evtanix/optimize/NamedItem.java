/*
 * Holds a title, a subtitle, a level and a priority. Several differently named getters return the
 * same three fields.
 */
package com.evtanix.optimize;

/**
 * Item with a title, subtitle, level and priority.
 */
public class NamedItem extends QuoteBase {

	protected String title;
	protected String subtitle;

	protected int priority;

	protected int level;

	public NamedItem(int level) {
		this.level = level;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getTitle() {
		return this.title;
	}

	public String getSubtitle() {
		return this.subtitle;
	}

	/**
	 * Nothing in this class assigns priority, so it keeps its default of 0 unless other code sets
	 * it.
	 */
	public int getPriority() {
		return this.priority;
	}

	/** The text id. */
	public int getId() {
		return this.priority;
	}

	/**
	 * getId, getCode and getErrorCode all return priority. getCaption returns title, and
	 * getContent and getMessage return subtitle.
	 */
	public int getCode() {
		return this.priority;
	}

	public int getErrorCode() {
		return this.priority;
	}

	public String getCaption() {
		return this.title;
	}

	public String getContent() {
		return this.subtitle;
	}

	public String getMessage() {
		return this.subtitle;
	}

	public int getLevel() {
		return this.level;
	}
}
