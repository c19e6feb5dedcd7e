/*
 * Page reply holding the card rows. rows stays null when the reply carries none, so callers must
 * check before iterating.
 */
package com.renbelor.bean;

import java.util.List;

/**
 * One page of the card holder.
 */
public class CardListBean extends CommonBean {
	private List<Item> rows;

	public List<Item> getRows() {
		return rows;
	}

	/**
	 * One card of the card holder.
	 */
	public static class Item {
		private String id;
		private String user_logo;
		private String real_name;
		private String position;
		private String company_name;

		public String getId() {
			return id;
		}

		public String getUser_logo() {
			return user_logo;
		}

		public String getReal_name() {
			return real_name;
		}

		public String getPosition() {
			return position;
		}

		public String getCompany_name() {
			return company_name;
		}
	}
}
