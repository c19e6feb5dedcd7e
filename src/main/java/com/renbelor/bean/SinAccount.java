/*
 * Plain holder for six strings of one account entry: id, alias_name, son_username, safe_login,
 * password_validate and safe_mobile_validate. It is the element type of RelateListBean's list. No
 * constructor is declared, so all fields start null, and no value is parsed, so whatever text the
 * source uses is kept as is.
 */
package com.renbelor.bean;

public class SinAccount {

	private String id;
	private String alias_name;
	private String safe_login;
	private String password_validate;
	private String son_username;
	private String safe_mobile_validate;
	public String getAlias_name() {
		return alias_name;
	}
	public void setAlias_name(String alias_name) {
		this.alias_name = alias_name;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSafe_login() {
		return safe_login;
	}
	public void setSafe_login(String safe_login) {
		this.safe_login = safe_login;
	}

	public String getPassword_validate() {
		return password_validate;
	}
	public void setPassword_validate(String password_validate) {
		this.password_validate = password_validate;
	}
	public String getSon_username() {
		return son_username;
	}
	public void setSon_username(String son_username) {
		this.son_username = son_username;
	}
	public String getSafe_mobile_validate() {
		return safe_mobile_validate;
	}
	public void setSafe_mobile_validate(String safe_mobile_validate) {
		this.safe_mobile_validate = safe_mobile_validate;
	}
	
	
}
