package com.renbelor.bean;

import java.util.List;

/**
 * Business card read from a photo: "code" "0" on success. Each field lists the values found,
 * best first.
 */
public class CardBean {
	private String code;
	private List<String> name;
	private List<String> title;
	private List<String> mobile;
	private List<String> tel;
	private List<String> email;
	private List<String> addr;
	private List<String> comp;
	private List<String> web;

	public String getCode() {
		return code;
	}

	public List<String> getName() {
		return name;
	}

	public List<String> getTitle() {
		return title;
	}

	public List<String> getMobile() {
		return mobile;
	}

	public List<String> getTel() {
		return tel;
	}

	public List<String> getEmail() {
		return email;
	}

	public List<String> getAddr() {
		return addr;
	}

	public List<String> getComp() {
		return comp;
	}

	public List<String> getWeb() {
		return web;
	}
}
