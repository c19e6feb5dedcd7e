/*
 * Carries string fields for a user and a company (registration number, names, ids, avatar, staff
 * number, nickname) as a Serializable value with no constructor or validation, so every field is
 * null until set. Two names each exist under two spellings as independent fields, and nothing
 * keeps the pairs in step.
 */
package com.renbelor.bean;

import java.io.Serializable;

public class Result implements Serializable {

	/**
	 * With an explicit serialVersionUID, adding or renaming fields does not by itself change the
	 * stream version. Changing this number makes older serialized data fail to load.
	 */
	private static final long serialVersionUID = -256596678099639166L;

	private String company_register_no;
	//营业执照号码
	private String company_name;
	//公司注册名称
	private String company_id;
	//公司标识名称
	private String user_id;
	//用户标识
	private String user_real_name;
	//真实姓名
	private String user_realname;
	//真实姓名
	private String company_name_short;
	//营业执照所在公司
	private String company_nameshort;
	//营业执照所在公司
	private String avatar;
	//用户头像
	private String staff_no;
	//员工工号
	private String user_nickname;
	//用户昵称

	public String getUser_realname() {
		// This accessor pair is separate from getUser_real_name and setUser_real_name, so a value
		// set through one spelling is not seen through the other.
		return user_realname;
	}

	public void setUser_realname(String user_realname) {
		this.user_realname = user_realname;
	}

	public String getCompany_name_short() {
		return company_name_short;
	}

	public void setCompany_name_short(String company_name_short) {
		this.company_name_short = company_name_short;
	}

	/**
	 * This pair is independent of company_name_short; setting one leaves the other null or
	 * unchanged.
	 */
	public String getCompany_nameshort() {
		return company_nameshort;
	}

	public void setCompany_nameshort(String company_nameshort) {
		this.company_nameshort = company_nameshort;
	}

	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public String getUser_nickname() {
		return user_nickname;
	}

	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}

	public String getStaff_no() {
		return staff_no;
	}

	public void setStaff_no(String staff_no) {
		this.staff_no = staff_no;
	}



	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getCompany_register_no() {
		return company_register_no;
	}
	public void setCompany_register_no(String company_register_no) {
		this.company_register_no = company_register_no;
	}
	public String getCompany_name() {
		return company_name;
	}
	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}
	public String getUser_real_name() {
		return user_real_name;
	}
	public void setUser_real_name(String user_real_name) {
		this.user_real_name = user_real_name;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

}
