/*
 * Holds five strings, agree_party and the sign, update, view and new times, through plain setters
 * and getters. No constructor is declared, so each field starts null. Unlike SingleStatus it has
 * no open_time and carries agree_party instead.
 */
package com.renbelor.bean;

public class TimeList {

	private String agree_party;
	private String sign_time;
	private String update_time;
	private String view_time;
	private String new_time;

	public void setNew_time(String new_time) {
		this.new_time = new_time;
	}

	public String getNew_time() {
		return new_time;
	}



	public void setView_time(String view_time) {
		this.view_time = view_time;
	}

	public String getView_time() {
		return view_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setSign_time(String sign_time) {
		this.sign_time = sign_time;
	}

	public String getSign_time() {
		return sign_time;
	}

	public void setAgree_party(String agree_party) {
		this.agree_party = agree_party;
	}

	public String getAgree_party() {
		return agree_party;
	}

}
