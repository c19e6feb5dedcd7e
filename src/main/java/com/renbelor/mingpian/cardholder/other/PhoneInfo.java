package com.renbelor.mingpian.cardholder.other;

import android.text.TextUtils;

/**
 * One phone number of a contact on the device. Two entries with the same name and number are
 * equal, so a selection holds each once.
 */
public class PhoneInfo {

	private String name;

	private String number;

	/** "1" when the entry starts selected. */
	private String is_check;

	public PhoneInfo(String name, String number) {
		this.name = name;
		this.number = number;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public String getIs_check() {
		return is_check;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof PhoneInfo)) {
			return false;
		}
		PhoneInfo other = (PhoneInfo) o;
		return TextUtils.equals(name, other.name) && TextUtils.equals(number, other.number);
	}

	@Override
	public int hashCode() {
		return (name == null ? 0 : name.hashCode()) * 31 + (number == null ? 0 : number.hashCode());
	}
}
