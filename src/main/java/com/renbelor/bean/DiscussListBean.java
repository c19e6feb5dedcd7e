package com.renbelor.bean;

import java.util.List;

/**
 * One page of the discussions of a protocol, with the protocol title.
 */
public class DiscussListBean extends CommonBean {
	private String title;
	private List<SingleDiscuss> list;

	public String getTitle() {
		return title;
	}

	public List<SingleDiscuss> getList() {
		return list;
	}
}
