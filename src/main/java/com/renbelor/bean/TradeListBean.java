/*
 * Adds to CommonBean a list of Soned entries, held by reference as set.
 */
package com.renbelor.bean;

import java.util.List;

public class TradeListBean extends CommonBean {

	private List<Soned> list;

	public List<Soned> getList() {
		return list;
	}

	public void setList(List<Soned> list) {
		this.list = list;
	}
	
}
