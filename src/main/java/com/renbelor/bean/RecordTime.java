/*
 * Holds six strings for one record: a create, sign, update, view and unlock time plus agree_party.
 * Each field has only a plain getter and setter. Nothing is parsed or checked, so each value keeps
 * whatever text form it was given.
 */
package com.renbelor.bean;

/**
 * No constructor is declared, so every field is null until its setter runs.
 */
public class RecordTime {

	private String my_create_time;
	//创建时间
	private String agree_party;
	//对方用户id

	private String my_sign_time;
	//我的签约时间
	private String my_update_time;
	//我的修改时间

	private String my_view_time;
	//我的查看时间
	private String my_unlock_time;
	//我的解锁时间


	public String getMy_create_time() {
		return my_create_time;
	}
	public void setMy_create_time(String my_create_time) {
		this.my_create_time = my_create_time;
	}
	public String getAgree_party() {
		return agree_party;
	}
	public void setAgree_party(String agree_party) {
		this.agree_party = agree_party;
	}
	public String getMy_sign_time() {
		return my_sign_time;
	}
	public void setMy_sign_time(String my_sign_time) {
		this.my_sign_time = my_sign_time;
	}
	public String getMy_update_time() {
		return my_update_time;
	}
	public void setMy_update_time(String my_update_time) {
		this.my_update_time = my_update_time;
	}
	public String getMy_view_time() {
		return my_view_time;
	}
	public void setMy_view_time(String my_view_time) {
		this.my_view_time = my_view_time;
	}
	public String getMy_unlock_time() {
		return my_unlock_time;
	}
	public void setMy_unlock_time(String my_unlock_time) {
		this.my_unlock_time = my_unlock_time;
	}
}
