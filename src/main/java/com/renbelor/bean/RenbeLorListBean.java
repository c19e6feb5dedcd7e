/*
 * Page reply whose rows are SingleXieBean protocols; rows is null when absent.
 */
package com.renbelor.bean;

import java.util.List;

/**
 * One page of protocols.
 */
public class RenbeLorListBean extends CommonBean {

	private List<SingleXieBean> rows;

	public List<SingleXieBean> getRows() {
		return rows;
	}

}
