package com.renbelor.bean;

/**
 * The session id that the server hands out before login or registration.
 */
public class SessionBean extends CommonBean {

	private String sid;

	public String getSid() {
		return sid;
	}

}
