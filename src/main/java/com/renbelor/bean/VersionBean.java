package com.renbelor.bean;

/**
 * The newest app version: its number ("1.2.3"), what it brings and where to download it.
 */
public class VersionBean extends CommonBean {

	private String no;

	private String description;

	private String url;

	public String getNo() {
		return no;
	}

	public String getDescription() {
		return description;
	}

	public String getUrl() {
		return url;
	}
}
