/*
 * Binds each share-stock row to a list item that shows its number, remark and time. getView
 * inflates the item layout only when no recycled view is given. It then keeps the three text views
 * in a ViewHolder stored as the view's tag, so a reused view reads them back from the tag instead
 * of searching the layout again.
 */
package com.renbelor.account.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbelor.R;
import com.renbelor.bean.ShareStocklistBean;
import com.renbelor.fatherclass.fatheradapter.BaseListAdapter;

import java.util.List;

/**
 * Description: 股份列表
 *
 */
public class ShareStockAdapter extends BaseListAdapter<ShareStocklistBean.RowsEntity> {

	public ShareStockAdapter(Context context, List<ShareStocklistBean.RowsEntity> helplist) {
		super(context, helplist);
	}

	public ShareStockAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {
			// 找到和转换layout
			convertView = inflater.inflate(R.layout.adaper_sharestock_layout, parent, false);
			holder = new ViewHolder();
			holder.numberText = (TextView) findView(convertView, R.id.stocknumber_text);
			holder.remarkTextView = (TextView) findView(convertView, R.id.remark_text);
			holder.dateText = (TextView) findView(convertView, R.id.date_text);
			convertView.setTag(holder);
		} else {
			// A recycled view always carries the holder set when it was first inflated.
			holder = (ViewHolder) convertView.getTag();
		}

		// setText and getItem come from BaseListAdapter.
		ShareStocklistBean.RowsEntity data = getItem(position);
		setText(holder.numberText, data.getNum());
		setText(holder.remarkTextView, data.getRemark());
		setText(holder.dateText, data.getTime());
		return convertView;
	}

	private class ViewHolder {
		public TextView numberText;
		public TextView remarkTextView;
		public TextView dateText;
	}
}
