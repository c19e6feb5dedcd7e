/*
 * Reply with one company's registered data, all as strings; type is a code compared as text rather
 * than as a number.
 */
package com.renbelor.bean;

/**
 * Registered data of a company; type "0" other, "1" person, "2" group.
 */
public class CompanyInfoBean extends CommonBean {
	/**
	 * Logo value as the server sent it; this class does not turn it into a full address.
	 */
	private String logo;
	private String no;
	private String name;
	private String name_short;
	private String legal_man;
	private String email;
	private String tel;
	private String address;
	private String type;

	public String getLogo() {
		return logo;
	}

	public String getNo() {
		return no;
	}

	public String getName() {
		return name;
	}

	public String getName_short() {
		return name_short;
	}

	public String getLegal_man() {
		return legal_man;
	}

	public String getEmail() {
		return email;
	}

	public String getTel() {
		return tel;
	}

	public String getAddress() {
		return address;
	}

	public String getType() {
		return type;
	}
}
