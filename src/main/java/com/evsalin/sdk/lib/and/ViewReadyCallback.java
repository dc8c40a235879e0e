/*
 * Callback given a ViewGroup that is ready, plus a StringCallback named errback for sending a
 * string result back.
 */
package com.evsalin.sdk.lib.and;

import android.view.ViewGroup;

public interface ViewReadyCallback {
	public void onViewReady(ViewGroup v, StringCallback errback);
}
