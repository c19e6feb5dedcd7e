/*
 * Sets a safe password through the NewSignPasswordActivity screen and checks, posting only the new
 * password to IConstant.MODIFY_SAFE_PASWD.
 */
package com.renbelor.us;

import com.renbelor.R;
import com.renbelor.util.IConstant;

import java.util.HashMap;

public class NewSafePasswordActivity extends NewSignPasswordActivity{

	
	@Override
	protected void modifyRequest(String oldPassWord,String newPassWord){
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("password_new", newPassWord);
		super.postWithNameAndSis(IConstant.MODIFY_SAFE_PASWD, hashMap);
	}

	@Override
	protected void setTtitle() {
		topBarView.renderView(R.string.new_safe_password);
	}
	
}
