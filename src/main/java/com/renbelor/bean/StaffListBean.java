package com.renbelor.bean;

import java.util.List;

/**
 * One page of the company's staff, under list.rows.
 */
public class StaffListBean extends CommonBean {

	private ListEntity list;

	public ListEntity getList() {
		return list;
	}

	public static class ListEntity {

		private List<StaffBean> rows;

		public List<StaffBean> getRows() {
			return rows;
		}
	}
}
