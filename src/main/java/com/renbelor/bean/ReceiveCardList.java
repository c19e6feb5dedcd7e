package com.renbelor.bean;

import java.util.List;

/**
 * One page of the people who sent the user a card.
 */
public class ReceiveCardList extends CommonBean {

	private List<RowsEntity> rows;

	public List<RowsEntity> getRows() {
		return rows;
	}

	/**
	 * status: "1" not accepted yet, "2" accepted, "3" ignored.
	 */
	public static class RowsEntity {

		private String id;

		private String user_logo;

		private String real_name;

		private String company_name;

		private String status;

		public String getId() {
			return id;
		}

		public String getUser_logo() {
			return user_logo;
		}

		public String getReal_name() {
			return real_name;
		}

		public String getCompany_name() {
			return company_name;
		}

		public String getStatus() {
			return status;
		}
	}
}
