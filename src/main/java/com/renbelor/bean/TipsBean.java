package com.renbelor.bean;

/**
 * One entry of a protocol's function list: its title, an explanation and the count shown as a
 * badge.
 */
public class TipsBean {

	private String title;

	private String explan;

	private int number;

	public TipsBean(String title, String explan, int number) {
		this.title = title;
		this.explan = explan;
		this.number = number;
	}

	public String getTitle() {
		return title;
	}

	public String getExplan() {
		return explan;
	}

	public int getNumber() {
		return number;
	}
}
