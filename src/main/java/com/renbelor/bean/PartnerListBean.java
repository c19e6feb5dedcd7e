/*
 * Reply holding a list of Partner rows; list is null when absent.
 */
package com.renbelor.bean;

import java.util.List;

public class PartnerListBean extends CommonBean {

	private List<Partner> list;

	public List<Partner> getList() {
		return list;
	}

}
