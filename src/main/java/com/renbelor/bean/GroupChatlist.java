package com.renbelor.bean;

import java.util.List;

/**
 * The official chat groups.
 */
public class GroupChatlist extends CommonBean {
	private List<GroupsEntity> groups;

	public List<GroupsEntity> getGroups() {
		return groups;
	}

	/**
	 * One official group; is_my_exist "1" when the user is already a member.
	 */
	public static class GroupsEntity {
		private String id;
		private String group_name;
		private String logo;
		private String is_my_exist;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getGroup_name() {
			return group_name;
		}

		public String getLogo() {
			return logo;
		}

		public String getIs_my_exist() {
			return is_my_exist;
		}
	}
}
