/*
 * Holds five time strings (view, open, new, update and sign) for one entry and is the value type
 * of StatusBean's map. The only constructor fills all five, and setters can change each one
 * afterwards.
 */
package com.renbelor.bean;

public class SingleStatus {

	private String view_time;

	private String open_time;
	
	private String new_time;

	private String update_time;

	private String sign_time;

	/**
	 * The parameter order (new, view, update, sign, open) differs from the field declaration
	 * order. All five are Strings, so mixing up arguments compiles and silently stores times under
	 * the wrong names.
	 */
	public SingleStatus(String new_time, String view_time, String update_time, String sign_time, String open_time) {
		this.view_time = view_time;
		this.open_time = open_time;
		this.new_time=new_time;
		this.update_time = update_time;
		this.sign_time = sign_time;

	}
	public String getView_time() {
		return view_time;
	}
	public void setView_time(String view_time) {
		this.view_time = view_time;
	}
	public String getOpen_time() {
		return open_time;
	}
	public void setOpen_time(String open_time) {
		this.open_time = open_time;
	}
	public String getNew_time() {
		return new_time;
	}
	public void setNew_time(String new_time) {
		this.new_time = new_time;
	}
	public String getUpdate_time() {
		return update_time;
	}
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
	public String getSign_time() {
		return sign_time;
	}
	public void setSign_time(String sign_time) {
		this.sign_time = sign_time;
	}

}
