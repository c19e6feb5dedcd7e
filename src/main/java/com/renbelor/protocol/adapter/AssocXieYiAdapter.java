/*
 * Labels each agreement row by its origin: a from id equal to "0" gets the 协议： prefix, and any
 * other value, null included, gets 公开信：. The label plus the protocol id is then passed to the
 * inherited fillContent.
 */
package com.renbelor.protocol.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.renbelor.bean.SingleXieBean;
import com.renbelor.home.adapter.XieYiAdapter;

import java.util.List;

public class AssocXieYiAdapter extends XieYiAdapter {

	public AssocXieYiAdapter(Context context) {
		super(context);
	}

	public AssocXieYiAdapter(Context context, List<SingleXieBean> list) {
		super(context, list);
	}

	@Override
	protected void setTitle(final TextView xieyinumberTextView,
							final String protocolId, final String fromId) {
		String data = null;
		if (TextUtils.equals(fromId, "0")) {
			data = "协议：";
		} else {
			data = "公开信：";
		}
		fillContent(xieyinumberTextView, data + protocolId);
	}
}
