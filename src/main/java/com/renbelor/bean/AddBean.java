package com.renbelor.bean;

/**
 * One party of a protocol: the company and staff found for a register number, or a partner
 * already on the protocol.
 */
public class AddBean extends CommonBean {
	private static final long serialVersionUID = -1804738256925127046L;

	private Result result;

	public AddBean() {
	}

	public AddBean(Result result) {
		this.result = result;
	}

	public Result getResult() {
		return result;
	}
}
