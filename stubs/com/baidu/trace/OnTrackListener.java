// Stand-in for the Baidu trace SDK's OnTrackListener; the app queries no history, so only the failure callback is required.
package com.baidu.trace;

public abstract class OnTrackListener {
	public abstract void onRequestFailedCallback(String message);

	/** Gets the JSON answer of a history query; by default it is not used. */
	public void onQueryHistoryTrackCallback(String message) {
	}
}
