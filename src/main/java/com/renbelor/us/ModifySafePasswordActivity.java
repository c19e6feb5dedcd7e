/*
 * Changes the safe password using the sign-password screen and checks, with its own title. It
 * posts the old and new passwords to IConstant.MODIFY_SAFE_PASWD and inherits the success
 * handling, which closes the screen.
 */
package com.renbelor.us;

import com.renbelor.R;
import com.renbelor.util.IConstant;

import java.util.HashMap;

public class ModifySafePasswordActivity extends ModifySignPasswordActivity{

	
	@Override
	protected void setTtitle() {
		topBarView.renderView(R.string.modify_safe_password);
	}
	
	@Override
	protected void modifyRequest(String oldPassWord, String newPassWord) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("password_old", oldPassWord);
		hashMap.put("password_new", newPassWord);
		super.postWithNameAndSis(IConstant.MODIFY_SAFE_PASWD, hashMap);
	}
}
