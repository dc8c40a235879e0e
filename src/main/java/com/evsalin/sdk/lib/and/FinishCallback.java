/*
 * Callback with no arguments, used to signal that some work has finished.
 */
package com.evsalin.sdk.lib.and;

public interface FinishCallback {
	public void onFinished();
}
