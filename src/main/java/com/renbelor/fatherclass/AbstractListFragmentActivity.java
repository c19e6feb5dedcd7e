/*
 * Shows one fragment inside a fixed activity layout: onCreate sets the layout and, on first
 * creation only, adds the fragment returned by setFragment to the container view.
 */
package com.renbelor.fatherclass;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.renbelor.R;

public abstract class AbstractListFragmentActivity extends FatherActivity {
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.discuss_list_activity_layout);
		
		// After a restore the fragment manager brings back the saved fragment itself, so adding
		// another here would put a second copy in the container.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, setFragment()).commit();
		}
	}
	protected abstract Fragment setFragment();
}
