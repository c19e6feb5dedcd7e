package com.renbelor.bean;

import java.util.List;

/**
 * One page of share records, with the user's total shares in sum.
 */
public class ShareStocklistBean extends CommonBean {

	private String sum;

	private List<RowsEntity> rows;

	public String getSum() {
		return sum;
	}

	public List<RowsEntity> getRows() {
		return rows;
	}

	public static class RowsEntity {

		private String num;

		private String remark;

		private String time;

		public String getNum() {
			return num;
		}

		public String getRemark() {
			return remark;
		}

		public String getTime() {
			return time;
		}
	}
}
