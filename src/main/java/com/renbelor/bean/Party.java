/*
 * Pairs a party label string with a TextView. Both are supplied to the constructor and can be
 * replaced through setters, and nothing keeps the view's text in step with the label.
 */
package com.renbelor.bean;

import android.widget.TextView;

/**
 * 合作方左边方对象
 */
public class Party {

	private String fang;
	private TextView mText;

	public Party(String fang, TextView mText) {
		super();
		this.fang = fang;
		this.mText = mText;
	}

	public String getFang() {
		return fang;
	}

	public void setFang(String fang) {
		this.fang = fang;
	}

	public TextView getmText() {
		return mText;
	}

	public void setmText(TextView mText) {
		this.mText = mText;
	}

}
