/*
 * Hosts the list of posted find-car entries. launch puts the status filter into the intent extras
 * under "status", and setFragment passes the bundle from getBundle to FindCarListFragment.
 */
package com.renbelor.yunshu.home.findcar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.renbelor.fatherclass.AbstractListFragmentActivity;
import com.renbelor.yunshu.home.findcar.fragment.FindCarListFragment;

public class PostedfindcarListAxtivity extends AbstractListFragmentActivity {

	@Override
	protected Fragment setFragment() {
		return FindCarListFragment.newInstance(getBundle());
	}
	public static void launch(Activity context,String status) { 
		 Intent intent = new Intent();
		 intent.setClass(context, PostedfindcarListAxtivity.class); 
		 Bundle bundle = new Bundle();
		 bundle.putString("status", status);
		 intent.putExtras(bundle);
		 context.startActivity(intent);
	}
}
