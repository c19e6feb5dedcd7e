package com.renbelor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One trade (industry) category of the trade list, with its sub-categories in son. belong and
 * isSell are not sent by the server: the screens set them on the chosen item before handing it on.
 */
public class Soned implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String name;

	private List<Soned> son;

	/** Path of the item as "行业：Parent>Child". */
	private String belong;

	/** "1" supply, otherwise need. */
	private String isSell;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<Soned> getSon() {
		return son;
	}

	public String getBelong() {
		return belong;
	}

	public void setBelong(String belong) {
		this.belong = belong;
	}

	public String getIsSell() {
		return isSell;
	}

	public void setIsSell(String isSell) {
		this.isSell = isSell;
	}

	/** ArrayAdapter shows the item by this text. */
	@Override
	public String toString() {
		return name;
	}
}
