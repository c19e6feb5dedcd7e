/*
 * Holds one staff member's record as it comes from a server reply, used singly or in lists by
 * StaffInfor and StaffListBean. It has only getters and no constructor or setters, so code here
 * can read a record but never change it. Every field, including the coded ones, is a String.
 */
package com.renbelor.bean;

/**
 * One staff member. sex: "1" male, "2" female; status: "0" left, "1" employed; is_receiver and
 * is_check are "1" for yes.
 */
public class StaffBean {

	private String id;

	private String user_id;

	private String username;

	private String no;

	private String name;

	private String nickname;

	private String sex;

	private String depart;

	private String post;

	private String tel;

	private String email;

	private String address;

	private String start_date;

	private String end_date;

	/**
	 * The codes are strings, so compare them with equals against "0" or "1", not as numbers.
	 */
	private String status;

	private String is_receiver;

	private String is_check;

	public String getId() {
		return id;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getUsername() {
		return username;
	}

	public String getNo() {
		return no;
	}

	public String getName() {
		return name;
	}

	public String getNickname() {
		return nickname;
	}

	public String getSex() {
		return sex;
	}

	public String getDepart() {
		return depart;
	}

	public String getPost() {
		return post;
	}

	public String getTel() {
		return tel;
	}

	public String getEmail() {
		return email;
	}

	public String getAddress() {
		return address;
	}

	public String getStart_date() {
		return start_date;
	}

	public String getEnd_date() {
		return end_date;
	}

	public String getStatus() {
		return status;
	}

	public String getIs_receiver() {
		return is_receiver;
	}

	public String getIs_check() {
		return is_check;
	}
}
