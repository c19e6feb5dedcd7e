package com.renbelor.bean;

/**
 * One recharge record: money_init is the amount paid in, money the balance after it.
 */
public class Recharge {

	private String id;

	private String money_init;

	private String money;

	private String money_date;

	public String getId() {
		return id;
	}

	public String getMoney_init() {
		return money_init;
	}

	public String getMoney() {
		return money;
	}

	public String getMoney_date() {
		return money_date;
	}
}
