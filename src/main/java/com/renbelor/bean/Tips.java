/*
 * Holds seven strings: three counts (agree_times, message_times, money_times), from_id, two
 * display_msg values and is_display. The constructor sets all of them at once, and setters can
 * change them afterwards. The same seven names are fields on SingleXieBean, but Tips has no
 * getNumber, so any total of the three counts must be computed by the caller.
 */
package com.renbelor.bean;

import java.io.Serializable;

public class Tips implements Serializable {

	/**
	 * With this UID fixed, Tips objects serialized earlier stay readable after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = -6115405101974079959L;
	
	private String agree_times;

	private String message_times;

	private String money_times;

	private String from_id;

	private String display_msg_receive;

	private String display_msg_times;

	private String is_display;

    /**
     * This is the only constructor, taking seven positional String parameters in field order.
     * Passing arguments in another order compiles but stores them under the wrong names.
     */
    public Tips(String agree_times, String message_times, String money_times, String from_id, String display_msg_receive, String display_msg_times, String is_display) {
        this.agree_times = agree_times;
		this.message_times = message_times;
		this.money_times = money_times;
		this.from_id = from_id;
		this.display_msg_receive = display_msg_receive;
		this.display_msg_times = display_msg_times;
		this.is_display = is_display;
	}

	public String getIs_display() {
		return is_display;
	}

	public void setIs_display(String is_display) {
		this.is_display = is_display;
	}

	public String getAgree_times() {
		return agree_times;
	}

	public void setAgree_times(String agree_times) {
		this.agree_times = agree_times;
	}

	public String getMessage_times() {
		return message_times;
	}

	public void setMessage_times(String message_times) {
		this.message_times = message_times;
	}

	public String getMoney_times() {
		return money_times;
	}

	public void setMoney_times(String money_times) {
		this.money_times = money_times;
	}

	public String getFrom_id() {
		return from_id;
	}

	public void setFrom_id(String from_id) {
		this.from_id = from_id;
	}

	public String getDisplay_msg_receive() {
		return display_msg_receive;
	}

	public void setDisplay_msg_receive(String display_msg_receive) {
		this.display_msg_receive = display_msg_receive;
	}

	public String getDisplay_msg_times() {
		return display_msg_times;
	}

	public void setDisplay_msg_times(String display_msg_times) {
		this.display_msg_times = display_msg_times;
	}

}
