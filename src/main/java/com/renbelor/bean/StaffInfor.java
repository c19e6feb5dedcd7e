package com.renbelor.bean;

import java.util.List;

/**
 * One staff member's details in info, or a page of staff members in rows.
 */
public class StaffInfor extends CommonBean {

	private StaffBean info;

	private List<StaffBean> rows;

	public StaffBean getInfo() {
		return info;
	}

	public List<StaffBean> getRows() {
		return rows;
	}

}
