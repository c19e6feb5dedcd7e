package com.renbelor.bean;

import java.util.List;

/**
 * One page of deposit (or deposit unlock) records, under list.rows.
 */
public class SureMoneyList extends CommonBean {

	private ListEntity list;

	public ListEntity getList() {
		return list;
	}

	public static class ListEntity {

		private List<Rows> rows;

		public List<Rows> getRows() {
			return rows;
		}
	}
}
