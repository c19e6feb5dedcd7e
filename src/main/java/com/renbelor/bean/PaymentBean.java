/*
 * Payment voucher reply. guarantee_id and agree_id tie it to its guarantee and its protocol, and
 * both dates stay unparsed strings.
 */
package com.renbelor.bean;

/**
 * Details of one payment voucher.
 */
public class PaymentBean extends CommonBean {

	private String id;


	/**
	 * money_date and create_time are separate dates, both kept as the server's strings.
	 */
	private String money_date;

	private String create_time;

	private String guarantee_id;

	private String content;

	private String agree_id;

	public String getId() {
		return id;
	}

	public String getMoney_date() {
		return money_date;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getGuarantee_id() {
		return guarantee_id;
	}

	public String getContent() {
		return content;
	}

	public String getAgree_id() {
		return agree_id;
	}
}
