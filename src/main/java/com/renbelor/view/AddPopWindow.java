/*
 * Inflates the add menu's layout into a wrap-content popup and wires its three entries. Two
 * entries go through open, which dismisses the menu and starts an activity; the third dismisses it
 * and launches FragmentActivity for contact import. showPopupWindow toggles, so the same anchor
 * tap opens and closes the menu.
 */
package com.renbelor.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.renbelor.R;
import com.renbelor.newprotocol.activity.NewProtocolActivity;
import com.renbelor.newprotocol.activity.SearchbypubnoActivity;
import com.renbelor.util.FragmentType;
import com.renbelor.yunshu.find.findcarmarket.activity.FragmentActivity;

/**
 * 协议页右上角的添加菜单：新建协议、按公开号添加协议、导入手机联系人
 */
public class AddPopWindow extends PopupWindow {

	private final Activity context;

	public AddPopWindow(Activity context) {
		this.context = context;
		// Inflating with no parent drops the layout's own size, which is why width and height are
		// set right after.
		View content = LayoutInflater.from(context).inflate(R.layout.add_popup_dialog, null);
		setContentView(content);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable with a background, so a touch outside or back closes the menu.
		setFocusable(true);
		setOutsideTouchable(true);
		// A color of 0 is fully transparent, so the background paints nothing.
		setBackgroundDrawable(new ColorDrawable(0));

		content.findViewById(R.id.new_protocol).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(NewProtocolActivity.class);
			}
		});
		content.findViewById(R.id.account_textview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(SearchbypubnoActivity.class);
			}
		});
		content.findViewById(R.id.mobilephone_textview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				FragmentActivity.lauchself(AddPopWindow.this.context, FragmentType.IMPORT_CONTACTS);
			}
		});
	}

	/**
	 * Dismissing first keeps the menu from still showing when the user returns to this activity.
	 */
	private void open(Class<? extends Activity> cls) {
		dismiss();
		context.startActivity(new Intent(context, cls));
	}

	/**
	 * Shows the menu below the anchor; a second call while it is showing closes it.
	 */
	public void showPopupWindow(View parent) {
		// A second tap on the anchor closes the menu instead of opening it again.
		if (isShowing()) {
			dismiss();
		} else {
			showAsDropDown(parent);
		}
	}
}
