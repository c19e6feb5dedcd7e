/*
 * Unlock-agreement screen for a guarantee-money agreement. It takes its parameter id from the
 * PROTOCOL_MONEY_ID bundle entry and posts to ADDUNLOCK_AGREEMONEY with locking off. After the
 * inherited setup, setRule writes a rule text that quotes moneyId.
 */
package com.renbelor.ensurecash.activity;

import com.renbelor.R;
import com.renbelor.util.IConstant;

public class NewEnsureUnlockActivity extends EnsureUnlockBaseActivity{

	@Override
	protected void initData() {
		super.initData();
		setRule();
	}
	
	@Override
	protected int getUnlockTitle() {
		return R.string.new_ensuremoney_unlock_protocol;
	}

	protected void setRule() {
		contentRule = "经协议方一致同意，本解锁协议是保证协议（编号 "+moneyId+"）不可分割的一部分";
		ruleText.setText(contentRule);
	}

	@Override
	protected String getParaId() {
		return getBundle().getString(IConstant.PROTOCOL_MONEY_ID);
	}

	@Override
	protected String getUrl() {
		return IConstant.ADDUNLOCK_AGREEMONEY;
	}

	@Override
	protected String getLockType() {
		return null;
	}

	@Override
	protected boolean isNeedLock() {
		return false;
	}

}
