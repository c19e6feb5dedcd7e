package com.renbelor.bean;

import java.util.List;

/**
 * One permission group: a title and the permissions under it.
 */
public class Resource {

	private String title;

	private List<Son> son;

	public String getTitle() {
		return title;
	}

	public List<Son> getSon() {
		return son;
	}
}
