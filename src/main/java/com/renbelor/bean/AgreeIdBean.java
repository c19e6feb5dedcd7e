package com.renbelor.bean;

/**
 * Reply to creating a protocol: its id (given as "id", or as "agree_id").
 */
public class AgreeIdBean extends CommonBean {
	private String id;
	private String agree_id;

	public String getId() {
		return id;
	}

	public String getAgree_id() {
		return agree_id;
	}
}
