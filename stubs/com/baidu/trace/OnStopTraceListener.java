// Stand-in for the Baidu trace SDK's OnStopTraceListener.
package com.baidu.trace;

public interface OnStopTraceListener {
	void onStopTraceSuccess();

	void onStopTraceFailed(int code, String message);
}
