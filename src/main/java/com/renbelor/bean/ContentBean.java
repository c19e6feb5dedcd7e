/*
 * Groups string fields and three lists (of Rows, Attachment_list and RecordTime entries) behind
 * plain accessors, with fields declared between methods rather than at the top. Nothing is derived
 * or validated; each accessor reads or writes one field, and lists are kept by reference.
 */
package com.renbelor.bean;

import java.util.List;

/**
 * Does not implement Serializable, unlike the Attachment_list instances it holds.
 */
public class ContentBean {
	private String agree_id;
	private List<Rows> rows;
	private String type;
	private String is_sign;

	/**
	 * The field is named getParty, so its getter becomes getGetParty; renaming the field means
	 * renaming this accessor and setGetParty together.
	 */
	public String getGetParty() {
		return getParty;
	}

	private List<Attachment_list> attachment_list;

	public List<Attachment_list> getAttachment_list() {
		return attachment_list;
	}

	public void setAttachment_list(List<Attachment_list> attachment_list) {
		this.attachment_list = attachment_list;
	}

	public void setGetParty(String getParty) {
		this.getParty = getParty;
	}

	public String getGetMoney() {
		return getMoney;
	}

	public void setGetMoney(String getMoney) {
		this.getMoney = getMoney;
	}

	public String getTransParty() {
		return transParty;
	}

	public void setTransParty(String transParty) {
		this.transParty = transParty;
	}

	public String getTransMoney() {
		return transMoney;
	}

	public void setTransMoney(String transMoney) {
		this.transMoney = transMoney;
	}

	public String getTrans_content() {
		return trans_content;
	}

	public void setTrans_content(String trans_content) {
		this.trans_content = trans_content;
	}

	private String getParty;
	private String getMoney;
	private String transParty;
	private String transMoney;
	private String trans_content;
	public String getIs_sign() {
		return is_sign;
	}

	public void setIs_sign(String is_sign) {
		this.is_sign = is_sign;
	}

	/**
	 * content_self and content are separate strings; setting one leaves the other unchanged.
	 */
	public String getContent_self() {
		return content_self;
	}

	public void setContent_self(String content_self) {
		this.content_self = content_self;
	}

	private String content_self;

	public List<RecordTime> getRecords() {
		return records;
	}

	public void setRecords(List<RecordTime> records) {
		this.records = records;
	}

	private List<RecordTime> records;

	public String getUnlock_type() {
		return unlock_type;
	}

	public void setUnlock_type(String unlock_type) {
		this.unlock_type = unlock_type;
	}

	/**
	 * unlock_from and unlock_type are independent strings stored without checks.
	 */
	public String getUnlock_from() {
		return unlock_from;
	}

	public void setUnlock_from(String unlock_from) {
		this.unlock_from = unlock_from;
	}

	private String unlock_from;
	private String unlock_type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	private String content;

	public String getAgree_id() {
		return agree_id;
	}

	public void setAgree_id(String agree_id) {
		this.agree_id = agree_id;
	}

	/**
	 * Returns the stored list itself, or null if it was never set.
	 */
	public List<Rows> getRows() {
		return rows;
	}

	public void setRows(List<Rows> rows) {
		this.rows = rows;
	}

}
