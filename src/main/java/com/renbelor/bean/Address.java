/*
 * Holds one node of a tree of string-valued records: each node keeps its own fields plus an
 * optional list of child nodes of the same type, so a whole hierarchy is built by nesting
 * instances.
 */
package com.renbelor.bean;

import java.io.Serializable;
import java.util.List;

public class Address implements Serializable {
	/**
	 * Fixed so that serialized nodes stay readable after compatible edits; changing it makes
	 * previously serialized data fail to load.
	 */
	private static final long serialVersionUID = -3859137441366464319L;
	private String id_link;
	private String id;
	private String is_end;
	private String remark;
	private String rank;
	private String name;

	/**
	 * Child nodes; null until set. The setter keeps the caller's list reference rather than a
	 * copy.
	 */
	private List<Address> son;

	/**
	 * Returns only name, so any code that renders a node as text shows just that value.
	 */
	@Override
	public String toString() {
		return name;
	}


	public List<Address> getSon() {
		return son;
	}

	public void setSon(List<Address> son) {
		this.son = son;
	}

	public String getId_link() {
		return id_link;
	}

	public void setId_link(String id_link) {
		this.id_link = id_link;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIs_end() {
		return is_end;
	}

	public void setIs_end(String is_end) {
		this.is_end = is_end;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
