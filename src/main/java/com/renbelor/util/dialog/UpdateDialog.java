/*
 * Shows a new-version prompt filled from a VersionBean. The version constructor stores the version
 * and context, then shows the dialog. Showing runs onCreate, which inflates update_version_view,
 * binds the version number and description, and wires the buttons. Confirm opens the version's URL
 * in a viewing activity and dismisses; cancel only dismisses.
 */
package com.renbelor.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renbelor.R;
import com.renbelor.bean.VersionBean;

public class UpdateDialog extends Dialog {

	private View updateButton;
	private View cancelButton;
	private TextView mVersionNoText, mUpdateMessageText;
	private Context context;
	@Override
	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		super.setOnDismissListener(listener);

	}


	public UpdateDialog(Context context, VersionBean version) {
		this(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		// Must be set before the dialog is shown, because onCreate reads it; the constructors that
		// take no version leave it null.
		this.mVersion = version;
		this.context = context;
		showDialog();
	}

	private VersionBean mVersion;

	public UpdateDialog(Context context) {
		super(context);
	}

	public UpdateDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_version_view);
		initView();
		initListener();
	}

	private void initListener() {
		mVersionNoText.setText("版本 : " + mVersion.getNo());
		mUpdateMessageText.setText(mVersion.getDescription());
		updateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				link();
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

	private void link() {
		// The URL is parsed as given and sent as an ACTION_VIEW intent through the context saved
		// by the version constructor, so that context is needed here.
		String url = mVersion.getUrl();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		context.startActivity(intent);

	}

	protected void canDialog() {			
			if (isShowing()) {
				dismiss();
			}
	}
	private void showDialog() {
		if (!isShowing()) {
			show();
		}
		
	}
	private void initView() {
		updateButton = findViewById(R.id.update_dialog_ok);
		cancelButton = findViewById(R.id.update_dialog_cancel);
		mVersionNoText = (TextView) findViewById(R.id.update_version);
		mUpdateMessageText = (TextView) findViewById(R.id.update_info);
	}
}
