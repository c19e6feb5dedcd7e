/*
 * Reply for one discussion message: the ids linking it to its protocol, its text, and two lists,
 * one of times per party and one of attachments.
 */
package com.renbelor.bean;

import java.util.List;

/**
 * One discussion message of a protocol, with its times per party and its attachments.
 */
public class MessageDetailBean extends CommonBean {
	/**
	 * agree_id names the protocol and agreemsg_id the message within it.
	 */
	private String agree_id;
	private String agreemsg_id;
	private String title;
	private String content;
	/**
	 * Kept as a code string; this class gives it no meaning.
	 */
	private String is_display;
	private List<TimeList> timeList;
	private List<Attachment_list> attachment_list;

	public String getAgree_id() {
		return agree_id;
	}

	public String getAgreemsg_id() {
		return agreemsg_id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getIs_display() {
		return is_display;
	}

	public List<TimeList> getTimeList() {
		return timeList;
	}

	public List<Attachment_list> getAttachment_list() {
		return attachment_list;
	}
}
