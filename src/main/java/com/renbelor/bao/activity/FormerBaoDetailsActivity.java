/*
 * Shows protocol details like its parent but disables the apply button and paints it gray, so that
 * action cannot be used.
 */
package com.renbelor.bao.activity;

import android.widget.Button;

import com.renbelor.R;

public class FormerBaoDetailsActivity extends BaoDetailsActivity {

	@Override
	protected void handleProtocol() {
		applyModify = (Button) getView(R.id.apply_protocol_button);
		applyModify.setEnabled(false);
		applyModify.setBackgroundResource(R.drawable.corner_gray_bkgt);
	}

}
