package com.renbelor.bean;

import java.io.Serializable;

/**
 * A payment list row as the list shows it (parties by company name, state and protocol title),
 * handed to the details screen as an intent extra.
 */
public class Paysupplydata implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String title;

	private String payment;

	private String receive;

	private String currentstate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPayment() {
		return payment;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}

	public String getReceive() {
		return receive;
	}

	public void setReceive(String receive) {
		this.receive = receive;
	}

	public String getCurrentstate() {
		return currentstate;
	}

	public void setCurrentstate(String currentstate) {
		this.currentstate = currentstate;
	}
}
