package com.renbelor.bean;

import java.util.List;

/**
 * One page of recharge records.
 */
public class PayListBean extends CommonBean {

	private List<Recharge> rows;

	public List<Recharge> getRows() {
		return rows;
	}

}
