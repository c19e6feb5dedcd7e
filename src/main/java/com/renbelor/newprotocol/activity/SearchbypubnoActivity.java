/*
 * Opens a chat for a typed public number. The publish button requires a non-empty number and
 * passes it to LaunchChatActivity as PROTOCOL_ID, then closes this screen. The image button opens
 * RenbeLorListActivity.
 */
package com.renbelor.newprotocol.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.renbelor.R;
import com.renbelor.bao.activity.LaunchChatActivity;
import com.renbelor.bao.activity.RenbeLorListActivity;
import com.renbelor.fatherclass.SubFatherActivity;
import com.renbelor.util.ToastUtils;

public class SearchbypubnoActivity extends SubFatherActivity {
	private EditText numEdit;
	private View publishButton;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_searchbypubno_layout;
	}

	@Override
	protected void initView() {
		// Sets the top bar title to the add-protocol text.
		topBarView.goHome(R.string.add_protocal);
		numEdit = (EditText) getView(R.id.editText);
		publishButton = getView(R.id.publish_button);
	}

	@Override
	protected void initData() {
		getView(R.id.imageButton).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the RenbeLor list without closing this screen.
				context.startActivity(new Intent(context,RenbeLorListActivity.class));
			}
		});
	
		publishButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String numer = getInputStr(numEdit);
				// Empty input only shows a toast; no screen is started.
				if(TextUtils.isEmpty(numer)) {
					ToastUtils.showToast(context,"请输入公开号！");
				}else {
					Bundle bundle = new Bundle();
					// The typed public number goes under the PROTOCOL_ID key, the key
					// LaunchChatActivity is started with.
					bundle.putString("PROTOCOL_ID", numer);
					startActivity(new Intent(context,
							LaunchChatActivity.class).putExtras(bundle));
					// Finishing here removes the search screen from the back stack once the chat
					// opens.
					finish();
				}
			}
		});
		
	}

}
