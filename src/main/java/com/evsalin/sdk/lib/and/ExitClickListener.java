/*
 * Dialog button handler that dismisses the dialog and then kills the app's own process.
 */
package com.evsalin.sdk.lib.and;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
	final ClientGame game;

	ExitClickListener(ClientGame game) {
		this.game = game;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
		// killProcess ends this process, so finish() after it may not get to run.
		android.os.Process.killProcess(android.os.Process.myPid());
		game.finish();
	}
}
