/*
 * Minimal activity that only inflates activity_main on top of FatherActivity's setup.
 */
package com.renbelor.home.activity;

import android.os.Bundle;

import com.renbelor.R;
import com.renbelor.fatherclass.FatherActivity;

public class MainActivity extends FatherActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}
	
	
}
