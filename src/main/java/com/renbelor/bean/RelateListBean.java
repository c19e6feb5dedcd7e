/*
 * Adds to CommonBean one list of SinAccount entries, stored and returned as the same reference.
 */
package com.renbelor.bean;

import java.util.List;

public class RelateListBean extends CommonBean {

	private List<SinAccount> list;

	public List<SinAccount> getList() {
		return list;
	}

	public void setList(List<SinAccount> list) {
		this.list = list;
	}
	
}
