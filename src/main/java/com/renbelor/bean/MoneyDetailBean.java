package com.renbelor.bean;

/**
 * Details of one money agreement of a protocol.
 */
public class MoneyDetailBean extends CommonBean {
	private ContentBean list;

	public ContentBean getList() {
		return list;
	}
}
