/*
 * Page reply of guarantees, nested in three levels: the rows of the page, each guarantee with its
 * creation time, and the parties that have signed it or still must.
 */
package com.renbelor.bean;

import java.util.List;

/**
 * One page of the guarantees of a protocol.
 */
public class GuarantListdata extends CommonBean {
	private List<RowsEntity> rows;

	public List<RowsEntity> getRows() {
		return rows;
	}

	/**
	 * One guarantee of a protocol.
	 */
	public static class RowsEntity {
		private String guarantee_id;
		private String create_time;
		/**
		 * Null when a guarantee arrives without parties.
		 */
		private List<GpartnersEntity> gpartners;

		public String getGuarantee_id() {
			return guarantee_id;
		}

		public String getCreate_time() {
			return create_time;
		}

		public List<GpartnersEntity> getGpartners() {
			return gpartners;
		}

		/**
		 * One party of a guarantee; is_sign "0" until the party confirmed.
		 */
		public static class GpartnersEntity {
			private String partner_id;
			private String agree_party;
			private String company_name;
			private String user_real_name;
			/**
			 * money_init and money_last are two amounts kept as strings. Callers must parse them,
			 * and nothing here relates one to the other.
			 */
			private String money_init;
			private String money_last;
			private String is_sign;

			public String getPartner_id() {
				return partner_id;
			}

			public String getAgree_party() {
				return agree_party;
			}

			public String getCompany_name() {
				return company_name;
			}

			public String getUser_real_name() {
				return user_real_name;
			}

			public String getMoney_init() {
				return money_init;
			}

			public String getMoney_last() {
				return money_last;
			}

			public String getIs_sign() {
				return is_sign;
			}
		}
	}
}
