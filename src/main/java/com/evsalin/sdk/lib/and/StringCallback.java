/*
 * Callback that receives one String result.
 */
package com.evsalin.sdk.lib.and;

public interface StringCallback {
	public void onResult(String result);
}
