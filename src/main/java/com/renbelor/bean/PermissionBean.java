package com.renbelor.bean;

import java.util.List;

/**
 * The permission groups of one staff member.
 */
public class PermissionBean extends CommonBean {

	private List<Resource> resource;

	public List<Resource> getResource() {
		return resource;
	}

}
