package com.renbelor.bean;

import java.util.List;

/**
 * Areas under one parent area.
 */
public class AddressList extends CommonBean {
	private List<Address> list;

	public List<Address> getList() {
		return list;
	}
}
