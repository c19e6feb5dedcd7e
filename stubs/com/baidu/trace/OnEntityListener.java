// Stand-in for the Baidu trace SDK's OnEntityListener.
package com.baidu.trace;

public interface OnEntityListener {
	void onRequestFailedCallback(String message);

	void onAddEntityCallback(String message);

	/** The JSON answer of LBSTraceClient.queryEntityList. */
	void onQueryEntityListCallback(String message);

	void onReceiveLocation(TraceLocation location);
}
