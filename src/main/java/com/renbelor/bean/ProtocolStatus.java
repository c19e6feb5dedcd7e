package com.renbelor.bean;

/**
 * One row of the protocol status grid: a party's name and the times of its actions.
 */
public class ProtocolStatus {

	private String name;

	private SingleStatus singleStatus;

	public ProtocolStatus(String name, SingleStatus singleStatus) {
		this.name = name;
		this.singleStatus = singleStatus;
	}

	public String getName() {
		return name;
	}

	public SingleStatus getSingleStatus() {
		return singleStatus;
	}
}
