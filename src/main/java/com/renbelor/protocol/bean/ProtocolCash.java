/*
 * Holds one cash-flow entry (a partner name plus the input widgets for its inflow, outflow or
 * date). A separate holder instance keeps a list of such entries, used to check whether total
 * inflow equals total outflow. Amounts are read from the widgets' current text at check time, so
 * the result follows whatever the user has typed.
 */
package com.renbelor.protocol.bean;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 现金流
 *
 */
public class ProtocolCash {

	private String partner;
	private EditText inflowEdit;// 流入
	private EditText outflowEdit;// 流出
	private TextView dateText;

	/**
	 * Each instance owns its own list; entries added through addCash carry no inflow widget, so
	 * they count only on the outflow side of getIsEquality.
	 */
	ArrayList<ProtocolCash> cashDataList = new ArrayList<ProtocolCash>();

	public ProtocolCash() {

	}

	public ProtocolCash(String partner, EditText inflowEdit,
			EditText outflowEdit) {
		super();
		this.partner = partner;
		this.inflowEdit = inflowEdit;
		this.outflowEdit = outflowEdit;
	}

	/**
	 * Builds an outflow entry with a date and no inflow widget; this is the form addCash stores.
	 */
	public ProtocolCash(String partner, EditText outflowEdit, TextView dateText) {
		super();
		this.partner = partner;
		this.outflowEdit = outflowEdit;
		this.dateText = dateText;
	}

	public ArrayList<ProtocolCash> getCashDataList() {
		return cashDataList;
	}

	public void setCashDataList(ArrayList<ProtocolCash> cashDataList) {
		this.cashDataList = cashDataList;
	}
	
	public void addCash(String partner, EditText outflowEdit, TextView dateText) {
		new ProtocolCash();
		cashDataList.add(new ProtocolCash(partner, outflowEdit, dateText));
	}
	
	/**
	 * Sums the trimmed inflow and outflow text of every entry. Blank or missing inflow fields count
	 * as 0, and non-numeric text throws NumberFormatException. Every entry must carry an outflow
	 * field because its getter is not null-checked. Sums are kept as decimals, so 0.1 + 0.2 in and
	 * 0.3 out match.
	 */
	public boolean getIsEquality() {
		BigDecimal inflow = BigDecimal.ZERO;
		BigDecimal outflow = BigDecimal.ZERO;
		for (ProtocolCash cash : cashDataList) {
			String inflowStr = cash.getInflowEdit() == null ? "" : cash.getInflowEdit().getText().toString().trim();
			if (!TextUtils.isEmpty(inflowStr)) {
				inflow = inflow.add(new BigDecimal(inflowStr));
			}
			String outflowStr = cash.getOutflowEdit().getText().toString().trim();
			if (!TextUtils.isEmpty(outflowStr)) {
				outflow = outflow.add(new BigDecimal(outflowStr));
			}
		}

		// compareTo ignores scale where equals would not, so inflow 1.0 and outflow 1.00 count as
		// equal; with no entries both sides are 0 and the result is true.
		return inflow.compareTo(outflow) == 0;
	}

	public TextView getDateText() {
		return dateText;
	}

	public void setDateText(TextView dateText) {
		this.dateText = dateText;
	}

	public String getPartner() {
		return partner;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}

	public EditText getInflowEdit() {
		return inflowEdit;
	}

	public void setInflowEdit(EditText inflowEdit) {
		this.inflowEdit = inflowEdit;
	}

	public EditText getOutflowEdit() {
		return outflowEdit;
	}

	public void setOutflowEdit(EditText outflowEdit) {
		this.outflowEdit = outflowEdit;
	}

}
