/*
 * Carries the string fields of one attachment record plus two related identifiers, with one plain
 * getter and setter per field and no validation or conversion, so size and time stay as whatever
 * text was set.
 */
package com.renbelor.bean;

import java.io.Serializable;

public class Attachment_list implements Serializable {
	/**
	 * The version UID is fixed so serialized instances stay compatible across compatible edits;
	 * being protected, it is also visible to subclasses and same-package code.
	 */
	protected static final long serialVersionUID = -4234532315445300554L;

	/**
	 * All fields are protected rather than private, so subclasses can read and write them directly
	 * and bypass the setters.
	 */
	protected String attachment_real_name;
	protected String attachment_size;
	protected String attachment_name;
	protected String attachment_type;
	protected String attachment_time;
	protected String attachment_url;
	protected String attachment_id;
	protected String company_id;
	protected String agree_party;

	public String getAgree_party() {
		return agree_party;
	}

	public void setAgree_party(String agree_party) {
		this.agree_party = agree_party;
	}

	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public String getAttachment_real_name() {
		return attachment_real_name;
	}

	public void setAttachment_real_name(String attachment_real_name) {
		this.attachment_real_name = attachment_real_name;
	}

	public String getAttachment_size() {
		return attachment_size;
	}

	public void setAttachment_size(String attachment_size) {
		this.attachment_size = attachment_size;
	}

	public String getAttachment_name() {
		return attachment_name;
	}

	public void setAttachment_name(String attachment_name) {
		this.attachment_name = attachment_name;
	}

	public String getAttachment_type() {
		return attachment_type;
	}

	public void setAttachment_type(String attachment_type) {
		this.attachment_type = attachment_type;
	}

	public String getAttachment_time() {
		return attachment_time;
	}

	public void setAttachment_time(String attachment_time) {
		this.attachment_time = attachment_time;
	}

	public String getAttachment_url() {
		return attachment_url;
	}

	public void setAttachment_url(String attachment_url) {
		this.attachment_url = attachment_url;
	}

	public String getAttachment_id() {
		return attachment_id;
	}

	public void setAttachment_id(String attachment_id) {
		this.attachment_id = attachment_id;
	}
}
