// Stand-in for the Baidu map SDK's BitmapDescriptor: remembers the drawable id or the view an icon is made of.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
	final int resourceId;
	final View view;

	BitmapDescriptor(int resourceId, View view) {
		this.resourceId = resourceId;
		this.view = view;
	}

	/** The drawable id the icon was made from, 0 when it was made from a view. */
	public int getResourceId() {
		return resourceId;
	}
}
