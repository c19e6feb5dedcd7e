/*
 * Reply holding one business card as flat strings; each getter returns the stored value unchanged,
 * or null when the key was missing.
 */
package com.renbelor.bean;

/**
 * One business card; card_user_id "0" when the card belongs to no registered user.
 */
public class CardDetailBean extends CommonBean {
	private String card_user_id;
	private String real_name;
	private String position;
	/**
	 * mobile and user_mobile are kept as two separate values; nothing here merges them.
	 */
	private String mobile;
	private String user_mobile;
	private String tel;
	private String email;
	private String address;
	private String company_name;
	private String weburl;

	public String getCard_user_id() {
		return card_user_id;
	}

	public String getReal_name() {
		return real_name;
	}

	public String getPosition() {
		return position;
	}

	public String getMobile() {
		return mobile;
	}

	public String getUser_mobile() {
		return user_mobile;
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

	public String getCompany_name() {
		return company_name;
	}

	public String getWeburl() {
		return weburl;
	}
}
