package com.renbelor.bean;

/**
 * How a protocol is opened to the public: is_display "0" while not yet set, is_sell "0" demand,
 * "1" supply.
 */
public class OpenBean extends CommonBean {
	private String is_display;
	private String is_sell;
	private String area;
	private String industry;
	private String day_num;

	public String getIs_display() {
		return is_display;
	}

	public String getIs_sell() {
		return is_sell;
	}

	public String getArea() {
		return area;
	}

	public String getIndustry() {
		return industry;
	}

	public String getDay_num() {
		return day_num;
	}
}
