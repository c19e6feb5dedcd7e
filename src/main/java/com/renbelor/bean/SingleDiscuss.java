/*
 * One discussion row with every field as a server string; counts such as attachment_num and
 * message_times must be parsed before any arithmetic.
 */
package com.renbelor.bean;

/**
 * One discussion of a protocol.
 */
public class SingleDiscuss {

	private String id;

	private String name;

	private String user_logo;

	private String content;

	/**
	 * A count held as text; parse it before comparing, since "10" sorts before "9" as a string.
	 */
	private String attachment_num;

	private String message_times;

	private String update_time;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getUser_logo() {
		return user_logo;
	}

	public String getContent() {
		return content;
	}

	public String getAttachment_num() {
		return attachment_num;
	}

	public String getMessage_times() {
		return message_times;
	}

	public String getUpdate_time() {
		return update_time;
	}
}
