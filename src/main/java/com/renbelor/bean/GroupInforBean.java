package com.renbelor.bean;

/**
 * A chat group and the protocol it belongs to.
 */
public class GroupInforBean extends CommonBean {
	private GroupInfoEntity group_info;
	private SingleXieBean agree_info;

	public GroupInfoEntity getGroup_info() {
		return group_info;
	}

	public SingleXieBean getAgree_info() {
		return agree_info;
	}

	/**
	 * group_type "3" is a group with a web page at from_url.
	 */
	public static class GroupInfoEntity {
		private String group_type;
		private String from_url;

		public String getGroup_type() {
			return group_type;
		}

		public String getFrom_url() {
			return from_url;
		}
	}
}
