package com.renbelor.bean;

import java.util.List;

/**
 * One page of the payments of a protocol.
 */
public class NewPaylistBean extends CommonBean {
	private List<ResultEntity> result;

	public List<ResultEntity> getResult() {
		return result;
	}

	/**
	 * One payment between two partners of a protocol.
	 */
	public static class ResultEntity {
		private String id;
		private String out_partner_id;
		private String in_partner_id;
		private String money;

		public String getId() {
			return id;
		}

		public String getOut_partner_id() {
			return out_partner_id;
		}

		public String getIn_partner_id() {
			return in_partner_id;
		}

		public String getMoney() {
			return money;
		}
	}
}
