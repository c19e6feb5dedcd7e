// Stand-in for the Baidu trace SDK's OnStartTraceListener.
package com.baidu.trace;

public interface OnStartTraceListener {
	/** code 0: started, 10006: was already running, anything else: not started (message says why). */
	void onTraceCallback(int code, String message);

	void onTracePushCallback(byte type, String message);
}
