package com.renbelor.bean;

import java.util.List;

/**
 * One page of the cards the user sent, to a mobile number or to an account (user_com_no).
 */
public class SendCardList extends CommonBean {

	private List<RowsEntity> rows;

	public List<RowsEntity> getRows() {
		return rows;
	}

	public static class RowsEntity {

		private String mobile;

		private String user_com_no;

		private String create_time;

		/** The list shows each row by this text: the receiver, then the time sent. */
		@Override
		public String toString() {
			String to = mobile != null && mobile.length() > 0 ? mobile : user_com_no;
			return create_time == null ? to : to + "    " + create_time;
		}
	}
}
