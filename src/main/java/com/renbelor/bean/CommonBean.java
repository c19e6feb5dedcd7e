package com.renbelor.bean;

import java.io.Serializable;

/**
 * Common reply of the server: "status" ("1" success, the other codes as FatherFragment handles
 * them) and "msg". The account replies also carry money, the recharge limits and the fee rate.
 */
public class CommonBean implements Serializable {
	private static final long serialVersionUID = 5368251620911478832L;

	private String status;
	private String msg;
	private String money;
	private String min_money;
	private String max_money;
	private String rate;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public String getMoney() {
		return money;
	}

	public String getMin_money() {
		return min_money;
	}

	public String getMax_money() {
		return max_money;
	}

	public String getRate() {
		return rate;
	}
}
