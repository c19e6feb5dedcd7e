/*
 * Holds the verification layout and account input fields as protected members, which subclasses
 * assign in initView and read during validation.
 */
package com.renbelor.account;

import android.view.View;
import android.widget.EditText;

import com.renbelor.fatherclass.SubFatherActivity;

/**
 * 包含有验证码界面的activity的基类，封装共用字段
 */
public abstract class VeriifyViewActivity extends SubFatherActivity  {

	protected View verifyLayout;
	protected EditText verifyEdit;
	protected EditText userNameEdit;
	protected EditText passwordEdit;

}
