/*
 * Holds one party code, the EditText where that party's amount is typed, and a target party code.
 * UnlockDetailsActivity creates one for each partner row and updates toParty from that row's
 * spinner.
 */
package com.renbelor.guarantee.activity;

import android.widget.EditText;

public class PartyContain {

	public PartyContain(String party,EditText editText) {
		this.party=party;
		this.editText=editText;
	}
	
	public PartyContain(String party,EditText editText,String toParty){
		this.party=party;
		this.editText=editText;
		this.toParty=toParty;
		
	}
	private String party;
	/**
	 *EditText
	 */
	private EditText editText;
	
	/**
	 * Party code of the target, or null when built with the two-argument constructor.
	 */
	private String toParty;
	public String getToParty() {
		return toParty;
	}

	public void setToParty(String toParty) {
		this.toParty = toParty;
	}

	public String getParty() {
		return party;
	}

	public void setParty(String party) {
		this.party = party;
	}

	public EditText getEditText() {
		return editText;
	}

	public void setEditText(EditText editText) {
		this.editText = editText;
	}

}
