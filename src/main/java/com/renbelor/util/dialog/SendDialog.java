/*
 * Shows a confirmation dialog telling the user that a verification SMS will go to the given phone
 * number. The two-argument constructor stores the number and shows the dialog at once. Showing
 * runs onCreate, which inflates send_phone_view, looks up the views and wires the buttons. Confirm
 * runs the SendOnclick callback and then dismisses the dialog; cancel only dismisses it.
 */
package com.renbelor.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renbelor.R;

public class SendDialog extends Dialog {

	private View updateButton;
	private View cancelButton;
	private Context context;
	private String phonenumber;
	/**
	 * Confirm callback, set through setOnclick; it must be set before the confirm button is
	 * pressed, because sendPhone calls it without a null check.
	 */
	SendOnclick onclick;
	private TextView sendHintText;
	@Override
	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		super.setOnDismissListener(listener);

	}
	public void setOnclick(SendOnclick onclick) {
		this.onclick = onclick;
	}

	public SendDialog(Context context,String phonenumber) {
		this(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		// The number is stored before showDialog because showing runs onCreate, which reads it to
		// build the hint text.
		this.phonenumber = phonenumber;
		this.context = context;
		showDialog();
	}
	private void showDialog() {
		if (!isShowing()) {
			show();
		}
	}	
	public SendDialog(Context context) {
		super(context);
	}

	public SendDialog(Context context, int theme) {
		super(context, theme);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_phone_view);
		initView();
		initListener();
	}
	private void initListener() {
		sendHintText.setText("我们将发送验证码短信到这个号码：\n+86  "+ phonenumber);
		updateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback runs before dismissal, so the listener still sees the dialog
				// showing.
				sendPhone();				
				canDialog();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				canDialog();
			}
		});
	}
	private void sendPhone() {
		onclick.onclick();		
	}

	protected void canDialog() {			
			if (isShowing()) {
				dismiss();
			}
	}
	private void initView() {
		updateButton = findViewById(R.id.update_dialog_ok);
		cancelButton = findViewById(R.id.update_dialog_cancel);
		sendHintText = (TextView)findViewById(R.id.send_hint_info);
	}
	/*确认发送时的回调*/
	public interface SendOnclick {
		public void onclick();
	}
}
