package com.renbelor.guarantee.bean;

import com.renbelor.bean.CommonBean;

import java.util.List;

/**
 * One page of the unlock requests of a guarantee.
 */
public class UnlockListBean extends CommonBean {

	private List<RowsEntity> rows;

	public List<RowsEntity> getRows() {
		return rows;
	}

	public static class RowsEntity {

		private String guarantee_unlock_id;

		private String create_time;

		private List<GupartnersEntity> gupartners;

		public String getGuarantee_unlock_id() {
			return guarantee_unlock_id;
		}

		public String getCreate_time() {
			return create_time;
		}

		public List<GupartnersEntity> getGupartners() {
			return gupartners;
		}

		/**
		 * One party's share of the unlock: money, and is_sign "0" until that party confirms.
		 */
		public static class GupartnersEntity {

			private String partner_id;

			private String money;

			private String is_sign;

			public String getPartner_id() {
				return partner_id;
			}

			public String getMoney() {
				return money;
			}

			public String getIs_sign() {
				return is_sign;
			}
		}
	}
}
