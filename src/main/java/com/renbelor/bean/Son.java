package com.renbelor.bean;

/**
 * One permission of a Resource group. is_check is "1" when the staff member holds it.
 */
public class Son {

	private String id;

	private String title;

	private String is_check;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getIs_check() {
		return is_check;
	}
}
