package com.evsalin.sdk.lib.and;

import android.content.DialogInterface;

/**
 * "Ok" of the message dialog of EvsalinAdStart: closes the dialog and the screen.
 */
class DialogOkListener implements DialogInterface.OnClickListener {
	final AdStartHandler handler;

	DialogOkListener(AdStartHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dismissed first, so the dialog is not left on the window of a finishing activity.
		dialog.dismiss();
		handler.finishActivity();
	}
}
