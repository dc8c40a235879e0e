/*
 * Dismiss listener with an empty body, registered by FullscreenAdDialog so dismissing it does no
 * extra work.
 */
package com.evsalin.sdk.lib.and;

import android.content.DialogInterface;

class NoOpDismissListener implements DialogInterface.OnDismissListener {
	final FullscreenAdDialog dialog;

	NoOpDismissListener(FullscreenAdDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}
}
