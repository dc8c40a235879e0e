/*
 * Dialog button handler that only dismisses the dialog it belongs to.
 */
package com.evsalin.sdk.lib.and;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final ClientGame game;

	DismissClickListener(ClientGame game) {
		this.game = game;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
